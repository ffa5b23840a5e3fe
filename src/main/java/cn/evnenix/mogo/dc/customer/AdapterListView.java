/*
 * A ListView that lays out all of its rows at full height instead of scrolling inside a fixed box,
 * because its measured height is bounded only by a very large AT_MOST limit.
 */
package cn.evnenix.mogo.dc.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AdapterListView extends ListView {
	public AdapterListView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public AdapterListView(Context context){
		super(context);
	}
	public AdapterListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	@Override 
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {        
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, because the top
        // two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);        
        super.onMeasure(widthMeasureSpec, expandSpec);    
    }
}
