/*
 * A full-width dialog at the bottom of the screen that shows a SelectorView over a list of
 * SelectorBean choices and hands the chosen bean to ResultHandler. The constructor builds the
 * dialog and wires its buttons once. show reloads the list, sets the starting item, plays a pulse
 * animation and opens the dialog. The current choice lives in selectorBean and is updated by the
 * view's select listener. Confirm passes it to the handler and closes the dialog; cancel only
 * closes it.
 */
package cn.evnenix.mogo.dc.customer;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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

import java.util.ArrayList;

public class CustomSelector {
    private Context context = null;
    private Dialog selectorDialog;

    private ResultHandler handler;
    private SelectorView mSelectorView;
    private TextView tv_select;
    private TextView tv_cancle;
    private SelectorBean selectorBean;
    private ArrayList<SelectorBean> datas;

    /**
     * Values 1 and 2 are separate bits, so they can be combined and toggled in scrollUnits.
     */
    public enum SCROLL_TYPE {
        HOUR(0x01), MINUTE(0x02);

        public int value = 0;

        private SCROLL_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Starts as the sum of CustomDatePicker's HOUR and MINUTE values.
     */
    private int scrollUnits = CustomDatePicker.SCROLL_TYPE.HOUR.value + CustomDatePicker.SCROLL_TYPE.MINUTE.value; //滚动单位

    /**
     * Set to true only by the constructor, and show proceeds only while it is true.
     */
    private boolean canAccess = false;  //是否可访问

    public CustomSelector(Context context, ResultHandler resultHandler, ArrayList<SelectorBean> selectorBeans) {
        this.canAccess = true;
        this.context = context;
        this.handler = resultHandler;
        // Until onSelect fires, confirm hands the handler this freshly built SelectorBean.
        selectorBean = new SelectorBean();

        datas = selectorBeans;
        initDialog();
        initView();
    }

    private void initDialog() {
        // The null check means the dialog is built at most once for each instance.
        if (this.selectorDialog == null) {
            selectorDialog = new Dialog(context, R.style.time_dialog);
            selectorDialog.setCancelable(true);
            selectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            selectorDialog.setContentView(R.layout.custom_selector_view);

            Window dialogWindow = selectorDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
            wm.getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
            android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Sets the dialog width to the screen width so the bottom-anchored dialog spans the
            // whole screen.
            p.width = d.widthPixels; // 宽度设置为屏幕
            dialogWindow.setAttributes(p); // 设置生效
        }
    }

    private void initView() {
        mSelectorView = (SelectorView) selectorDialog.findViewById(R.id.job_pv);
        tv_select = (TextView) selectorDialog.findViewById(R.id.tv_select);
        tv_cancle = (TextView) selectorDialog.findViewById(R.id.tv_cancle);
        //限制不能循环滑动
        mSelectorView.setIsLoop(false);
        mSelectorView.setOnSelectListener(new SelectorView.onSelectListener() {
            @Override
            public void onSelect(SelectorBean selectorBean) {
                CustomSelector.this.selectorBean = selectorBean;
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whichever bean onSelect reported last, or the initial empty bean.
                handler.handle(selectorBean);
                selectorDialog.dismiss();
            }
        });

    }

    /**
     * 加载选择器数据
     */
    private void loadComponent() {
        mSelectorView.setData(datas);
        executeScroll();
    }

    /**
     * 执行动画
     */
    private void executeAnimator(View target) {
        // Over 200ms the view fades from 1 to 0 and back, while growing to 1.3 times its size and
        // returning.
        ObjectAnimator selectorAnim = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f));
        selectorAnim.setDuration(200).start();
    }

    private void executeScroll() {
        // Scrolling is allowed only when the list has more than one item, so an empty or
        // single-item list stays fixed.
        mSelectorView.setCanScroll(datas.size() > 1);
    }

    /**
     * 回调接口
     */
    public interface ResultHandler {
        public void handle(SelectorBean selectorBean);
    }

    /**
     * @param scrollTypes 切换的滚动类型，不填则恢复全部
     */
    private int disScrollUnit(SCROLL_TYPE... scrollTypes) {
        // With no types given, both units are restored (HOUR + MINUTE = 3). Each given type flips
        // its bit by XOR, so HOUR turns 3 into 2 and, passed again, turns it back to 3.
        if (scrollTypes == null || scrollTypes.length == 0) {
            this.scrollUnits = SCROLL_TYPE.HOUR.value + SCROLL_TYPE.MINUTE.value;
        } else {
            for (SCROLL_TYPE scrollType : scrollTypes) {
                this.scrollUnits = this.scrollUnits ^ scrollType.value;
            }
        }

        return this.scrollUnits;
    }

    /**
     * The list is reloaded on every show, so changes made to the list object passed to the
     * constructor appear the next time. The starting item is set after that reload.
     */
    public void show(SelectorBean selectorBean) {
        if (!canAccess) {
            return;
        }

        loadComponent();
        executeAnimator(mSelectorView);
        mSelectorView.setSelected(selectorBean);

        selectorDialog.show();
    }
}
