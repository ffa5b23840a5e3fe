/*
 * Shows a filter panel of toggle buttons in three groups and records the confirmed choices for
 * each group. Tapping an option only flips its activated look. The three maps are rebuilt from the
 * activated buttons when confirm is pressed, and then the optional listener is told. Reset clears
 * both the maps and the looks without notifying anyone. Each map is keyed by button text and holds
 * the button's tag as text; the get...Limits methods hand out those tag strings, and
 * refreshButtonStates repaints the buttons from the maps.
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
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductFilterLineLayout extends LinearLayout {
    /**
     * Created in initView by every constructor, so it is non-null once construction ends.
     */
    ViewHolder viewHolder;
    private OnConfirmClickListener confirmClickEvent;
    /**
     * Confirmed selections: each key is a button's text and each value is that button's tag as a
     * string. Only confirm fills these maps, while reset and confirm both clear them. Two buttons
     * with equal text in one group would share a single entry.
     */
    private Map<String, String> applyTypeLimits = new HashMap<>();
    private Map<String, String> carTypeLimits = new HashMap<>();
    private Map<String, String> bizTypeLimits = new HashMap<>();
    private Context context;

    public ProductFilterLineLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ProductFilterLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ProductFilterLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public void setConfirmClickEvent(OnConfirmClickListener confirmClickEvent) {
        this.confirmClickEvent = confirmClickEvent;
    }

    /**
     * Looks each button's text up in its group's map. If found, the button is marked activated
     * with the activated background and white text; otherwise it gets the normal background and
     * the drop_down_selected colour. Example: if confirm stored only the company button, a later
     * unconfirmed toggle of the person button is undone, and company shows as active again.
     */
    public void refreshButtonStates() {
        Resources resources = context.getResources();
        for (RadioButton button : viewHolder.applyTypeBtnList) {
            if (applyTypeLimits.containsKey(button.getText().toString())) {
                button.setActivated(true);
                button.setBackground(resources.getDrawable(R.drawable.bg_btn_activated));
                button.setTextColor(Color.WHITE);
            } else {
                button.setActivated(false);
                Drawable btnBackground = resources.getDrawable(R.drawable.bg_btn_normal);
                button.setTextColor(resources.getColor(R.color.drop_down_selected));
                button.setBackground(btnBackground);
            }
        }
        for (RadioButton button : viewHolder.carTypeBtnList) {
            if (carTypeLimits.containsKey(button.getText().toString())) {
                button.setActivated(true);
                button.setBackground(resources.getDrawable(R.drawable.bg_btn_activated));
                button.setTextColor(Color.WHITE);
            } else {
                button.setActivated(false);
                Drawable btnBackground = resources.getDrawable(R.drawable.bg_btn_normal);
                button.setTextColor(resources.getColor(R.color.drop_down_selected));
                button.setBackground(btnBackground);
            }
        }
        for (RadioButton button : viewHolder.bizTypeBtnList) {
            if (bizTypeLimits.containsKey(button.getText().toString())) {
                button.setActivated(true);
                button.setBackground(resources.getDrawable(R.drawable.bg_btn_activated));
                button.setTextColor(Color.WHITE);
            } else {
                button.setActivated(false);
                Drawable btnBackground = resources.getDrawable(R.drawable.bg_btn_normal);
                button.setTextColor(resources.getColor(R.color.drop_down_selected));
                button.setBackground(btnBackground);
            }
        }
    }

    public void initView(Context context) {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view itself. So view is this layout, ButterKnife binds against its own subtree, and the
        // tag is set on this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_filter, this, true);
        this.setBackgroundResource(R.drawable.expand_tab_popview1_bg);
        viewHolder = new ViewHolder(view, context);
        view.setTag(viewHolder);
    }

    /**
     * Returns the tag strings of the group's confirmed buttons in HashMap iteration order, which
     * is not the button order. The array is empty when nothing was confirmed or after a reset.
     * Example: one confirmed button whose tag is 2 gives {"2"}.
     */
    public String[] getApplyTypeLimits() {
        String[] array = new String[applyTypeLimits.size()];
        return applyTypeLimits.values().toArray(array);
    }

    public String[] getCarTypeLimits() {
        String[] array = new String[carTypeLimits.size()];
        return carTypeLimits.values().toArray(array);
    }

    public String[] getBizTypeLimits() {
        String[] array = new String[bizTypeLimits.size()];
        return bizTypeLimits.values().toArray(array);
    }

    /**
     * Inner, non-static class, so btnClick reads and writes the outer layout's maps and listener
     * directly.
     */
    class ViewHolder {
        @BindView(R.id.rg_apply_type)
        RadioGroup applyType;
        @BindViews({R.id.apply_type_person, R.id.apply_type_company})
        List<RadioButton> applyTypeBtnList;
        @BindView(R.id.rg_car_type)
        RadioGroup carType;
        @BindViews({R.id.car_type_new, R.id.car_type_old, R.id.car_type_resource})
        List<RadioButton> carTypeBtnList;
        @BindView(R.id.rg_biz_type)
        RadioGroup bizType;
        @BindView(R.id.rg_biz_type2)
        RadioGroup bizType2;
        @BindViews({R.id.biz_type_dyd, R.id.biz_type_ycd, R.id.biz_type_eshshz, R.id.biz_type_xcyzdg, R.id.biz_type_esyzdg, R.id.biz_type_xyd})
        List<RadioButton> bizTypeBtnList;
        @BindView(R.id.resetBtn)
        Button resetBtn;
        @BindView(R.id.confirmBtn)
        Button confirmBtn;
        private Context context;

        public ViewHolder(View view, Context context) {
            this.context = context;
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.apply_type_person, R.id.apply_type_company, R.id.car_type_new, R.id.car_type_old, R.id.car_type_resource,
                R.id.biz_type_dyd, R.id.biz_type_ycd, R.id.biz_type_eshshz, R.id.biz_type_xcyzdg, R.id.biz_type_esyzdg, R.id.biz_type_xyd,
                R.id.resetBtn, R.id.confirmBtn})
        public void btnClick(Button button) {
            Resources resources = context.getResources();
            switch (button.getId()) {
                // Reset clears the confirmed maps and repaints every option as normal. It does not
                // call the confirm listener, so callers see the change only after a later confirm.
                case R.id.resetBtn:
                    applyTypeLimits.clear();
                    carTypeLimits.clear();
                    bizTypeLimits.clear();
                    for (RadioButton btn : applyTypeBtnList) {
                        btn.setActivated(false);
                        Drawable btnBackground = resources.getDrawable(R.drawable.bg_btn_normal);
                        btn.setTextColor(resources.getColor(R.color.drop_down_selected));
                        btn.setBackground(btnBackground);
                    }
                    for (RadioButton btn : carTypeBtnList) {
                        btn.setActivated(false);
                        Drawable btnBackground = resources.getDrawable(R.drawable.bg_btn_normal);
                        btn.setTextColor(resources.getColor(R.color.drop_down_selected));
                        btn.setBackground(btnBackground);
                    }
                    for (RadioButton btn : bizTypeBtnList) {
                        btn.setActivated(false);
                        Drawable btnBackground = resources.getDrawable(R.drawable.bg_btn_normal);
                        btn.setTextColor(resources.getColor(R.color.drop_down_selected));
                        btn.setBackground(btnBackground);
                    }
                    break;
                // Confirm discards the previous maps and rebuilds them from the buttons whose
                // activated flag is set, then notifies the listener if one is set. Every activated
                // button must carry a tag, since that tag's toString() becomes the stored value.
                case R.id.confirmBtn:
                    applyTypeLimits.clear();
                    carTypeLimits.clear();
                    bizTypeLimits.clear();
                    for (RadioButton btn : applyTypeBtnList) {
                        if (btn.isActivated()) {
                            applyTypeLimits.put(btn.getText().toString(), btn.getTag().toString());
                        }
                    }
                    for (RadioButton btn : carTypeBtnList) {
                        if (btn.isActivated()) {
                            carTypeLimits.put(btn.getText().toString(), btn.getTag().toString());
                        }
                    }
                    for (RadioButton btn : bizTypeBtnList) {
                        if (btn.isActivated()) {
                            bizTypeLimits.put(btn.getText().toString(), btn.getTag().toString());
                        }
                    }
                    if (confirmClickEvent != null) {
                        confirmClickEvent.onConfirm();
                    }
                    break;
                // Confirm reads the activated flag, not the RadioGroup's checked state. So several
                // options in one group can be active and confirmed at once.
                default:
                    // Toggle the selection state of a filter option button
                    if (!button.isActivated()) {
                        button.setBackground(resources.getDrawable(R.drawable.bg_btn_activated));
                        button.setTextColor(Color.WHITE);
                        button.setActivated(true);
                    } else {
                        button.setBackground(resources.getDrawable(R.drawable.bg_btn_normal));
                        button.setActivated(false);
                        button.setTextColor(resources.getColor(R.color.drop_down_selected));
                    }
                    break;
            }
        }
    }
}
