/*
 * Drives the loan-file screen (PerfectInformationActivity) under Robolectric, signed in with
 * camera and storage permissions granted. Each test opens the form for an application number and
 * acts through clicks, touch events and dialogs. It then checks the fields, the toasts, and what
 * loanfile_get returns afterwards. The static helpers open, save, idle, drag, tapEnd, key and
 * clickText are package-visible and shared; idle has to run between clicks, or the app's click
 * debounce drops the second tap. Attachment tiles, picks, tokens and stored-file lookups come from
 * AttachmentTest.
 */
package cn.evnenix.mogo.dc.attach;

import static cn.evnenix.mogo.dc.attach.AttachmentTest.jpeg;
import static cn.evnenix.mogo.dc.attach.AttachmentTest.pick;
import static cn.evnenix.mogo.dc.attach.AttachmentTest.pickIn;
import static cn.evnenix.mogo.dc.attach.AttachmentTest.review;
import static cn.evnenix.mogo.dc.attach.AttachmentTest.tile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import cn.evnenix.mogo.dc.AddressActivity;
import cn.evnenix.mogo.dc.AppHost;
import cn.evnenix.mogo.dc.PerfectInformationActivity;
import cn.evnenix.mogo.dc.PicReviewActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.customer.AttachmentItemView;
import cn.evnenix.mogo.dc.customer.SherlockDialog;
import cn.evnenix.mogo.dc.util.FileUtil;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The loan file: the form loanfile_get fills, its pickers, its rules, and save and submit with the
 * attachments through the stand-in server.
 */
public class LoanFileTest extends AppHost {
    @Before
    public void signInWithCameraAllowed() {
        // The grant comes before each test, so the gallery and camera flows used later pass their
        // permission checks instead of stopping at a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(null, PHONE, PASSWORD);
    }

    @Test
    public void saveThenSubmitStoresTheFormAndItsAttachments() throws Exception {
        // open returns only once the tiles and the stored form have loaded, so the asserts below
        // read filled fields and not the bare layout.
        PerfectInformationActivity a = open("SQ20260101");
        assertEquals("浙A12345", text(a, R.id.etCarNumber));
        assertEquals("浙江省杭州市", text(a, R.id.tvCarCityValue));
        assertEquals("2026-11-20", text(a, R.id.currentDate));
        assertEquals("请选择日期", text(a, R.id.currentSprqDate));
        assertEquals(View.VISIBLE, a.findViewById(R.id.selectSprqLayout).getVisibility());
        assertTrue(((Switch) a.findViewById(R.id.sStandbyKey)).isChecked());
        assertEquals("上海浦东车管所", text(a, R.id.tvDYDWValue));

        // The approval date from its picker, on today; the unit one row down the wheel.
        a.findViewById(R.id.selectSprqDate).performClick();
        // tv_select confirms the picker's current value, which starts on today. That is why the
        // field must then read today in the same yyyy-MM-dd pattern built on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(a, R.id.currentSprqDate));
        // Drains the main looper so the debounce resets; without it the click on the unit field
        // could be swallowed as a double tap.
        idle();
        a.findViewById(R.id.tvDYDWValue).performClick();
        Dialog units = ShadowDialog.getLatestDialog();
        View wheel = units.findViewById(R.id.job_pv);
        // One row up moves the wheel's selection from the stored unit to the next entry; the save
        // below confirms it by sending dydw DY03 with the new name.
        drag(wheel, 1);
        units.findViewById(R.id.tv_select).performClick();
        assertEquals("杭州西湖车管所", text(a, R.id.tvDYDWValue));

        // A licence scan from the gallery; the stored scan replaced through its review.
        idle();
        AttachmentItemView licence = tile(a, "sc_license", 0);
        // pick sends a generated JPEG through the gallery path; the wait for the latest dialog to
        // close marks the end of processing the picked file.
        pick(a, licence, jpeg(30, 20, 11));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        AttachmentItemView other = tile(a, "sc_other", 0);
        assertEquals("a full item, no add tile", 3, other.getWrapLayout().getChildCount());
        // The stored sc_other picture arrives asynchronously, so its local path must exist before
        // its image can be tapped.
        await(() -> other.getImagePath() != null);
        other.getImageView().performClick();
        // peek leaves the started intent queued so review(a) can launch PicReviewActivity from it;
        // the intent is kept to send the result back with receiveResult.
        Intent reviewIntent = shadowOf(a).peekNextStartedActivityForResult().intent;
        PicReviewActivity review = review(a);
        review.findViewById(R.id.editBtn).performClick();
        pickIn(review, jpeg(20, 30, 12));
        // Delivers the review screen's result to the form as request code 10; this is how the
        // replaced picture reaches the tile.
        shadowOf(a).receiveResult(reviewIntent, 10, shadowOf(review).getResultIntent());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The review of the replaced scan shows the new copy, not the stored one.
        idle();
        other.getImageView().performClick();
        // The default is true, so a missing extra fails the assert; false means the review opens
        // the local copy and not the remote one.
        assertFalse(shadowOf(a).getNextStartedActivityForResult().intent.getBooleanExtra("remote", true));

        idle();
        // A save sends op 0 and leaves the form open, unlike submit below.
        a.findViewById(R.id.saveBtn).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        JsonObject saved = loanFile("SQ20260101");
        assertEquals("0", saved.get("op").getAsString());
        assertEquals(today, saved.get("dsprq").getAsString());
        assertEquals("DY03", saved.get("dydw").getAsString());
        assertEquals("杭州西湖车管所", saved.get("dydw_name").getAsString());
        assertEquals("1", saved.get("asfybyys").getAsString());
        // The token is looked up from the application number and the upload kind. With it, the
        // stored list gives each item's hash. The bytes stored under that hash must equal the
        // local file of the same tile.
        String token = AttachmentTest.token("SQ20260101", "upload_allCustomerScanAppendix_app");
        JsonObject items = AttachmentTest.stored(token);
        assertArrayEquals(Files.readAllBytes(new File(licence.getImagePath()).toPath()),
                AttachmentTest.get(token, AttachmentTest.first(items, "sc_license").get("hash").getAsString()));
        assertArrayEquals(Files.readAllBytes(new File(other.getImagePath()).toPath()),
                AttachmentTest.get(token, AttachmentTest.first(items, "sc_other").get("hash").getAsString()));

        // Submit asks first.
        idle();
        // The switch started checked, so this tap turns it off; submit must then send asfybyys 0,
        // where the save sent 1.
        a.findViewById(R.id.sStandbyKey).performClick();
        a.findViewById(R.id.uploadBtn).performClick();
        // Upload does not submit at once; it waits for the SherlockDialog confirmation, whose text
        // begins with the question line.
        await(() -> ShadowDialog.getLatestDialog() instanceof SherlockDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).startsWith("是否确认提交\n"));
        // clickText walks the dialog's view tree and clicks the TextView whose text is exactly the
        // confirm label.
        clickText(confirm.getWindow().getDecorView(), "提交");
        await(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The refresh flag is kept as the string "true", which another screen reads to reload its
        // list.
        assertEquals("true", SharedPreferencesUtils.GetValue("isRefresh"));
        assertEquals("1", loanFile("SQ20260101").get("op").getAsString());
        assertEquals("0", loanFile("SQ20260101").get("asfybyys").getAsString());
    }

    @Test
    public void rulesStopABadFormWithTheirMessages() throws Exception {
        PerfectInformationActivity a = open("SQ20260101");
        // Each rule only speaks once the earlier ones pass. So the test fixes each field in turn
        // before provoking the next message, starting with the approval date the stored file
        // lacks.
        save(a, "请选择正确的审批日期");
        a.findViewById(R.id.selectSprqDate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();

        // The plate keyboard: a character fewer is too short, one more is a plate again.
        View plate = a.findViewById(R.id.etCarNumber);
        // tapEnd opens the plate keyboard, which shows in place of the system one.
        tapEnd(plate);
        KeyboardView keyboard = a.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // The delete key drops the last character: seven characters fail the plate check on save.
        key(keyboard, Keyboard.KEYCODE_DELETE);
        assertEquals("浙A1234", text(a, R.id.etCarNumber));
        save(a, "车牌号码格式不正确");
        tapEnd(plate);
        // Typing '8' at the end gives eight characters again, a valid plate with a different last
        // digit.
        key(keyboard, '8');
        assertEquals("浙A12348", text(a, R.id.etCarNumber));

        // The city picker's "clear" answer.
        a.findViewById(R.id.tvCarCityValue).performClick();
        ShadowActivity.IntentForResult city = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), city.intent.getComponent().getClassName());
        // code -1 from AddressActivity clears the city, and the label falls back to its prompt.
        shadowOf(a).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("code", -1));
        assertEquals("请选择省市", text(a, R.id.tvCarCityValue));
        save(a, "请选择车牌所属城市");
        a.findViewById(R.id.tvCarCityValue).performClick();
        // code 1 with province and city names and ids sets the label to province followed by city.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("code", 1).putExtra("pText", "浙江省").putExtra("cText", "宁波市").putExtra("pId", "330000").putExtra("cId", "330200"));
        assertEquals("浙江省宁波市", text(a, R.id.tvCarCityValue));

        // A minNum item without a picture stops the save before anything is sent.
        save(a, "行驶证无照片");
        // The server still holds the old plate, so nothing was sent for any refused save, although
        // the plate changed on screen.
        assertEquals("浙A12345", loanFile("SQ20260101").get("acph").getAsString());

        // Without a stored loan file: no date, and the unit not chosen yet.
        PerfectInformationActivity fresh = open("SQ20260102");
        assertEquals("请选择日期", text(fresh, R.id.currentDate));
        ((TextView) fresh.findViewById(R.id.etCarNumber)).setText("浙B54321");
        fresh.findViewById(R.id.tvCarCityValue).performClick();
        shadowOf(fresh).receiveResult(shadowOf(fresh).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("code", 1).putExtra("pText", "浙江省").putExtra("cText", "杭州市").putExtra("pId", "330000").putExtra("cId", "330100"));
        save(fresh, "请选择正确的抵押日期");
        fresh.findViewById(R.id.selectDate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        save(fresh, "请选择抵押单位");
    }

    @Test
    public void failuresEndTheSaveAndARetrySavesOnce() throws Exception {
        // Without the unit list the unit field opens nothing.
        JsonElement units = server.data.remove("dydw");
        PerfectInformationActivity a = open("SQ20260101");
        a.findViewById(R.id.tvDYDWValue).performClick();
        assertEquals("上海浦东车管所", text(a, R.id.tvDYDWValue));
        // The list is put back so the saves below run against the full data.
        server.data.add("dydw", units);
        idle();
        a.findViewById(R.id.selectSprqDate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        idle();
        pick(a, tile(a, "sc_license", 0), jpeg(30, 20, 11));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The fragments' folder is taken by a file, so the scan can't be split: no updateStruct.
        File temp = new File(a.getFilesDir(), "temp");
        FileUtil.deleteDir(temp.getPath());
        Files.write(temp.toPath(), new byte[0]);
        save(a, "附件上传失败,请重试");
        // Removing the file lets the following saves split scans again.
        temp.delete();

        // The store lost a listed scan: updateStruct fails, and the retry saves once.
        String flow = "b18a054d212ab01bf04ed4386f2acdddeed134f51b0b56a385551147b684e9ff.png";
        // Removes a listed scan from the server's cloud files, so updateStruct reports that file
        // as missing.
        JsonElement scan = server.data.getAsJsonObject("cloudFiles").remove(flow);
        save(a, "附件上传失败:文件不存在：flow1.png");
        server.data.getAsJsonObject("cloudFiles").add(flow, scan);
        save(a, "保存成功");
        // Waits 500 ms past the success toast. save reset the toast record, so a second save would
        // raise the count above one.
        long settled = System.currentTimeMillis() + 500; // a second save would follow within 100 ms
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * The application number goes in as "struct" and "type" is "0".
     */
    static PerfectInformationActivity open(String asqbh) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class)
                .putExtra("struct", asqbh).putExtra("type", "0");
        PerfectInformationActivity a = start(PerfectInformationActivity.class, intent);
        // Loaded: the tiles, and the stored form or its empty date.
        await(() -> AttachmentTest.tiles(a.findViewById(R.id.bodyLl), new java.util.ArrayList<>()).size() > 0
                && (text(a, R.id.etCarNumber).length() > 0 || "请选择日期".equals(text(a, R.id.currentDate))));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The reset clears the previous toast, so the wait below is met only by a message from this
     * click.
     */
    static void save(Activity a, String message) {
        idle();
        ShadowToast.reset();
        a.findViewById(R.id.saveBtn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Lets the click debounce reset, as time between two taps does. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the wheel, moved up by rows and let go; the wheel settles after its slide. */
    static void drag(View wheel, int rows) {
        // Idles 100 ms first so the wheel is laid out and has a height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        // Each row counts as a fifth of the wheel's height: a 500-pixel wheel and rows 1 give dy =
        // -100, an upward move.
        float dy = -rows * wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
        // 500 ms lets the wheel finish its slide and settle on a row before tv_select reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A tap at the field's end, where the cursor goes; it opens the plate keyboard. */
    static void tapEnd(View field) {
        // x is two pixels inside the right edge, so the cursor lands after the last character; the
        // down and up are 10 ms apart, a tap and not a long press.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, field.getWidth() - 2, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, field.getWidth() - 2, 5, 0));
    }

    /** A tap on the key with this code. */
    static void key(KeyboardView keyboard, int code) {
        // Idles first so the keyboard is laid out and its keys have positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                long t = SystemClock.uptimeMillis();
                // Key positions are inside the keyboard's padding, so the padding is added to get
                // view coordinates.
                float x = key.x + key.width / 2f + keyboard.getPaddingLeft();
                float y = key.y + key.height / 2f + keyboard.getPaddingTop();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // Reached only when no key's first code matches.
        throw new AssertionError("no key " + code);
    }

    static void clickText(View root, String text) {
        // Every match in the tree is clicked, not just the first one found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    JsonObject loanFile(String asqbh) throws Exception {
        // The application number is inserted directly into the JSON body; the method returns the
        // response's "data" object.
        return AttachmentTest.post("/fom/loanfile/loanfile_get.jjs", "{\"req_code\":\"GET_LOANFILE\",\"asqbh\":\"" + asqbh + "\"}").getAsJsonObject("data");
    }
}
