/*
 * Lets the user pick a three-tier address from lists fetched over HTTP and returns the picked
 * texts and ids. A tap on either of the first two tiers stores the row in pText/pId or cText/cId,
 * raises level and calls loadData with that row's id. A tap on the third tier finishes with all
 * three pairs. The callback caches each successful reply under the requested level, shows its rows
 * and takes level from the first row, and back uses the cache to step up one tier. resetFields
 * must set level "1" and an empty id before the first loadData.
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

public class AddressThreeActivity extends BaseActivity implements AddressAdapter.OnAddressClickListener {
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
     * Replies cached per tier; back reads the first two to redraw a tier without a new request.
     */
    private AddressResponse firstLevelResponse;
    private AddressResponse secondLevelResponse;
    private AddressResponse thirdLevelResponse;
    private String level;
    private com.android.tu.loadingdialog.LoadingDailog loadingDialog;
    private String pText;
    private String cText;
    /**
     * countryText and countryId hold the third-tier pick and are set only by the final tap.
     */
    private String countryText;
    private String pId;
    private String cId;
    private String countryId;
    /**
     * Parent id for the next request, taken from the last tapped row.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        // initViews comes before resetFields and loadData, so the list, adapter and pull listener
        // exist when the first reply arrives.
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
        countryText = "";
        pId = "";
        cId = "";
        countryId = "";
    }

    public void initViews() {
        recyclerListRefresh.setColorSchemeResources(R.color.colorAccent, R.color.add_bg_color, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.add_selected_color);
        recyclerListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends the stored id and level again. It does not call showLoading, so
                // only the spinner shows.
                loadData();
            }
        });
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
                // Only "0000" changes the list or the cache; any other code leaves both as they
                // were.
                if (response.getRespCode().equals("0000")) {
                    if ("1".equals(level)) {
                        firstLevelResponse = response;
                    } else if ("2".equals(level)) {
                        secondLevelResponse = response;
                    } else if ("3".equals(level)) {
                        thirdLevelResponse = response;
                    }
                    // With no rows the list shown stays, and onFinished puts level back to its tier.
                    if (response.getRows().size() > 0) {
                        addressList = response.getRows();
                        // Trace: a second-tier tap sets level "3". If the returned rows carry
                        // level "3", that value stays, and the next tap ends the screen.
                        level = addressList.get(0).getLevel();
                        adapter.updateAddresses(addressList);
                    }
                    recyclerListRefresh.setEnabled(true);
                    recyclerListRefresh.setRefreshing(false);
                } else if (response.getRespCode().equals("0002")) {
                    // On "0002" the screen returns code 1 with the pairs picked so far. After a
                    // first-tier tap, that leaves cText, countryText, cId and countryId empty.
                    finishWithResult(1, pText, cText, countryText, pId, cId, countryId);
                } else {
                    // Any other code only shows a long toast and keeps the current tier.
                    Toast.makeText(AddressThreeActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
                hideLoading();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a message of exactly "600" opens LoginPasswordActivity; other failures just
                // hide the dialog.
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
                // Back from level 3 restores the cached second tier and clears countryText, cText
                // and cId. This requires a successful level-2 load.
                if ("3".equals(level)) {
                    addressList = secondLevelResponse.getRows();
                    level = "2";
                    adapter.updateAddresses(addressList);
                    countryText = "";
                    cText = "";
                    cId = "";
                } else if ("2".equals(level)) {
                    // Back from level 2 restores the cached first tier and clears pText and pId.
                    addressList = firstLevelResponse.getRows();
                    level = "1";
                    adapter.updateAddresses(addressList);
                    pText = "";
                    pId = "";
                } else if ("1".equals(level)) {
                    // Back on the first tier closes with code -2 and all strings empty.
                    finishWithResult(-2, "", "", "", "", "", "");
                }
                break;
            case R.id.btn_right:
                // The right button returns code -1 with all six strings empty, whatever was
                // picked.
                finishWithResult(-1, "", "", "", "", "", "");
                break;
        }
    }

    public void finishWithResult(int code, String pText, String cText, String countryText, String pId, String cId, String countryId) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("pText", pText);
        intent.putExtra("cText", cText);
        intent.putExtra("countryText", countryText);
        intent.putExtra("pId", pId);
        intent.putExtra("cId", cId);
        intent.putExtra("countryId", countryId);
        // RESULT_OK is used for every exit, so the caller must read "code" to learn the outcome.
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showLoading() {
        // The dialog is created on first use and kept for the activity's life; later calls only
        // show it again.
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
        // Each branch records the tapped row for its tier and raises level by one, except the
        // third tier, which returns the result instead of loading.
        if ("1".equals(level)) {
            pText = addressList.get(position).getText();
            pId = addressList.get(position).getId();
            level = "2";
        } else if ("2".equals(level)) {
            cText = addressList.get(position).getText();
            cId = addressList.get(position).getId();
            level = "3";
        } else if ("3".equals(level)) {
            countryText = addressList.get(position).getText();
            countryId = addressList.get(position).getId();
            // The return skips the request below, because no deeper tier is loaded.
            finishWithResult(1, pText, cText, countryText, pId, cId, countryId);
            return;
        }
        // Reached after a first- or second-tier tap: the tapped row's id is sent as the parent for
        // the next tier.
        this.id = addressList.get(position).getId();
        showLoading();
        loadData();
    }
}
