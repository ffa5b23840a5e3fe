/*
 * A LinearLayout that inflates sixteen toggleable loan-term buttons plus reset and confirm
 * buttons, and tracks which terms the user picked. Clicking a term button only flips its activated
 * flag and styling. The selection map is rewritten only on confirm, which collects the text of
 * every activated button and then notifies the registered listener. Reset clears both the map and
 * every button's styling. refreshButtons restores button styling from the map, and getLoanLimits
 * returns the confirmed texts.
 */
package cn.evnenix.mogo.dc.linelayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款筛选分类-借款期限选择自定义控件
 */
public class LoanLimitLineLayout extends LinearLayout {
    /**
     * Used for resource lookups in refreshButtons; each constructor sets it before calling
     * initView.
     */
    private Context context;
    /**
     * 选中的借款期限列表
     */
    private Map<String, String> selectedLimits = new HashMap<String, String>();
    /**
     * 点击确定按钮事件
     */
    private OnConfirmClickListener confirmClickListener;

    /**
     * Every constructor stores the context and inflates the content at once, so viewHolder is
     * ready as soon as construction returns.
     */
    public LoanLimitLineLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LoanLimitLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public LoanLimitLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * 设置确定按钮点击事件
     */
    public void setConfirmClickEvent(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    /**
     * Set by initView; refreshButtons reads its btnList, which relies on initView having run, as
     * every constructor does.
     */
    ViewHolder viewHolder;

    public void initView(Context context) {
        // attachToRoot is true, so inflate returns this layout itself and the buttons become its
        // children; the holder binds against that view.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_loan_limit, this, true);
        setBackgroundResource(R.drawable.expand_tab_popview1_bg);

        viewHolder = new ViewHolder(view, context);
        // The tag lands on the view returned by inflate, which here is this layout.
        view.setTag(viewHolder);
    }

    /**
     * Non-static inner class, so btnClick can clear and fill the outer selectedLimits and call the
     * outer confirm listener directly.
     */
    class ViewHolder {
        @BindViews({R.id.btn_onelimit, R.id.btn_twolimit, R.id.btn_threelimit, R.id.fourlimit,
                R.id.btn_fivelimit, R.id.btn_sixlimit, R.id.btn_sevenlimit, R.id.btn_eightlimit, R.id.btn_ninelimit,
                R.id.btn_tenlimit, R.id.btn_elevenlimit, R.id.btn_twelvelimit, R.id.btn_eightinglimit, R.id.btn_twentyfourlimit,
                R.id.btn_thirtylimit, R.id.btn_thirtysixlimit})
        List<RadioButton> btnList;
        @BindView(R.id.resetBtn)
        Button resetBtn;
        @BindView(R.id.confirmBtn)
        Button confirmBtn;
        private Context context;

        /**
         * One handler serves all eighteen buttons; the branch is chosen by the clicked view's id.
         */
        @OnClick({R.id.btn_onelimit, R.id.btn_twolimit, R.id.btn_threelimit, R.id.fourlimit,
                R.id.btn_fivelimit, R.id.btn_sixlimit, R.id.btn_sevenlimit, R.id.btn_eightlimit, R.id.btn_ninelimit,
                R.id.btn_tenlimit, R.id.btn_elevenlimit, R.id.btn_twelvelimit, R.id.btn_eightinglimit, R.id.btn_twentyfourlimit,
                R.id.btn_thirtylimit, R.id.btn_thirtysixlimit, R.id.resetBtn, R.id.confirmBtn})
        public void btnClick(Button bt) {
            Resources resources = context.getResources();
            switch (bt.getId()) {
                // default sits with the term-button cases, so a click from any unlisted id falls
                // into the toggle branch instead of being ignored.
                default:
                case R.id.btn_onelimit:
                case R.id.btn_twolimit:
                case R.id.btn_threelimit:
                case R.id.fourlimit:
                case R.id.btn_fivelimit:
                case R.id.btn_sixlimit:
                case R.id.btn_sevenlimit:
                case R.id.btn_eightlimit:
                case R.id.btn_ninelimit:
                case R.id.btn_tenlimit:
                case R.id.btn_elevenlimit:
                case R.id.btn_twelvelimit:
                case R.id.btn_eightinglimit:
                case R.id.btn_twentyfourlimit:
                case R.id.btn_thirtylimit:
                case R.id.btn_thirtysixlimit:
                    // The activated flag is the only per-button selection state; the map is not
                    // touched, so a toggled but unconfirmed choice is not returned by
                    // getLoanLimits.
                    if (!bt.isActivated()) {
                        bt.setBackground(resources.getDrawable(R.drawable.bg_btn_activated));
                        bt.setTextColor(Color.WHITE);
                        bt.setActivated(true);
                    } else {
                        bt.setBackground(resources.getDrawable(R.drawable.bg_btn_normal));
                        bt.setActivated(false);
                        bt.setTextColor(resources.getColor(R.color.drop_down_selected));
                    }
                    break;
                case R.id.resetBtn:
                    // Reset empties the confirmed selection immediately, without waiting for
                    // confirm, then deactivates and restyles every button in btnList.
                    selectedLimits.clear();
                    for (RadioButton btn : btnList) {
                        btn.setActivated(false);
                        Drawable normaldrawable = resources.getDrawable(R.drawable.bg_btn_normal);
                        btn.setTextColor(resources.getColor(R.color.drop_down_selected));
                        btn.setBackground(normaldrawable);
                    }
                    break;
                case R.id.confirmBtn:
                    // The map is rebuilt from scratch, so clearing first drops terms deactivated
                    // since the last confirm. Key and value are both the button text, so two
                    // buttons with the same text yield one entry; activating the first and third
                    // buttons stores two entries, one per text.
                    selectedLimits.clear();
                    for (RadioButton btn : btnList) {
                        if (btn.isActivated()) {
                            selectedLimits.put(btn.getText().toString(), btn.getText().toString());
                        }
                    }
                    // The listener gets no arguments; it reads the result through getLoanLimits,
                    // which already reflects this confirm.
                    if (confirmClickListener != null) {
                        confirmClickListener.onConfirm();
                    }
                    break;
            }
        }

        /**
         * Assigns the context that btnClick needs for resources, then binds fields and click
         * handlers against view.
         */
        public ViewHolder(View view, Context context) {
            this.context = context;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 根据selectedLimits值设置选中样式
     */
    public void refreshButtons() {
        // Re-derives every button's state from the map by matching its text against the keys,
        // which undoes toggles that were never confirmed; with an empty map every button returns
        // to the normal style.
        Resources resources = context.getResources();
        for (RadioButton btn : viewHolder.btnList) {
            if (selectedLimits.containsKey(btn.getText().toString())) {
                btn.setActivated(true);
                btn.setBackground(resources.getDrawable(R.drawable.bg_btn_activated));
                btn.setTextColor(Color.WHITE);
            } else {
                btn.setActivated(false);
                Drawable normaldrawable = resources.getDrawable(R.drawable.bg_btn_normal);
                btn.setTextColor(resources.getColor(R.color.drop_down_selected));
                btn.setBackground(normaldrawable);
            }
        }
    }

    /**
     * 获取用户选择的借款期限列表
     */
    public String[] getLoanLimits() {
        // The array is sized to the map, so toArray fills and returns it. Order follows HashMap
        // iteration, not button order, and an empty map gives an empty array.
        String[] arr = new String[selectedLimits.size()];
        return selectedLimits.values().toArray(arr);
    }
}
