package com.beltarel.dearfull.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beltarel.dearfull.view.ImagePreviewLayout;

import java.util.List;

/**
 * One ImagePreviewLayout page per list item. The adapter does not know how an item names its
 * image, so each new page is handed to the ReloadCallback, which loads the picture for that position.
 */
public class MightLikeViewPagerAdapter<T> extends PagerAdapter {

	public interface ReloadCallback<T> {
		/**
		 * @param url always null here; the callback reads the url from its own item at position
		 */
		void callBack(int position, String url, ImagePreviewLayout imagePreviewLayout);
	}

	private List<T> mList;
	private Context mContext;
	private ReloadCallback<T> mCallback;

	public MightLikeViewPagerAdapter(List<T> list, Context context, ReloadCallback<T> callback) {
		mList = list;
		mContext = context;
		mCallback = callback;
	}

	@Override
	public int getCount() {
		// No list handed over means no pages.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImagePreviewLayout page = new ImagePreviewLayout(mContext);
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (mCallback != null) {
			mCallback.callBack(position, null, page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
