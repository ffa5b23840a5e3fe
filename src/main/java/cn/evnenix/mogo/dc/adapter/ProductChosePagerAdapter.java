/*
 * ListView adapter that shows one product per row: code, name, rate, type, car types, GPS flag and
 * validity range, plus an apply button. Rows are recycled through a ViewHolder kept in the view's
 * tag. Pressing apply hands the row's product to the listener from setOnApplyClickListener. That
 * listener is read at click time, so it may be set before or after the rows are drawn.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.dto.Product;

import java.util.List;

public class ProductChosePagerAdapter extends BaseAdapter {

    private Context context;

    private List<Product> products;

    private OnApplyClickListener applyListener;

    public ProductChosePagerAdapter(Context context, List<Product> products) {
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
        // The position doubles as the id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered; a reused row already carries its holder
        // in the tag.
        if (view == null) {
            // With a null root, the layout_ attributes on the layout's root view are not applied
            // from a parent.
            view = View.inflate(context, R.layout.item_chose_product, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.productName.setText(products.get(position).getPrdname());
        holder.prodCode.setText(products.get(position).getPrdcode());
        holder.monthRate.setText(products.get(position).getRate());
        holder.productType.setText(products.get(position).getAcpxl());
        // Each car type is followed by two spaces, so ["A", "B"] gives "A  B  "; a null list
        // leaves the field empty.
        StringBuilder stringBuilder = new StringBuilder();
        List<String> cars = products.get(position).getCartype();
        if (cars != null) {
            for (String car : cars) {
                stringBuilder.append(car + "  ");
            }
        }

        holder.carType.setText(stringBuilder.toString());
        // Only the exact string "1" counts as GPS-installable; null or any other value shows the
        // negative text.
        holder.gpsType.setText("1".equals(products.get(position).getSfgps()) ? "可安装GPS" : "不可安装GPS");

        // Joins the two dates as "from - to"; a null date shows as the text "null".
        holder.validDate.setText(products.get(position).getValidfrom() + " - " + products.get(position).getValidto());

        // The listener is replaced on every bind, so a recycled button reports the product now at
        // this position and not the one it first showed.
        holder.applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyListener != null) {
                    applyListener.onApply(products.get(position));
                }
            }
        });

        return view;
    }

    public void setOnApplyClickListener(OnApplyClickListener applyListener) {
        this.applyListener = applyListener;
    }

    public interface OnApplyClickListener {
        public void onApply(Product product);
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

        @BindView(R.id.applyBtn)
        TextView applyBtn;

        public ViewHolder(View view) {
            // Fills the annotated fields from the row through the matching _ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
