/*
 * Pages a ViewPager over a caller-built list of views: instantiateItem attaches the view at a
 * position and returns that same view as the page key, which isViewFromObject then matches by
 * identity.
 */
package cn.evnenix.mogo.dc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * viewpager的元素可以用任意的view替换，所得Pager父模板
 *
 */
public class ViewListPagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public ViewListPagerAdapter(List<View> view){
		mListViews = view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return mListViews != null ? mListViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

}
