/*
 * Drives the used-car screens under Robolectric for a signed-in user whose twelve cars the test
 * host serves ten to a page. Each test signs in and then starts screens with the host's start
 * helper, which returns the activity. Started intents are only recorded, so each test reads them
 * back with nextStarted and starts the next screen itself. The server side and the stored session
 * last for the whole test, which lets a save on the form show up when the list is pulled down
 * again. The static helpers search the view tree (find, wheels), open a drop-down option (choose)
 * and fake touch gestures (drag): pulling down refreshes the first page and pulling up at the end
 * loads the next.
 */
package cn.evnenix.mogo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.evnenix.mogo.dc.dto.SecondCar;
import cn.evnenix.mogo.dc.util.FileUtil;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My used cars with their filters, a new evaluation, and the vehicle licence scan. */
public class UsedCarTest extends AppHost {

    @Test
    public void myUsedCarsPageFilterAndOpen() {
        signIn(null, PHONE, PASSWORD);
        MyOldCarActivity screen = start(MyOldCarActivity.class, null);
        ListView list = screen.findViewById(R.id.lv_old_car);
        // The first page holds ten of the user's twelve cars, and the remaining two only come with
        // a pull-up at the bottom.
        await(() -> list.getCount() == 10);
        assertEquals("王磊", car(list, 0).getName());

        // Scrolled to the end and pulled up: the last two of the user's twelve.
        list.setSelection(9);
        await(() -> !list.canScrollVertically(1));
        // Direction -1 moves the finger from near the bottom to near the top.
        drag(screen.findViewById(R.id.activity_recycler_view), -1);
        await(() -> list.getCount() == 12);
        assertEquals("卫东", car(list, 11).getName());

        // Only three of the twelve pass this status filter, and they stay in the order the server
        // returned them.
        choose(screen, "评估状态", "评估完成");
        await(() -> list.getCount() == 3);
        assertEquals("孙丽 吴敏 卫东", names(list));
        choose(screen, "评估日期", "一个月内");
        await(() -> list.getCount() == 1);
        // The date tab's title now reads the chosen option, so exactly one visible view carries
        // that text.
        assertEquals(1, find(screen.findViewById(R.id.poptab_view), "一个月内").size());
        // The tab is now found by its new title, and the last option restores all three rows and
        // the tab's own title.
        choose(screen, "一个月内", "全部");
        await(() -> list.getCount() == 3);
        assertEquals(1, find(screen.findViewById(R.id.poptab_view), "评估日期").size());

        // The click only records an intent, so the test builds the detail screen from that intent
        // itself.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = nextStarted();
        assertEquals(SecondCarDetailActivity.class.getName(), open.getComponent().getClassName());
        SecondCarDetailActivity detail = start(SecondCarDetailActivity.class, open);
        // The ten fields are joined in a fixed order with single spaces and compared as one
        // string.
        assertEquals("沪E56789 白色 2018-05-15 孙丽 EE02880 2018-05-01 福特福克斯 1.6L 否 58000 LVSHCAMB4EE028805",
                String.join(" ", detail.carNoEt.getText(), detail.carColorEt.getText(), detail.carRegisterDateEt.getText(),
                        detail.carUseNameEt.getText(), detail.carEngineeNoEt.getText(), detail.carFactoryDateEt.getText(),
                        detail.carModelEt.getText(), detail.carIncrementEt.getText(), detail.carKiloEt.getText(),
                        detail.carRecoNoEt.getText()));
        // The list screen's right button opens the form for a new evaluation, and the SecondCar it
        // passes has no evaluation id yet.
        tap(screen, R.id.btn_right);
        assertNull(((SecondCar) nextStarted().getSerializableExtra("SecondCar")).getEvalID());
    }

    @Test
    public void usedCarListKeepsItsScreenAndEmptiesOnAFailedRefresh() {
        signIn(null, PHONE, PASSWORD);
        MyOldCarActivity screen = start(MyOldCarActivity.class, null);
        ListView list = screen.findViewById(R.id.lv_old_car);
        // Both screens load the same ten rows, and the first list's row views must still be built
        // with the first screen as their context.
        await(() -> list.getCount() == 10);
        // A second list on another screen leaves this one's rows to this screen.
        MyOldCarActivity other = start(MyOldCarActivity.class, null);
        await(() -> ((ListView) other.findViewById(R.id.lv_old_car)).getCount() == 10);
        assertEquals(screen, list.getAdapter().getView(0, null, list).getContext());

        // The session has run out: the refresh is refused.
        SharedPreferencesUtils.SetValue("JSESSIONID", "expired");
        drag(screen.findViewById(R.id.activity_recycler_view), 1);
        // The refusal shows up as a started screen, and the list is emptied rather than left
        // showing its old rows.
        await(() -> nextStarted() != null);
        assertEquals(0, list.getCount());
    }

    @Test
    public void newEvaluationSavedOnceAndOpensItsAttachments() throws Exception {
        signIn(null, PHONE, PASSWORD);
        // The list is loaded before the save so that a later pull-down shows whether the save
        // added one row or two.
        MyOldCarActivity mine = start(MyOldCarActivity.class, null);
        ListView list = mine.findViewById(R.id.lv_old_car);
        await(() -> list.getCount() == 10);
        // A null intent gives a blank form, not an existing car.
        SecondCarDetailActivity screen = start(SecondCarDetailActivity.class, null);
        tap(screen, R.id.carRegisterDateRl);
        // Cancelling the register-date dialog must not block the factory-date dialog opened next.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").get(0).performClick();
        tap(screen, R.id.carFactoryDateRl);
        // The pickers come back in layout order, here year, month and day.
        List<NumberPicker> wheels = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        wheels.get(0).setValue(2018);
        wheels.get(1).setValue(5);
        wheels.get(2).setValue(20);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").get(0).performClick();
        // Month 5 and day 20 are shown zero-padded as 2018-05-20.
        assertEquals("2018-05-20", screen.carFactoryDateEt.getText().toString());

        tap(screen, R.id.carIncrementRl);
        NumberPicker choice = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
        choice.setValue(1);
        // NumberPicker.setValue does not notify its listener, so the test calls the listener
        // itself with old value 0 and new value 1.
        shadowOf(choice).getOnValueChangeListener().onValueChange(choice, 0, 1);
        assertEquals("否", screen.carIncrementEt.getText().toString());

        screen.carNoEt.setText("沪N55667");
        screen.carUseNameEt.setText("韩梅");
        screen.carRecoNoEt.setText("LSVAU2180N2055667");
        // Both taps must open attachments for the same evaluation id, EV00015, so the second save
        // must not create another car.
        for (int save = 0; save < 2; save++) {
            tap(screen, R.id.saveBtn);
            // A one-element array lets the lambda store the intent, since locals captured by a
            // lambda must be effectively final.
            Intent[] attachments = new Intent[1];
            await(() -> (attachments[0] = nextStarted()) != null);
            assertEquals(AttachmentActivity.class.getName(), attachments[0].getComponent().getClassName());
            assertEquals("EV00015", attachments[0].getStringExtra("struct"));
            assertEquals("car", attachments[0].getStringExtra("type"));
        }
        // Saved once: pulled down, the list holds the user's twelve and this one, newest first.
        drag(mine.findViewById(R.id.activity_recycler_view), 1);
        // Checking the adapter count first keeps row 0 from being read while the refresh has
        // emptied the list.
        await(() -> list.getAdapter().getCount() > 0 && "韩梅".equals(car(list, 0).getName()));
        // It is still one page of ten, so the new car has pushed one older car off the first page.
        assertEquals(10, list.getCount());
        assertEquals("0", car(list, 0).getaIsvalueOfGold());
        assertEquals("2018-05-20", car(list, 0).getCarFactoryDate());
        list.setSelection(9);
        await(() -> !list.canScrollVertically(1));
        drag(mine.findViewById(R.id.activity_recycler_view), -1);
        // Twelve plus one gives 13, so the second save added no duplicate.
        await(() -> list.getCount() == 13);
    }

    @Test
    public void evaluationNeedsPlateOwnerAndVin() {
        signIn(null, PHONE, PASSWORD);
        SecondCarDetailActivity screen = start(SecondCarDetailActivity.class, null);
        // The toasts come in the order the form checks its fields, and each pass fills only the
        // field just reported, so the next tap reports the following one.
        String[] toasts = {"车牌号码不能为空", "车辆所有人不能为空", "车辆识别代号不能为空"};
        TextView[] fields = {screen.carNoEt, screen.carUseNameEt, screen.carRecoNoEt};
        for (int i = 0; i < fields.length; i++) {
            tap(screen, R.id.saveBtn);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fields[i].setText("X" + i);
        }
        // Idling runs anything the taps posted, so a save that started a screen late would still
        // be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void scannedLicenceFillsTheEvaluation() throws Exception {
        signIn(null, PHONE, PASSWORD);
        SecondCarDetailActivity screen = start(SecondCarDetailActivity.class, null);
        screen.carColorEt.setText("白色");
        // The scan will read the form's save file, so the licence text is written there before the
        // camera opens.
        File photo = FileUtil.getSaveFile(screen);
        Files.write(photo.toPath(), ("车辆识别代号:LFV2A2150K3000123\n号牌号码:沪AD1234\n所有人:李雷\n"
                + "注册日期:2019-03-08\n发动机号码:K300012\n品牌型号:大众牌FV7152\n").getBytes(StandardCharsets.UTF_8));
        tap(screen, R.id.btn_right);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The camera is told to write to that same file, which is where the result is read from.
        assertEquals(photo.getAbsolutePath(), camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        // setup() takes the camera screen through its lifecycle so that it has set a result code
        // and intent to hand back.
        CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        shadowOf(screen).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        // The fields fill after the result arrives, so the test waits for the model field before
        // reading all of them.
        await(() -> screen.carModelEt.length() > 0);
        // The colour typed before the scan stays, and the other six fields come from the licence
        // text.
        assertEquals("LFV2A2150K3000123 沪AD1234 李雷 2019-03-08 K300012 大众牌FV7152 白色", String.join(" ",
                screen.carRecoNoEt.getText(), screen.carNoEt.getText(), screen.carUseNameEt.getText(),
                screen.carRegisterDateEt.getText(), screen.carEngineeNoEt.getText(), screen.carModelEt.getText(),
                screen.carColorEt.getText()));
    }

    /** A tap on a view bound with ButterKnife, whose debounce is reset by a posted runnable. */
    static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    /**
     * Collects every NumberPicker under root depth-first in child order, including hidden ones,
     * unlike find.
     */
    private static List<NumberPicker> wheels(View root) {
        List<NumberPicker> found = new ArrayList<>();
        if (root instanceof NumberPicker) {
            found.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(wheels(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Reads the SecondCar at an adapter position, so rows scrolled off screen can be read too.
     */
    private static SecondCar car(ListView list, int position) {
        return (SecondCar) list.getAdapter().getItem(position);
    }

    /**
     * Joins the names of all rows with single spaces, and gives "" for an empty list.
     */
    private static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append(i > 0 ? " " : "").append(car(list, i).getName());
        }
        return out.toString();
    }

    /** Opens a tab of the drop-down menu and picks one of its options. */
    private static void choose(Activity screen, String tab, String option) {
        find(screen.findViewById(R.id.poptab_view), tab).get(0).performClick();
        // The options only appear once the menu opens, so the test waits for the option's text to
        // be shown.
        await(() -> !find(screen.findViewById(R.id.poptab_view), option).isEmpty());
        View row = find(screen.findViewById(R.id.poptab_view), option).get(0);
        // The option's row sits directly in the menu's ListView, whose position for that row is
        // passed with the click.
        ListView menu = (ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), 0);
    }

    /** The shown text views below root with the text. */
    static List<TextView> find(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // A hidden view is skipped along with its whole subtree, even children that are marked
        // visible, and the match is exact on the full text.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        if (root.getVisibility() == View.VISIBLE && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** A finger's slow drag over the view, up (-1) or down (1), across most of its height. */
    static void drag(View view, int direction) {
        // For a view 500 high going up, the finger moves from y 495 to 5, through 250, at the
        // horizontal middle.
        float x = view.getWidth() / 2f, from = direction < 0 ? view.getHeight() - 5 : 5, to = direction < 0 ? 5 : view.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        float[] ys = {from, (from + to) / 2, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share down time t and come 500 ms apart, and the last MOVE and the UP
            // both sit at the end point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, actions[i], x, ys[i], 0));
        }
    }
}
