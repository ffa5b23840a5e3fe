/*
 * ListView adapter that shows one product per row and opens a web screen for the chosen product
 * when its apply button is pressed. getView recycles rows through a holder kept in the view's tag
 * and stores each product's fpi_code as the tag of the code TextView. The holder's click handler
 * reads the code text and that tag back from the row and packs them into a Bundle with a fixed
 * page address. When MainActivity marks a pretrial flow and its bean is present, an application
 * number is added too, and WebViewActivity is started from the application context.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.WebViewActivity;
import cn.evnenix.mogo.dc.dto.Product;

import java.util.List;

import org.xutils.x;

public class ProductListPagerAdapter extends BaseAdapter {

    private Context context;

    private List<Product> products;

    public ProductListPagerAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        if (products.size() > 0) {
            return products.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_product, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.productName.setText(products.get(position).getPrdname());
        holder.prodCode.setText(products.get(position).getPrdcode());
        // This tag is the only way fpi_code reaches the click handler, which reads it from the
        // row's views rather than from the list.
        holder.prodCode.setTag(products.get(position).getFpi_code());
        holder.monthRate.setText(products.get(position).getRate());
        holder.productType.setText(products.get(position).getAcpxl());
        // Each car type is followed by two spaces, so ["A","B"] gives "A  B  ".
        StringBuilder stringBuilder = new StringBuilder();
        List<String> cars = products.get(position).getCartype();
        if (cars != null) {
            for (String car : cars) {
                stringBuilder.append(car + "  ");
            }
        }

        holder.carType.setText(stringBuilder.toString());
        // Only the exact string "1" means GPS can be installed.
        holder.gpsType.setText("1".equals(products.get(position).getSfgps()) ? "可安装GPS" : "不可安装GPS");

        holder.validDate.setText(products.get(position).getValidfrom() + " - " + products.get(position).getValidto());

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.prdCode)
        TextView prodCode;

        @BindView(R.id.prdname)
        TextView productName;

        @BindView(R.id.rate)
        TextView monthRate;

        @BindView(R.id.productType)
        TextView productType;

        @BindView(R.id.carType)
        TextView carType;

        @BindView(R.id.sfgps)
        TextView gpsType;

        @BindView(R.id.validDate)
        TextView validDate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.applyBtn)
        public void onClick (View view) {
            if (view.getId() == R.id.applyBtn) {
                // The code TextView is searched under the button's parent, so the layout must keep
                // R.id.prdCode inside the same container as R.id.applyBtn.
                View parent = (View) view.getParent();
                TextView prdcodeView = (TextView) parent.findViewById(R.id.prdCode);
                Bundle bundle = new Bundle();
                bundle.putString("REMOTE_HTML5_URL", "https://app.carloan.example/pages/apply/create/");
                bundle.putString("prdcode", prdcodeView.getText().toString());
                Object fpiCode = prdcodeView.getTag();
                // A row whose tag was never set sends an empty string instead of null.
                bundle.putString("fpi_code", fpiCode != null ? fpiCode.toString() : "");
                // Both static fields on MainActivity are checked, so the application number is
                // added only in the pretrial flow and never read from a null bean.
                if (MainActivity.fromPretrial && MainActivity.pretrialWebBean != null) {
                    bundle.putString("applyNo", MainActivity.pretrialWebBean.getAsqbh());
                }
                // x.app() supplies the xUtils Application context, since the static holder keeps
                // no Activity reference.
                Intent intent = new Intent(x.app().getBaseContext(), WebViewActivity.class);
                intent.putExtras(bundle);
                // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // without it Android may refuse the start.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                x.app().startActivity(intent);
            }
        }
    }
}
