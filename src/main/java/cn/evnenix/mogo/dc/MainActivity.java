/*
 * Hosts the app's four bottom tabs, each backed by a fragment placed in the content container, and
 * routes tab clicks, activity results and the back key. showTab is the central path. It records
 * the tab in the static currentTab, resets every tab icon and hides all fragments. In the same
 * transaction it then either adds a fresh fragment or shows and refreshes the existing one.
 * onResume calls showTab with currentTab on every resume, so the last tab is restored, and
 * fragments are rebuilt when no session id is stored.
 */
package cn.evnenix.mogo.dc;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.customer.TextViewDrawable;
import cn.evnenix.mogo.dc.dto.PretrialWebBean;
import cn.evnenix.mogo.dc.fragments.home.HomeFragment;
import cn.evnenix.mogo.dc.fragments.mine.MineFragment;
import cn.evnenix.mogo.dc.fragments.product.ProductFragment;
import cn.evnenix.mogo.dc.fragments.work.WorkFragment;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.searchEdit)
    TextViewDrawable searchEdit;
    @BindView(R.id.messageIv)
    ImageView messageIv;

    @BindView(R.id.search_view_layout)
    RelativeLayout searchViewLayout;
    @BindView(R.id.tv_header)
    TextView middleText;
    @BindView(R.id.header_layout)
    RelativeLayout headerLayout;
    @BindView(R.id.btn_right)
    ImageView rightIv;

    @BindView(R.id.home_image)
    ImageView homeImageView;
    @BindView(R.id.home_text)
    TextView homeTextView;

    @BindView(R.id.product_image)
    ImageView productImageView;
    @BindView(R.id.product_text)
    TextView productTextView;

    @BindView(R.id.work_image)
    ImageView workImageView;
    @BindView(R.id.work_text)
    TextView workTextView;

    @BindView(R.id.mine_image)
    ImageView mineImageView;
    @BindView(R.id.mine_text)
    TextView mineTextView;

    /**
     * Tab containers whose clicks reach onClick; the image and text views above are restyled by
     * resetTabStyles and showTab.
     */
    @BindView(R.id.home_layout)
    View homeView;
    @BindView(R.id.product_layout)
    View productView;
    @BindView(R.id.work_layout)
    View workView;
    @BindView(R.id.mine_layout)
    View mineView;

    /**
     * Null until the tab is first shown or a tagged fragment is found again in onCreate; replaced
     * by a new instance whenever showTab finds no session id.
     */
    private HomeFragment homeFragment;
    ProductFragment productFragment;
    private WorkFragment workFragment;
    private MineFragment mineFragment;

    private FragmentManager fragmentManager;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;
    /**
     * Static, so a newly created instance reopens the same tab on its first onResume; 0 is home, 1
     * product, 2 work, and any other value the mine tab.
     */
    public static int currentTab;
    /**
     * One-shot product sub-tab chosen by selectTab; showTab resets it to 0 after handing it to the
     * product fragment.
     */
    private int productIndex;

    /**
     * Read by onActivityResult for request code 10, which reopens this page through openWebPage.
     */
    private String pendingUrl;
    private Class pendingClass;

    /**
     * Static reference to the most recently created instance, cleared when it is destroyed.
     */
    public static MainActivity instance;
    /**
     * Copied from the intent when onResume sees a Pretrial launch, so it stays available after
     * that intent's from extra is cleared.
     */
    public static PretrialWebBean pretrialWebBean;
    /**
     * Set to true by a Pretrial launch in onResume.
     */
    public static boolean fromPretrial;

    protected String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        // The pixel size of the default display is copied into the global Constants once per
        // creation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.ScreenHeight = dm.heightPixels;
        Constants.ScreenWidth = dm.widthPixels;

        fragmentManager = getFragmentManager();
        // Fragments restored after a recreation are found again by the tags showTab adds them with.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        productFragment = (ProductFragment) fragmentManager.findFragmentByTag("product");
        workFragment = (WorkFragment) fragmentManager.findFragmentByTag("work");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");

        // The settings button always opens SettingActivity, but showTab makes it visible only on
        // the mine tab.
        rightIv.setImageDrawable(getResources().getDrawable(R.drawable.setting));
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The index is stored before showTab so that case 1 can consume it. Example: selectTab(1, 2)
     * makes the product fragment select index 2, and productIndex is 0 again afterwards.
     */
    public void selectTab(int tab, int productIndex) {
        this.productIndex = productIndex;
        showTab(tab);
    }

    public void showTab(int tab) {
        // Stored before the transaction so that onResume reopens this tab later.
        MainActivity.currentTab = tab;
        // Every tab text turns grey and every icon takes its unselected image; the case below then
        // sets only the chosen tab's icon.
        resetTabStyles();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding all four first leaves only the fragment added or shown below visible once the
        // transaction commits.
        hideAllFragments(transaction);

        // Without a session the fragments are created anew
        String sessionId = SharedPreferencesUtils.GetValue("JSESSIONID");
        // When the session id is empty, a new fragment replaces the field even if one exists. The
        // previous one is removed.
        boolean needLogin = TextUtils.isEmpty(sessionId);

        switch (tab) {
            case 0:
                rightIv.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                searchViewLayout.setVisibility(View.VISIBLE);
                homeImageView.setImageResource(R.drawable.item_h1);
                // A reused home fragment reloads its products before it is shown, so each return
                // to this tab refreshes its data.
                if (homeFragment == null || needLogin) {
                    if (homeFragment != null)
                        transaction.remove(homeFragment);
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.content, homeFragment, "home");
                } else {
                    homeFragment.loadProducts();
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                rightIv.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                searchViewLayout.setVisibility(View.GONE);
                // The header title copies the product tab's label.
                middleText.setText(productTextView.getText().toString());
                productImageView.setImageResource(R.drawable.item_h2);

                if (productFragment == null || needLogin) {
                    if (productFragment != null)
                        transaction.remove(productFragment);
                    productFragment = new ProductFragment();
                    // A new fragment receives the sub-tab through its arguments, while an existing
                    // one is switched directly with selectTab.
                    Bundle bundle = new Bundle();
                    bundle.putInt("productIndex", productIndex);
                    productFragment.setArguments(bundle);
                    transaction.add(R.id.content, productFragment, "product");
                } else {
                    productFragment.selectTab(productIndex);
                    transaction.show(productFragment);
                }
                // Reset in both branches, so a later plain showTab(1) from a tab click opens
                // sub-tab 0 instead of repeating an earlier selectTab choice.
                productIndex = 0;
                break;
            case 2:
                rightIv.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                searchViewLayout.setVisibility(View.VISIBLE);
                workImageView.setImageResource(R.drawable.item_h5);
                if (workFragment == null || needLogin) {
                    if (workFragment != null)
                        transaction.remove(workFragment);
                    workFragment = new WorkFragment();
                    transaction.add(R.id.content, workFragment, "work");
                } else {
                    // A reused work fragment reloads its waiting tasks each time the tab is shown.
                    workFragment.loadWaitTasks();
                    transaction.show(workFragment);
                }
                break;
            // Any value other than 0, 1 or 2 lands here, so an unexpected tab number shows the
            // mine tab, the only tab with the settings button visible.
            default:
                rightIv.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                searchViewLayout.setVisibility(View.GONE);
                middleText.setText(mineTextView.getText().toString());
                mineImageView.setImageResource(R.drawable.item_h4);
                if (mineFragment == null || needLogin) {
                    if (mineFragment != null)
                        transaction.remove(mineFragment);
                    mineFragment = new MineFragment();
                    transaction.add(R.id.content, mineFragment, "mine");
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        // The removal, the hides and the add or show all take effect together when the transaction
        // is committed.
        transaction.commit();
    }

    private void resetTabStyles() {
        homeTextView.setTextColor(Color.parseColor("#82858b"));
        workTextView.setTextColor(Color.parseColor("#82858b"));
        productTextView.setTextColor(Color.parseColor("#82858b"));
        mineTextView.setTextColor(Color.parseColor("#82858b"));

        homeImageView.setImageResource(R.drawable.item_1);
        productImageView.setImageResource(R.drawable.item_2);
        workImageView.setImageResource(R.drawable.item_5);
        mineImageView.setImageResource(R.drawable.item_4);
    }

    /**
     * A null fragment was never added, so it is skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (workFragment != null) {
            transaction.hide(workFragment);
        }
        if (productFragment != null) {
            transaction.hide(productFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // openWebPage starts its page with 1 as the request code; a result code of 10 from that
        // page switches to the product tab.
        if (requestCode == 1) {
            if (resultCode == 10) {
                showTab(1);
            }
        } else if (requestCode == 10) {
            openWebPage(pendingClass, pendingUrl);
        }
    }

    @Override
    @OnClick({R.id.home_layout, R.id.product_layout, R.id.work_layout, R.id.mine_layout, R.id.messageIv,
            R.id.searchEdit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.messageIv:
                startActivity(MessageActivity.class);
                break;
            case R.id.searchEdit:
                startActivity(SearchActivity.class);
                break;
            case R.id.home_layout:
                showTab(0);
                // Leaving for the home, work or mine tab clears the Pretrial flag, but the product
                // case leaves it set.
                MainActivity.fromPretrial = false;
                break;
            case R.id.product_layout:
                showTab(1);
                break;
            case R.id.work_layout:
                showTab(2);
                MainActivity.fromPretrial = false;
                break;
            case R.id.mine_layout:
                showTab(3);
                MainActivity.fromPretrial = false;
                break;
            default:
                break;
        }
    }

    public void openWebPage(Class targetClass, String url) {
        // The URL travels under the REMOTE_HTML5_URL key.
        startActivityForResultWithExtra(targetClass, 1, "REMOTE_HTML5_URL", url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, which is where the initial
        // tab gets shown; with no session id this also rebuilds the current tab's fragment.
        showTab(currentTab);

        // NeedReload is a one-shot global flag, cleared before reloading so the reload happens
        // once. The home tab reloads the home fragment, and any other tab reloads the product
        // fragment if it exists.
        if (Constants.NeedReload) {
            Constants.NeedReload = false;
            if (currentTab == 0) {
                homeFragment.loadProducts();
            } else {
                if (productFragment != null)
                    productFragment.loadProducts();
            }
        }

        // A Pretrial launch is handled once: the from extra is overwritten with an empty string,
        // so later resumes of the same intent skip this block. In that case showTab runs a second
        // time, now for the product tab with sub-tab 0.
        String from = getIntent().getStringExtra("from");
        if ("Pretrial".equals(from)) {
            pretrialWebBean = (PretrialWebBean) getIntent().getSerializableExtra("PretrialWebBean");
            fromPretrial = true;
            selectTab(1, 0);
            setIntent(getIntent().putExtra("from", ""));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have taken over the static field, so it is cleared only
        // while it still points here.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the onResume that follows read the new intent's from
        // extra.
        setIntent(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the toast and stores t. A second press at t+1500 ms
            // finishes the activity, while one at t+2500 ms shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes both presses, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
