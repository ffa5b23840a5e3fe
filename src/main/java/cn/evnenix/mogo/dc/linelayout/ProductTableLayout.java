/*
 * A LinearLayout whose two constructors only pass their arguments to the superclass. Its inner
 * ViewHolder declares four annotated view fields, which the matching binding class fills from the
 * ids table_cell_layout, topName, centerName and bottomName.
 */
package cn.evnenix.mogo.dc.linelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.evnenix.mogo.dc.R;

public class ProductTableLayout extends LinearLayout {



    public ProductTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProductTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    class ViewHolder{


        @BindView(R.id.table_cell_layout)
        LinearLayout table_cell_layout;

        @BindView(R.id.topName)
        TextView topName;
        @BindView(R.id.centerName)
        TextView centerName;
        @BindView(R.id.bottomName)
        TextView bottomName;

    }
}
