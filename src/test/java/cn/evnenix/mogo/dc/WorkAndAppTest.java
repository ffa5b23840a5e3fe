/*
 * Drives the address pickers, the financing approval list, the settings screen's version check and
 * download, and the push-message receiver under Robolectric. Each test signs in and then taps
 * views, drags lists or sends broadcasts. It then waits on the screen's own state rather than on
 * fixed delays. Small helpers turn that state into one string, such as a picker's result extras
 * joined by "|" or a task row joined by spaces, so one assertEquals checks a whole result. The
 * tests share static state: HttpUtils.serverBase and the stored JSESSIONID. failNextTap restores
 * the base before returning, and a test that spoils the session signs in again before it needs the
 * server.
 */
package cn.evnenix.mogo.dc;

import static cn.evnenix.mogo.dc.UsedCarTest.drag;
import static cn.evnenix.mogo.dc.UsedCarTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.dto.FinancingOrderApprove;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;
import cn.evnenix.mogo.dc.version.VersionUpdateService;

import java.io.File;
import java.util.Collections;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The address pickers, the approval list, settings and the app update, and push messages. */
public class WorkAndAppTest extends AppHost {

    @Test
    public void threeLevelPickReturnsProvinceCityAndDistrict() {
        signIn(null, PHONE, PASSWORD);
        AddressThreeActivity picker = start(AddressThreeActivity.class, null);
        // pick waits for each name to show and taps it, so the three names walk the province, city
        // and district tiers in turn.
        pick(picker, "广东省", "广州市", "天河区");
        // Code 1 is a finished pick; the six fields are pText, cText, countryText, pId, cId and
        // countryId, which gives three names and then three ids.
        assertPicked(picker, 1, "广东省|广州市|天河区|440000|440100|440106");
    }

    @Test
    public void pickersEndAtNoLowerLevelAndOnBackOrRight() {
        signIn(null, PHONE, PASSWORD);
        // Dongguan has no districts and Hong Kong no cities: the server's "0002" ends the pick there.
        AddressThreeActivity three = start(AddressThreeActivity.class, null);
        pick(three, "广东省", "东莞市");
        // The missing district comes back as an empty string and not as an absent extra, because
        // String.join would write an absent one as "null".
        assertPicked(three, 1, "广东省|东莞市||440000|441900|");
        AddressActivity two = start(AddressActivity.class, null);
        pick(two, "香港特别行政区");
        // The two-level picker sends no countryText, so assertPicked reads only four keys; Hong
        // Kong ends after one tap with an empty city name and id.
        assertPicked(two, 1, "香港特别行政区||810000|");

        AddressActivity again = start(AddressActivity.class, null);
        pick(again, "浙江省");
        await(() -> !find(again.getWindow().getDecorView(), "宁波市").isEmpty());
        // A Zhejiang city is already showing, so back_line leaves the picker open on the province
        // tier; the following Guangdong pick proves the picker went back and did not finish.
        UsedCarTest.tap(again, R.id.back_line);
        pick(again, "广东省", "广州市");
        assertPicked(again, 1, "广东省|广州市|440000|440100");

        AddressActivity back = start(AddressActivity.class, null);
        UsedCarTest.tap(back, R.id.back_line);
        // On the first tier, back closes the picker with code -2 and all four fields empty.
        assertPicked(back, -2, "|||");
        AddressActivity right = start(AddressActivity.class, null);
        UsedCarTest.tap(right, R.id.btn_right);
        // The right button also closes without a pick, but with code -1, which lets the caller
        // tell the two apart.
        assertPicked(right, -1, "|||");
    }

    @Test
    public void pickersStayOnTheShownTierWhenTheNextLoadFails() {
        signIn(null, PHONE, PASSWORD);
        AddressActivity two = start(AddressActivity.class, null);
        // The failed load leaves the province tier on screen, so pick can tap the same province
        // again and finish normally.
        failNextTap(two, "广东省");
        pick(two, "广东省", "广州市");
        assertPicked(two, 1, "广东省|广州市|440000|440100");
        AddressThreeActivity three = start(AddressThreeActivity.class, null);
        pick(three, "广东省");
        failNextTap(three, "广州市");
        pick(three, "广州市", "天河区");
        assertPicked(three, 1, "广东省|广州市|天河区|440000|440100|440106");
    }

    /** Taps the place while the server can't be reached, and waits for that load to fail. */
    private void failNextTap(Activity picker, String place) {
        // Waiting for the place first means the broken base affects only the request this tap
        // sends.
        await(() -> !find(picker.getWindow().getDecorView(), place).isEmpty());
        HttpUtils.serverBase = "http://127.0.0.1:1";
        find(picker.getWindow().getDecorView(), place).get(0).performClick();
        // The loading dialog closes only when that request has ended, so the base is restored only
        // after the failure.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        HttpUtils.serverBase = server.base();
    }

    @Test
    public void approvalListPagesLabelsAndTakesATask() {
        ActivityController<FinancingOrderApproveListActivity> controller = approvalList();
        FinancingOrderApproveListActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.foal_list);
        // The first page holds six tasks; row joins number, customer, car type, lease type, back
        // flag and task name.
        await(() -> screen.approveList.size() == 6);
        assertEquals("SQ20260101 王磊 新车 正租 正常审批 提报确认合同", row(screen, 0));
        assertEquals("SQ20260104 刘洋 二手车 回租 征信已到-正常审批 提报确认合同", row(screen, 3));
        // The flags of rows 1, 2, 4 and 5 are joined so that one assertion checks four labels.
        assertEquals("上级退回 退回后直达 征信已到-上级退回 征信已到-退回后直达",
                String.join(" ", flag(screen, 1), flag(screen, 2), flag(screen, 4), flag(screen, 5)));

        // Scrolled to the end: page 2 brings the other two; at the end again, page 3 has none.
        scrollToEnd(list);
        await(() -> screen.approveList.size() == 8);
        assertEquals("店面主动取回 征信已到-店面主动取回", flag(screen, 6) + " " + flag(screen, 7));
        scrollToEnd(list);
        await(() -> "已经加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        scrollToEnd(list);
        // The third drag at the end shows the end toast again, two toasts in all, and loads
        // nothing.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(8, screen.approveList.size());

        list.scrollToPosition(0);
        // Idling lays out the scrolled list; without it, findViewHolderForAdapterPosition(0) could
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array lets the lambda keep the intent it found, because a lambda can only
        // capture effectively final locals.
        Intent[] page = new Intent[1];
        await(() -> (page[0] = nextStarted()) != null);
        // The page URL is built from the template id, the node id, the apply number and the task
        // id of row 0.
        assertEquals("https://app.example/pages/apply/funds//TaskNode_aqx4p_tpl_report/?applyNo=SQ20260101"
                + "&nodeId=TaskNode_aqx4p&templateId=tpl_report&taskId=T00001", page[0].getStringExtra("REMOTE_HTML5_URL"));
        // Taken now: the server refuses it again, and the list no longer shows it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> "办理任务失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
        // Pausing and resuming reloads the list; the taken task is gone, so the first page now
        // runs from SQ20260102 to SQ20260107.
        controller.pause().resume();
        await(() -> "SQ20260102".equals(screen.approveList.get(0).getFoalNo()));
        assertEquals("SQ20260107", screen.approveList.get(5).getFoalNo());
    }

    @Test
    public void approvalListLoadsOnAfterAFailedPullOrPage() {
        ActivityController<FinancingOrderApproveListActivity> controller = approvalList();
        FinancingOrderApproveListActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.foal_list);
        SwipeRefreshLayout pull = screen.findViewById(R.id.foal_swipe_refresh);
        await(() -> screen.approveList.size() == 6);

        // The session has run out: a pull and the next page are refused and ask for sign-in.
        SharedPreferencesUtils.SetValue("JSESSIONID", "expired");
        // drag with 1 pulls the list down to start a refresh.
        drag(pull, 1);
        assertTrue(pull.isRefreshing());
        // The host leaves out the end of the spinner's animation, which would send the pull's
        // reload; resuming sends the same one.
        controller.pause().resume();
        // A started activity here is the sign-in request that the comment above describes.
        await(() -> nextStarted() != null);
        assertFalse(pull.isRefreshing());
        scrollToEnd(list);
        await(() -> nextStarted() != null);
        // The refused refresh leaves the pull enabled, so the user can pull again.
        assertTrue(pull.isEnabled());
        // Signed in again, the end of the list brings page 2.
        signIn(null, PHONE, PASSWORD);
        scrollToEnd(list);
        await(() -> screen.approveList.size() == 8);
    }

    /** Signs in and opens the approval list of one template's node. */
    private static ActivityController<FinancingOrderApproveListActivity> approvalList() {
        signIn(null, PHONE, PASSWORD);
        // These two extras choose the node's task list; the same ids come back in the task page
        // URL asserted above.
        Intent node = new Intent().putExtra("templateId", "tpl_report").putExtra("nodeId", "TaskNode_aqx4p");
        // setup takes the screen through create, start and resume, which sends the first page
        // request.
        return Robolectric.buildActivity(FinancingOrderApproveListActivity.class, node).setup();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Mounted storage lets the service write the APK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A device keeps one storage folder, which the app took when Constants was first loaded.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.APP_DATA_DOWNLOAD_PATH).getParentFile().getParentFile().toPath());
        signIn(null, PHONE, PASSWORD);
        SettingActivity settings = start(SettingActivity.class, null);
        assertEquals("当前版本：1.0.0", ((TextView) settings.findViewById(R.id.versionTv)).getText().toString());
        VersionUpdateService service = acceptUpdate(settings);
        // Accepting the offer finishes the settings screen while the service goes on downloading.
        assertTrue(settings.isFinishing());
        Intent[] install = new Intent[1];
        await(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed to the installer through the app's file provider, as a content Uri
        // rather than a file path.
        assertEquals("content://cn.evnenix.mogo.dc.updateFileProvider/download/mogo.apk", install[0].getData().toString());
        // The downloaded file must open as a zip with a non-empty classes.dex, which shows the
        // whole APK was written.
        try (ZipFile apk = new ZipFile(new File(Constants.APP_DATA_DOWNLOAD_PATH, Constants.VERSION_DOWNLOAD_APK_NAME))) {
            assertTrue(apk.getEntry("classes.dex").getSize() > 0);
        }
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the finished download's notification installs it once more.
        shadowOf(notifications).getNotification(0x140).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(install[0].getData(), nextStarted().getData());
        // The service stops itself once the download is done.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void updateWithoutMountedStorageEndsTheService() {
        // With storage unmounted there is nowhere to save the APK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        signIn(null, PHONE, PASSWORD);
        VersionUpdateService service = acceptUpdate(start(SettingActivity.class, null));
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    /** Asks the settings screen for an update and takes the one offered. */
    private static VersionUpdateService acceptUpdate(SettingActivity settings) {
        settings.findViewById(R.id.checkUpdateTv).performClick();
        Intent[] service = new Intent[1];
        // Robolectric only records started services, so the test builds the service from the
        // recorded intent.
        await(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(VersionUpdateService.class.getName(), service[0].getComponent().getClassName());
        // startCommand runs onStartCommand with flags 0 and start id 1; the offer dialog read
        // below is shown from there.
        VersionUpdateService update = Robolectric.buildService(VersionUpdateService.class, service[0]).create().startCommand(0, 1).get();

        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("二手车评估可扫描行驶证"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work run before the service is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return update;
    }

    @Test
    public void installedVersionAsNewIsNotUpdated() {
        signIn(null, PHONE, PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.checkUpdateTv).performClick();
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void pushMessagesShowAndOpenTheApp() {
        Activity current = start(SettingActivity.class, null);
        Context app = RuntimeEnvironment.getApplication();
        // A custom message shows a dialog whose texts are the title and then the message.
        app.sendBroadcast(push("MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "新任务待办理"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("温馨提示\n新任务待办理\n"));
        // A notification that arrives while a screen is showing is also shown in a dialog.
        app.sendBroadcast(push("NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.ALERT", "贷款已放款")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("贷款已放款"));

        // Opened while the app is not running: the launcher, in a new task.
        app.sendBroadcast(push("NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "贷款已放款"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = nextStarted();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("贷款已放款", opened.getStringExtra("cn.jpush.android.ALERT"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Opened while the main screen runs: back to it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, MainActivity.class);
        // One running task whose base and top are MainActivity tells the receiver that the app is
        // open on its main screen.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        app.sendBroadcast(push("NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "贷款已放款"));
        shadowOf(Looper.getMainLooper()).idle();
        opened = nextStarted();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        current.finish();
    }

    private static Intent push(String action) {
        // The action is the push library's intent prefix plus the kind, and the category is the
        // app's package, which together address the app's receiver.
        return new Intent("cn.jpush.android.intent." + action).addCategory("cn.evnenix.mogo.dc");
    }

    private static String row(FinancingOrderApproveListActivity screen, int i) {
        FinancingOrderApprove task = screen.approveList.get(i);
        return String.join(" ", task.getFoalNo(), task.getCustomerName(), task.getCarType(), task.getLeaseAttr(),
                task.getTaskBackIdentify(), task.getTaskName());
    }

    private static String flag(FinancingOrderApproveListActivity screen, int i) {
        return screen.approveList.get(i).getTaskBackIdentify();
    }

    /** Drags the list up until its last row, the footer, shows. */
    private static void scrollToEnd(RecyclerView list) {
        boolean end;
        do {
            // drag with -1 pushes the list up by one drag.
            drag(list, -1);
            // The footer counts as an adapter item, so the last visible position plus one equals
            // the item count only when the footer shows. The loop always drags at least once, so a
            // call made at the end still asks for another page.
            end = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() + 1 == list.getAdapter().getItemCount();
            // Idling lets the scroll listener start its page load before the next drag.
            shadowOf(Looper.getMainLooper()).idle();
        } while (!end);
    }

    private static void pick(Activity picker, String... places) {
        for (String place : places) {
            // The tap that completes a pick finishes the picker, so the wait also stops on
            // isFinishing and any remaining names are skipped.
            await(() -> !find(picker.getWindow().getDecorView(), place).isEmpty() || picker.isFinishing());
            if (!picker.isFinishing()) {
                find(picker.getWindow().getDecorView(), place).get(0).performClick();
            }
        }
    }

    private static void assertPicked(Activity picker, int code, String picks) {
        await(picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        // Back and right also return RESULT_OK, so the "code" extra is what tells the outcomes
        // apart; it reads 0 if absent.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(code, result.getIntExtra("code", 0));
        // Only the three-level picker sends countryText, so its presence chooses the six-key
        // layout.
        String[] keys = result.hasExtra("countryText") ? new String[]{"pText", "cText", "countryText", "pId", "cId", "countryId"}
                : new String[]{"pText", "cText", "pId", "cId"};
        String[] got = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            got[i] = result.getStringExtra(keys[i]);
        }
        assertEquals(picks, String.join("|", got));
    }
}
