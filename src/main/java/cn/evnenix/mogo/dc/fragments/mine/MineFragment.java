/*
 * Drives the profile tab. It inflates the layout, lets ButterKnife bind the views and the click
 * handler, then fills two grids of shortcut tiles whose taps open web pages, open activities or
 * switch tabs through the hosting MainActivity. Login state is read from
 * SharedPreferencesUtils.GetUser in onResume and onHiddenChanged, only while
 * MainActivity.currentTab is 3, to switch between the user info block with the exit button and the
 * login button. Logging out posts to the server, resets the views, clears stored preferences and
 * reopens the login screen. The sign-in tile checks location permission first, and
 * onRequestPermissionsResult finishes that path once the user answers.
 */
package cn.evnenix.mogo.dc.fragments.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.AttachmentActivity;
import cn.evnenix.mogo.dc.LoginPasswordActivity;
import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.MessageActivity;
import cn.evnenix.mogo.dc.MyOldCarActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.WebViewActivity;
import cn.evnenix.mogo.dc.adapter.PicGridAdapter;
import cn.evnenix.mogo.dc.common.Util;
import cn.evnenix.mogo.dc.customer.AdapterListView;
import cn.evnenix.mogo.dc.dto.Response;
import cn.evnenix.mogo.dc.dto.UserInfo;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;
import cn.evnenix.mogo.dc.util.ToastUtils;

/**
 * 我的页面
 */
public class MineFragment extends Fragment {
    /**
     * Set in onCreateView before any listener is attached, so every click path below can route
     * navigation through it.
     */
    private MainActivity mainActivity;
    /**
     * Upper tile grid. setupFirstGrid gives it a new adapter on each resume and after logout,
     * while its click listener is set once in onCreateView.
     */
    @BindView(R.id.firstgridview)
    AdapterListView firstGridView;

    @BindView(R.id.secondgridview)
    AdapterListView secondGridView;

    /**
     * Holds name, phone and department and is shown only while a stored user exists; loginTv and
     * exitTv are toggled opposite to it.
     */
    @BindView(R.id.infoLl)
    LinearLayout infoLl;

    @BindView(R.id.loginTv)
    TextView loginTv;

    @BindView(R.id.exitTv)
    TextView exitTv;

    @BindView(R.id.nameTv)
    TextView nameTv;

    @BindView(R.id.mobileTv)
    TextView mobileTv;

    @BindView(R.id.departmentTv)
    TextView departmentTv;


    /**
     * Location, storage and phone-state permissions kept as an array; the sign-in tile builds its
     * own one-element array for coarse location when it requests permission.
     */
    protected String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Starts WebViewActivity for a result with request code 1, passing the URL under the
     * REMOTE_HTML5_URL key that the contract tile also uses in its Bundle.
     */
    private void openWebView(String url) {
        mainActivity.startActivityForResultWithExtra(WebViewActivity.class, 1, "REMOTE_HTML5_URL", url);
    }

    private void openActivity(Class clss) {
        mainActivity.startActivity(clss);
    }

    /**
     * One handler serves all four bound views and branches on the view id.
     */
    @OnClick({R.id.messageTv, R.id.attachmentTv, R.id.loginTv, R.id.exitTv})
    public void OnClick(TextView tv) {
        switch (tv.getId()) {
            //附件管理
            case R.id.attachmentTv:
                // The attachment screen receives a fixed struct value and the type "piece" in its
                // Bundle.
                Bundle attachment = new Bundle();
                attachment.putString("struct", "12345678");
                attachment.putString("type", "piece");
                mainActivity.startActivityWithBundle(AttachmentActivity.class, attachment);
                break;
            //消息
            case R.id.messageTv:
                mainActivity.startActivity(MessageActivity.class);
                break;
            //登录
            case R.id.loginTv:
                mainActivity.startActivity(LoginPasswordActivity.class);
                break;
            //退出
            case R.id.exitTv:
                // Nothing is cleared until the user confirms; the negative button has a null
                // listener, so it only dismisses the dialog.
                new AlertDialog.Builder(mainActivity).setTitle("退出登录")
                        .setMessage("退出登录后,个人资料将会清空,确定退出吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = "https://mobile.example/fom/logout.jjs";
                                // Posts the logout with no body, and the views and stored data are
                                // reset only inside execute, so the screen keeps showing the user
                                // until that callback runs.
                                HttpUtils.postJsonObject(url, null, new HttpCallBack<Response>() {
                                    @Override
                                    protected void execute(Response value) {
                                        loginTv.setVisibility(View.VISIBLE);
                                        exitTv.setVisibility(View.GONE);
                                        infoLl.setVisibility(View.GONE);
                                        // Views are toggled before preferences are cleared and the
                                        // login screen opens; setupFirstGrid then rebinds the
                                        // upper grid with a new adapter.
                                        SharedPreferencesUtils.Clear();
                                        mainActivity.startActivity(LoginPasswordActivity.class);
                                        setupFirstGrid();
                                    }
                                });
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only while tab index 3 is current; the hidden flag is not read, so a change while
        // another tab is current leaves the views as they were.
        if (MainActivity.currentTab == 3) {
            UserInfo user = SharedPreferencesUtils.GetUser();
            // A null user means logged out: info block and exit hidden, login shown. Otherwise the
            // three text views are filled from the stored UserInfo.
            if (user != null) {
                infoLl.setVisibility(View.VISIBLE);
                loginTv.setVisibility(View.GONE);
                nameTv.setText(user.getUsername());
                mobileTv.setText(user.getPhone());
                departmentTv.setText(user.getSsmd());
                exitTv.setVisibility(View.VISIBLE);
            } else {
                infoLl.setVisibility(View.GONE);
                loginTv.setVisibility(View.VISIBLE);
                exitTv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Same toggling as onHiddenChanged, so coming back from the login or logout screens
        // refreshes the header.
        if (MainActivity.currentTab == 3) {
            UserInfo user = SharedPreferencesUtils.GetUser();
            if (user != null) {
                infoLl.setVisibility(View.VISIBLE);
                loginTv.setVisibility(View.GONE);
                nameTv.setText(user.getUsername());
                mobileTv.setText(user.getPhone());
                departmentTv.setText(user.getSsmd());
                exitTv.setVisibility(View.VISIBLE);
            } else {
                infoLl.setVisibility(View.GONE);
                loginTv.setVisibility(View.VISIBLE);
                exitTv.setVisibility(View.GONE);
            }
        }
        // Runs on every resume whatever the tab, so the upper grid gets a new adapter each time.
        setupFirstGrid();
    }

    private void setupFirstGrid() {
        // Four labels pair by index with four icons, and positions 0 to 3 must line up with the
        // switch in the upper grid's click listener.
        String[] testStr = new String[]{"我的进件", "我的合同", "我的预审", "签到"};
        int[] testImageId = new int[]{R.drawable.my_pieces, R.drawable.my_pieces, R.drawable.my_pieces, R.drawable.my_pieces};
        PicGridAdapter picGridAdapter = new PicGridAdapter(getActivity(), testStr, testImageId, PicGridAdapter.GridStyle.Ho);
        firstGridView.setAdapter(picGridAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding has to come before the listener setup below, because firstGridView and
        // secondGridView stay null until it runs.
        ButterKnife.bind(this, view);

        // Returning false leaves the long press unconsumed.
        firstGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });

        // 点击跳转
        firstGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Taps that Util.isNotFastClick rejects are dropped before any navigation.
                if (!Util.isNotFastClick()) {
                    return;
                }
                Bundle bundle;
                switch (position) {
                    case 0:
                        openWebView("https://mobile.example/pages/apply/list/");
                        break;
                    // The contract page uses startActivityWithBundle instead of openWebView so it
                    // can add isContract=true next to the URL; unlike openWebView, it is not
                    // started for a result.
                    case 1:
                        bundle = new Bundle();
                        bundle.putString("REMOTE_HTML5_URL", "https://mobile.example/pages/apply/downcontract/");
                        bundle.putBoolean("isContract", true);
                        mainActivity.startActivityWithBundle(WebViewActivity.class, bundle);
                        break;
                    case 2:
                        openWebView("https://mobile.example/pages/apply/pretriallist/");
                        break;
                    // On API 23 and above with coarse location not granted, only the permission
                    // request is made with request code 0, and navigation waits for
                    // onRequestPermissionsResult; otherwise the sign-in page opens at once. Below
                    // API 23 the runtime check is skipped.
                    case 3:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(mainActivity,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
                                ActivityCompat.requestPermissions(mainActivity,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                            } else {
                                mainActivity.openWebPage(WebViewActivity.class, "https://mobile.example/pages/signin/?type=1");
                            }
                        } else {
                            mainActivity.openWebPage(WebViewActivity.class, "https://mobile.example/pages/signin/?type=1");
                        }
                        break;
                }
            }
        });

        // Labels and icons pair by index: 0 opens the calculator page, 1 switches tab, 2 opens
        // MyOldCarActivity, matching the switch below.
        String[] testStr = new String[]{"贷款计算器", "我的私房菜", "我的二手车"};
        int[] testImageId = new int[]{R.drawable.mycalculator, R.drawable.my_collect, R.drawable.my_secondcar};
        PicGridAdapter picGridAdapter = new PicGridAdapter(getActivity(), testStr, testImageId, PicGridAdapter.GridStyle.Ho);
        secondGridView.setAdapter(picGridAdapter);


        secondGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
        secondGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (!Util.isNotFastClick()) {
                    return;
                }
                switch (position) {
                    case 0:
                        openWebView("https://mobile.example/pages/counter/index.html");
                        break;
                    case 1:
                        ((MainActivity) getActivity()).selectTab(1, 1);
                        break;
                    case 2:
                        openActivity(MyOldCarActivity.class);
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode即所声明的权限获取码，在checkSelfPermission时传入
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mainActivity.openWebPage(WebViewActivity.class, "https://mobile.example/pages/signin/");
        } else {
            ToastUtils.showLong(mainActivity, "获取位置权限失败，请手动开启");
        }
    }
}
