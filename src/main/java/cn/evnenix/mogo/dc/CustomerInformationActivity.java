/*
 * Collects a customer's details for a pretrial request, checks them, posts them as JSON and shows
 * the returned QR code in a dialog. Views are bound in onCreate. Three helper screens report back
 * through onActivityResult under request codes 1 (address), 2 (product) and 3 (car model from a
 * web page), and they fill fields that submitForm later copies into a PretrailRequest. When the
 * screen is started with a PretrialWebBean extra, it fills the form from the bean, hides its
 * submit button and posts a request built from the bean's values straight away. submitPretrail
 * shows the progress view around the network call; a success code opens the QR dialog, and its
 * close button finishes the activity.
 */
package cn.evnenix.mogo.dc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.bean.CarInfoBean;
import cn.evnenix.mogo.dc.bean.SelectorBean;
import cn.evnenix.mogo.dc.customer.ClearEditText;
import cn.evnenix.mogo.dc.customer.CustomSelector;
import cn.evnenix.mogo.dc.customer.SherlockDialog;
import cn.evnenix.mogo.dc.dto.PretrailRequest;
import cn.evnenix.mogo.dc.dto.PretrailResponse;
import cn.evnenix.mogo.dc.dto.PretrialWebBean;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;
import cn.evnenix.mogo.dc.util.ToastUtils;
import cn.evnenix.mogo.dc.util.ValidateUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in the bound views plus the plain fields below; the view fields can be used only
 * after ButterKnife.bind has run in onCreate.
 */
public class CustomerInformationActivity extends BaseActivity {

    @BindView(R.id.btn_navitest_back)
    ImageView btnNavitestBack;
    @BindView(R.id.navi_title_test)
    TextView naviTitleTest;
    @BindView(R.id.hitTv)
    TextView hitTv;
    @BindView(R.id.customer_name)
    ClearEditText customerName;
    @BindView(R.id.customer_camera)
    ImageView customerCamera;
    @BindView(R.id.customer_idcard)
    ClearEditText customerIdcard;
    @BindView(R.id.phone)
    ClearEditText phone;
    @BindView(R.id.share_button)
    AppCompatButton shareButton;
    @BindView(R.id.login_form)
    ScrollView loginForm;
    @BindView(R.id.customer_pc)
    TextView customer_pc;
    @BindView(R.id.customer_address)
    ClearEditText customer_address;
    @BindView(R.id.pretrail_progress)
    View mProgressView;
    @BindView(R.id.customer_marital)
    TextView customer_marital;
    @BindView(R.id.customer_company_name)
    ClearEditText customer_company_name;
    @BindView(R.id.customer_spouse_name)
    ClearEditText customer_spouse_name;
    @BindView(R.id.customer_spouse_idcard)
    ClearEditText customer_spouse_idcard;
    @BindView(R.id.customer_spouse_phone)
    ClearEditText customer_spouse_phone;
    @BindView(R.id.customer_product)
    TextView customerProduct;
    @BindView(R.id.customer_product_btn)
    AppCompatButton customerProductBtn;
    @BindView(R.id.hitproTv)
    TextView hitproTv;
    @BindView(R.id.customer_car)
    TextView customerCar;
    @BindView(R.id.customer_car_btn)
    AppCompatButton customerCarBtn;
    @BindView(R.id.customer_yearSR)
    ClearEditText customerYearSR;
    /**
     * Address names and ids from the address screen (request code 1); a pick sets all six together
     * and a clear resets all six to empty strings.
     */
    private String provinceText;
    private String cityText;
    private String countryText;
    private String provinceId;
    private String cityId;
    private String countryId;
    /**
     * Set from the prefill bean or from the product screen (request code 2); submitForm refuses to
     * post while productCode is empty.
     */
    private String productCode;
    private String fpiCode;
    /**
     * Set only from the prefill bean, so a request built by submitForm on a screen opened without
     * that bean carries null here.
     */
    private String applyNo;
    /**
     * Raw JSON from the car web page; carInfo is parsed from its carModeInfo member and, when
     * non-null, supplies the car fields of a submitted request.
     */
    private String carModelJson;
    private CarInfoBean carInfo;
    private CustomSelector selector;
    /**
     * Four marital choices handed to the selector; each pairs a code from "1" to "4" with its
     * display text.
     */
    private final ArrayList<SelectorBean> maritalOptions = new ArrayList<>(Arrays.asList(
            new SelectorBean("1", "未婚"), new SelectorBean("2", "已婚"),
            new SelectorBean("3", "离异"), new SelectorBean("4", "丧偶")));
    /**
     * Read only in showQrCodeDialog, where true stores the isRefresh preference before the dialog
     * opens.
     */
    private boolean needRefresh= false;

    /**
     * Binding has to come first, because the focus listeners and the selector below use the bound
     * view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_information);
        ButterKnife.bind(this);
        // Each field gets its own validator instance; it checks the view by id when focus leaves,
        // so a bad value only brings up a toast and never blocks typing.
        phone.setOnFocusChangeListener(new FocusChangeValidator());
        customerName.setOnFocusChangeListener(new FocusChangeValidator());
        customerIdcard.setOnFocusChangeListener(new FocusChangeValidator());
        // The handler stores the chosen bean and shows its name; the stored bean is passed back to
        // show() the next time the selector opens.
        selector = new CustomSelector(this, new CustomSelector.ResultHandler() {
            @Override
            public void handle(SelectorBean bean) {
                maritalSelection = bean;
                customer_marital.setText(bean.getName());
            }
        }, maritalOptions);

        // Without extras, or without a PretrialWebBean among them, the form starts empty and
        // nothing is sent until the submit button is pressed.
        Bundle extras = getIntent().getExtras();
        if(extras!=null ){
            PretrialWebBean bean = (PretrialWebBean) extras.getSerializable("PretrialWebBean");
            if(bean!=null){
                applyNo=bean.getAsqbh();
                customerName.setText(bean.getAkhxm());
                customerIdcard.setText(bean.getAsfzh());
                phone.setText(bean.getAsjhm());
                // With the submit button gone there is no way into submitForm, so the request
                // built below is the only one this prefilled screen posts.
                shareButton.setVisibility(View.GONE);
                productCode = bean.getPrdcode();
                customerProduct.setText(bean.getPrdname());
                fpiCode = bean.getFpi_code();
                // The car text comes straight from the bean. carInfo stays null, so the request
                // below takes its car fields from the bean too.
                customerCar.setText(bean.getAppmc()+" "+bean.getAzcsmc()+" "+bean.getAcximc()+" "+bean.getAcxmc());
                customerYearSR.setText(bean.getShnx());

                // Giving the scroll view focus keeps the first text field from taking the initial
                // focus.
                loginForm.setFocusable(true);
                loginForm.setFocusableInTouchMode(true);
                loginForm.requestFocus();
                // Every value is copied from the bean, including the car codes that submitForm
                // would otherwise take from carInfo.
                PretrailRequest request = new PretrailRequest();
                request.setAsfzh(bean.getAsfzh());
                request.setAsjhm(bean.getAsjhm());
                request.setAkhxm(bean.getAkhxm());
                request.setAsqbh(applyNo);
                request.setPrdcode(bean.getPrdcode());
                request.setFpi_code(fpiCode);
                request.setShnx(bean.getShnx());
                request.setApp(bean.getApp());
                request.setAppmc(bean.getAppmc());
                request.setAzcs(bean.getAzcs());
                request.setAzcsmc(bean.getAzcsmc());
                request.setAcxi(bean.getAcxi());
                request.setAcximc(bean.getAcximc());
                request.setAcx(bean.getAcx());
                request.setAcxmc(bean.getAcxmc());
                // Sent once: a screen re-created after a rotation does not send it again.
                if (savedInstanceState == null) submitPretrail(request);
            }


        }


    }



    /**
     * The request codes 1, 2 and 3 used here are the ones onActivityResult handles.
     */
    @OnClick({R.id.btn_navitest_back, R.id.customer_camera, R.id.customer_pc, R.id.share_button,R.id.customer_marital,R.id.customer_product_btn,R.id.customer_car_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navitest_back:
                finish();
                break;
            case R.id.customer_pc:
                Intent intent = new Intent(this, AddressThreeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.share_button:
                submitForm();
                break;
            case R.id.customer_marital:
                selector.show(maritalSelection);
                break;
            case R.id.customer_product_btn:
                Intent prointent = new Intent(this, ProductChoseActivity.class);
                startActivityForResult(prointent, 2);
                break;
            case R.id.customer_car_btn:
                openWebView("https://app.lender.example/pages/common/carstyle/");
                break;

        }
    }
    /**
     * Opens the web view screen with request code 3; onActivityResult reads its answer from the
     * ChoseCarModel extra. The isFromAppPretrial extra carries its own name as its value.
     */
    private void openWebView(String url){
        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("REMOTE_HTML5_URL", url);
        bundle.putString("isFromAppPretrial","isFromAppPretrial");
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a long toast, moving
     * focus to the bad field; the product check is the one failure with no field to focus. A
     * request is built and posted only after every check passes.
     */
    private void submitForm() {
        String name = customerName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLong(this, R.string.customer_information_name_tip);
            customerName.requestFocus();
            return;
        }
        if (!ValidateUtils.isLegalName(name)) {
            ToastUtils.showLong(this, R.string.customer_information_name_error);
            customerName.requestFocus();
            return;
        }
        String idCard = customerIdcard.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showLong(this, R.string.customer_information_idcard_tip);
            customerIdcard.requestFocus();
            return;
        }
        if (!ValidateUtils.isLegalId(idCard)) {
            ToastUtils.showLong(this, R.string.customer_information_idcard_error);
            customerIdcard.requestFocus();
            return;
        }
        String phoneNum = phone.getText().toString();

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showLong(this, R.string.customer_information_phone_tip);
            phone.requestFocus();
            return;
        }

        if (!ValidateUtils.isPhoneValid(phoneNum)) {
            ToastUtils.showLong(this, R.string.customer_information_phone_format_tip);
            phone.requestFocus();
            return;
        }

       // The product must have been picked, either from the prefill bean or from the product
       // screen; its text view is not checked.
       if(TextUtils.isEmpty(productCode)){
            ToastUtils.showLong(this, R.string.customer_information_product_tip);
            return;
        }
        String shnx = customerYearSR.getText().toString();
        if (TextUtils.isEmpty(shnx)) {
            ToastUtils.showLong(this, R.string.customer_information_shnx_tip);
            customerYearSR.requestFocus();
            return;
        }
        if (!ValidateUtils.isValidMoney(shnx)) {
            ToastUtils.showLong(this, R.string.customer_information_shnx1_tip);
            customerYearSR.requestFocus();
            return;
        }
        // Comes after the format check; a value such as "0.00" parses to 0.0f and is rejected
        // here, so the figure must not be zero.
        if (Float.parseFloat(shnx)==0) {
            ToastUtils.showLong(this, R.string.customer_information_shnx_tip_two);
            customerYearSR.requestFocus();
            return;
        }

        // applyNo and fpiCode stay null unless the bean or the product screen set them.
        PretrailRequest request = new PretrailRequest();
        request.setAsfzh(idCard);
        request.setAsjhm(phoneNum);
        request.setAkhxm(name);
        request.setAsqbh(applyNo);
        request.setPrdcode(productCode);
        request.setFpi_code(fpiCode);
        request.setShnx(shnx);
        // Car codes are copied only once the car page has returned a parsed model; otherwise these
        // fields keep whatever PretrailRequest holds by default.
        if(carInfo!=null) {
            request.setApp(carInfo.getBrand().getId());
            request.setAppmc(carInfo.getBrand().getName());
            // Concatenating with an empty string turns the manufacturer id into a String, whatever
            // its type.
            request.setAzcs("" + carInfo.getManu().getId());
            request.setAzcsmc(carInfo.getManu().getName());
            request.setAcxi(carInfo.getModel().getId());
            request.setAcximc(carInfo.getModel().getName());
            request.setAcx(carInfo.getStyle().getId());
            request.setAcxmc(carInfo.getStyle().getName());
        }

        submitPretrail(request);
    }

    /**
     * Shows the progress view before posting, and the callback's onFinished hides it again. Only
     * the response code "0000" counts as success; any other code shows the server's message in a
     * long toast.
     */
    private void submitPretrail(final PretrailRequest request) {
        showProgress(true);

        HttpUtils.postJsonObject("https://app.lender.example//fom/pretrail/pretrail_save.jjs", request, new HttpCallBack<PretrailResponse>() {
            @Override
            public void execute(PretrailResponse response) {
                String respMsg = response.getRespMsg();
                if ("0000".equals(response.getRespCode())) {
                    // On success, the QR image address from the response data goes to the dialog.
                    showQrCodeDialog(response.getData().getQrcode());
                } else {
                    ToastUtils.showLong(CustomerInformationActivity.this, respMsg);
                }
            }

            @Override
            public void onFinished() {
                showProgress(false);
            }
        });
    }

    /**
     * Builds the dialog on the application's current activity rather than on this one. Its close
     * button dismisses the dialog and also finishes this screen, so showing a QR code ends the
     * form.
     */
    private void showQrCodeDialog(String code) {

        // Stores a string flag in shared preferences; nothing in this class reads it back.
        if(needRefresh) {
            SharedPreferencesUtils.SetValue("isRefresh", "true");
        }
        View qrcodeLayout = View.inflate(this,R.layout.pretrail_qrcode_layout,null);
        ImageView imageView = qrcodeLayout.findViewById(R.id.ivQrCOde);
        // Glide loads the code value as an image source into the dialog's view without blocking
        // this call.
        Glide.with(this).load(code).into(imageView);

        SherlockDialog.Builder builder = new SherlockDialog.Builder(EvneNixApplication.getCurrentActivity());
        builder.setTitle("微信扫描认证");
        builder.setContentView(qrcodeLayout);
        builder.setNegativeButton("关闭", new SherlockDialog.OnNegativeListener() {
            @Override
            public void onNegative(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Last marital choice; it stays null until the selector reports one. Only the selector uses
     * it, and no request built here includes it.
     */
    SelectorBean maritalSelection;

    /**
     * Each request code matches a screen started from onViewClicked. A result with no data or no
     * extras is ignored, so earlier values stay as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // getInt gives 0 when the key is absent, which falls to the default branch and
                    // changes nothing; 1 means an address was picked and -1 means it was cleared.
                    int code = bundle.getInt("code");
                    switch (code) {
                        case 1:
                            provinceText = bundle.getString("pText");
                            cityText = bundle.getString("cText");
                            countryText = bundle.getString("countryText");

                            provinceId = bundle.getString("pId");
                            cityId = bundle.getString("cId");
                            countryId = bundle.getString("countryId");
                            // The three names are joined with no separator, so province A, city B
                            // and county C show as ABC.
                            customer_pc.setText(provinceText + cityText + countryText);
                            break;
                        case -1:
                            customer_pc.setText(R.string.customer_information_select);
                            provinceId = "";
                            cityId = "";
                            provinceText = "";
                            cityText = "";
                            countryText = "";
                            countryId = "";
                            break;
                        default:
                            break;
                    }
                }

                break;
            case 2:
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // The name only updates the text view, while productCode and fpiCode are what
                    // requests use; a missing key sets either of them to null.
                    productCode = bundle.getString("prdcode");
                    String name = bundle.getString("name");
                    customerProduct.setText(name);
                    fpiCode = bundle.getString("fpi_code");

                }
                break;

            case 3:
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    carModelJson = bundle.getString("ChoseCarModel");
                    // Malformed JSON or a missing carModeInfo key throws JSONException before
                    // carInfo is assigned, so the stack trace is printed and the car model and its
                    // text stay unchanged.
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(carModelJson);
                        String carInfoStr = jsonObject.getString("carModeInfo");
                        carInfo = gson.fromJson(carInfoStr, CarInfoBean.class);
                        if(carInfo!=null){
                            // Joins the brand, manufacturer, model and style names with single
                            // spaces, the same layout the prefill in onCreate uses.
                            customerCar.setText(carInfo.getBrand().getName()+" "+carInfo.getManu().getName()+" "+carInfo.getModel().getName()+" "+carInfo.getStyle().getName());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // The fade runs from the view's current alpha to the target, and the end listener sets
            // visibility once more to match show.
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Casts the view to ClearEditText, so it may be attached only to that type. It runs when focus
     * leaves, picks its rule by comparing view ids, and on a failure shows a short toast and
     * leaves the text as it is.
     */
    private class FocusChangeValidator implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                int id = v.getId();
                String text = ((ClearEditText) v).getText().toString();
                if (id == customerName.getId()) {
                    if (!ValidateUtils.isLegalName(text)) {
                        ToastUtils.showShort(CustomerInformationActivity.this, R.string.customer_information_name_error);
                    }
                } else if (id == customerIdcard.getId()) {
                    if (!ValidateUtils.isLegalId(text)) {
                        ToastUtils.showShort(CustomerInformationActivity.this, R.string.customer_information_idcard_error);
                    }
                } else if (id == phone.getId()) {
                    if (!ValidateUtils.isPhoneValid(text)) {
                        ToastUtils.showShort(CustomerInformationActivity.this, R.string.error_invalid_phone);
                    }
                } else if (id == customer_spouse_name.getId()) {
                    if (!ValidateUtils.isLegalName(text)) {
                        ToastUtils.showShort(CustomerInformationActivity.this, R.string.customer_information_name_error);
                    }
                } else if (id == customer_spouse_idcard.getId()) {
                    if (!ValidateUtils.isPhoneValid(text)) {
                        ToastUtils.showShort(CustomerInformationActivity.this, R.string.customer_information_idcard_error);
                    }
                } else if (id == customer_spouse_phone.getId()) {
                    if (!ValidateUtils.isPhoneValid(text)) {
                        ToastUtils.showShort(CustomerInformationActivity.this, R.string.error_invalid_phone);
                    }
                }
            }
        }
    }
}
