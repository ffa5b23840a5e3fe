/*
 * Shows the product-type filter panel, made of four toggle buttons plus a reset and a confirm
 * button, which every constructor inflates into this layout. Clicks reach ViewHolder.btnClick. A
 * product button toggles its own activated state and look, reset clears every button and the saved
 * selection, and confirm copies the activated buttons into selectedTypes before calling the
 * listener. A caller registers an OnConfirmClickListener and reads getProductTypeLimits inside
 * onConfirm or later, since the values change only on confirm or reset.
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
 * 商品筛选 类型布局
 */

public class ProductTypeLineLayout extends LinearLayout {

    /**
     * May stay null; confirm then still records the selection but notifies no one.
     */
    private OnConfirmClickListener confirmListener;

    public void setConfirmClickEvent(OnConfirmClickListener confirmListener){
        this.confirmListener = confirmListener;
    }

    ViewHolder viewHolder;
    private Context context;

    public ProductTypeLineLayout(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public ProductTypeLineLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initView(context);
    }

    public ProductTypeLineLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * selectedTypes already holds its map when this runs, because field initializers run before
     * the constructor body that calls initView.
     */
    public void initView(Context context) {
        // With attachToRoot true, inflate adds the layout's children to this view and returns this
        // view itself, so the holder binds against this layout and the tag is set on it.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_product_type, this, true);
        setBackgroundResource(R.drawable.expand_tab_popview1_bg);
        viewHolder = new ViewHolder(view,context);
        view.setTag(viewHolder);
    }

    /**
     * Keyed by button text, valued by button tag. Two buttons with the same text keep only the
     * later tag. Toggling a button alone never changes this map; reset empties it and confirm
     * refills it.
     */
    private Map<String,String> selectedTypes = new HashMap<>();

    /**
     * Returns the tags captured at the last confirm click, in HashMap order rather than button
     * order; empty array when nothing was captured or after a reset.
     */
    public String[] getProductTypeLimits(){
        String[] values = new String[selectedTypes.size()];
        return selectedTypes.values().toArray(values);
    }

    class ViewHolder {

        @BindViews({R.id.btn_one_product,R.id.btn_two_product,R.id.btn_three_product,R.id.btn_four_product})
        List<RadioButton> btnList;

        @OnClick({R.id.btn_one_product,R.id.btn_two_product,R.id.btn_three_product,R.id.btn_four_product,R.id.resetBtn,R.id.confirmBtn })
        public void btnClick(Button v){
            Resources resources = context.getResources();
            switch (v.getId()){
                case R.id.resetBtn:
                {
                    // Reset also gives every product button the normal background and text colour,
                    // the same look the default branch gives a button toggled off.
                    selectedTypes.clear();
                    Button temp ;
                    for (int i = 0 ; i < btnList.size() ;i++){
                        temp = btnList.get(i);
                        temp.setActivated(false);
                        Drawable drawable = resources.getDrawable(R.drawable.bg_btn_normal);
                        temp.setTextColor(resources.getColor(R.color.drop_down_selected));
                        temp.setBackground(drawable);
                    }
                    break;
                }
                case R.id.confirmBtn:
                {
                    // The map is rebuilt from nothing on each confirm, so a button toggled off
                    // since the last confirm drops out. For example, with buttons one and three
                    // activated and distinct texts, the map ends with two entries.
                    selectedTypes.clear();
                    Button temp ;
                    for (int i = 0 ; i < btnList.size() ;i++){
                        temp = btnList.get(i);
                        if(temp.isActivated()){
                            // Each activated button must carry a tag, since getTag().toString()
                            // throws NullPointerException when the tag is missing.
                            selectedTypes.put(temp.getText().toString(),temp.getTag().toString());
                        }
                    }

                    // Called after the map is filled, so onConfirm sees the new selection through
                    // getProductTypeLimits.
                    if(confirmListener != null){
                        confirmListener.onConfirm();
                    }

                    break;
                }
                default:{
                    // The activated flag marks a selection, not the RadioButton checked state;
                    // reset and confirm read only this flag.
                    if(!v.isActivated()){
                        v.setBackground(resources.getDrawable(R.drawable.bg_btn_activated));
                        v.setTextColor(Color.WHITE);
                        v.setActivated(true);
                    }else{
                        v.setBackground(resources.getDrawable(R.drawable.bg_btn_normal));
                        v.setActivated(false);
                        v.setTextColor(resources.getColor(R.color.drop_down_selected));
                    }
                }
            }
        }

        private Context context ;

        @BindView(R.id.resetBtn)
        Button resetBtn;
        @BindView(R.id.confirmBtn)
        Button confirmBtn;


        public ViewHolder(View view , Context context){
            this.context = context;
            ButterKnife.bind(this,view);
        }
    }
}
