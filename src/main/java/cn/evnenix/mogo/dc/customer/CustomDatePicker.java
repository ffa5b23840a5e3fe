/*
 * Builds the dialog and finds the five wheels once, in the constructor. show then parses the
 * initial time, clamps it to the bounds, splits it into values and calls refresh(0) to fill every
 * wheel. A wheel's selection updates its entry in values and refreshes only the wheels below it,
 * because each level's range depends on the levels above. The refreshing flag keeps those
 * programmatic updates from re-entering the listener. Confirm formats values, which stays null
 * until show has run.
 */
package cn.evnenix.mogo.dc.customer;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.bean.SelectorBean;
import cn.evnenix.mogo.dc.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A full-width dialog anchored to the bottom with wheels for year, month, day, hour and minute,
 * each offering only the values that keep the time between the start and end given to the
 * constructor. Confirming passes the chosen time to the handler as "yyyy-MM-dd HH:mm"; cancelling
 * only closes the dialog.
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    /** The unit written after each wheel's numbers: year, month, day, hour, minute. */
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};
    /** Each wheel's own range; the year has none, and the day ends at the month's length. */
    private static final int[] LOWEST = {0, 1, 1, 0, 0};
    /**
     * Index 0 of LOWEST and HIGHEST is never used, because the year's range always comes from the
     * start and end years.
     */
    private static final int[] HIGHEST = {0, 12, 31, 23, 59};

    private Context context;
    private ResultHandler handler;
    private Dialog datePickerDialog;
    private SelectorView[] wheels = new SelectorView[5];
    private Date startDate;
    private Date endDate;
    private int[] startValues;
    private int[] endValues;
    /** The chosen year, month (1-12), day, hour and minute. */
    private int[] values;
    /** While the wheels are refilled, their own reports are not taken as choices. */
    private boolean refreshing = false;

    public enum SCROLL_TYPE {
        /**
         * Bit flags 1 and 2, combined by addition into scrollUnits.
         */
        HOUR(0x01), MINUTE(0x02);

        public int value = 0;

        private SCROLL_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * The units whose wheels may scroll, a bit mask of SCROLL_TYPE values.
     */
    private int scrollUnits = SCROLL_TYPE.HOUR.value + SCROLL_TYPE.MINUTE.value;

    /**
     * @param startDate the earliest time offered, "yyyy-MM-dd HH:mm"
     * @param endDate   the latest time offered, "yyyy-MM-dd HH:mm"
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.startDate = TimeUtil.GetDate(startDate, FORMAT);
        this.endDate = TimeUtil.GetDate(endDate, FORMAT);
        // The bounds are split once into the same five fields as values, with the month counted
        // from 1.
        startValues = fields(this.startDate);
        endValues = fields(this.endDate);
        // initDialog must come first, because initView finds the wheels in the content view it
        // sets.
        initDialog();
        initView();
    }

    private void initDialog() {
        datePickerDialog = new Dialog(context, R.style.time_dialog);
        // Back dismisses the dialog without calling the handler.
        datePickerDialog.setCancelable(true);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(R.layout.custom_date_picker);

        Window dialogWindow = datePickerDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = d.widthPixels; // 宽度设置为屏幕
        dialogWindow.setAttributes(p);
    }

    private void initView() {
        int[] ids = {R.id.year_pv, R.id.month_pv, R.id.day_pv, R.id.hour_pv, R.id.minute_pv};
        for (int i = 0; i < wheels.length; i++) {
            final int level = i;
            wheels[i] = (SelectorView) datePickerDialog.findViewById(ids[i]);
            wheels[i].setOnSelectListener(new SelectorView.onSelectListener() {
                @Override
                public void onSelect(SelectorBean selectorBean) {
                    if (!refreshing) {
                        // Wheel ids are the plain numbers, so parsing gives the value directly.
                        values[level] = Integer.parseInt(selectorBean.getId());
                        // The wheels below may now have a different range.
                        refresh(level + 1);
                    }
                }
            });
        }
        ((TextView) datePickerDialog.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });
        ((TextView) datePickerDialog.findViewById(R.id.tv_select)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(values[0] + "-" + TimeUtil.thanTen(values[1]) + "-" + TimeUtil.thanTen(values[2])
                        + " " + TimeUtil.thanTen(values[3]) + ":" + TimeUtil.thanTen(values[4]));
                datePickerDialog.dismiss();
            }
        });
    }

    private static int[] fields(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months run from 0, hence the +1 to match the 1-12 wheel.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /**
     * The edge's value at this level while every level above sits on the edge; otherwise the
     * wheel's own limit.
     */
    private int bound(int level, int[] edge, int own) {
        // Say start has year Y, month 3, day 15. With the chosen year at Y and month 3, the day
        // wheel starts at 15; once the month is 4, this loop returns the wheel's own low of 1.
        for (int i = 0; i < level; i++) {
            if (values[i] != edge[i]) {
                return own;
            }
        }
        return edge[level];
    }

    /**
     * Refills the wheels from level down with the values within the bounds, keeping each choice
     * that still fits and moving the others to the nearest value that does.
     */
    private void refresh(int level) {
        refreshing = true;
        for (int i = level; i < wheels.length; i++) {
            int low = bound(i, startValues, LOWEST[i]);
            // For the day wheel the own high comes from TimeUtil.calculate, using the year and
            // month just settled by earlier passes of this loop.
            int high = bound(i, endValues, i == 2 ? TimeUtil.calculate(values[0], values[1]) : HIGHEST[i]);
            // Clamping: a day of 31 moved to a month whose high is 30 becomes 30, and with a low
            // of 15 a day of 3 becomes 15.
            values[i] = Math.max(low, Math.min(high, values[i]));
            ArrayList<SelectorBean> beans = new ArrayList<>();
            for (int value = low; value <= high; value++) {
                beans.add(new SelectorBean(String.valueOf(value), TimeUtil.thanTen(value) + UNITS[i]));
            }
            wheels[i].setData(beans);
            // Year, month and day wheels ignore scrollUnits, and a wheel with one value never
            // scrolls. The mask only takes effect on the next refresh.
            boolean unitScrolls = i < 3 || (scrollUnits & (i == 3 ? SCROLL_TYPE.HOUR : SCROLL_TYPE.MINUTE).value) != 0;
            wheels[i].setCanScroll(unitScrolls && beans.size() > 1);
            // The beans start at low, so value minus low is the index: low 3 and value 5 select
            // the third bean.
            wheels[i].setSelected(beans.get(values[i] - low));
        }
        // Any listener calls during the loop are ignored until this point.
        refreshing = false;
    }

    /**
     * Shows or hides the hour and minute wheels. Hidden, they keep the time the picker was shown
     * with (00:00 for a bare date), moved into the bounds.
     */
    public void showSpecificTime(boolean show) {
        // Must be called before show to affect scrolling, since only refresh reads scrollUnits.
        scrollUnits = show ? SCROLL_TYPE.HOUR.value + SCROLL_TYPE.MINUTE.value : 0;
        wheels[3].setVisibility(show ? View.VISIBLE : View.GONE);
        wheels[4].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies to all five wheels, including hidden ones.
     */
    public void setIsLoop(boolean isLoop) {
        for (SelectorView wheel : wheels) {
            wheel.setIsLoop(isLoop);
        }
    }

    /**
     * Opens the picker on the given time, "yyyy-MM-dd" or "yyyy-MM-dd HH:mm"; a time outside
     * the bounds opens on the nearer bound.
     */
    public void show(String time) {
        // Length 10 is exactly yyyy-MM-dd; anything longer is read with the time part.
        Date date = TimeUtil.GetDate(time, time.length() > 10 ? FORMAT : "yyyy-MM-dd");
        if (date.before(startDate)) {
            date = startDate;
        } else if (date.after(endDate)) {
            date = endDate;
        }
        // Replaces every value, so an earlier choice left unconfirmed does not carry over.
        values = fields(date);
        refresh(0);
        datePickerDialog.show();
    }

    /**
     * 回调接口
     */
    public interface ResultHandler {
        void handle(String time);
    }
}
