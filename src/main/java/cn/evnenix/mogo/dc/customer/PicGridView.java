/*
 * Makes the grid take the full height of all its rows instead of a scrolling window, by passing
 * the parent's measure a height limit that is as large as a MeasureSpec allows.
 */
package cn.evnenix.mogo.dc.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures every row at full height, so it can sit inside a scrolling parent
 * or a pager page without scrolling itself.
 */
public class PicGridView extends GridView {
    public PicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in AdapterListView: AT_MOST with the largest size a MeasureSpec can carry.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged; only the height limit is widened.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
