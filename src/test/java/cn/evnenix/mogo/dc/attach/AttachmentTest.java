/*
 * Exercises the attachment screen under Robolectric: a test opens a template for an apply number,
 * finds the item tiles in the body, and adds, reviews or uploads files. The helpers play the
 * camera and gallery apps by answering the screen's startActivityForResult calls. The camera
 * helper writes a JPEG into the capture file, and the gallery helper registers one with the
 * content resolver under a new content Uri. The tests check the device side through each tile's
 * path, hash and image tag. They check the server side as another client, by fetching a token and
 * reading the struct and file endpoints with the stored session cookie. The Before method grants
 * camera and storage access, signs in and clears ATTACHMENT_IS_FINISH, which a successful upload
 * sets to "1".
 */
package cn.evnenix.mogo.dc.attach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evnenix.mogo.dc.AppHost;
import cn.evnenix.mogo.dc.AttachmentActivity;
import cn.evnenix.mogo.dc.GuideActivity;
import cn.evnenix.mogo.dc.PicReviewActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.common.ApplicationData;
import cn.evnenix.mogo.dc.customer.AttachmentItemView;
import cn.evnenix.mogo.dc.util.FileUtil;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Attachments: opening each template, adding photos through the camera and gallery (other apps,
 * answered here), reviewing, the sample page, and the fragment upload against the stand-in store.
 */
public class AttachmentTest extends AppHost {

    @Before
    public void signInWithCameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(null, PHONE, PASSWORD);
        // ATTACHMENT_IS_FINISH is static and outlives a test, so it is cleared here; the tests
        // expect "1" after a good upload and "" after a failed one.
        ApplicationData.ATTACHMENT_IS_FINISH = "";
    }

    @Test
    public void opensEachTemplateWithItsStoredFiles() throws Exception {
        // Each row gives the type extra, the header it should show and the name of its first
        // category.
        String[][] screens = {{"piece", "进件附件", "身份资料"}, {"cert", "客户附件", "客户资料"},
                {"request_money_attachment", "请款附件上传", "请款资料"},
                {"request_money_attachment_add", "请款附件补充上传", "补充资料"}, {"usedcar", "二手车附件", "车辆照片"}};
        for (String[] screen : screens) {
            AttachmentActivity a = open(screen[0], "SQ20260103");
            assertEquals(screen[1], ((TextView) a.findViewById(R.id.tv_header)).getText().toString());
            assertTrue(texts(a.findViewById(R.id.bodyLl)).startsWith(screen[2] + "\n"));
        }
        // A multiple item that holds maxNum files shows no add tile.
        assertEquals(3, tile(open("usedcar", "SQ20260103"), "uc_inside", 0).getWrapLayout().getChildCount());
        // A local copy is shown as it is; the other stored files come from file.jjs.
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SQ20260101/rp_bank_flow/flow1.png");
        local.getParentFile().mkdirs();
        // The local copy is written where the screen looks for it, filesDir/struct/itemID/file
        // name, so this item is not downloaded.
        Files.write(local.toPath(), jpeg(12, 12, 1));
        AttachmentActivity a = open("piece", "SQ20260101");
        assertEquals("身份资料\n身份证正面\n身份证反面\n收入证明\n银行流水\n", texts(a.findViewById(R.id.bodyLl)));
        AttachmentItemView front = tile(a, "rp_id_front", 0);
        assertTrue(front.isRemote());
        // The remote file is downloaded in the background, so the test waits for a non-empty copy
        // before checking the image.
        await(() -> front.getImagePath() != null && new File(front.getImagePath()).length() > 0);
        assertNotNull(front.getImageView().getDrawable());
        // Downloads go to the same layout, filesDir/SQ20260101/rp_id_front/ plus the stored name.
        assertEquals(new File(a.getFilesDir(), "SQ20260101/rp_id_front/idfront.png").getPath(), front.getImagePath());
        AttachmentItemView flow = tile(a, "rp_bank_flow", 0);
        assertFalse(flow.isRemote());
        assertEquals(local.getPath(), flow.getImagePath());
        // Single items share their category's row, each with its caption; a multiple item has its
        // own row of files and an add tile, with the caption below it.
        assertEquals(front.getWrapLayout(), tile(a, "rp_id_back", 0).getWrapLayout());
        assertEquals(View.VISIBLE, front.findViewById(R.id.infoTv).getVisibility());
        assertEquals(2, flow.getWrapLayout().getChildCount());
        // An add tile carries the tag "", a filled tile "YES" (see assertSaved) and an empty
        // single tile null.
        assertEquals("", tile(a, "rp_bank_flow", 1).getImageView().getTag());
        assertEquals(View.GONE, flow.findViewById(R.id.infoTv).getVisibility());
        assertEquals("银行流水", flow.getMultipleTextView().getText().toString());
    }

    @Test
    public void addsPhotosByCameraAndGalleryUpToMaxNum() throws Exception {
        AttachmentActivity a = open("piece", "SQ20260101");
        AttachmentItemView back = tile(a, "rp_id_back", 0);
        // Tapping an empty tile opens the source dialog.
        back.getImageView().performClick();
        // capture "camera": no gallery choice.
        assertEquals("拍照\n查看示例\n取消\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        capture(a, jpeg(40, 30, 2));
        assertSaved(a, back, "SQ20260101/rp_id_back/");

        // The multiple item (maxNum 3, one file stored) grows an add tile for each photo until full.
        for (int i = 0; i < 2; i++) {
            AttachmentItemView add = tile(a, "rp_bank_flow", i + 1);
            Thread.sleep(1000); // copies are named by the second
            pick(a, add, jpeg(30, 40, 3 + i));
            assertSaved(a, add, "SQ20260101/rp_bank_flow/");
        }
        ViewGroup row = tile(a, "rp_bank_flow", 0).getWrapLayout();
        assertEquals(3, row.getChildCount());
        // After the third file the row is full at maxNum 3, so its last child holds a file and no
        // add tile follows.
        assertEquals("YES", ((AttachmentItemView) row.getChildAt(2)).getImageView().getTag());
    }

    @Test
    public void reviewReplacesAndDeletesButLeavesAcceptedFiles() throws Exception {
        AttachmentActivity a = open("piece", "SQ20260101");
        AttachmentItemView front = tile(a, "rp_id_front", 0);
        await(() -> front.getImagePath() != null);
        front.getImageView().performClick();
        // The file was accepted, so the review screen hides its bottom bar and edit button.
        PicReviewActivity accepted = review(a);
        assertEquals(View.GONE, accepted.findViewById(R.id.bottomRl).getVisibility());
        assertEquals(View.GONE, accepted.findViewById(R.id.editBtn).getVisibility());
        await(() -> ((android.widget.ImageView) accepted.findViewById(R.id.imageView)).getDrawable() != null);

        AttachmentItemView flow = tile(a, "rp_bank_flow", 1);
        pick(a, flow, jpeg(30, 40, 5));
        assertSaved(a, flow, "SQ20260101/rp_bank_flow/");
        String first = flow.getImagePath();
        flow.getImageView().performClick();
        // Peeking leaves the intent queued for review() to take, and keeps a copy to send the
        // results back with later.
        Intent reviewIntent = shadowOf(a).peekNextStartedActivityForResult().intent;
        PicReviewActivity review = review(a);
        assertEquals("银行流水", ((TextView) review.findViewById(R.id.tv_header)).getText().toString());
        review.findViewById(R.id.editBtn).performClick();
        Thread.sleep(1000);
        pickIn(review, jpeg(20, 20, 6));
        // Robolectric does not pass results between activities, so the review's result code 10 and
        // its intent are handed to the screen by hand.
        assertEquals(10, shadowOf(review).getResultCode());
        shadowOf(a).receiveResult(reviewIntent, 10, shadowOf(review).getResultIntent());
        assertSaved(a, flow, "SQ20260101/rp_bank_flow/");
        assertFalse(first.equals(flow.getImagePath()));
        // The replacement gets a new timestamped name, and the old copy is deleted.
        assertFalse(new File(first).exists());

        flow.getImageView().performClick();
        review = review(a);
        review.findViewById(R.id.deleteBtn).performClick();
        assertTrue(review.isFinishing());
        // Result code 99 after a delete hides the tile and removes its local file.
        shadowOf(a).receiveResult(reviewIntent, 99, null);
        assertEquals(View.GONE, flow.getVisibility());
        assertFalse(new File(flow.getImagePath()).exists());

        // A stored file that is no picture has no local copy; a photo replaces it all the same.
        AttachmentActivity cert = open("cert", "SQ20260106");
        AttachmentItemView pdf = tile(cert, "cc_other", 0);
        pdf.getImageView().performClick();
        reviewIntent = shadowOf(cert).peekNextStartedActivityForResult().intent;
        review = review(cert);
        review.findViewById(R.id.editBtn).performClick();
        pickIn(review, jpeg(20, 20, 7));
        shadowOf(cert).receiveResult(reviewIntent, 10, shadowOf(review).getResultIntent());
        assertSaved(cert, pdf, "SQ20260106/cc_other/");
        // Once a photo replaces the stored document, the tile holds a local file.
        assertFalse(pdf.isRemote());
    }

    @Test
    public void sampleShowsTheGuidePageAndBackWalksItsHistory() {
        AttachmentActivity a = open("piece", "SQ20260101");
        tile(a, "rp_id_back", 0).getImageView().performClick();
        // btn_sample is the source dialog's sample button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sample).performClick();
        Intent intent = nextStarted();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, intent);
        assertEquals("身份证反面", ((TextView) guide.findViewById(R.id.tv_header)).getText().toString());
        android.webkit.WebView web = guide.findViewById(R.id.webView);
        // The double slash is part of the URL as the screen builds it, so the assertion matches it
        // exactly.
        String page = server.base() + "//pages/guide/idcard.html";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The web engine's part: the page loaded, then the user followed a link on it.
        shadowOf(web).pushEntryToHistory(page);
        // With two history entries, WebView can go back once.
        shadowOf(web).pushEntryToHistory(server.base() + "/pages/guide/idcard-2.html");
        // The first back goes back in the page history; the second, with no history left, finishes
        // the screen.
        guide.onBackPressed();
        assertEquals(page, web.getUrl());
        assertFalse(guide.isFinishing());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void uploadSendsMissingFragmentsAndRecordsTheItems() throws Exception {
        AttachmentActivity a = open("piece", "SQ20260101");
        AttachmentItemView back = tile(a, "rp_id_back", 0);
        back.getImageView().performClick();
        // A 600 by 600 noise JPEG comes to more than 512 KiB, which the check below needs for a
        // file of two fragments or more.
        capture(a, jpeg(600, 600, 7));
        assertSaved(a, back, "SQ20260101/rp_id_back/");
        AttachmentItemView flow = tile(a, "rp_bank_flow", 1);
        pick(a, flow, jpeg(30, 40, 8));
        assertSaved(a, flow, "SQ20260101/rp_bank_flow/");
        byte[] photo = Files.readAllBytes(new File(back.getImagePath()).toPath());
        assertTrue("two fragments at least", photo.length > 512 * 1024);

        // A token older than 300 s is fetched again first.
        java.lang.reflect.Field tokenTime = AttachmentActivity.class.getDeclaredField("tokenTime");
        tokenTime.setAccessible(true);
        // tokenTime is private, so it is set by reflection to 301 s ago, just past the 300 s
        // limit; the "重新获取token" dialog proves the token was fetched again.
        tokenTime.set(a, new Date(System.currentTimeMillis() - 301_000));
        a.findViewById(R.id.uploadBtn).performClick();
        await(a::isFinishing);
        assertEquals("附件上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ApplicationData.ATTACHMENT_IS_FINISH);
        assertTrue(shownTexts().contains("重新获取token"));

        // The token is fetched as another client with the same session, so the store is read for
        // this struct.
        String token = token("SQ20260101", "apply_report_app");
        JsonObject items = stored(token);
        // The accepted front photo is still on the server with its accept status after the upload.
        assertEquals("accept", first(items, "rp_id_front").get("auditStatus").getAsString());
        // The file stored under the recorded hash must match the device copy byte for byte.
        assertArrayEquals(photo, get(token, first(items, "rp_id_back").get("hash").getAsString()));
        JsonArray flows = items.getAsJsonArray("rp_bank_flow");
        // The bank-flow item now holds the earlier file and the one just picked.
        assertEquals(2, flows.size());
        assertArrayEquals(Files.readAllBytes(new File(flow.getImagePath()).toPath()),
                get(token, flows.get(1).getAsJsonObject().get("hash").getAsString()));
    }

    @Test
    public void uploadStopsUnderMinNumAndOnWrongExtension() throws Exception {
        AttachmentActivity cert = open("cert", "SQ20260104");
        AttachmentItemView photo = tile(cert, "cc_photo", 0);
        photo.getImageView().performClick();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.png");
        Files.write(png.toPath(), jpeg(10, 10, 9));
        // The file ends in .png, so the screen refuses it with the jpg-only toast and the tile's
        // tag stays null.
        pickUri(cert, Uri.fromFile(png));
        assertEquals("只允许jpg  格式上传", ShadowToast.getTextOfLatestToast());
        assertEquals(null, photo.getImageView().getTag());

        shadowOf(Looper.getMainLooper()).idle(); // the click debounce
        cert.findViewById(R.id.uploadBtn).performClick();
        // The wait keys on the suffix, and the next line checks the whole message, which names the
        // item.
        await(() -> ShadowToast.getTextOfLatestToast().endsWith("无照片"));
        assertEquals("客户照片无照片", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed check sent nothing, so the store holds no item with files for this struct.
        assertEquals(0, stored(token("SQ20260104", "createclient_information_app")).size());
    }

    @Test
    public void secondMergeStillShortOrAPictureThatCannotBeSplitFailsTheUpload() throws Exception {
        AttachmentActivity a = open("request_money_attachment_add", "SQ20260105");
        AttachmentItemView extra = tile(a, "rs_extra", 0);
        pick(a, extra, jpeg(50, 50, 10));
        assertSaved(a, extra, "SQ20260105/rs_extra/");
        a.findViewById(R.id.uploadBtn).performClick();
        // The fragment changes on the device after it was hashed for the first merge and before it
        // is sent: the store keeps it under another hash, so the second merge still lacks it. The
        // main thread, where the merge's answer arrives, runs one task at a time until the upload
        // shows its progress and the template's answer, which starts the upload, has closed its
        // dialog in a message of its own; the next task to arrive comes from the merge, so the
        // file is changed then.
        for (long end = System.currentTimeMillis() + 15000; !shownTexts().contains("当前:1/1") || showing("获取服务器模板"); ) {
            assertTrue("upload started", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // This loop runs nothing; it only waits for the next main-thread task, the first merge's
        // answer, to arrive.
        for (long end = System.currentTimeMillis() + 15000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(10)) {
            assertTrue("first merge answered", System.currentTimeMillis() < end);
        }
        // Fragments are cut into filesDir/temp/<copy name without extension>/; a copy named N.jpg
        // has its first fragment at temp/N/temp0.
        File fragment = new File(a.getFilesDir(), "temp/" + new File(extra.getImagePath()).getName().split("\\.")[0] + "/temp0");
        // Rewriting the fragment now makes the bytes sent differ from the hash the merge asked
        // for.
        Files.write(fragment.toPath(), new byte[]{1, 2, 3});
        await(() -> "附件上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", ApplicationData.ATTACHMENT_IS_FINISH);
        assertEquals(0, stored(token("SQ20260105", "upload_requestFunds_supplement_app")).size());

        // The fragments' folder is taken by a file, so the picture can't be split: no updateStruct.
        File temp = new File(a.getFilesDir(), "temp");
        FileUtil.deleteDir(temp.getPath());
        // An empty file named temp takes the folder's place, so the picture can't be cut into
        // fragments.
        Files.write(temp.toPath(), new byte[0]);
        // Resetting the toasts makes the wait below see only the toast from this second upload.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle(); // the click debounce
        a.findViewById(R.id.uploadBtn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("附件上传失败,请重试", ShadowToast.getTextOfLatestToast());
    }

    // ---- the host's part: screens, the camera and gallery apps, and the store seen from outside

    static AttachmentActivity open(String type, String struct) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachmentActivity.class)
                .putExtra("struct", struct).putExtra("type", type);
        AttachmentActivity a = start(AttachmentActivity.class, intent);
        // The body is filled from the template after it loads, so the screen is returned only once
        // it has rows.
        await(() -> ((ViewGroup) a.findViewById(R.id.bodyLl)).getChildCount() > 0);
        return a;
    }

    /**
     * The walk is depth-first in child order, so tiles come out in screen order and tile's index
     * follows the layout.
     */
    static List<AttachmentItemView> tiles(View view, List<AttachmentItemView> out) {
        if (view instanceof AttachmentItemView) {
            out.add((AttachmentItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The index-th tile of the item. */
    static AttachmentItemView tile(Activity a, String itemID, int index) {
        List<AttachmentItemView> found = new ArrayList<>();
        for (AttachmentItemView t : tiles(a.findViewById(R.id.bodyLl), new ArrayList<>())) {
            if (t.getAttachmentItem().getItemID().equals(itemID)) {
                found.add(t);
            }
        }
        // An item with fewer tiles than index + 1 makes this throw IndexOutOfBoundsException.
        return found.get(index);
    }

    /** A small JPEG of noise, as a camera or gallery would hand over. */
    static byte[] jpeg(int w, int h, long seed) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(seed);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Random colours compress poorly, so the size grows with the pixel count; the seed
                // makes each picture repeatable, and different seeds give different hashes.
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The camera app: takes the photo into the file the capture intent names. */
    static void capture(Activity a, byte[] image) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture Uri's last segment names the file in the temp folder of external storage,
        // where the camera app would have written the photo.
        try (OutputStream file = new java.io.FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp/" + out.getLastPathSegment()))) {
            file.write(image);
        }
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    /** The gallery app: hands back a picture of its own content Uri. */
    static void pick(Activity a, AttachmentItemView tile, byte[] image) {
        tile.getImageView().performClick();
        pickIn(a, image);
    }

    static void pickIn(Activity a, byte[] image) {
        // nanoTime gives each pick its own Uri, so the stream registered for one pick is never
        // reused by another.
        Uri picked = Uri.parse("content://gallery.test/images/" + System.nanoTime());
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        pickUri(a, picked);
    }

    static void pickUri(Activity a, Uri picked) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // 1002 is the gallery request code; the review screen uses 3 (see review).
        assertEquals(1002, started.requestCode);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Waits for the tile's local copy; it is named by the time, its hash is its SHA-256 + ".jpg". */
    static void assertSaved(Activity a, AttachmentItemView tile, String folder) throws Exception {
        // The loading dialog closes when the copy is saved, so the checks below see the finished
        // tile.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        File copy = new File(tile.getImagePath());
        assertEquals(new File(a.getFilesDir(), folder).getPath(), copy.getParent());
        // The name is 14 digits of time to the second, which is why the tests sleep a second
        // between copies of one item.
        assertTrue(copy.getName().matches("\\d{14}\\.jpg"));
        // The hash is the lowercase hex SHA-256 of the copy's bytes followed by ".jpg".
        assertEquals(sha256(Files.readAllBytes(copy.toPath())) + ".jpg", tile.getAttachmentFile().getHash());
        assertEquals("YES", tile.getImageView().getTag());
    }

    static PicReviewActivity review(Activity a) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        return start(PicReviewActivity.class, started.intent);
    }

    /**
     * Unlike shownTexts, this counts only dialogs still on screen.
     */
    static boolean showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    static String shownTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that have closed are included too, so a text shown at any time is found,
            // such as the token message.
            out.append(texts(d.getWindow().getDecorView()));
        }
        return out.toString();
    }

    static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            // Masking with 0xff keeps negative bytes positive, so each byte becomes exactly two
            // hex digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // The store as another client sees it (the app's server setting points at it).

    static String token(String struct, String view) throws Exception {
        // The JSON is built by concatenation, which holds only while struct and view contain no
        // quotes.
        return post("/fom/cloud/getToken.jjs", "{\"struct\":\"" + struct + "\",\"view\":\"" + view + "\"}").get("token").getAsString();
    }

    /** itemID → the files the store holds for the token's struct. */
    static JsonObject stored(String token) throws Exception {
        JsonObject items = new JsonObject();
        for (JsonElement c : post("/mcloud/struct.jjs", "{\"token\":\"" + token + "\"}").getAsJsonArray("categories")) {
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                // Items without files are left out, so size() is 0 when nothing is stored for the
                // struct.
                if (i.getAsJsonObject().getAsJsonArray("files").size() > 0) {
                    items.add(i.getAsJsonObject().get("itemID").getAsString(), i.getAsJsonObject().get("files"));
                }
            }
        }
        return items;
    }

    static JsonObject first(JsonObject items, String itemID) {
        return items.getAsJsonArray(itemID).get(0).getAsJsonObject();
    }

    static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUtils.serverBase + path).openConnection();
        c.setDoOutput(true);
        // The request sends the app's stored session cookie, so the server treats it as the
        // signed-in user.
        c.setRequestProperty("Cookie", "JSESSIONID=" + SharedPreferencesUtils.GetValue("JSESSIONID"));
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static byte[] get(String token, String id) throws Exception {
        // A file is read by token and by the hash id recorded in the struct.
        try (InputStream in = new URL(HttpUtils.serverBase + "/mcloud/file.jjs?token=" + token + "&id=" + id).openStream()) {
            return in.readAllBytes();
        }
    }
}
