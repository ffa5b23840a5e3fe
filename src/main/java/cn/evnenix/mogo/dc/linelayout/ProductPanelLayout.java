/*
 * A product card that inflates its panel layout, fills it from a Product, and opens a web page for
 * that product when the panel is tapped. Only the constructor taking a Product inflates anything.
 * The two XML constructors leave viewHolder null until bindProduct is called, and the setPanel
 * methods depend on viewHolder.
 */
package cn.evnenix.mogo.dc.linelayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.WebViewActivity;
import cn.evnenix.mogo.dc.customer.DigitalClockTextView;
import cn.evnenix.mogo.dc.dto.Product;
import cn.evnenix.mogo.dc.util.TimeUtil;

import java.util.Date;

import org.xutils.x;

public class ProductPanelLayout extends LinearLayout {
    ViewHolder viewHolder;

    public ProductPanelLayout(Context context, Product product) {
        super(context);
        super.generateDefaultLayoutParams();
        bindProduct(context,product);
    }

    public ProductPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProductPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the shown copy of the layout with a new one, which viewHolder then points
     * at.
     */
    public void bindProduct(Context context, Product product) {
        removeAllViews();
        View layoutView = LayoutInflater.from(context).inflate(R.layout.product_panel_layout, this, true);
        // inflate with attachToRoot true returns this layout, so the holder binds against this
        // view's own subtree.
        viewHolder = new ViewHolder(layoutView, context);
        layoutView.setTag(viewHolder);
        viewHolder.prdCode.setText(product.getPrdcode());
        viewHolder.topName.setText(product.getPrdname());
        viewHolder.centerName.setText(product.getAcpxl());
        // The bottom view is given the value TimeUtil.getTimeDifferenceLong returns for the
        // current time and the product's validto. That value is taken once, at bind time.
        viewHolder.bottomName.setTimes(TimeUtil.getTimeDifferenceLong(new Date(), product.getValidto()));
    }

    /**
     * Height comes from a dimension resource id converted to whole pixels, while width is taken as
     * raw pixels. These setters change productPanel's existing LayoutParams object in place, and
     * that object must be LinearLayout.LayoutParams or the cast fails.
     */
    public void setPanelSize(int width, int height_dimention) {
        LayoutParams productParam = (LayoutParams) viewHolder.productPanel.getLayoutParams();
        productParam.height = getResources().getDimensionPixelOffset(height_dimention);
        productParam.width = width;
    }

    public void setPanelTopMargin(int dimention) {
        LayoutParams productParam = (LayoutParams) viewHolder.productPanel.getLayoutParams();
        productParam.topMargin = getResources().getDimensionPixelOffset(dimention);
    }

    public void setPanelLeftMargin(int dimention) {
        LayoutParams productParam = (LayoutParams) viewHolder.productPanel.getLayoutParams();
        productParam.leftMargin = getResources().getDimensionPixelOffset(dimention);
    }

    class ViewHolder {
        @BindView(R.id.productPanel)
        LinearLayout productPanel;
        @BindView(R.id.prdCode)
        TextView prdCode;
        @BindView(R.id.topName)
        TextView topName;
        @BindView(R.id.middleName)
        TextView centerName;
        @BindView(R.id.bottomName)
        DigitalClockTextView bottomName;
        private Context context;

        public ViewHolder(View view, Context context) {
            this.context = context;
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.productPanel})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.productPanel:
                    // The code is read from the clicked panel's own prdCode child, so it matches
                    // the product shown on this card.
                    TextView prdCodeView = (TextView) view.findViewById(R.id.prdCode);
                    Bundle urlBundle = new Bundle();
                    urlBundle.putString("REMOTE_HTML5_URL", "https://app.example/pages/product/detail/");
                    urlBundle.putString("prdcode",prdCodeView.getText().toString());
                    // The activity is started from the application context rather than an
                    // Activity, which is why FLAG_ACTIVITY_NEW_TASK is added. Android rejects such
                    // a start without that flag.
                    Intent intent = new Intent(x.app().getBaseContext(),WebViewActivity.class);
                    intent.putExtras(urlBundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    x.app().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
