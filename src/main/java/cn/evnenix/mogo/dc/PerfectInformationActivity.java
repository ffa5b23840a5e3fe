/*
 * Lets the user fill in a loan file's vehicle details and pictures for the struct named in the
 * launching intent, then uploads them. onCreate fetches a token and then, in parallel, loads the
 * saved form values and the attachment template, building AttachmentItemViews inside WrapLayouts
 * under bodyLl. The camera dialog, the takePhoto callbacks and PicReviewActivity results all act
 * on currentItemView to pick, replace or delete pictures. Save and submit validate the form and
 * refresh the token when TimeUtil reports more than 300 since tokenTime. They then rebuild the
 * item list from a fresh template, and a background thread uploads new files as fragments, posts
 * updateStruct and finally saves the form.
 */
package cn.evnenix.mogo.dc;

import am.widget.wraplayout.WrapLayout;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.database.ObjectDao;
import cn.evnenix.mogo.dc.bean.DYDWBean;
import cn.evnenix.mogo.dc.bean.PerfectInfomationBean;
import cn.evnenix.mogo.dc.bean.SelectorBean;
import cn.evnenix.mogo.dc.common.ApplicationData;
import cn.evnenix.mogo.dc.customer.AttachmentItemView;
import cn.evnenix.mogo.dc.customer.CustomDatePicker;
import cn.evnenix.mogo.dc.customer.CustomSelector;
import cn.evnenix.mogo.dc.customer.SherlockDialog;
import cn.evnenix.mogo.dc.dto.AttachmentCategory;
import cn.evnenix.mogo.dc.dto.AttachmentFile;
import cn.evnenix.mogo.dc.dto.AttachmentItem;
import cn.evnenix.mogo.dc.dto.AttachmentStructRequest;
import cn.evnenix.mogo.dc.dto.AttachmentStructResponse;
import cn.evnenix.mogo.dc.dto.DYDWResponse;
import cn.evnenix.mogo.dc.dto.FragMergeRequest;
import cn.evnenix.mogo.dc.dto.FragMergeResponse;
import cn.evnenix.mogo.dc.dto.PerfectInfomationRequest;
import cn.evnenix.mogo.dc.dto.PerfectInfomationResponse;
import cn.evnenix.mogo.dc.dto.Response;
import cn.evnenix.mogo.dc.dto.StructItem;
import cn.evnenix.mogo.dc.dto.TokenRequest;
import cn.evnenix.mogo.dc.dto.TokenResponse;
import cn.evnenix.mogo.dc.dto.UpdateStructRequest;
import cn.evnenix.mogo.dc.util.AppManager;
import cn.evnenix.mogo.dc.util.EncryptUtil;
import cn.evnenix.mogo.dc.util.FileSplitter;
import cn.evnenix.mogo.dc.util.FileUtil;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.KeyboardUtil;
import cn.evnenix.mogo.dc.util.ScreenUtils;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;
import cn.evnenix.mogo.dc.util.StringUtils;
import cn.evnenix.mogo.dc.util.TimeUtil;
import cn.evnenix.mogo.dc.util.ToastUtils;
import cn.evnenix.mogo.dc.util.ValidateUtils;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.xutils.x;

public class PerfectInformationActivity extends BaseActivity {

    @BindView(R.id.bodyLl)
    LinearLayout bodyLl;
    @BindView(R.id.tv_navi_back)
    ImageView naviBackIv;
    @BindView(R.id.tv_header)
    TextView headerTv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.etCarNumber)
    EditText etCarNumberNo;
    @BindView(R.id.tvCarNumber)
    TextView tvCarNumber;
    @BindView(R.id.tvCarCity)
    TextView tvCarCity;
    @BindView(R.id.tvCarCityValue)
    TextView tvCarCityValue;
    @BindView(R.id.selectDate)
    RelativeLayout selectDate;

    @BindView(R.id.selectSprqLayout)
    RelativeLayout selectSprqLayout;
    @BindView(R.id.selectSprqDate)
    RelativeLayout selectSprqDate;
    @BindView(R.id.currentSprqDate)
    TextView currentSprqDate;
    /**
     * Created on the first touch of the car number field, and only in editable mode. It stays null
     * otherwise, which is why hideKeyboard and onKeyDown check it for null before asking isShow().
     */
    private KeyboardUtil keyboardUtil;
    /**
     * Carries the view name and the struct. The same object is posted by the first token fetch in
     * onCreate and by every refresh in validateAndSubmit.
     */
    private TokenRequest tokenRequest;

    private String viewName = "";

    @BindView(R.id.sStandbyKey)
    Switch sStandbyKey;
    @BindView(R.id.tvSelectDate)
    TextView tvSelectDate;
    @BindView(R.id.currentDate)
    TextView currentDate;
    /**
     * The item view the user last tapped. dialogClickListener, takeSuccess and the request-3
     * branch of onActivityResult all act on it, so addImageClick or editImageClick must set it
     * before the camera dialog or the review screen opens.
     */
    private AttachmentItemView currentItemView;
    /**
     * Both pickers write only the date part of the picked value, the text before the space, into
     * currentDate and currentSprqDate.
     */
    private CustomDatePicker startDatePicker;
    private CustomDatePicker sprqDatePicker;
    //最后选中的下拉框数据
    private SelectorBean selectedDydw;


    /**
     * Filled by loadDydwList in server order. The CustomSelector built there receives this list,
     * and tapping tvDYDWValue opens that selector.
     */
    ArrayList<SelectorBean> selectorBeans;

    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    /**
     * True only when the intent extra "type" equals "0". When it is false, onClick,
     * validateAndSubmit and the camera dialog buttons do nothing, and the bottom bar is hidden.
     */
    private boolean editable;

    @BindView(R.id.tvSelectSprqDate)
    TextView tvSelectSprqDate;
    @BindView(R.id.tvHaveStandbyKey)
    TextView tvHaveStandbyKey;


    @BindView(R.id.tvDYDW)
    TextView tvDYDW;

    @BindView(R.id.tvDYDWValue)
    TextView tvDYDWValue;
    /**
     * Stays null until loadDydwList gets a "0000" response with data. Until then, taps on
     * tvDYDWValue return early.
     */
    private CustomSelector dydwSelector;

    /**
     * These four come from the loanfile_get response or from the AddressActivity result (request
     * 10). Both codes must be non-empty to pass validation, and the two names are sent back with
     * the save request.
     */
    private String provinceCode;
    private String cityCode;
    private String provinceName;
    private String cityName;

    /**
     * A value of "1" shows the sprq date row, makes that date required in validateAndSubmit and
     * adds Dsprq to the save request. Any other value hides the row and leaves the date out.
     */
    private String loanType;

    /**
     * Every view made by createItemView, including trailing add views, is added here.
     * submitAttachments matches these views to template items by itemID. Deleting a picture of a
     * multiple item removes its view from this list, so that file is no longer sent.
     */
    private List<AttachmentItemView> itemViews = new ArrayList<>();

    private ObjectDao attachmentHolder = new ObjectDao();

    /**
     * Starts at the activity's construction and is reset only by a successful refresh in
     * validateAndSubmit. The first token fetch in onCreate does not reset it, so the age check
     * counts from when the screen was created.
     */
    private Date tokenTime = new Date();


    /**
     * Replaced by every successful template fetch, in onCreate and again in submitAttachments. The
     * submit path therefore works from the latest template.
     */
    private AttachmentStructResponse structResponse = null;
    private boolean imageChanged = false;
    /**
     * Taken from the intent extra "struct". It also names the folder under getFilesDir() that
     * holds local pictures. For example, struct "S1", itemID "7" and file "a.jpg" give
     * filesDir/S1/7/a.jpg. onDestroy deletes that folder when cleanupOnDestroy is set.
     */
    private String struct = "";
    /**
     * Embedded in picture URLs, template and fragment requests and the updateStruct query string.
     * Views built in onCreate keep URLs made with the token that was current at that time.
     */
    private String token = "";

    // The upload thread polls these while HTTP callbacks change them. uploadingCount is raised on
    // that thread and lowered in the callbacks, so it is atomic.
    //正在上传的分片数
    private volatile int pendingFragments = 0;
    //计数陆续上传的附件条数
    private final AtomicInteger uploadingCount = new AtomicInteger();
    /**
     * Set in the first fragMerge's onFinished. The upload thread waits for this flag, and for
     * pendingFragments to reach zero, before it sends the second fragMerge for the same file.
     */
    private volatile boolean fragmentsChecked = false;
    /**
     * Reset when each upload thread starts. It is set by any exception while splitting or hashing,
     * by a second fragMerge that still answers "less", or by that call's onError. Once set,
     * updateStruct and the form save are skipped.
     */
    private volatile boolean uploadFailed = false;
    /**
     * Cleared by submitAttachments and set when updateStruct answers "0000". The upload thread
     * waits for either this flag or its local structFailed before it decides whether to save the
     * form.
     */
    private volatile boolean submitFinished = false;
    //退出时清理文件
    private boolean cleanupOnDestroy = true;
    /**
     * A new dialog is built each time showCameraDialog runs. It is dismissed by its cancel button
     * and after every onActivityResult.
     */
    Dialog cameraDialog;
    /**
     * The 1-based index of the file the thread is working on. The UI runnable reads it for the
     * "当前:n/total" label, so the third of five files shows 3/5.
     */
    int uploadProgress = 0;

    /**
     * 0 saves without confirmation and keeps the screen open. 1 asks for confirmation and, after a
     * successful save, sets isRefresh and finishes the activity. The value is also sent as the
     * save request's op.
     */
    private int submitMode = 0;//暂存，提交


    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the buttons of the dialog from showCameraDialog, always for
            // currentItemView's item. A captured or gallery picture comes back through
            // takeSuccess.
            AttachmentItem attachmentItem = currentItemView.getAttachmentItem();
            switch (v.getId()) {
                case R.id.btn_open_camera:
                    // A capture value of null, or anything other than "microphone", opens the
                    // camera. For "microphone" neither branch runs and this button starts nothing.
                    if (attachmentItem.getCapture() == null) {
                        takePhoto.onPickFromCapture(createImageUri());
                    } else if (!"microphone".equals(attachmentItem.getCapture())) {
                        takePhoto.onPickFromCapture(createImageUri());
                    }
                    break;
                //相册
                case R.id.btn_choose_img:
                    takePhoto.onPickFromGallery();
                    break;
                case R.id.btn_cancel:
                    if (cameraDialog != null) {
                        cameraDialog.dismiss();
                    }
                    break;
                case R.id.btn_sample:
                    // The sample button is visible only when the item has a guide (see
                    // showCameraDialog). The whole AttachmentItem is handed to GuideActivity.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("AttachmentItem", attachmentItem);
                    startActivityWithBundle(GuideActivity.class, bundle);
                    break;
            }
        }
    };

    private PerfectInformationActivity activity;



    private Map<String, AttachmentItem> itemsByItemId = new HashMap<>();
    private boolean unusedFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent must carry extras: "struct" names the file and folder, and "type"
        // decides editability. The network steps below finish later through callbacks, so fields
        // such as token stay empty until they return.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
        ButterKnife.bind(this);
        // Cleared here and set to "1" only after a successful updateStruct or save. It is a shared
        // static in ApplicationData.
        ApplicationData.ATTACHMENT_IS_FINISH = "";
        this.activity = this;
        itemViews.clear();
        // Runs alongside the form-value fetch, and both set selectedDydw. If the list arrives
        // first, it defaults to the first entry and the saved value then overwrites it. If the
        // saved value arrives first, the null check keeps it. Either way a saved dydw wins.
        loadDydwList();
        tokenRequest = new TokenRequest();
        //使输入法消失
        bodyLl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch carry on to the children of bodyLl, so hiding the
                // keyboard does not swallow taps.
                hideKeyboard();
                return false;
            }
        });

        Bundle bundle = getIntent().getExtras();
        //从父界面传送过来的struct
        struct = bundle.getString("struct");
        //type为0时可编辑
        editable = "0".equals(bundle.getString("type"));
        tokenRequest.setStruct(struct);

        headerTv.setText("补充资料");
        viewName = "upload_allCustomerScanAppendix_app";
        tokenRequest.setView(viewName);
        tokenRequest.setStruct(struct);

        // Each required label's first character is coloured red. The label text must therefore be
        // at least one character long (see highlightText).
        highlightText(tvCarNumber, Color.RED);
        highlightText(tvCarCity, Color.RED);
        highlightText(tvSelectDate, Color.RED);
        highlightText(tvSelectSprqDate, Color.RED);
        highlightText(tvHaveStandbyKey, Color.RED);
        highlightText(tvDYDW, Color.RED);
        // Runs before loanfile_get answers, so both date fields show today's date until server
        // values, or the hint for empty ones, replace them.
        initDatePickers();
        if (editable) {
            etCarNumberNo.setEnabled(true);
            sStandbyKey.setEnabled(true);

            bottomLayout.setVisibility(View.VISIBLE);
            sStandbyKey.setSwitchTextAppearance(this, R.style.s_false);
            // Swaps the switch text style to follow its checked state. Because the listener is
            // registered before loanfile_get calls setChecked, a loaded "1" also switches the
            // style to s_true.
            sStandbyKey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sStandbyKey.setSwitchTextAppearance(PerfectInformationActivity.this, R.style.s_true);
                    } else {
                        sStandbyKey.setSwitchTextAppearance(PerfectInformationActivity.this, R.style.s_false);
                    }
                }
            });

            etCarNumberNo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On the first touch the custom keyboard is created and the system input
                    // method is suppressed for this field. Returning false lets the EditText still
                    // handle the touch, for example to place the cursor.
                    if (keyboardUtil == null) {
                        keyboardUtil = new KeyboardUtil(PerfectInformationActivity.this, etCarNumberNo, R.id.keyboard_view);
                        keyboardUtil.hideSoftInputMethod();
                        keyboardUtil.showKeyboard();
                    } else {
                        keyboardUtil.showKeyboard();
                    }
                    return false;
                }
            });

            // The watcher only logs and does not change the text.
            etCarNumberNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Log.i("字符变换前", charSequence + "-" + i + "-" + i1 + "-" + i2);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Log.i("字符变换中", charSequence + "--" + i + "-" + i1 + "-" + i2);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    Log.i("字符变换后", "afterTextChanged");
                }
            });
        } else {
            // In read-only mode the scroll view's bottom margin shrinks to 5 because the bottom
            // bar is gone, and the inputs are disabled.
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            ll.bottomMargin = 5;
            scrollView.setLayoutParams(ll);
            bottomLayout.setVisibility(View.GONE);
            etCarNumberNo.setEnabled(false);
            sStandbyKey.setEnabled(false);
        }

        // An existing temp folder is emptied through FileUtil.deleteDir, and a missing one is
        // created. uploadAttachments creates it again whenever it is missing.
        File fileDir = new File(getFilesDir() + "/temp/");
        if (fileDir.exists()) {
            FileUtil.deleteDir(fileDir.getAbsolutePath());
        } else {
            fileDir.mkdir();
        }

        naviBackIv.setVisibility(View.VISIBLE);
        headerTv.setVisibility(View.VISIBLE);
        //获取Token
        HttpUtils.postJsonObject("https://app.loanfiles.example/fom/cloud/getToken.jjs", tokenRequest, new HttpCallBack<TokenResponse>() {
            @Override
            protected void execute(TokenResponse result) {
                // Both requests below need the token, so they are sent only inside this success
                // branch. Any other code shows respMsg and nothing else loads.
                if (result.getRespCode().equals("0000")) {
                    token = result.getToken();
                    //请求第1个接口,获取补充资料页面显示所需的数据
                    PerfectInfomationRequest r = new PerfectInfomationRequest();
                    r.setReq_code("GET_LOANFILE");
                    r.setAsqbh(struct);
                    HttpUtils.postJsonObject("https://app.loanfiles.example//fom/loanfile/loanfile_get.jjs", r, new HttpCallBack<PerfectInfomationResponse>() {
                        @Override
                        protected void execute(PerfectInfomationResponse result) {
                            // An empty province name shows the select prompt; otherwise province
                            // and city names are joined, for example province "P" and city "C"
                            // give "PC". Empty dates show the hint text, which validateAndSubmit
                            // rejects.
                            if (result.getRespCode().equals("0000")) {
                                PerfectInfomationBean bean = result.getData();
                                if (bean != null) {
                                    etCarNumberNo.setText(bean.getAcph());
                                    provinceCode = bean.getAcpsssf();
                                    cityCode = bean.getAcpsscs();
                                    provinceName = bean.getAszsf_name();
                                    cityName = bean.getAszcs_name();
                                    if (TextUtils.isEmpty(provinceName)) {
                                        tvCarCityValue.setText(R.string.car_city_select);
                                    } else {
                                        tvCarCityValue.setText(provinceName + cityName);
                                    }
                                    // "1" checks the switch. The save request sends "1" or "0"
                                    // back from the switch state.
                                    sStandbyKey.setChecked("1".equals(bean.getAsfybyys()));
                                    currentDate.setText(TextUtils.isEmpty(bean.getDdyrq()) ? getString(R.string.car_standby_date_hint) : bean.getDdyrq());
                                    currentSprqDate.setText(TextUtils.isEmpty(bean.getDsprq()) ? getString(R.string.car_standby_date_hint) : bean.getDsprq());
                                    loanType = bean.getAcllx();
                                    if ("1".equals(loanType)) {
                                        selectSprqLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        selectSprqLayout.setVisibility(View.GONE);
                                    }

                                    // The saved dydw is used only when both its id and its name
                                    // are non-empty; otherwise the list default or the user's pick
                                    // stays.
                                    if (!TextUtils.isEmpty(bean.getDydw()) && !TextUtils.isEmpty(bean.getDydw_name())) {
                                        selectedDydw = new SelectorBean(bean.getDydw(), bean.getDydw_name());
                                        if (selectedDydw != null) {
                                            tvDYDWValue.setText(selectedDydw.getName());
                                        }
                                    }
                                }
                            }
                        }
                    });

                    AttachmentStructRequest structRequest = new AttachmentStructRequest();
                    structRequest.setToken(token);
                    //请求第2个接口,获取补充资料页面下方批量附件列表
                    HttpUtils.postJsonObject("https://yp.loanfiles.example/mcloud/struct.jjs", structRequest, new HttpCallBack<AttachmentStructResponse>() {
                        @Override
                        protected void execute(AttachmentStructResponse result) {
                            if (result.getRespCode().equals("0000")) {
                                // For each category this adds a header, then one shared WrapLayout
                                // for single items. Each multiple item's own WrapLayout and
                                // caption are added to bodyLl after that shared row. So within a
                                // category all single items show above any multiple-item blocks.
                                structResponse = result;
                                for (AttachmentCategory category : result.getCategories()) {
                                    View view = View.inflate(x.app(), R.layout.item_attachment, null);
                                    TextView headTv = (TextView) view.findViewById(R.id.headTv);
                                    headTv.setText(category.getTitle());
                                    headTv.setTextColor(getResources().getColor(R.color.black));
                                    bodyLl.addView(view);
                                    WrapLayout wrapLayout = new WrapLayout(x.app());
                                    wrapLayout.setLayoutParams(new WrapLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    bodyLl.addView(wrapLayout);
                                    for (int i = 0; i < category.getItems().size(); i++) {

                                        AttachmentItem attachment = category.getItems().get(i);
                                        List<AttachmentFile> attachmentFiles = attachment.getFiles();
                                        // A multiple item gets its own WrapLayout with one view
                                        // per existing file and, below maxNum, a trailing add
                                        // view. Its caption TextView is added below them.
                                        if (attachment.isMultiple()) {
                                            WrapLayout wrapLayout1 = new WrapLayout(x.app());
                                            wrapLayout1.setLayoutParams(new WrapLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            TextView multipleTextView = new TextView(x.app());
                                            for (AttachmentFile attachmentFile : attachmentFiles) {
                                                AttachmentItemView attachmentItemView = createItemView(attachment, wrapLayout1);
                                                // A local copy under filesDir/struct/itemID/name is
                                                // shown without downloading. Otherwise the picture
                                                // is loaded from the file URL built from the token
                                                // and the file hash.
                                                File file = new File(getFilesDir() + "/" + struct +
                                                        "/" + attachment.getItemID() + "/" + attachmentFile.getName());
                                                if (file != null && file.exists()) {
                                                    attachmentItemView.setImageSrcNoCompress(file);

                                                } else {
                                                    attachmentItemView.setImageRemote("https://yp.loanfiles.example/mcloud/file.jjs?token=" +
                                                            token + "&id=" + attachmentFile.getHash(), attachmentFile.getName());
                                                }

                                                // The remote URL is set even when a local copy is
                                                // shown.
                                                attachmentItemView.setRemoteUrl("https://yp.loanfiles.example/mcloud/file.jjs?token=" + token + "&id=" + attachmentFile.getHash());
                                                attachmentItemView.setAttachmentFile(attachmentFile);
                                                attachmentItemView.setMultipleTextView(multipleTextView);
                                            }
                                            // The add view appears only while files are below
                                            // maxNum. With maxNum 3 and three files, no add view
                                            // is made.
                                            if (attachmentFiles.size() < attachment.getMaxNum()) {
                                                AttachmentItemView attachmentItemView = createItemView(attachment, wrapLayout1);
                                                attachmentItemView.setImageSrc(R.drawable.addbutton);
                                                attachmentItemView.setMultipleTextView(multipleTextView);
                                            }
                                            bodyLl.addView(wrapLayout1);
                                            multipleTextView.setBackgroundColor(x.app().getResources().getColor(R.color.btntextcolor));
                                            multipleTextView.setTextColor(x.app().getResources().getColor(R.color.white));
                                            multipleTextView.setText(attachment.getTitle());
                                            multipleTextView.setPadding(3, 3, 3, 3);
                                            multipleTextView.setGravity(Gravity.CENTER);
                                            // With a 1080-pixel screen, one tile gives 1080/3-24 =
                                            // 336. Two children give (336+12)*2 = 696. Three or
                                            // more give (336+12)*3 = 1044, so the caption never
                                            // spans more than three tiles.
                                            int width = ScreenUtils.getScreenWidth(x.app()) / 3 - 24;
                                            // The child count includes any trailing add button, so
                                            // an item with no files gets a one-tile caption.
                                            if (wrapLayout1.getChildCount() == 1) {
                                                width = width;
                                            } else {
                                                if (wrapLayout1.getChildCount() == 2) {
                                                    width = (width + 12) * 2;
                                                } else {
                                                    width = (width + 12) * 3;
                                                }
                                            }
                                            LinearLayout.LayoutParams multiParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            multiParams.setMargins(6, 0, 0, 3);
                                            multipleTextView.setLayoutParams(multiParams);
                                            bodyLl.addView(multipleTextView);
                                        } else {
                                            // A single item gets exactly one view in the shared
                                            // row, and only its first file is shown. Any exception
                                            // while setting it up leaves the view in its created
                                            // state.
                                            AttachmentItemView attachmentItemView = createItemView(attachment, wrapLayout);
                                            if (attachmentFiles != null) {
                                                try {
                                                    if (attachmentFiles.size() > 0 && attachmentFiles.get(0) != null) {
                                                        File file = new File(getFilesDir() + "/" + struct +
                                                                "/" + attachment.getItemID() + "/" + attachmentFiles.get(0).getName());
                                                        if (file != null && file.exists()) {
                                                            attachmentItemView.setImageSrcNoCompress(file);

                                                        } else {
                                                            attachmentItemView.setImageRemote("https://yp.loanfiles.example/mcloud/file.jjs?token=" +
                                                                    token + "&id=" + attachmentFiles.get(0).getHash(), attachmentFiles.get(0).getName());
                                                        }
                                                        attachmentItemView.setRemoteUrl("https://yp.loanfiles.example/mcloud/file.jjs?token=" + token + "&id=" + attachmentFiles.get(0).getHash());
                                                        attachmentItemView.setAttachmentFile(attachmentFiles.get(0));
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    ToastUtils.showLong(x.app(), result.getRespMsg());
                }
            }
        });
    }

    private void initDatePickers() {
        // The time is formatted as "yyyy-MM-dd HH:mm", and split(" ")[0] keeps only the yyyy-MM-dd
        // part as the initial text of both fields.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        currentDate.setText(now.split(" ")[0]);
        // Each picker allows dates from the fixed lower bound up to the moment this method ran.
        // Its handler keeps only the date part of the picked string.
        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                currentDate.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", now);
        startDatePicker.showSpecificTime(false);
        startDatePicker.setIsLoop(true);

        currentSprqDate.setText(now.split(" ")[0]);
        sprqDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                currentSprqDate.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", now);
        sprqDatePicker.showSpecificTime(false);
        sprqDatePicker.setIsLoop(true);
    }

    //获取下拉列表数据
    private void loadDydwList() {
        // Replaced on every call. It is filled in the callback, and the same list is passed to the
        // CustomSelector.
        selectorBeans = new ArrayList<>();
        HttpUtils.postJsonObject("https://app.loanfiles.example//fom/pretrail/dydw_get.jjs", null, new HttpCallBack<DYDWResponse>() {
            @Override
            protected void execute(DYDWResponse result) {
                if (result.getRespCode().equals("0000")) {
                    List<DYDWBean> data = result.getData();
                    if (data != null) {
                        for (DYDWBean i : data) {
                            // When no dydw was chosen yet, the first list entry becomes
                            // selectedDydw. tvDYDWValue is not updated here, so validation still
                            // requires the user's pick or a saved value.
                            if (null == selectedDydw) {
                                selectedDydw = new SelectorBean(i.getFPI_CODE(), i.getFPI_NAME());
                                selectorBeans.add(selectedDydw);
                            } else {
                                selectorBeans.add(new SelectorBean(i.getFPI_CODE(), i.getFPI_NAME()));
                            }
                        }
                        // The selector is built on the UI thread. If data is null or the code is
                        // not "0000", it stays null and tapping tvDYDWValue does nothing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dydwSelector = new CustomSelector(PerfectInformationActivity.this, new CustomSelector.ResultHandler() {
                                    @Override
                                    public void handle(SelectorBean data) {
                                        selectedDydw = data;
                                        tvDYDWValue.setText(data.getName());
                                    }
                                }, selectorBeans);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the custom keyboard is showing, Back only hides it and returns without calling
        // super.onKeyDown. A second Back press then goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        if (keyboardUtil != null && keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        return super.onTouchEvent(event);
    }

    private void highlightText(TextView tv, int color) {
        // Colours only character 0. The span's end of 1 needs a text at least one character long,
        // or setSpan throws.
        Spannable text = new SpannableString(tv.getText());
        text.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
    }

    public static boolean isValidCarNumber(String carNumber) {
        if (TextUtils.isEmpty(carNumber)) {
            return false;
        }
        return carNumber.matches("[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5,6}");
    }

    @Override
    public void onDestroy() {
        // When cleanupOnDestroy is true, the per-struct folder is deleted on exit. Picking, replacing
        // or deleting a picture sets it to false, and a successful upload sets it back to true.
        if (cleanupOnDestroy) {
            FileUtil.deleteDir(getFilesDir() + "/" + struct);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.saveBtn, R.id.uploadBtn, R.id.tvCarCityValue, R.id.tv_navi_back, R.id.tvDYDWValue, R.id.selectSprqDate, R.id.selectDate})
    public void onClick(View view) {
        // The address, date and dydw cases return early when not editable. The save and upload
        // buttons reach validateAndSubmit, which checks editable itself.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.saveBtn:
                submitMode = 0;
                validateAndSubmit();
                break;
            case R.id.uploadBtn:
                submitMode = 1;
                validateAndSubmit();
                break;
            case R.id.tvCarCityValue:
                if (!editable) {
                    return;
                }
                startActivityForResult(AddressActivity.class, 10);
                break;
            case R.id.tv_navi_back:
                this.finish();
                break;
            case R.id.selectSprqDate:
                if (!editable) {
                    return;
                }
                // When the field still shows the hint, the picker opens at today's date instead of
                // trying to parse the hint text.
                String sprqCurrentDate = currentSprqDate.getText().toString();
                if (getString(R.string.car_standby_date_hint).equals(sprqCurrentDate)) {
                    sprqCurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()).split(" ")[0];
                }
                sprqDatePicker.show(sprqCurrentDate);
                break;
            case R.id.tvDYDWValue:
                if (!editable || dydwSelector == null) {
                    return;
                }
                dydwSelector.show(selectedDydw);
                break;
            case R.id.selectDate:
                if (!editable) {
                    return;
                }
                String dateCurrentDate = currentDate.getText().toString();
                if (getString(R.string.car_standby_date_hint).equals(dateCurrentDate)) {
                    dateCurrentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()).split(" ")[0];
                }
                startDatePicker.show(dateCurrentDate);
                break;
            default:
                break;
        }
    }

    //commit
    private void validateAndSubmit() {
        // Checks run in a fixed order: plate, city, dydy date, sprq date (only for loanType "1"),
        // dydw. The first failure shows its toast and stops, so only one problem is reported at a
        // time.
        if (!editable) {
            return;
        }
        if (!isValidCarNumber(etCarNumberNo.getText().toString())) {
            ToastUtils.showShort(this, R.string.car_number_format_error);
            // On a bad plate, the field is made focusable again before returning.
            etCarNumberNo.setFocusable(true);
            etCarNumberNo.setFocusableInTouchMode(true);
            return;
        }

        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            ToastUtils.showShort(this, R.string.car_number_city_error);
            return;
        }

        // The date must be non-empty, must not be the hint, and must parse as yyyy-MM-dd according
        // to ValidateUtils.
        if (TextUtils.isEmpty(currentDate.getText()) || getString(R.string.car_standby_date_hint).equals(currentDate.getText())
                || !ValidateUtils.checkDate(currentDate.getText().toString(), "yyyy-MM-dd")) {
            ToastUtils.showShort(this, R.string.car_standby_date);
            return;
        }

        if ("1".equals(loanType) && (TextUtils.isEmpty(currentSprqDate.getText()) || getString(R.string.car_standby_date_hint).equals(currentSprqDate.getText())
                || !ValidateUtils.checkDate(currentSprqDate.getText().toString(), "yyyy-MM-dd"))) {
            ToastUtils.showShort(this, R.string.car_sprq_date);
            return;
        }
        String dydwValue = tvDYDWValue.getText().toString();
        // The shown text is checked rather than selectedDydw, because selectedDydw can hold a
        // silent list default while the label still shows the select prompt.
        if (TextUtils.isEmpty(dydwValue) || getString(R.string.car_select).equals(dydwValue)) {
            ToastUtils.showShort(this, R.string.car_hint_dydw);
            return;
        }
        float timeDifferenceSecond = TimeUtil.getTimeDifferenceSecond(tokenTime, new Date());
        // An age above 300 fetches a new token first, resets tokenTime, and continues into
        // submitAttachments only if that fetch answers "0000".
        if (timeDifferenceSecond > 300) {
            // 创建对象
            final com.android.tu.loadingdialog.LoadingDailog dialog = new com.android.tu.loadingdialog.LoadingDailog.Builder(AppManager.currentActivity())
                    .setMessage("重新获取token")
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
            // The dialog cannot be cancelled and is dismissed in onFinished, so it closes whether
            // the refresh succeeds or not.
            dialog.show();

            HttpUtils.postJsonObject("https://app.loanfiles.example/fom/cloud/getToken.jjs", tokenRequest, new HttpCallBack<TokenResponse>() {
                @Override
                protected void execute(TokenResponse result) {
                    if (result.getRespCode().equals("0000")) {
                        tokenTime = new Date();
                        token = result.getToken();
                        submitAttachments();
                    } else {
                        ToastUtils.showLong(x.app().getBaseContext(), "获取Token失败");
                    }
                }

                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
            });
        } else {
            submitAttachments();
        }
    }

    private void submitAttachments() {
        // Builds the updateStruct body from a fresh template and the current views. It collects
        // into fileMap the local pictures the server does not yet hold, then hands both to
        // confirmAndUpload.
        final UpdateStructRequest updateStructRequest = new UpdateStructRequest();
        updateStructRequest.setItems(new ArrayList<StructItem>());

        final Map<String, AttachmentFile> fileMap = new HashMap<>();
        AttachmentStructRequest structRequest = new AttachmentStructRequest();
        structRequest.setToken(token);
        final com.android.tu.loadingdialog.LoadingDailog dialog = new com.android.tu.loadingdialog.LoadingDailog.Builder(PerfectInformationActivity.this)
                .setMessage("获取服务器模板")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        dialog.show();
        // Cleared before any upload thread starts, so the thread's wait loop cannot see a value
        // left from an earlier submit.
        submitFinished = false;

        //获取服务器模板
        HttpUtils.postJsonObject("https://yp.loanfiles.example/mcloud/struct.jjs", structRequest, new HttpCallBack<AttachmentStructResponse>() {
            @Override
            protected void execute(AttachmentStructResponse result) {
                if (result.isSuccess()) {
                    structResponse = result;
                    for (AttachmentCategory category : structResponse.getCategories()) {
                        for (AttachmentItem item : category.getItems()) {
                            // Every template item gets a StructItem, even one with no files, each
                            // with an empty data map and file list.
                            StructItem structItem = new StructItem();
                            structItem.setId(item.getItemID());
                            structItem.setData(new HashMap<String, Object>());
                            structItem.setFiles(new ArrayList<AttachmentFile>());
                            updateStructRequest.getItems().add(structItem);
                            // All views are scanned for each template item, and every view with
                            // the same itemID adds its file. Views whose getAttachmentFile() is
                            // null, such as add views, add nothing.
                            for (AttachmentItemView v : itemViews) {
                                if (v.getAttachmentItem().getItemID().equals(item.getItemID())) {
                                    AttachmentFile attachmentFile = v.getAttachmentFile();
                                    if (attachmentFile != null) {
                                        structItem.getFiles().add(attachmentFile);
                                        // Only a local view whose file exists goes to fileMap, and
                                        // only when its hash is not among the template's files for
                                        // that item. Remote views and already-known files are
                                        // listed but not uploaded.
                                        if (!v.isRemote()) {
                                            File imgFile = new File(v.getImagePath());
                                            if (imgFile.exists()) {
                                                boolean remote = false;
                                                if (item.getFiles() != null) {
                                                    for (AttachmentFile f : item.getFiles()) {
                                                        if (f.getHash().equals(attachmentFile.getHash())) {
                                                            remote = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (!remote) {
                                                    // The map is keyed by absolute path, so two views on
                                                    // the same path collapse into one upload. The
                                                    // AttachmentFile is the same object held in the
                                                    // StructItem, so a hash set during upload also
                                                    // changes what updateStruct sends.
                                                    fileMap.put(imgFile.getAbsolutePath(), attachmentFile);
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                            // Checked right after each item is filled. For example, with minNum 2
                            // and only one file, the toast shows the title plus "无照片" and the
                            // method returns without uploading anything.
                            if (structItem.getFiles().size() < item.getMinNum()) {
                                ToastUtils.showLong(activity, item.getTitle() + "无照片");
                                return;
                            }
                        }
                    }
                    confirmAndUpload(fileMap, updateStructRequest);
                }
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    private void confirmAndUpload(final Map<String, AttachmentFile> fileMap, final UpdateStructRequest updateStructRequest) {
        // Submit mode asks for confirmation, and cancelling just closes the dialog. Save mode
        // uploads at once.
        if (submitMode == 1) {
            SherlockDialog.Builder builder = new SherlockDialog.Builder(EvneNixApplication.getCurrentActivity());
            builder.setTitle("是否确认提交");
            builder.setPositiveButton("提交", new SherlockDialog.OnPositiveListener() {
                        @Override
                        public void onPositive(Dialog dialog) {
                            dialog.dismiss();
                            uploadAttachments(fileMap, updateStructRequest);
                        }
                    })
                    .setNegativeButton("取消", new SherlockDialog.OnNegativeListener() {
                        @Override
                        public void onNegative(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            uploadAttachments(fileMap, updateStructRequest);
        }
    }

    private void uploadAttachments(final Map<String, AttachmentFile> fileMap, final UpdateStructRequest r) {
        // All network waits happen on a plain Thread that polls the volatile fields every 100 ms.
        // UI changes go back through runOnUiThread or the HTTP callbacks.
        final com.android.tu.loadingdialog.LoadingDailog loadingDialog = new com.android.tu.loadingdialog.LoadingDailog.Builder(AppManager.currentActivity())
                .setMessage("开始上传...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        loadingDialog.show();

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Resets the per-run counters before the loop so that a retry starts from zero.
                uploadingCount.set(0);
                uploadProgress = 0;
                uploadFailed = false;
                for (final String imagePath : fileMap.keySet()) {
                    final File imgFile = new File(imagePath);
                    uploadProgress++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextView tv = (TextView) loadingDialog.findViewById(R.id.tipTextView);
                            tv.setText("当前:" + uploadProgress + "/" + fileMap.size());
                        }
                    });
                    final FragMergeRequest fragMergeRequest = new FragMergeRequest();
                    // The whole-file SHA-256 plus ".jpg" is the name the server merges the
                    // fragments into.
                    String sha256 = EncryptUtil.getSHA256(imgFile) + ".jpg";
                    fragMergeRequest.setToken(token);
                    fragMergeRequest.setSha256(sha256);
                    fragMergeRequest.setFragments(new ArrayList<String>());
                    File tempFileDir = new File(getFilesDir() + "/temp/");
                    if (!tempFileDir.exists()) {
                        tempFileDir.mkdir();
                    }
                    // Each file gets a fragment folder named after the text before the first dot,
                    // so "IMG_1.2.jpg" uses temp/IMG_1. A leftover folder is emptied first.
                    File fileDir = new File(getFilesDir() + "/temp/" + imgFile.getName().split("\\.")[0]);
                    if (fileDir.exists()) {
                        FileUtil.deleteDir(fileDir.getAbsolutePath());
                    } else {
                        fileDir.mkdir();
                    }
                    try {
                        FileSplitter fs = new FileSplitter(imgFile.getAbsolutePath(), fileDir.getAbsolutePath(), "temp");

                        final String[] outFiles = fs.start();
                        //check if split finished;
                        while (fs.isBusy()) {
                            Thread.sleep(100);
                        }
                        final Map<String, File> fragFiles = new HashMap<>();
                        // Fragment hashes are sent in outFiles order, and fragFiles maps each hash
                        // back to its file. The keys of the server's less map must match these
                        // hashes.
                        for (String outFile : outFiles) {
                            final File file = new File(outFile);
                            String frag256 = EncryptUtil.getSHA256(file);
                            fragMergeRequest.getFragments().add(frag256);
                            fragFiles.put(frag256, file);
                        }
                        pendingFragments = 0;
                        fragmentsChecked = false;
                        HttpUtils.postJsonObject("https://yp.loanfiles.example/mcloud/fragMerge.jjs", fragMergeRequest, new HttpCallBack<FragMergeResponse>() {
                            @Override
                            public void execute(FragMergeResponse result) {
                                // With status "less", each fragment whose less entry equals "true"
                                // is posted to fragStream. pendingFragments rises for each post
                                // and falls in that post's onFinished.
                                if ("less".equals(result.getStatus())) {
                                    final Map less = result.getLess();
                                    for (final Object key : less.keySet().toArray()) {
                                        if (less.get(key).equals("true")) {
                                            pendingFragments++;
                                            HttpUtils.postFile("https://yp.loanfiles.example/mcloud/fragStream.jjs",
                                                    token, fragFiles.get(key), new HttpCallBack<Response>() {
                                                        @Override
                                                        public void onFinished() {
                                                            pendingFragments--;
                                                        }
                                                    });
                                        }
                                    }
                                } else {
                                    // Any other status gives the server's sha256 to the
                                    // AttachmentFile shared with the updateStruct body. When the
                                    // first answer is "less", the hash is left as it was.
                                    fileMap.get(imagePath).setHash(result.getSha256());
                                }
                            }

                            @Override
                            public void onFinished() {
                                fragmentsChecked = true;
                            }
                        });
                        // Continues only after the first fragMerge has finished and every fragment
                        // post it started has finished.
                        while (!fragmentsChecked || pendingFragments > 0) {
                            Thread.sleep(100);
                        }
                        // Raised before the second fragMerge and lowered in its onFinished. The
                        // loop after all files waits for this count to reach zero.
                        uploadingCount.incrementAndGet();
                        HttpUtils.postJsonObject("https://yp.loanfiles.example/mcloud/fragMerge.jjs", fragMergeRequest, new HttpCallBack<FragMergeResponse>() {
                            @Override
                            public void execute(FragMergeResponse result) {
                                // A second "less" means fragments are still missing, so the run
                                // counts as failed.
                                if ("less".equals(result.getStatus())) {
                                    uploadFailed = true;
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                uploadFailed = true;
                            }

                            @Override
                            public void onFinished() {
                                uploadingCount.decrementAndGet();
                            }
                        });
                    } catch (Exception ex) {
                        uploadFailed = true;
                    }
                }
                while (uploadingCount.get() > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }
                }
                // When any file failed, no updateStruct or save request is sent. The dialog is
                // closed so the user can try again.
                if (uploadFailed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(activity, "附件上传失败,请重试");
                            loadingDialog.dismiss();
                        }
                    });
                } else {
                    // Set when this run's updateStruct fails. It is local, so a retry that resets
                    // the fields cannot keep this thread waiting.
                    final AtomicBoolean structFailed = new AtomicBoolean();
                    // Runs only when no file failed. The token travels in the query string, and r
                    // is the body built in submitAttachments.
                    HttpUtils.postJsonObject("https://yp.loanfiles.example/mcloud/updateStruct.jjs?token=" + token, r, new HttpCallBack<Response>() {
                        @Override
                        public void execute(Response result) {
                            if (result.getRespCode().equals("0000")) {
                                cleanupOnDestroy = true;
                                ApplicationData.ATTACHMENT_IS_FINISH = "1";
                                submitFinished = true;
                            } else {
                                ToastUtils.showLong(activity, "附件上传失败:" + result.getRespMsg());
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFinished() {
                            // A failed updateStruct ends the wait below without a save.
                            if (!submitFinished) {
                                structFailed.set(true);
                                loadingDialog.dismiss();
                            }
                        }
                    });
                    // Waits for updateStruct to succeed or fail. A failure has already shown its
                    // message and closed the dialog, so the thread just returns.
                    while (!submitFinished && !structFailed.get()) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception ex) {
                        }
                    }
                    if (structFailed.get()) {
                        return;
                    }

                    // The save request reads the form views at this point. The date is sent as
                    // shown, and Dsprq only for loanType "1".
                    PerfectInfomationRequest param = new PerfectInfomationRequest();
                    param.setReq_code("SAVE_LOANFILE");
                    param.setOp(submitMode + "");
                    param.setAsqbh(struct);
                    param.setAcph(etCarNumberNo.getText().toString());
                    param.setAcpsssf(provinceCode);
                    param.setAcpsscs(cityCode);
                    param.setAszsf_name(provinceName);
                    param.setAszcs_name(cityName);
                    param.setAsfybyys(sStandbyKey.isChecked() ? "1" : "0");
                    param.setDdyrq(currentDate.getText().toString());
                    param.setDydw(selectedDydw.getId());
                    if ("1".equals(loanType)) {
                        param.setDsprq(currentSprqDate.getText().toString());
                    }
                    HttpUtils.postJsonObject("https://app.loanfiles.example//fom/loanfile/loanfile_save.jjs", param, new HttpCallBack<Response>() {
                        @Override
                        public void execute(Response result) {
                            if (result.getRespCode().equals("0000")) {
                                ToastUtils.showLong(activity, result.getRespMsg());
                                cleanupOnDestroy = true;
                                ApplicationData.ATTACHMENT_IS_FINISH = "1";
                                submitFinished = true;
                                // A successful save always sets cleanupOnDestroy, but only submit
                                // mode also sets isRefresh and closes the screen.
                                if (submitMode == 1) {
                                    SharedPreferencesUtils.SetValue("isRefresh", "true");
                                    finish();
                                }
                            } else {
                                ToastUtils.showLong(activity, result.getRespMsg());
                            }
                        }

                        @Override
                        public void onFinished() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void takeSuccess(TResult takeResult) {
        // The picked path must end with one of the item's extensions. With exts ["jpg"], "a.jpg"
        // passes; "a.png" shows "只允许jpg  格式上传". endsWith is case-sensitive, so "A.JPG" also fails.
        String imagePath = takeResult.getImage().getOriginalPath();
        AttachmentItem attachmentItem = currentItemView.getAttachmentItem();
        String exts = "";
        boolean isAllowed = false;
        for (String e : attachmentItem.getExts()) {
            exts += e + "  ";
            if (imagePath.endsWith(e)) {
                isAllowed = true;
            }
        }
        if (!isAllowed) {
            Toast.makeText(this, "只允许" + exts + "格式上传", Toast.LENGTH_LONG).show();
            return;
        }
        // The tapped view, an add view or an existing picture, now shows the new file. Clearing
        // cleanupOnDestroy keeps the struct folder if the user leaves before uploading.
        currentItemView.updateImageSrc(new File(imagePath));
        cleanupOnDestroy = false;
        if (attachmentItem.isMultiple()) {
            // While the item shows fewer than maxNum visible pictures, a fresh add view is appended.
            if (currentItemView.countShownPictures() < attachmentItem.getMaxNum()) {
                AttachmentItemView attachmentItemView = createItemView(attachmentItem, currentItemView.getWrapLayout());
                attachmentItemView.setImageSrc(R.drawable.addbutton);
                attachmentItemView.setMultipleTextView(currentItemView.getMultipleTextView());
                // Only visible children are counted because deleted pictures of a multiple item
                // stay in the layout as hidden views. The caption is resized only when a new add
                // view was appended.
                int childNum = currentItemView.getWrapLayout().getChildCount();
                int visibleForNum = 0;
                for (int i = 0; i < childNum; i++) {
                    if (((AttachmentItemView) currentItemView.getWrapLayout().getChildAt(i)).getVisibility() == View.VISIBLE) {
                        visibleForNum++;
                    }
                }
                int width = ScreenUtils.getScreenWidth(x.app()) / 3 - 24;
                if (visibleForNum == 1) {
                    width = width;
                } else {
                    if (visibleForNum == 2) {
                        width = (width + 12) * 2;
                    } else {
                        width = (width + 12) * 3;
                    }
                }
                LinearLayout.LayoutParams multiParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                multiParams.setMargins(6, 0, 0, 3);
                currentItemView.getMultipleTextView().setLayoutParams(multiParams);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // Request 3 comes from editImageClick. Result 10 swaps in the returned imagePath when
            // it differs, deleting the old local file; result 99 deletes the current picture. The
            // current image path must be non-null for the comparison.
            case 3:
                if (resultCode == 10) {
                    String originalImagePath = currentItemView.getImagePath();
                    String savedImagePath = data.getStringExtra("imagePath");
                    if (!originalImagePath.equals(savedImagePath)) {
                        cleanupOnDestroy = false;
                        if (!StringUtils.IsEmptyOrNull(originalImagePath)) {
                            File imgFile = new File(originalImagePath);
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }
                        }
                        currentItemView.updateImageSrc(new File(savedImagePath));
                    }
                } else if (resultCode == 99) {
                    try {
                        cleanupOnDestroy = false;
                        File imgFile = new File(currentItemView.getImagePath());
                        if (imgFile.exists()) {
                            imgFile.delete();
                        }
                        //在传来的的结果中如果是多选
                        if (currentItemView.getAttachmentItem().isMultiple()) {
                            // The view stays in its WrapLayout but is hidden and dropped from
                            // itemViews, so submitAttachments no longer sends its file. The
                            // caption width is then recomputed from the visible tiles.
                            currentItemView.setVisibility(View.GONE);
                            itemViews.remove(currentItemView);
                            int childNum = currentItemView.getWrapLayout().getChildCount();
                            int visibleForNum = 0;
                            for (int i = 0; i < childNum; i++) {
                                if (((AttachmentItemView) currentItemView.getWrapLayout().getChildAt(i)).getVisibility() == View.VISIBLE) {
                                    visibleForNum++;
                                }
                            }
                            int width = ScreenUtils.getScreenWidth(x.app()) / 3 - 24;
                            if (visibleForNum == 1) {
                                width = width;
                            } else {
                                if (visibleForNum == 2) {
                                    width = (width + 12) * 2;
                                } else {
                                    width = (width + 12) * 3;
                                }
                            }
                            LinearLayout.LayoutParams multiParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                            multiParams.setMargins(6, 0, 0, 3);
                            currentItemView.getMultipleTextView().setLayoutParams(multiParams);
                            currentItemView.getMultipleTextView().invalidate();
                        } else {
                            // A single item keeps its view and goes back to the camera
                            // placeholder.
                            currentItemView.setImageSrc(R.drawable.camera);
                        }
                    } catch (Exception ex) {
                    }
                }
                break;
            case 10:
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // Request 10 comes from the city click. Code -1 clears the city, code 1 stores
                    // the province and city names and ids, and 0 or any other code leaves them
                    // unchanged.
                    int addressRet = bundle.getInt("code");

                    switch (addressRet) {
                        case -1:
                            tvCarCityValue.setText(R.string.car_city_select);
                            provinceCode = "";
                            cityCode = "";
                            provinceName = "";
                            cityName = "";
                            break;
                        case 1:
                            //省
                            String pName = bundle.getString("pText");
                            //市
                            String cName = bundle.getString("cText");
                            tvCarCityValue.setText(pName + cName);
                            //省id
                            provinceCode = bundle.getString("pId");
                            //市id
                            cityCode = bundle.getString("cId");
                            provinceName = pName;
                            cityName = cName;
                            break;
                        case 0:
                        default:
                            break;
                    }
                }
                break;
            default:
                // Requests not handled here go to takePhoto, which reports picked images through
                // takeSuccess.
                takePhoto.onActivityResult(requestCode, resultCode, data);
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
        //关闭dialog
        if (cameraDialog != null) {
            cameraDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showCameraDialog(AttachmentItem item) {
        // "camera" hides the gallery button. "microphone" hides it and relabels the capture
        // button, which dialogClickListener then ignores. An item without a guide hides the sample
        // button.
        cameraDialog = new Dialog(this, R.style.mystyle);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_camera, null);
        if ("camera".equals(item.getCapture())) {
            View btnChoose = root.findViewById(R.id.btn_choose_img);
            btnChoose.setVisibility(View.GONE);
        }
        if ("microphone".equals(item.getCapture())) {
            View btnChoose = root.findViewById(R.id.btn_choose_img);
            btnChoose.setVisibility(View.GONE);

            Button btnRecord = (Button) root.findViewById(R.id.btn_open_camera);
            btnRecord.setText("录像");
        }

        if (StringUtils.IsEmptyOrNull(item.getGuide())) {
            View btnSample = root.findViewById(R.id.btn_sample);
            btnSample.setVisibility(View.GONE);
        }
        if (editable) {
            // Listeners are attached only in editable mode. addImageClick also opens this dialog
            // only when editable.
            root.findViewById(R.id.btn_open_camera).setOnClickListener(dialogClickListener);
            root.findViewById(R.id.btn_choose_img).setOnClickListener(dialogClickListener);
            root.findViewById(R.id.btn_sample).setOnClickListener(dialogClickListener);
            root.findViewById(R.id.btn_cancel).setOnClickListener(dialogClickListener);
        }
        cameraDialog.setContentView(root);
        Window window = cameraDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -20;
        // 保证按钮可以水平满屏
        wl.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the layout's natural height.
        // That height becomes the window height, and the width is set to the full screen width.
        root.measure(0, 0);
        wl.height = root.getMeasuredHeight();
        wl.alpha = 9.0f;
        window.setAttributes(wl);
        cameraDialog.show();
    }

    private AttachmentItemView createItemView(final AttachmentItem item, WrapLayout layout) {
        // Each view is an anonymous subclass whose clicks set currentItemView first. The add tap
        // opens the camera dialog, and the picture tap opens PicReviewActivity as request 3,
        // answered in onActivityResult.
        final AttachmentItemView view = new AttachmentItemView(activity, item, layout, struct) {
            @Override
            public void addImageClick() {
                currentItemView = this;
                hideKeyboard();
                if (editable) {
                    showCameraDialog(currentItemView.getAttachmentItem());
                }
            }

            @Override
            public void editImageClick() {
                hideKeyboard();
                currentItemView = this;
                imageChanged = false;
                Bundle bundle = new Bundle();
                bundle.putString("imagePath", currentItemView.getImagePath());
                bundle.putString("title", item.getTitle());
                bundle.putBoolean("remote", currentItemView.isRemote());
                bundle.putString("remoteUrl", currentItemView.getRemoteUrl());
                bundle.putSerializable("attachmentItem", currentItemView.getAttachmentItem());
                bundle.putSerializable("attachmentFile", currentItemView.getAttachmentFile());
                bundle.putBoolean("isEdit", editable);
                // Calls getAuditStatus() on the view's AttachmentFile, so the picture tap needs a
                // view that holds a file.
                bundle.putString("auditStatus", currentItemView.getAttachmentFile().getAuditStatus());
                startActivityForResultWithBundle(PicReviewActivity.class, 3, bundle);
            }
        };
        // Registered before being added to the layout, so submitAttachments and the delete path
        // see every view this method creates.
        itemViews.add(view);
        view.setInfoText(item.getTitle());
        layout.addView(view);

        // When the item has a background path, Glide loads it through HttpUtils.route and sets it
        // as the image view's background, behind the picture or placeholder.
        if (!StringUtils.IsEmptyOrNull(item.getBackground())) {
            Glide.with(x.app().getBaseContext()).load(HttpUtils.route("https://app.loanfiles.example/" + item.getBackground())).into(
                    new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                            view.getImageView().setBackground(resource);
                        }
                    });
        }
        return view;
    }
}
