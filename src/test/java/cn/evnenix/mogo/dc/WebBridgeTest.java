package cn.evnenix.mogo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;

import cn.evnenix.mogo.dc.common.ApplicationData;
import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.dto.ApplyIdInfo;
import cn.evnenix.mogo.dc.dto.PretrialWebBean;
import cn.evnenix.mogo.dc.util.FileUtil;
import cn.evnenix.mogo.dc.util.LatLonPoint;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * WebViewActivity as the backend's pages use it. No page script runs here, so each test plays the
 * page: it sends the bridge's yy:// URLs through the page's WebViewClient and reads the
 * javascript: URLs the app loads into the page.
 */
public class WebBridgeTest extends AppHost {
    /**
     * The page's host is replaced by the test server's base when the app loads it, so only the
     * path is kept.
     */
    private static final String PAGE = "https://app.example/pages/apply/list/";

    @Test
    public void pageOpensOnServerWithQueryAgentCookieRefreshProgressAndBack() throws Exception {
        // Both values must be stored before the activity is built, because the test expects their
        // effects as soon as setup() returns.
        SharedPreferencesUtils.SetValue("JSESSIONID", "S42");
        SharedPreferencesUtils.SetValue("isRefresh", "true");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                page(PAGE).putExtra("applyNo", "SQ20260101").putExtra("nodeId", "N1")).setup();
        WebViewActivity web = controller.get();
        String url = shadowOf(web.mWebView).getLastLoadedUrl();
        String start = server.base() + "/pages/apply/list/";
        // The query comes from the intent's extras in no fixed order, so the part after the "?" is
        // split on "&" and compared as a set.
        assertTrue(url, url.startsWith(start + "?"));
        assertEquals(new HashSet<>(Arrays.asList("applyNo=SQ20260101", "nodeId=N1")),
                new HashSet<>(Arrays.asList(url.substring(start.length() + 1).split("&"))));
        assertTrue(web.mWebView.getSettings().getUserAgentString().endsWith(" Mogo/android_1.0.0"));
        // A stored isRefresh of "true" gives exactly one reload and is then cleared to an empty
        // string.
        assertEquals(1, shadowOf(web.mWebView).getReloadInvocations());
        assertEquals("", SharedPreferencesUtils.GetValue("isRefresh"));

        // An intercepted request to the page's own host sets the stored JSESSIONID as that host's
        // cookie.
        client(web).shouldInterceptRequest(web.mWebView, server.base() + "/fom/apply/apply_list.jjs");
        assertEquals("JSESSIONID=S42", CookieManager.getInstance().getCookie(server.base() + "/fom/apply/apply_list.jjs"));
        // Another host's request gets no session, and the page's host keeps its own.
        client(web).shouldInterceptRequest(web.mWebView, "https://cdn.example/fom/lib.js");
        assertNull(CookieManager.getInstance().getCookie("https://cdn.example/fom/lib.js"));
        assertEquals("JSESSIONID=S42", CookieManager.getInstance().getCookie(server.base() + "/fom/apply/apply_list.jjs"));

        // The bar shows while each page loads, the second as well as the first.
        WebChromeClient chrome = shadowOf(web.mWebView).getWebChromeClient();
        chrome.onProgressChanged(web.mWebView, 40);
        assertEquals(View.VISIBLE, web.mPageLoadingProgressBar.getVisibility());
        chrome.onProgressChanged(web.mWebView, 100);
        // At 100 the bar is hidden, and a later load starting at 30 must show it again.
        assertFalse(web.mPageLoadingProgressBar.isShown());
        chrome.onProgressChanged(web.mWebView, 30);
        assertEquals(View.VISIBLE, web.mPageLoadingProgressBar.getVisibility());

        // Back walks the page's history down to the start URL, and there closes the screen.
        ShadowWebView history = shadowOf(web.mWebView);
        // With two history entries, the first back goes back once and keeps the screen, and the
        // second back, at the start URL, finishes it.
        history.pushEntryToHistory(url);
        history.pushEntryToHistory(server.base() + "/pages/apply/list/detail/");
        web.onBackPressed();
        assertEquals(1, history.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // The car-style page: back closes its menu once loaded, the screen before.
        WebViewActivity car = start(WebViewActivity.class, page("https://app.example/pages/common/carstyle/"));
        // Only after the page reports 100 does back send colseSubmenu, with that spelling, to the
        // page, while a screen still loading finishes on back.
        shadowOf(car.mWebView).getWebChromeClient().onProgressChanged(car.mWebView, 100);
        car.onBackPressed();
        assertEquals("colseSubmenu", lastMessage(car).getString("handlerName"));
        assertFalse(car.isFinishing());
        WebViewActivity loading = start(WebViewActivity.class, page("https://app.example/pages/common/carstyle/"));
        loading.onBackPressed();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void handlersOpenTheirScreensAndResultsReachThePage() throws Exception {
        WebViewActivity web = start(WebViewActivity.class, page(PAGE));
        send(web, "applyVerifyTemplate", "{\"name\":\"王磊\",\"certNo\":\"310101198503152316\",\"applyNo\":\"SQ20260101\",\"phone\":\"13900000011\"}", null);
        // The verify screen is opened with request code 130.
        IntentForResult verify = started(web, GatherIDActivity.class, 130);
        assertEquals("SQ20260101", ((ApplyIdInfo) verify.intent.getSerializableExtra("applyVerifyTemplate")).getApplyNo());
        // Left without a score, the page hears nothing.
        ApplicationData.SCORE_ID_CARD = "";
        // With an empty score the last loaded URL stays the page's own URL, which shows that no
        // bridge call went out.
        shadowOf(web).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        assertEquals(server.base() + "/pages/apply/list/", shadowOf(web.mWebView).getLastLoadedUrl());
        // The score is read when the result arrives, so it is set just before the result is
        // delivered, and RESULT_CANCELED still passes it on.
        ApplicationData.SCORE_ID_CARD = "97.25";
        shadowOf(web).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        assertEquals("{\"verifyResult\":\"97.25\"}", expectCall(web, "applyVerifyCallback"));

        // Columns: handler, data, screen's simple name, expected struct extra, expected type
        // extra, request code, and the page handler that gets the result.
        String[][] attachments = {
                {"reportTemplate", "{\"applyNo\":\"SQ20260101\"}", "AttachmentActivity", "SQ20260101", "piece", "140", "applyTemplateCallback"},
                {"customerTemplate", "{\"certNo\":\"310101198503152316\"}", "AttachmentActivity", "310101198503152316", "cert", "140", "applyTemplateCallback"},
                {"uploadRequestFundsTemplate", "{\"applyNo\":\"SQ20260102\"}", "AttachmentActivity", "SQ20260102", "request_money_attachment", "160", "uploadRequestFundsTemplateCallback"},
                {"uploadRequestFundsSupplementTemplate", "{\"applyNo\":\"SQ20260103\"}", "AttachmentActivity", "SQ20260103", "request_money_attachment_add", "150", "uploadRequestFundsSupplementTemplateCallback"},
                {"loanfile", "{\"struct\":\"SQ20260104\",\"type\":\"loanfile\"}", "PerfectInformationActivity", "SQ20260104", "loanfile", "140", "applyTemplateCallback"}};
        for (String[] row : attachments) {
            send(web, row[0], row[1], null);
            // The class is checked on the next line, with the handler as the message, so a failure
            // names its row.
            IntentForResult opened = started(web, null, Integer.parseInt(row[5]));
            assertEquals(row[0], "cn.evnenix.mogo.dc." + row[2], opened.intent.getComponent().getClassName());
            assertEquals(row[3], opened.intent.getStringExtra("struct"));
            assertEquals(row[4], opened.intent.getStringExtra("type"));
            // The finish flag is read when the result arrives, and the page gets it as isFinish.
            ApplicationData.ATTACHMENT_IS_FINISH = "1";
            shadowOf(web).receiveResult(opened.intent, Activity.RESULT_OK, null);
            assertEquals("{\"isFinish\":\"1\"}", expectCall(web, row[6]));
        }

        // Constructed as (31.2, 121.5), it must reach the page as latitude 31.2 and longitude
        // 121.5.
        EvneNixApplication.location = new LatLonPoint(31.2, 121.5);
        send(web, "requestLocationMessage", "{}", null);
        // The page's handler name is spelled as the app sends it.
        JSONObject where = new JSONObject(expectCall(web, "sendLocatinMessage"));
        assertEquals(121.5, where.getDouble("longitude"), 0);
        assertEquals(31.2, where.getDouble("latitude"), 0);

        // Type 1 opens the customer form with the pretrial data, while type 2 returns to the main
        // screen with CLEAR_TOP and the from extra "Pretrial".
        send(web, "openPretrialInput", "{\"type\":\"1\",\"akhxm\":\"王磊\",\"prdcode\":\"P1001\"}", null);
        Intent form = nextStarted();
        assertEquals(CustomerInformationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("王磊", ((PretrialWebBean) form.getSerializableExtra("PretrialWebBean")).getAkhxm());
        send(web, "openPretrialInput", "{\"type\":\"2\",\"asqbh\":\"SQ20260105\"}", null);
        Intent products = nextStarted();
        assertEquals(MainActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, products.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("Pretrial", products.getStringExtra("from"));
        assertEquals("SQ20260105", ((PretrialWebBean) products.getSerializableExtra("PretrialWebBean")).getAsqbh());

        WebViewActivity back = start(WebViewActivity.class, page(PAGE));
        send(back, "backApp", "{\"backmodule\":\"home\"}", null);
        // backApp ends the screen with result code 10, not RESULT_OK.
        assertEquals(10, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());

        WebViewActivity car = start(WebViewActivity.class, page("https://app.example/pages/common/carstyle/"));
        // The chosen model's JSON is passed back whole, as a string extra named after the handler.
        send(car, "ChoseCarModel", "{\"carModeInfo\":{\"brand\":{\"id\":\"B1\",\"name\":\"大众\"}}}", null);
        assertEquals(Activity.RESULT_OK, shadowOf(car).getResultCode());
        assertEquals("大众", new JSONObject(shadowOf(car).getResultIntent().getStringExtra("ChoseCarModel"))
                .getJSONObject("carModeInfo").getJSONObject("brand").getString("name"));
        assertTrue(car.isFinishing());

        // The flag is set first so that the test can see gotoLogin clear it.
        Constants.NeedReload = true;
        WebViewActivity login = start(WebViewActivity.class, page(PAGE));
        send(login, "gotoLogin", "", null);
        assertEquals(LoginPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(Constants.NeedReload);
        assertTrue(login.isFinishing());
    }

    @Test
    public void cardPhotosAreReadAndTheirWordsSentToThePage() throws Exception {
        WebViewActivity web = start(WebViewActivity.class, page(PAGE));
        // The ID card, bank card and VIN each open the OCR camera with their own request code and
        // content type.
        send(web, "getLoanCertData", "", null);
        camera(web, 102, "IDCardFront", "姓名:王磊\n性别:男\n民族:汉\n住址:上海市黄浦区中山东一路1号\n公民身份号码:310101198503152316\n");
        JSONObject cert = new JSONObject(expectCall(web, "setLoanCertData"));
        assertEquals("310101198503152316", cert.getString("certNo"));
        assertEquals("王磊", cert.getString("name"));
        assertEquals("上海市黄浦区中山东一路1号", cert.getString("address"));
        assertEquals("男", cert.getString("sex"));
        assertEquals("汉", cert.getString("nation"));

        send(web, "getBankNumberData", "", null);
        camera(web, 111, "bankCard", "卡号：6222 0210 0112 3456\n发卡行：工商银行\n");
        assertEquals("{\"bankNumber\":\"6222 0210 0112 3456\"}", expectCall(web, "setBankNumberData"));

        // The VIN answers the page's own call.
        send(web, "getVINData", "", "js_cb_7");
        camera(web, 120, "general", "车辆识别代号:LSVAU2180N2183294\n所有人:王磊\n号牌号码:沪A12345\n注册日期:20200315\n");
        await(() -> lastMessage(web).has("responseId"));
        assertEquals("js_cb_7", lastMessage(web).getString("responseId"));
        JSONObject vin = new JSONObject(lastMessage(web).getString("responseData"));
        assertEquals("LSVAU2180N2183294", vin.getString("vinCode"));
        assertEquals("王磊", vin.getString("ownName"));
        assertEquals("沪A12345", vin.getString("plateNo"));
        assertEquals("20200315", vin.getString("registerDate"));
    }

    @Test
    public void telCopyAndLoanFileLinksAreTakenByTheApp() throws Exception {
        WebViewActivity web = start(WebViewActivity.class, page(PAGE));
        // Returning true means the app takes the tel: link itself and shows a dialog with the
        // number.
        assertTrue(client(web).shouldOverrideUrlLoading(web.mWebView, "tel:021-61234567"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("021-61234567"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dial_positive).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Permission is granted before the result arrives, and the request code 10086 must match
        // the one the app used, or no call starts.
        web.onRequestPermissionsResult(10086, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-61234567", call.getDataString());

        assertTrue(client(web).shouldOverrideUrlLoading(web.mWebView, "js://jinqi?path=" + URLEncoder.encode("/pages/apply/downcontract/?id=9", "UTF-8")));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("/pages/apply/downcontract/?id=9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        assertTrue(client(web).shouldOverrideUrlLoading(web.mWebView, "js://jinqi?data="
                + URLEncoder.encode("{\"struct\":\"SQ20260101\",\"type\":\"loanfile\"}", "UTF-8")));
        IntentForResult loanFile = started(web, PerfectInformationActivity.class, 140);
        assertEquals("SQ20260101", loanFile.intent.getStringExtra("struct"));
        assertEquals("loanfile", loanFile.intent.getStringExtra("type"));
    }

    static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("REMOTE_HTML5_URL", url);
    }

    static BridgeWebViewClient client(WebViewActivity web) {
        return (BridgeWebViewClient) shadowOf(web.mWebView).getWebViewClient();
    }

    /** What a page's WebViewJavascriptBridge.callHandler(handler, data[, callback]) sends. */
    static void send(WebViewActivity web, String handler, String data, String callbackId) throws Exception {
        // The data goes as a string, even when it holds JSON, as the page's bridge sends it.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        // URL-encoding keeps the JSON's quotes and braces intact inside the URL.
        client(web).shouldOverrideUrlLoading(web.mWebView, "yy://message/" + URLEncoder.encode(message.toString(), "UTF-8"));
    }

    /** The bridge message the app loaded into the page last. */
    static JSONObject lastMessage(WebViewActivity web) {
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        String url = shadowOf(web.mWebView).getLastLoadedUrl();
        try {
            // Strips the prefix and the two closing characters after the JSON and turns %25 back
            // into %, and any other URL, such as the page's own, gives an empty object.
            return url.startsWith(prefix) ? new JSONObject(url.substring(prefix.length(), url.length() - 2).replace("%25", "%")) : new JSONObject();
        } catch (Exception e) {
            // A URL with the prefix but broken JSON fails the test and shows that URL.
            throw new AssertionError(url, e);
        }
    }

    /** Waits for the app to call the page's handler, and gives the data it sent. */
    static String expectCall(WebViewActivity web, String handler) {
        // Since non-bridge URLs read as an empty object, the wait ends only when the named handler
        // has been called.
        await(() -> handler.equals(lastMessage(web).optString("handlerName")));
        return lastMessage(web).optString("data");
    }

    static IntentForResult started(Activity activity, Class<?> type, int requestCode) {
        // Takes the oldest recorded start-for-result off Robolectric's queue, so each call checks
        // the next screen opened.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A null type skips the class check for callers that check it themselves, but the request
        // code is always checked.
        if (type != null) {
            assertEquals(type.getName(), started.intent.getComponent().getClassName());
        }
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** The OCR camera: the card's words stand for its photo in the output file. */
    private static void camera(WebViewActivity web, int requestCode, String contentType, String words) throws Exception {
        IntentForResult shot = started(web, CameraActivity.class, requestCode);
        assertEquals(contentType, shot.intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        File output = new File(shot.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        // The camera must write to the activity's save file, since that is the file the app reads
        // the words from.
        assertEquals(FileUtil.getSaveFile(web).getAbsolutePath(), output.getAbsolutePath());
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(words.getBytes(StandardCharsets.UTF_8));
        }
        // Only create() is run here, and the result that the camera screen sets is handed straight
        // back to the web screen.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot.intent).create().get();
        shadowOf(web).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
