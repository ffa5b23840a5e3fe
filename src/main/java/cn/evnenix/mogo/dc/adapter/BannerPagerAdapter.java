/*
 * Supplies the fixed banner pages to a RollPagerView static pager: the page count is the length of
 * the drawable array, and each page is a freshly built full-size ImageView showing the drawable at
 * that index.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evnenix.mogo.dc.R;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

public class BannerPagerAdapter extends StaticPagerAdapter {

    /**
     * Page order follows this array, so adding a drawable here adds a page with no other change.
     */
    private int[] bannerResIds = new int[]{
            R.drawable.home_banner1,
            R.drawable.home_banner2
    };
    private Context context;
    private RollPagerView pager;
    private LruCache<String, Bitmap> cache;

    public BannerPagerAdapter(Context context,LruCache<String, Bitmap> cache, RollPagerView pager) {
        this.context = context;
        this.cache = cache;
        this.pager = pager;
    }


    @Override
    public View getView(final ViewGroup container, final int position) {
        // A new view is built on every call and stretched with FIT_XY to fill the container.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(bannerResIds[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }
    @Override
    public int getCount() {
        return bannerResIds.length;
    }
}
