/*
 * Lets the user pick a two-tier address from lists fetched over HTTP and returns the choice to the
 * caller. loadData posts the current id and level. Its callback caches and shows the reply's rows.
 * onAddressClick records the tapped row, moves level on and loads the next tier, and a tap on the
 * second tier ends the screen. The fields level, id, pText, pId, cText and cId are the state these
 * methods share, and resetFields must run before the first loadData so that request carries level
 * "1" and an empty id.
 */
package cn.evnenix.mogo.dc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.adapter.AddressAdapter;
import cn.evnenix.mogo.dc.dto.AddressBean;
import cn.evnenix.mogo.dc.dto.AddressRequest;
import cn.evnenix.mogo.dc.dto.AddressResponse;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements AddressAdapter.OnAddressClickListener {
    @BindView(R.id.back_line)
    LinearLayout backLine;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.header_layout)
    RelativeLayout headerLayout;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;
    @BindView(R.id.recycler_list_refresh)
    SwipeRefreshLayout recyclerListRefresh;
    private AddressAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<AddressBean> addressList;
    /**
     * Kept so back from the second tier can redraw the first tier without a new request.
     */
    private AddressResponse firstLevelResponse;
    private AddressResponse secondLevelResponse;
    /**
     * Tier shown, as a string: a tap sets it ahead of a load, and a reply with rows overwrites it
     * from its first row.
     */
    private String level;
    private com.android.tu.loadingdialog.LoadingDailog loadingDialog;
    /**
     * pText and pId hold the first-tier pick and are cleared when back returns to the first tier.
     */
    private String pText;
    /**
     * cText and cId are filled only by a second-tier tap, just before the result is returned.
     */
    private String cText;
    private String pId;
    private String cId;
    /**
     * Parent id sent with each request: empty for the first tier, then the id of the last tapped
     * row.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        // initViews must run before loadData, because the callbacks use the adapter and
        // addressList it creates.
        initViews();
        resetFields();
        showLoading();
        loadData();
    }


    public void resetFields() {
        level = "1";
        id = "";
        pText = "";
        cText = "";
        pId = "";
        cId = "";
    }

    public void initViews() {
        recyclerListRefresh.setColorSchemeResources(R.color.colorAccent, R.color.add_bg_color, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.add_selected_color);
        recyclerListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resends the stored id and level, so it repeats the last request rather
                // than starting over.
                loadData();
            }
        });
        // Starts empty so the size check in onFinished holds before the first reply arrives.
        addressList = new ArrayList<>();
        adapter = new AddressAdapter(this, addressList);
        layoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(layoutManager);
        recyclerList.setAdapter(adapter);
        adapter.setOnAddressClickListener(this);
    }


    public void loadData() {
        AddressRequest request = new AddressRequest();
        request.setId(id);
        request.setLevel(level);
        HttpUtils.postJsonObject("https://api.example/fom/prd/address.jjs", request, new HttpCallBack<AddressResponse>() {

            @Override
            public void execute(AddressResponse response) {
                // On "0000" the reply is cached under the level that was requested, then its rows
                // are shown.
                if (response.getRespCode().equals("0000")) {
                    if ("1".equals(level)) {
                        firstLevelResponse = response;
                    } else if ("2".equals(level)) {
                        secondLevelResponse = response;
                    }
                    // With no rows the list shown stays, and onFinished puts level back to its tier.
                    if (response.getRows().size() > 0) {
                        addressList = response.getRows();
                        // Example: a first-tier tap sends level "2", and whatever level the
                        // returned rows carry replaces it here.
                        level = addressList.get(0).getLevel();
                        adapter.updateAddresses(addressList);
                    }
                    recyclerListRefresh.setEnabled(true);
                    recyclerListRefresh.setRefreshing(false);
                } else if (response.getRespCode().equals("0002")) {
                    // On "0002" the screen closes with code 1 and the pairs picked so far, so
                    // cText and cId may still be empty.
                    finishWithResult(1, pText, cText, pId, cId);
                } else {
                    Toast.makeText(AddressActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
                hideLoading();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a message of exactly "600" opens LoginPasswordActivity; any other error
                // just hides the dialog.
                if ("600".equals(throwable.getMessage()))
                    startActivity(LoginPasswordActivity.class);
                hideLoading();
            }

            @Override
            public void onFinished() {
                // A tap advances level before its load: a failed or empty load leaves the shown
                // tier's level again.
                if (addressList.size() > 0) {
                    level = addressList.get(0).getLevel();
                }
                recyclerListRefresh.setRefreshing(false);
                hideLoading();
            }
        });
    }

    @OnClick({R.id.back_line, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_line:
                if ("2".equals(level)) {
                    // Redraws the cached first tier. The id field keeps the last tapped id, so a
                    // pull here sends that id with level "1".
                    addressList = firstLevelResponse.getRows();
                    level = "1";
                    adapter.updateAddresses(addressList);
                    pText = "";
                    pId = "";
                } else if ("1".equals(level)) {
                    // Back on the first tier closes the screen with code -2 and empty strings.
                    finishWithResult(-2, "", "", "", "");
                }
                break;
            case R.id.btn_right:
                // The right button closes with code -1 and empty strings, whatever was picked.
                finishWithResult(-1, "", "", "", "");
                break;
        }
    }

    public void finishWithResult(int code, String pText, String cText, String pId, String cId) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("pText", pText);
        intent.putExtra("cText", cText);
        intent.putExtra("pId", pId);
        intent.putExtra("cId", cId);
        // Every exit reports RESULT_OK. Callers tell outcomes apart by the "code" extra: 1 for a
        // pick, -1 for the right button, -2 for back on the first tier.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showLoading() {
        // The dialog is built once and reused, and the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new com.android.tu.loadingdialog.LoadingDailog.Builder(this).setMessage("正在加载...").setCancelable(true).setCancelOutside(false).create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onAddressClick(int position) {
        // Example: at level "1", tapping row 0 stores its text and id in pText and pId, sets level
        // to "2", then falls through to request the children of row 0's id.
        if ("1".equals(level)) {
            pText = addressList.get(position).getText();
            pId = addressList.get(position).getId();
            level = "2";
        } else if ("2".equals(level)) {
            cText = addressList.get(position).getText();
            cId = addressList.get(position).getId();
            // A second-tier tap ends the screen at once with both pairs, so no further request is
            // made.
            finishWithResult(1, pText, cText, pId, cId);
            return;
        }
        // Reached only from the first tier: the tapped id becomes the parent id for the next
        // request.
        id = addressList.get(position).getId();
        showLoading();
        loadData();
    }
}
