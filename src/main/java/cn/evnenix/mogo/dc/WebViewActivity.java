package cn.evnenix.mogo.dc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import cn.evnenix.mogo.dc.common.ApplicationData;
import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.customer.DialCustomerDialog;
import cn.evnenix.mogo.dc.customer.SherlockDialog;
import cn.evnenix.mogo.dc.dto.ApplyIdInfo;
import cn.evnenix.mogo.dc.dto.HtmlBackUpResult;
import cn.evnenix.mogo.dc.dto.PretrialWebBean;
import cn.evnenix.mogo.dc.dto.ReportTemplate;
import cn.evnenix.mogo.dc.ocr.OcrRecognizer;
import cn.evnenix.mogo.dc.util.FileUtil;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.InstalledAppUtil;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;
import cn.evnenix.mogo.dc.util.StringUtils;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Activity whose state (vinCallback, pageLoaded, ocrLicenseRequested, phoneNumber) is written by
 * bridge handlers and WebView callbacks and read later by activity-result, permission, back and
 * destroy callbacks.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    BridgeWebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mPageLoadingProgressBar;
    /**
     * Self reference used inside anonymous handlers to reach activity methods; assigned as the
     * very first step of onCreate so every handler and callPhone see it non-null.
     */
    private WebViewActivity activity;
    /**
     * Number confirmed in the dial dialog; kept in a field so callPhone can be run again after the
     * permission result arrives.
     */
    private String phoneNumber;
    /**
     * Request code passed to requestPermissions in callPhone and matched in
     * onRequestPermissionsResult.
     */
    private final int callPhoneRequestCode = 10086;

    /**
     * Writes one cookie for the given URL and persists it. Before Lollipop it goes through
     * CookieSyncManager, which must be created before getInstance can be used. On later versions
     * it flushes and then sleeps, so the calling thread is blocked for about 200 ms on every call.
     */
    public void setCookie(String current_url, String cookie) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.createInstance(this);
        CookieManager cc = CookieManager.getInstance();
        cc.setCookie(current_url, cookie);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // sync -->
            CookieSyncManager.getInstance().sync();
        } else {
            // flush -->
            cc.flush();
            // After the flush the caller pauses 200 ms; any exception from the sleep, including an
            // interrupt, is swallowed.
            try{
                Thread.sleep(200);
            }catch(Exception ee){}
        }
    }

    /**
     * Removes every stored cookie for all hosts, not just the current one, then persists the
     * removal with the same sync or flush-and-sleep sequence as setCookie.
     */
    public void clearCookies() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.createInstance(this);
        CookieManager cc = CookieManager.getInstance();
        // remove -->
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Pre-Lollipop removal calls run synchronously and need no callback.
            cc.removeSessionCookie();
            cc.removeAllCookie();
        } else {
            // On Lollipop and later these calls are asynchronous; passing null means no notice
            // arrives when removal completes.
            cc.removeSessionCookies(null);
            cc.removeAllCookies(null);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // sync -->
            CookieSyncManager.getInstance().sync();
        } else {
            // flush -->
            cc.flush();
            try{
                Thread.sleep(200);
            }catch(Exception ee){}
        }
    }

    /**
     * Set true the first time progress reaches 100 and never reset here; onBackPressed uses it to
     * decide whether the car-style page can handle back itself.
     */
    private boolean pageLoaded;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableHardwareAcceleration(){
        try
        {
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
        catch (Exception e) {
        }
    }
    /**
     * The maximum of 100 matches the 0 to 100 range that WebChromeClient reports in
     * onProgressChanged.
     */
    private void initProgressBar() {
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }
    @SuppressLint({ "NewApi", "JavascriptInterface" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so handlers registered below can capture a non-null
        // reference.
        activity = this;
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.parseColor("#fff7f7f8"));
        // mWebView is dereferenced right after this, so the layout must be set before any WebView
        // configuration.
        setContentView(R.layout.activity_web_view);
        enableHardwareAcceleration();
        initProgressBar();
        WebSettings webSettings = mWebView.getSettings();
        // Ignores the HTTP cache entirely, so every page load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String ua = webSettings.getUserAgentString();
        // Appends " Mogo/android_<versionName>" to the default user agent, using this app's own
        // version name, so served pages can tell they run inside the app.
        webSettings.setUserAgentString(ua + " Mogo/android_"+ InstalledAppUtil.getSelfAppInfo(this).versionName);
        // Geolocation permission data is stored in the app-private "database" directory.
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        final CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance exists only from Lollipop; older versions keep their
            // default behaviour.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        cookieManager.setAcceptCookie(true);
        // Page asks to close this screen. The payload is parsed as HtmlBackUpResult; a non-empty
        // backmodule sets result code 10 before finishing, otherwise the activity finishes with
        // its default result. The bridge callback is never answered.
        mWebView.registerHandler("backApp", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Gson gson = new Gson();
                HtmlBackUpResult bean;
                bean = gson.fromJson(s, HtmlBackUpResult.class);
                if(!StringUtils.IsEmptyOrNull(bean.getBackmodule())) {
                    activity.setResult(10);
                }
                finish();
            }
        });
        // Passes the parsed ApplyIdInfo as a Serializable extra to GatherIDActivity under request
        // 130. onActivityResult replies through applyVerifyCallback only if
        // ApplicationData.SCORE_ID_CARD is then non-empty.
        mWebView.registerHandler("applyVerifyTemplate", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Gson gson = new Gson();
                ApplyIdInfo bean;
                bean = gson.fromJson(s, ApplyIdInfo.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyVerifyTemplate", bean);
                startActivityForResultWithBundle(GatherIDActivity.class, 130, bundle);
            }
        });
        // Opens the camera in ID-card-front mode with native scanning under request 102. The flag
        // set first makes onDestroy release the native model initialised here.
        mWebView.registerHandler("getLoanCertData", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                ocrLicenseRequested = true;
                // Initialises the native camera model with the OCR license; KEY_NATIVE_MANUAL
                // below tells the camera screen that initialisation and release are done by this
                // activity.
                CameraNativeHelper.init(activity, OCR.getInstance().getLicense(), new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                            case 11:
                            case 12:
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                                break;
                        }
                    }
                });
                Intent intent2 = new Intent(WebViewActivity.this, CameraActivity.class);
                // All camera handlers write to the same FileUtil save file, and onActivityResult
                // reads the image back by that path, so each capture replaces the previous one.
                intent2.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent2.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                        true);
                // 请手动使用CameraNativeHelper初始化和释放模型
                intent2.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                        true);
                intent2.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        "IDCardFront");
                startActivityForResult(intent2, 102);
            }
        });
        // Opens the camera in bank card mode under request 111; the captured image is read by
        // OcrRecognizer.scanBankCard and the number is pushed to the page through
        // setBankNumberData.
        mWebView.registerHandler("getBankNumberData", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Intent intent2 = new Intent(WebViewActivity.this, CameraActivity.class);
                intent2.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent2.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        "bankCard");
                startActivityForResult(intent2, 111);
            }
        });
        // Opens the general camera under request 120 for a vehicle licence photo; unlike the other
        // capture handlers, the OCR result is returned as the reply to this bridge call.
        mWebView.registerHandler("getVINData", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Intent intent2 = new Intent(WebViewActivity.this, CameraActivity.class);
                intent2.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent2.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        "general");
                // Only the latest page callback is kept; a second call before the first result
                // arrives replaces it.
                vinCallback = function;
                startActivityForResult(intent2, 120);
            }
        });
        // Uses the applyNo field as the struct key with type "piece" and opens AttachmentActivity
        // under request 140; malformed JSON is silently ignored and nothing is opened.
        mWebView.registerHandler("reportTemplate", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Gson gson = new Gson();
                ReportTemplate bean;
                try{
                    bean = gson.fromJson(s, ReportTemplate.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("struct", bean.getApplyNo());
                    bundle.putString("type", "piece");
                    activity.startActivityForResultWithBundle(AttachmentActivity.class, 140, bundle);
                }catch (Exception x){

                }
            }
        });

        // Copies struct and type from the JSON payload unchanged; optString yields "" for missing
        // keys. Request 140 is shared with the attachment screens, so the same
        // applyTemplateCallback reply follows.
        mWebView.registerHandler("loanfile", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                  try {
                      JSONObject obj = new JSONObject(s);
                      Bundle bundle = new Bundle();
                      bundle.putString("struct", obj.optString("struct"));
                      bundle.putString("type", obj.optString("type"));
                      activity.startActivityForResultWithBundle(PerfectInformationActivity.class, 140, bundle);
                  } catch (Exception x){

                  }


            }
        });
        // Same flow as reportTemplate, but the struct value is the certNo field and the type is
        // "cert".
        mWebView.registerHandler("customerTemplate", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Gson gson = new Gson();
                ReportTemplate bean;
                try{
                    bean = gson.fromJson(s, ReportTemplate.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("struct", bean.getCertNo());
                    bundle.putString("type", "cert");
                    activity.startActivityForResultWithBundle(AttachmentActivity.class, 140, bundle);
                }catch (Exception x){

                }
            }
        });
        // Request 150 is answered in onActivityResult through
        // uploadRequestFundsSupplementTemplateCallback once attachments are marked finished.
        mWebView.registerHandler("uploadRequestFundsSupplementTemplate", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Gson gson = new Gson();
                ReportTemplate bean;
                try{
                    bean = gson.fromJson(s, ReportTemplate.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("struct", bean.getApplyNo());
                    bundle.putString("type", "request_money_attachment_add");
                    activity.startActivityForResultWithBundle(AttachmentActivity.class, 150, bundle);
                }catch (Exception x){

                }
            }
        });
        // Request 160 is answered through uploadRequestFundsTemplateCallback once attachments are
        // marked finished.
        mWebView.registerHandler("uploadRequestFundsTemplate", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Gson gson = new Gson();
                ReportTemplate bean;
                try{
                    Log.i("WebViewActivity", "请款附件上传原生方法被调用");
                    bean = gson.fromJson(s, ReportTemplate.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("struct", bean.getApplyNo());
                    bundle.putString("type", "request_money_attachment");
                    activity.startActivityForResultWithBundle(AttachmentActivity.class, 160, bundle);
                }catch (Exception x){

                }
            }
        });
        // Type "1" opens CustomerInformationActivity with the bean. Type "2" returns to
        // MainActivity with CLEAR_TOP, passing the bean and from=Pretrial. Any other type does
        // nothing.
        mWebView.registerHandler("openPretrialInput", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Gson gson = new Gson();
                PretrialWebBean bean;
                try{
                    bean = gson.fromJson(s, PretrialWebBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PretrialWebBean", bean);
                    if("1".equals(bean.getType())){
                        activity.startActivityWithBundle(CustomerInformationActivity.class, bundle);
                    }else if("2".equals(bean.getType())) {
                        Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("PretrialWebBean", bean);
                        intent.putExtra("from", "Pretrial");
                        WebViewActivity.this.startActivity(intent);
                    }
                }catch (Exception x){
                    x.printStackTrace();
                }
            }
        });
        // Returns the raw JSON string unparsed as the ChoseCarModel extra with RESULT_OK and
        // finishes, so the caller must parse it.
        mWebView.registerHandler("ChoseCarModel", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                Intent intent = new Intent();
                intent.putExtra("ChoseCarModel", s);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // Does not answer through the bridge callback. It calls the page handler
        // sendLocatinMessage with coordinates from the static EvneNixApplication.location: empty
        // strings when no fix exists yet, otherwise numbers, e.g.
        // {"longitude":116.4,"latitude":39.9}.
        mWebView.registerHandler("requestLocationMessage", new BridgeHandler() {

            @Override
            public void handler(String s, CallBackFunction function) {
                Gson gson = new Gson();
                try{
                    Map<String,Object> map = new HashMap<String, Object>();
                    EvneNixApplication app = (EvneNixApplication)getApplication();
                    if(EvneNixApplication.location == null){
                        map.put("longitude", "");
                        map.put("latitude", "");
                    }else{
                        map.put("longitude", EvneNixApplication.location.getLongitude());
                        map.put("latitude", EvneNixApplication.location.getLatitude());
                    }
                    mWebView.callHandler("sendLocatinMessage", gson.toJson(map), new CallBackFunction() {
                        @Override
                        public void onCallBack(String s) {
                        }
                    });
                }catch (Exception ex){

                }
            }
        });
        mWebView.registerHandler("gotoLogin", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                // Clears Constants.NeedReload before switching to the login screen and finishing
                // this one.
                Constants.NeedReload = false;
                activity.startActivity(LoginPasswordActivity.class);
                finish();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin, with retain set to true so the WebView
                // remembers the grant.
                callback.invoke(origin, true, true);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 35 shows the bar at 35; progress 100 marks the page loaded and
                // hides the bar until the next load starts below 100.
                mPageLoadingProgressBar.setMax(100);
                if (newProgress < 100) {
                    if (mPageLoadingProgressBar.getVisibility() == View.INVISIBLE) {
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    }
                    mPageLoadingProgressBar.setProgress(newProgress);
                } else {
                    pageLoaded = true;
                    mPageLoadingProgressBar.setProgress(100);
                    mPageLoadingProgressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // A link such as "tel:4001234567" yields "4001234567" from substring(4). Returning
                // true stops the WebView from navigating, and the number is dialled only after the
                // user confirms in the dialog.
                if(url.startsWith("tel:")) {
                    final DialCustomerDialog.Builder builder = new DialCustomerDialog.Builder(EvneNixApplication.getCurrentContext());
                    final String phoneNumber = url.substring(4);
                    builder.setMessage(phoneNumber);
                    builder.setPositiveButton("拨号", new DialogInterface.OnClickListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored in the field rather than passed as an argument so the
                            // permission retry in onRequestPermissionsResult can dial the same
                            // number.
                            WebViewActivity.this.phoneNumber = phoneNumber;
                            callPhone();
                            builder.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消",null);
                    builder.create().show();
                    return true;
                }
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        if (uri.getScheme().equals("js")) {
                            if (uri.getAuthority().equals("jinqi")) {
                                Set<String> collection = uri.getQueryParameterNames();
                                if (collection != null && collection.size() > 0) {
                                    String key = collection.iterator().next();
                                    if (!TextUtils.isEmpty(key)) {
                                        if (key.equals("path")) {
                                            String query = uri.getQueryParameter(key);
                                            // An empty path value is not consumed and falls
                                            // through to the default handling below.
                                            if (!TextUtils.isEmpty(query)) {
                                                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                cmb.setPrimaryClip(ClipData.newPlainText("path", query));
                                                Toast.makeText(WebViewActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                                                return true;
                                            }
                                        }else if(key.equals("data")) {
                                            try {
                                                String query = uri.getQueryParameter(key);
                                                JSONObject obj = new JSONObject(query);

                                                Bundle bundle = new Bundle();
                                                bundle.putString("struct", obj.optString("struct"));
                                                bundle.putString("type", obj.optString("type"));
                                                activity.startActivityForResultWithBundle(PerfectInformationActivity.class, 140, bundle);
                                                return true;
                                            } catch (Exception ex){

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every other URL goes to BridgeWebViewClient, which also processes the bridge's
                // own message URLs.
                return super.shouldOverrideUrlLoading(view, url);
            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Runs for URLs containing "fom" on the same host as currentUrl. It wipes all
                // cookies and sets JSESSIONID from shared preferences, so the WebView session
                // follows the stored value. The lock on mWebView keeps concurrent intercepts from
                // interleaving their clear and set steps.
                if(url.contains("fom") && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(currentUrl).getHost())) {
                    try{
                        synchronized(mWebView) {
                            clearCookies();
                            String cookievalue = "JSESSIONID="+ SharedPreferencesUtils.GetValue("JSESSIONID");
                            setCookie(url, cookievalue);
                        }
                    }catch(Exception eex){
                        // do Nothing
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String strUrl = request.getUrl().toString();
                // Same cookie rewrite for the request-object variant, but without a try block, so
                // an exception here is not swallowed.
                if(strUrl.contains("fom") && TextUtils.equals(request.getUrl().getHost(), Uri.parse(currentUrl).getHost())) {
                    synchronized(mWebView) {
                        clearCookies();
                        String cookievalue = "JSESSIONID="+ SharedPreferencesUtils.GetValue("JSESSIONID");
                        setCookie(strUrl, cookievalue);
                    }
                }
                return super.shouldInterceptRequest(view, strUrl);
            }
        });

        Bundle extras = getIntent().getExtras();
        String url = extras.getString("REMOTE_HTML5_URL");
        extras.getBoolean("isContract", false);
        int i = 0;
        for (String key : extras.keySet()) {
            if (key.equals("REMOTE_HTML5_URL")) {
                continue;
            }
            if (i == 0) {
                url += "?" + key + "=" + Uri.encode(String.valueOf(extras.get(key)));
            } else {
                url += "&" + key + "=" + Uri.encode(String.valueOf(extras.get(key)));
            }
            i++;
        }
        // currentUrl holds the routed URL; the request interceptors compare hosts against it and
        // onBackPressed treats it as the root page.
        currentUrl = HttpUtils.route(url);
        mWebView.loadUrl(currentUrl);
        // Logs the URL before routing, so the log can differ from what was loaded.
        Log.i("WebView", "当前打开的url" + url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "isRefresh" is a one-shot flag in shared preferences: a value of "true" reloads the page
        // once and is then reset to "" so later resumes do not reload.
        String Refresh = SharedPreferencesUtils.GetValue("isRefresh");
        if("true".equals(Refresh)){
            if(mWebView != null) mWebView.reload();
            SharedPreferencesUtils.SetValue("isRefresh", "");
        }
    }

    /**
     * Dials phoneNumber directly with ACTION_CALL, which needs CALL_PHONE. From Marshmallow the
     * permission is checked at runtime and requested if missing, and dialling resumes in
     * onRequestPermissionsResult. Earlier versions grant it at install.
     */
    private void callPhone() {
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_CALL, uri);
        it.setData(uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                activity.startActivity(it);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, callPhoneRequestCode);
            }
        } else {
            activity.startActivity(it);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == callPhoneRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                final SherlockDialog.Builder builder = new SherlockDialog.Builder(EvneNixApplication.getCurrentContext());
                builder.setTitle("权限申请");
                builder.setMessage("电话呼叫权限被拒绝，是否重新申请！");
                builder.setPositiveButton("申请", new SherlockDialog.OnPositiveListener() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        dialog.dismiss();
                        callPhone();
                    }
                }).setNegativeButton("拒绝", new SherlockDialog.OnNegativeListener() {
                    @Override
                    public void onNegative(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * True only once getLoanCertData has initialised the native camera model, so release happens
     * only after an init.
     */
    private boolean ocrLicenseRequested = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放内存资源
        if (ocrLicenseRequested) CameraNativeHelper.release();
        try{
            if (mWebView!=null) {
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Page callback saved by getVINData and answered with the vehicle licence OCR result for
     * request 120.
     */
    private CallBackFunction vinCallback;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bank card text is split into lines, and the first line is split on the full-width
        // colon "：". The part after the first colon becomes bankNumber, e.g.
        // "label：6222000011112222" sends 6222000011112222. A first line without that colon sends
        // nothing.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            OcrRecognizer.scanBankCard(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), new OcrRecognizer.OcrCallback() {
                @Override
                public void onResult(String value) {
                    String[] nums = value.split("\n");
                    if(nums.length > 0){
                        Gson gson = new Gson();
                        String[] act = nums[0].split("：");
                        if(act.length > 1) {
                            Map<String,Object> params = new HashMap<String, Object>();
                            params.put("bankNumber", act[1]);
                            mWebView.callHandler("setBankNumberData", gson.toJson(params), new CallBackFunction() {
                                @Override
                                public void onCallBack(String s) {
                                }
                            });
                        }
                    }
                }
            });
        }
        // Reads four entries under words_result and sends them as vinCode, ownName, plateNo and
        // registerDate through vinCallback. If any entry is missing, the exception is swallowed
        // and the page gets no reply.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
          OcrRecognizer.scanVehicleLicense(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), new OcrRecognizer.OcrCallback() {
              @Override
              public void onResult(String value) {
                  try {
                      JSONObject obj = new JSONObject(value);
                      Map<String, Object> map = new HashMap<String, Object>();
                      JSONObject words = (JSONObject) obj.get("words_result");
                      map.put("vinCode", ((JSONObject)words.get("车辆识别代号")).get("words"));
                      map.put("ownName", ((JSONObject)words.get("所有人")).get("words"));
                      map.put("plateNo", ((JSONObject)words.get("号牌号码")).get("words"));
                      map.put("registerDate", ((JSONObject)words.get("注册日期")).get("words"));
                      Gson gson = new Gson();
                      if(vinCallback != null) {
                          vinCallback.onCallBack(gson.toJson(map));
                      }
                  } catch (Exception ex){

                  }
              }
          });
        }
        // Requests 201 and 202 return an image URI in data; it is resolved to a file path and
        // recognised as the front or back ID card side.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            String filePath = getFilePathFromUri(data.getData());
            recognizeIdCard("front", filePath);
        }
        if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
            String filePath = getFilePathFromUri(data.getData());
            recognizeIdCard("back", filePath);
        }
        // The camera reports which side it captured in KEY_CONTENT_TYPE; the image itself is read
        // from the shared save file, not from the returned intent.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // 识别身份证
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!StringUtils.IsEmptyOrNull(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recognizeIdCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recognizeIdCard("back", filePath);
                    }
                }
            }
        }

        // Runs whenever the request code is 130 and SCORE_ID_CARD is non-empty, whatever the
        // result code, because the verification outcome is read from static ApplicationData rather
        // than from the returned intent.
        if(requestCode == 130 && !"".equals(ApplicationData.SCORE_ID_CARD )){
            // 核验结果回调
            Gson gson = new Gson();
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("verifyResult", ApplicationData.SCORE_ID_CARD);
            mWebView.callHandler("applyVerifyCallback", gson.toJson(params), new CallBackFunction() {
                @Override
                public void onCallBack(String s) {

                }
            });
        }
        // Requests 140, 160 and 150 share one rule: the reply is sent only when
        // ApplicationData.ATTACHMENT_IS_FINISH is "1", whatever the result code, and each request
        // code goes to its own page handler.
        if(requestCode == 140 && "1".equals(ApplicationData.ATTACHMENT_IS_FINISH) ){
            // 上传附件回调
            Gson gson = new Gson();
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("isFinish", ApplicationData.ATTACHMENT_IS_FINISH);
            mWebView.callHandler("applyTemplateCallback", gson.toJson(params), new CallBackFunction() {
                @Override
                public void onCallBack(String s) {

                }
            });
        }
        if(requestCode == 160 && "1".equals(ApplicationData.ATTACHMENT_IS_FINISH)){
            Gson gson = new Gson();
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("isFinish", ApplicationData.ATTACHMENT_IS_FINISH);
            mWebView.callHandler("uploadRequestFundsTemplateCallback", gson.toJson(params), new CallBackFunction() {
                @Override
                public void onCallBack(String s) {

                }
            });
        }
        if(requestCode == 150 && "1".equals(ApplicationData.ATTACHMENT_IS_FINISH)){
            Gson gson = new Gson();
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("isFinish", ApplicationData.ATTACHMENT_IS_FINISH);
            mWebView.callHandler("uploadRequestFundsSupplementTemplateCallback", gson.toJson(params), new CallBackFunction() {
                @Override
                public void onCallBack(String s) {

                }
            });
        }
    }

    /**
     * Sends the image at filePath to the OCR service for the given side, with direction detection
     * and compression quality 20. A non-null result pushes certNo, name, address, sex and nation
     * to the page through setLoanCertData. Errors are ignored, so the page gets nothing on
     * failure.
     */
    private void recognizeIdCard(String side, String filePath) {

        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(side);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量
        param.setImageQuality(20);

        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    Map<String,Object> params = new HashMap<String, Object>();
                    params.put("certNo", result.getIdNumber().getWords());
                    params.put("name", result.getName().getWords());
                    params.put("address", result.getAddress().getWords());
                    params.put("sex", result.getGender().getWords());
                    params.put("nation", result.getEthnic().getWords());
                    Gson gson = new Gson();
                    mWebView.callHandler("setLoanCertData", gson.toJson(params), new CallBackFunction() {
                        @Override
                        public void onCallBack(String s) {

                        }
                    });
                }
            }
            @Override
            public void onError(OCRError error) {

            }
        });
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row. When the
     * resolver returns no cursor, as for file URIs, the URI's own path is used.
     */
    private String getFilePathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String path;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            path = cursor.getString(index);
            cursor.close();
        }
        return path;
    }

    /**
     * Empty until onCreate sets it; read by the request interceptors and onBackPressed.
     */
    private String currentUrl = "";
    @Override
    public void onBackPressed() {
        if(mWebView.getUrl().contains("/pages/common/carstyle/") ) {
            // 车型选择
            if(pageLoaded) {
                mWebView.callHandler("colseSubmenu", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });
            }else {
                super.onBackPressed();
            }
        } else if(mWebView.canGoBack()) {
            if(mWebView.getUrl().equals(currentUrl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        }else {
            super.onBackPressed();
        }
    }
}
