/*
 * Binds a list of SickInfo records to list rows, showing the guake and sick_name text of each, and
 * reuses row views through a holder kept as each row's tag. The image-load callback falls back to
 * drawables from the TypedArray given to the constructor. loadFavoriteView fills a LinearLayout
 * with one styled tag TextView per entry of a user's favorite list, cycling through backgrounds
 * loaded from resources.
 */
package com.beltarel.dearfull.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.SickInfo;
import com.beltarel.dearfull.bean.User;

import java.util.List;

import org.alralix.image.display.SyncImageLoader;
import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

public class SickAdapter extends AppBaseAdapter<SickInfo> {

	/**
	 * Fallback drawables passed in by the caller; onError picks one using the failed ImageView's
	 * tag as the index.
	 */
	private TypedArray array;
	/**
	 * Tag backgrounds from R.array.favorite_background, cycled by position; the array must hold at
	 * least one drawable, since i % 0 throws ArithmeticException.
	 */
	private TypedArray fArray;
	protected SyncImageLoader.OnImageLoadListener mCallBack = new SyncImageLoader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Drawable mDrawable, ImageView mImageView) {
			mImageView.setImageDrawable(mDrawable);

		}

		@Override
		public void onError(int mResid, ImageView mImageView) {
			// The ImageView's tag must already hold an Integer index into array; a missing tag or
			// another type fails on the cast or unboxing.
			int postion = (Integer) mImageView.getTag();
			mImageView.setImageDrawable(array.getDrawable(postion));

		}

	};

	@SuppressLint("Recycle")
	public SickAdapter(Context context, List<SickInfo> list, TypedArray array) {
		super(context);
		this.array = array;
		this.fArray = context.getResources().obtainTypedArray(R.array.favorite_background);
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new holder and row are made
		// and the holder is stored as the row's tag; later calls cast that tag back instead of
		// building again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = InjectCore.injectObject(holder, mContext, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SickInfo info = mList.get(position);

		holder.guake.setText(info.getGuake());
		
		holder.sickname.setText(info.getSick_name());
		
		return convertView;
	}
	
	
	@SuppressLint("NewApi")
	private void loadFavoriteView(LinearLayout layout, User user) {
		layout.removeAllViews();
		List<String> favorites = user.getFavoriteList();
		for (int i = 0; i < favorites.size(); i++) {
			TextView textView = new TextView(mContext);
			textView.setText(favorites.get(i));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getDimensionPixelSize(
					R.dimen.favorite_tag_height));
			lp.setMargins(0, 5, 10, 10);
			textView.setLayoutParams(lp);
			textView.setPadding(10, 0, 10, 0);
			textView.setGravity(Gravity.CENTER);
			// Backgrounds repeat by index: with 3 drawables, favorites 0 to 4 get backgrounds 0,
			// 1, 2, 0, 1.
			textView.setBackground(fArray.getDrawable(i%fArray.length()));
			textView.setTextColor(mResources.getColor(R.color.white));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);

			layout.addView(textView);
		}
	}

	@InjectLayout(layout = R.layout.sick_show_item_layout)
	class ViewHolder {
		@InjectView(id = R.id.guake)
		private TextView guake;
		
		@InjectView(id = R.id.sickname)
		private TextView sickname;
	
		
	}
}
