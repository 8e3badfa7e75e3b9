/*
 * Fills a grid with square thumbnails of a Photo list, reusing recycled cells. BitmapUtils loads
 * each thumbnail url into its cell.
 */
package com.beltarel.dearfull.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.beltarel.dearfull.bean.Photo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * A blog's photos in MomentAdapter's NoScrollGridView, each loaded from its thumbnail url.
 */
public class MyGridAdapter extends AppBaseAdapter<Photo> {

	private BitmapUtils bitmapUtils;

	public MyGridAdapter(List<Photo> list, Context context) {
		super(context);
		// Replaces the base class's empty list with the caller's list, held by reference.
		mList = list;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// Square cells of 90 dp.
			int size = (int) (90 * mResources.getDisplayMetrics().density);
			imageView = new ImageView(mContext);
			// AbsListView params, because the parent is a grid list.
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// Runs for reused cells too, so a recycled cell loads the url for its new position.
		bitmapUtils.display(imageView, mList.get(position).getThumb_url());
		return imageView;
	}
}
