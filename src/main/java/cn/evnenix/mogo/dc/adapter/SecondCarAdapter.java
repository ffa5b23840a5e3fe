/*
 * ListView adapter for SecondCar entries that shows a fixed image, the name, the order creation
 * date and a status label in each row. Rows are recycled through a holder kept in the view's tag,
 * and getView turns the status code into Chinese text through a switch.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.dto.SecondCar;

import java.util.List;

public class SecondCarAdapter extends BaseAdapter {

    private Context context;

    private List<SecondCar> cars;

    public SecondCarAdapter(Context context, List<SecondCar> cars) {
        this.context = context;
        this.cars = cars;
    }

    @Override
    public int getCount() {
        if (cars.size() > 0) {
            return cars.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return cars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_secondcar, null);
            // ButterKnife fills the holder's fields once for each newly inflated row.
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SecondCar car = cars.get(position);
        // Every row shows the same drawable whatever the car.
        holder.imageIv.setImageResource(R.drawable.second_car);
        holder.customerName.setText(car.getName());
        holder.timeTv.setText(car.getCreateOrderDate());

        String statusTemp = "";
        // A switch on a String calls equals on it, so the status must not be null; the codes "0"
        // to "5" each get a label.
        switch (car.getStatus()) {
            case "0":
                statusTemp = "创建待提交";
                break;
            case "1":
                statusTemp = "初审中";
                break;
            case "2":
                statusTemp = "复审中";
                break;
            case "3":
                statusTemp = "评估完成";
                break;
            case "4":
                statusTemp = "评估驳回";
                break;
            case "5":
                statusTemp = "评估取消";
                break;
            default:
                // Any other code leaves the status text empty.
                break;
        }
        holder.statusTv.setText(statusTemp);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.imageIv)
        ImageView imageIv;

        @BindView(R.id.nameTv)
        TextView customerName;

        @BindView(R.id.statusTv)
        TextView statusTv;

        @BindView(R.id.timeTv)
        TextView timeTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
