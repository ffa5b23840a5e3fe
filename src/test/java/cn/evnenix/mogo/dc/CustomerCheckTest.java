/*
 * Exercises the customer checks end to end: ID photo and face verification started from the web
 * page, the pre-trial form's field checks and submission, and the slide captcha on the ID-card
 * screen. Camera, liveness and picker screens are played by hand: the test writes files, calls
 * completion methods and feeds results back with receiveResult, then asserts on visible texts, the
 * statics in ApplicationData and what the BackendServer stored in server.data. Photos are 64 x 64
 * JPEGs built from 8 x 8 grids of grey levels, so close grids score high and different ones low.
 */
package cn.evnenix.mogo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnenix.mogo.dc.common.ApplicationData;
import cn.evnenix.mogo.dc.customer.CaptchaPop;
import cn.evnenix.mogo.dc.dto.ApplyIdInfo;
import cn.evnenix.mogo.dc.dto.PretrialWebBean;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.google.gson.JsonObject;
import com.luozm.captcha.Captcha;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The customer's ID and face verification, the pre-trial form, the ID-card screen and the slide
 * captcha, against the stand-in backend.
 */
public class CustomerCheckTest extends AppHost {
    /** 王磊's photo as the backend has it registered (seed.json), 8 x 8 grey levels. */
    private static final String WANG = "cccccccccc2222ccc299992cc939939cc999999cc995599ccc9999ccc666666c";
    /** His ID card's photo: the same face, the chin a little lighter. */
    private static final String CARD = "cccccccccc2222ccc299992cc939939cc999999cc995599ccc9999ccc777777c";
    /**
     * A grid unlike the other two, used as the live face so that neither comparison reaches 95.
     */
    private static final String OTHER = "ffffffffff3333fff3eeee3ffe3ee3effeeeeeeffee55eefffeeeefff666666f";

    @Test
    public void verificationFromThePageEndsInItsCallbackWithTheScore() throws Exception {
        // Verification requests need a session, so the test signs in first.
        signIn(null, PHONE, PASSWORD);
        WebViewActivity web = start(WebViewActivity.class, WebBridgeTest.page("https://app.example/pages/apply/create/"));
        // The page asks for verification with applyVerifyTemplate; the applicant, ID number,
        // application number and phone given here travel through every later step.
        WebBridgeTest.send(web, "applyVerifyTemplate", "{\"name\":\"王磊\",\"certNo\":\"310101198503152316\","
                + "\"applyNo\":\"SQ20260101\",\"phone\":\"13900000011\"}", null);
        // The bridge call must have started GatherIDActivity for a result; that intent, carrying
        // the applicant, starts the ID step below.
        IntentForResult verify = WebBridgeTest.started(web, GatherIDActivity.class, 130);

        GatherIDActivity id = start(GatherIDActivity.class, verify.intent);
        // The card photo is close to the registered one, so the first score is above 95 and the
        // name and number shown match the application.
        takeIdPhoto(id, photo(CARD));
        await(() -> id.result1Tv.length() > 0);
        assertEquals("王磊", id.nameTv.getText().toString());
        assertEquals("310101198503152316", id.certNoTv.getText().toString());
        assertTrue(score(id.result1Tv, "检测完成,系统检测身份证件与公安网格有") > 95);
        assertEquals("实名验证通过,请点击下一步", id.result2Tv.getText().toString());
        id.nextTv.performClick();

        // nextTv queued the start of GatherFaceActivity, which is built from that intent.
        GatherFaceActivity face = start(GatherFaceActivity.class, nextStarted());
        face.findViewById(R.id.gatherFaceBtn).performClick();
        IntentForResult liveness = WebBridgeTest.started(face, OfflineFaceLivenessActivity.class, 1);
        OfflineFaceLivenessActivity live = start(OfflineFaceLivenessActivity.class, liveness.intent);
        // bestImage0 carries the captured frame as Base64 without line breaks; the camera is
        // skipped by calling the completion method directly.
        HashMap<String, String> best = new HashMap<>();
        best.put("bestImage0", Base64.encodeToString(photo(OTHER), Base64.NO_WRAP));
        live.onLivenessCompletion(FaceStatusEnum.OK, "OK", best);
        assertTrue(live.isFinishing());
        // Hands the liveness screen's result code and intent back to the face screen, as the
        // system would.
        shadowOf(face).receiveResult(liveness.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        assertEquals("人脸信息采集成功,请继续点下一步对比", face.resultTv.getText().toString());
        assertEquals(View.VISIBLE, face.imageIv.getVisibility());
        // After a successful capture the still image takes the place of the camera surface.
        assertEquals(View.GONE, face.mSurfaceView.getVisibility());
        face.nextTv.performClick();

        // The captured face goes on as a file path extra, and the file must exist for the
        // comparison to read it.
        Intent checkIntent = nextStarted();
        assertTrue(new File(checkIntent.getStringExtra("imagePath")).isFile());
        FaceCheckActivity check = start(FaceCheckActivity.class, checkIntent);
        await(() -> check.result1Tv.length() > 0);
        double idCard = score(check.result1Tv, "检测完成,系统检测人脸与身份证照片有");
        double registered = score(check.result2Tv, "检测完成,系统检测人脸与公安网格照片有");
        // The live face differs from both reference photos, so both scores stay under 95, and they
        // differ from each other because the two reference photos are not identical.
        assertTrue(idCard + " " + registered, idCard < 95 && registered < 95 && idCard != registered);
        // SCORE_ID_CARD is a static set by the comparison; its value is kept before confirming so
        // the stored record can be checked against it.
        String kept = ApplicationData.SCORE_ID_CARD;
        check.findViewById(R.id.confirmTv).performClick();
        await(check::isFinishing);
        // Confirming finishes the whole chain of comparison, face and ID screens.
        assertTrue(face.isFinishing() && id.isFinishing());
        // The first application in the server's data got the score as its validation record,
        // together with the applicant's phone.
        JsonObject application = server.data.getAsJsonArray("applications").get(0).getAsJsonObject();
        assertEquals(kept, application.getAsJsonObject("validation").get("record").getAsString());
        assertEquals("13900000011", application.getAsJsonObject("validation").get("mobilePhone").getAsString());
        // The ID screen's result is what the web screen receives, and the page is called back with
        // the kept score.
        shadowOf(web).receiveResult(verify.intent, shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
        assertEquals("{\"verifyResult\":\"" + kept + "\"}", WebBridgeTest.expectCall(web, "applyVerifyCallback"));

        // Retry after a comparison starts again at the ID step with the same applicant.
        FaceCheckActivity again = start(FaceCheckActivity.class, checkIntent);
        // Waits until the buttons are shown, then drains the looper so pending work ends before
        // retryTv is clicked.
        await(() -> again.buttonLl.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.retryTv).performClick();
        // Retry starts over at GatherIDActivity with the same ApplyIdInfo and closes the
        // comparison screen.
        Intent restart = nextStarted();
        assertEquals(GatherIDActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("SQ20260101", ((ApplyIdInfo) restart.getSerializableExtra("applyVerifyTemplate")).getApplyNo());
        assertTrue(again.isFinishing());
    }

    @Test
    public void verificationFailuresAreShownAndKeepNoScore() throws Exception {
        signIn(null, PHONE, PASSWORD);
        // The first photo passes; the retake fails once the application's name is put right.
        JsonObject cust = server.data.getAsJsonArray("applications").get(0).getAsJsonObject().getAsJsonObject("cust");
        // cust is the server's live record, so each edit changes what the next ID check compares
        // against.
        cust.addProperty("name", "赵芳");
        GatherIDActivity id = start(GatherIDActivity.class, applicant("赵芳", "310101198503152316", "SQ20260101"));
        takeIdPhoto(id, photo(WANG));
        await(() -> id.nextTv.getVisibility() == View.VISIBLE);
        cust.addProperty("name", "王磊");
        takeIdPhoto(id, photo(WANG));
        await(() -> id.result1Tv.getText().toString().startsWith("实名验证失败"));
        assertEquals("实名验证失败:姓名或证件号码与申请不符", id.result1Tv.getText().toString());
        // A failed check leaves the second line empty and hides nextTv, so no further step can be
        // reached.
        assertEquals("", id.result2Tv.getText().toString());
        assertEquals(View.GONE, id.nextTv.getVisibility());

        // Here the licence is refused, so the liveness check runs out of time.
        GatherFaceActivity face = start(GatherFaceActivity.class, applicant("赵芳", "330102199001018426", "SQ20260102"));
        face.findViewById(R.id.gatherFaceBtn).performClick();
        IntentForResult liveness = WebBridgeTest.started(face, OfflineFaceLivenessActivity.class, 1);
        OfflineFaceLivenessActivity live = start(OfflineFaceLivenessActivity.class, liveness.intent);
        // Runs 16 seconds of queued timers at once, enough for the liveness screen to give up and
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(live.isFinishing());
        shadowOf(face).receiveResult(liveness.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        // The failed capture keeps nextTv hidden.
        assertEquals("人脸信息采集失败,请重新采集", face.resultTv.getText().toString());
        assertEquals(View.GONE, face.nextTv.getVisibility());

        // No ID photo was accepted for this number, so the face can't be compared.
        ApplicationData.SCORE_ID_CARD = "88.00";
        // The comparison reads the face from imagePath, so a file is written under the app's files
        // directory.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.jpg");
        Files.write(image.toPath(), photo(OTHER));
        FaceCheckActivity check = start(FaceCheckActivity.class,
                applicant("赵芳", "330102199001018426", "SQ20260102").putExtra("imagePath", image.getPath()));
        await(() -> check.result1Tv.length() > 0);
        assertEquals("活体检测失败:该证件号还没有通过身份证核验", check.result1Tv.getText().toString());
        // The refused comparison empties SCORE_ID_CARD and keeps the confirm and retry buttons
        // hidden.
        assertEquals("", ApplicationData.SCORE_ID_CARD);
        assertFalse(check.buttonLl.isShown());
    }

    @Test
    public void pretrialFormChecksItsFieldsInTheirOrder() {
        CustomerInformationActivity form = start(CustomerInformationActivity.class, null);
        // Each row is name, ID number, phone and yearly income with the message expected for it,
        // and each row puts right only the first failing field, so the rows trace the form's check
        // order; row 3's ID ends in 7 where the checksum gives 8, and row 9's 0.00 fits the money
        // pattern yet gets a message of its own.
        Object[][] steps = {
                {"", "", "", "", R.string.customer_information_name_tip},
                {"Wang", "", "", "", R.string.customer_information_name_error},
                {"孙丽", "", "", "", R.string.customer_information_idcard_tip},
                {"孙丽", "440103198911110027", "", "", R.string.customer_information_idcard_error},
                {"孙丽", "440103198911110028", "", "", R.string.customer_information_phone_tip},
                {"孙丽", "440103198911110028", "1390000001", "", R.string.customer_information_phone_format_tip},
                {"孙丽", "440103198911110028", "13900000011", "", R.string.customer_information_product_tip},
                {"孙丽", "440103198911110028", "13900000011", "", R.string.customer_information_shnx_tip},
                {"孙丽", "440103198911110028", "13900000011", "12.345", R.string.customer_information_shnx1_tip},
                {"孙丽", "440103198911110028", "13900000011", "0.00", R.string.customer_information_shnx_tip_two}};
        for (int i = 0; i < steps.length; i++) {
            // Rows 6 and 7 hold the same fields; choosing a product between them moves the
            // complaint from the product to the income.
            if (i == 7) {
                chooseProduct(form);
            }
            form.customerName.setText((String) steps[i][0]);
            form.customerIdcard.setText((String) steps[i][1]);
            form.phone.setText((String) steps[i][2]);
            form.customerYearSR.setText((String) steps[i][3]);
            shadowOf(Looper.getMainLooper()).idle();
            form.shareButton.performClick();
            // The toast is compared with the string resource, so the wording can change in
            // resources alone.
            assertEquals("step " + i, form.getString((Integer) steps[i][4]), ShadowToast.getTextOfLatestToast());
        }
        // No row passed every check, so no pre-trial reached the server; this test does not even
        // sign in.
        assertFalse(server.data.has("pretrials"));
    }

    @Test
    public void pretrialFormIsSentWithItsPicksAndShowsTheQrCode() throws Exception {
        // Submission needs a session.
        signIn(null, PHONE, PASSWORD);
        CustomerInformationActivity form = start(CustomerInformationActivity.class, null);
        form.customerName.setText("孙丽");
        form.customerIdcard.setText("440103198911110028");
        form.phone.setText("13900000015");
        form.customerYearSR.setText("120000");
        form.customer_pc.performClick();
        IntentForResult address = WebBridgeTest.started(form, AddressThreeActivity.class, 1);
        // The address picker's answer is built by hand: names for the label and ids for the
        // request.
        shadowOf(form).receiveResult(address.intent, Activity.RESULT_OK, new Intent().putExtra("code", 1)
                .putExtra("pText", "上海市").putExtra("cText", "上海市").putExtra("countryText", "徐汇区")
                .putExtra("pId", "31").putExtra("cId", "3101").putExtra("countryId", "310104"));
        // The label is the three names joined without separators.
        assertEquals("上海市上海市徐汇区", form.customer_pc.getText().toString());
        chooseProduct(form);
        assertEquals("悦享贷1号", form.customerProduct.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        form.customerCarBtn.performClick();
        // The car choice opens the web screen on the car-style page, with a flag marking that the
        // pre-trial form opened it.
        IntentForResult car = WebBridgeTest.started(form, WebViewActivity.class, 3);
        assertEquals("https://app.lender.example/pages/common/carstyle/", car.intent.getStringExtra("REMOTE_HTML5_URL"));
        assertEquals("isFromAppPretrial", car.intent.getStringExtra("isFromAppPretrial"));
        // The car page answers with a carModeInfo JSON; the label joins the brand, manufacturer,
        // model and style names with spaces.
        shadowOf(form).receiveResult(car.intent, Activity.RESULT_OK, new Intent().putExtra("ChoseCarModel",
                "{\"carModeInfo\":{\"brand\":{\"id\":\"B1\",\"name\":\"大众\"},\"manu\":{\"id\":\"M1\",\"name\":\"上汽大众\"},"
                        + "\"model\":{\"id\":\"S1\",\"name\":\"朗逸\"},\"style\":{\"id\":\"T1\",\"name\":\"2020款 1.5L\"}}}"));
        assertEquals("大众 上汽大众 朗逸 2020款 1.5L", form.customerCar.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        form.customer_marital.performClick();
        // Taps tv_select in the marital dialog, which picks 未婚.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        assertEquals("未婚", form.customer_marital.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        form.shareButton.performClick();
        // Waits for the stored pre-trial and for the progress view to go, so the QR dialog is up
        // before it is checked.
        await(() -> server.data.has("pretrials") && form.mProgressView.getVisibility() == View.GONE);
        JsonObject sent = server.data.getAsJsonArray("pretrials").get(0).getAsJsonObject();
        // The fields are compared as one joined string so a mismatch shows every value at once;
        // the ids and names come from the picks above.
        assertEquals("孙丽|440103198911110028|13900000015|P1001|FPI01|120000|B1|大众|M1|T1|2020款 1.5L",
                String.join("|", fields(sent, "akhxm", "asfzh", "asjhm", "prdcode", "fpi_code", "shnx", "app", "appmc", "azcs", "acx", "acxmc")));
        assertQrCodeShown();
    }

    @Test
    public void pretrialFromThePageIsSentAtOnce() throws Exception {
        signIn(null, PHONE, PASSWORD);
        // The bean holds what a page would pass in; given as an extra, the form is filled and sent
        // without the user pressing anything.
        PretrialWebBean bean = new PretrialWebBean();
        bean.setAsqbh("SQ20260103");
        bean.setAkhxm("陈刚");
        bean.setAsfzh("320102198807203217");
        bean.setAsjhm("13900000013");
        bean.setPrdcode("P1003");
        bean.setPrdname("轻松贷3号");
        bean.setFpi_code("FPI03");
        bean.setShnx("90000");
        bean.setApp("B2");
        bean.setAppmc("丰田");
        bean.setAzcs("M2");
        bean.setAzcsmc("一汽丰田");
        bean.setAcxi("S2");
        bean.setAcximc("卡罗拉");
        bean.setAcx("T2");
        bean.setAcxmc("2021款 1.2T");
        CustomerInformationActivity form = start(CustomerInformationActivity.class, new Intent().putExtra("PretrialWebBean", bean));
        // With a bean the share button stays hidden, since the form sends itself.
        assertEquals(View.GONE, form.shareButton.getVisibility());
        assertEquals("陈刚", form.customerName.getText().toString());
        assertEquals("轻松贷3号", form.customerProduct.getText().toString());
        await(() -> form.mProgressView.getVisibility() == View.GONE);
        JsonObject sent = server.data.getAsJsonArray("pretrials").get(0).getAsJsonObject();
        // Every id and name in the bean arrives at the server unchanged.
        assertEquals("SQ20260103|陈刚|P1003|90000|B2|丰田|M2|一汽丰田|S2|卡罗拉|T2|2021款 1.2T", String.join("|",
                fields(sent, "asqbh", "akhxm", "prdcode", "shnx", "app", "appmc", "azcs", "azcsmc", "acxi", "acximc", "acx", "acxmc")));
        assertQrCodeShown();

        // A product the backend does not have is refused with its reason.
        bean.setPrdcode("P9999");
        CustomerInformationActivity refused = start(CustomerInformationActivity.class, new Intent().putExtra("PretrialWebBean", bean));
        await(() -> refused.mProgressView.getVisibility() == View.GONE);
        assertEquals("没有这个产品：P9999", ShadowToast.getTextOfLatestToast());
        // Still one stored pre-trial: the refused one added none.
        assertEquals(1, server.data.getAsJsonArray("pretrials").size());
    }

    @Test
    public void idCardScreenShowsAndSlideCaptchaReportsPassAndFailures() throws Exception {
        IDCardActivity card = start(IDCardActivity.class, null);
        // Among visible texts the screen shows only its title.
        assertEquals("身份证识别\n", texts(card.getWindow().getDecorView()));

        List<String> heard = new ArrayList<>();
        // Records each outcome in order, a pass as "pass" and a failure as its reason.
        CaptchaPop.Callback callback = new CaptchaPop.Callback() {
            @Override
            public void onSuccess() {
                heard.add("pass");
            }

            @Override
            public void onFailed(String reason) {
                heard.add(reason);
            }
        };
        CaptchaPop pop = new CaptchaPop(card, callback);
        pop.showAtLocation(card.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Captcha captcha = pop.getContentView().findViewById(R.id.captCha);
        // Given a size by hand so that touch positions map onto the slider's track.
        captcha.layout(0, 0, 900, 120);
        drag(captcha, 0);
        drag(captcha, 0);
        // gapX is private to Captcha; reading it gives the exact offset that passes.
        Field gap = Captcha.class.getDeclaredField("gapX");
        gap.setAccessible(true);
        drag(captcha, gap.getFloat(captcha));
        // Failures are counted one by one, and the pass on the third try comes within the limit.
        assertEquals("[验证失败,失败次数1, 验证失败,失败次数2, pass]", heard.toString());
        // A pass closes the popup.
        assertFalse(pop.isShowing());

        heard.clear();
        CaptchaPop blocked = new CaptchaPop(card, callback);
        blocked.showAtLocation(card.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Captcha second = blocked.getContentView().findViewById(R.id.captCha);
        second.layout(0, 0, 900, 120);
        // Three misses in a row reach the limit: the third failure reports the block instead of a
        // count, and the popup stays open.
        for (int i = 0; i < 3; i++) {
            drag(second, 0);
        }
        assertEquals("[验证失败,失败次数1, 验证失败,失败次数2, 验证超过次数，你的帐号被封锁]", heard.toString());
        assertTrue(blocked.isShowing());
        // Closed without a pass, it leaves the screen undimmed.
        blocked.dismiss();
        assertEquals(1.0f, card.getWindow().getAttributes().alpha, 0f);
        assertEquals(0, card.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Builds the Intent the verification screens expect, with an ApplyIdInfo under
     * applyVerifyTemplate.
     */
    private static Intent applicant(String name, String certNo, String applyNo) {
        ApplyIdInfo info = new ApplyIdInfo();
        info.setName(name);
        info.setCertNo(certNo);
        info.setApplyNo(applyNo);
        return new Intent().putExtra("applyVerifyTemplate", info);
    }

    /** A photo whose 8 x 8 cells have the grid's grey levels, as a JPEG. */
    private static byte[] photo(String grid) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // The cell index is row times 8 plus column of the 8-pixel cell; the hex digit
                // times 17 spreads 0 to f over 0 to 255, so '9' gives 153.
                int grey = Character.digit(grid.charAt(y / 8 * 8 + x / 8), 16) * 17;
                bitmap.setPixel(x, y, Color.rgb(grey, grey, grey));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 95 is lossy, so decoded pixels are close to the grid's levels but not
        // exactly them.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** The camera app: writes the photo where the app asked, and answers OK. */
    private static void takeIdPhoto(GatherIDActivity id, byte[] jpeg) throws Exception {
        // With both permissions granted, gatherIdBtn goes straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        id.findViewById(R.id.gatherIdBtn).performClick();
        IntentForResult capture = shadowOf(id).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app passes a file provider URI as EXTRA_OUTPUT; its path tells where the photo must
        // be written.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file provider shares external temp/ by that name.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/temp/", "temp/")).toPath(), jpeg);
        // A null data intent is what a camera returns after writing to EXTRA_OUTPUT.
        shadowOf(id).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** The percentage in a result line that starts with the given words. */
    private static double score(TextView line, String words) {
        String text = line.getText().toString();
        // The whole line must match, e.g. the words followed by "97.53%的可能性是同一个人"; the number
        // between the words and '%' is returned, here 97.53.
        assertTrue(text, text.matches(words + "\\d*\\.\\d\\d%的可能性是同一个人"));
        return Double.parseDouble(text.substring(words.length(), text.indexOf('%')));
    }

    private static void chooseProduct(CustomerInformationActivity form) {
        shadowOf(Looper.getMainLooper()).idle();
        form.customerProductBtn.performClick();
        IntentForResult product = WebBridgeTest.started(form, ProductChoseActivity.class, 2);
        // The extras a product choice answers with: the product's name and the two codes later
        // sent with the pre-trial.
        shadowOf(form).receiveResult(product.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "悦享贷1号").putExtra("prdcode", "P1001").putExtra("fpi_code", "FPI01"));
    }

    private static List<String> fields(JsonObject object, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            // A missing name gives a NullPointerException, which fails the test.
            values.add(object.get(name).getAsString());
        }
        return values;
    }

    /** The dialog shows the QR picture, which the backend draws only for a stored pre-trial. */
    private static void assertQrCodeShown() {
        // The dialog's visible text must start with its title.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("微信扫描认证\n"));
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.ivQrCOde);
        // The picture arrives after the dialog opens, so the test waits for a drawable.
        await(() -> code.getDrawable() != null);
    }

    private static void drag(Captcha captcha, float to) {
        long now = SystemClock.uptimeMillis();
        // The touch goes down at x = 10 and up at to + 10, so the slider moves by exactly to
        // pixels.
        captcha.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        captcha.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, to + 10, 10, 0));
        captcha.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, to + 10, 10, 0));
    }
}
