/*
 * Lays a flat photo list out in a ListView as rows of three cells. getCount turns the list size
 * into a row count. getView sizes the cells from the screen width, clears a recycled row and then
 * fills only the cells whose list index exists. Loading and click handling go to the caller's
 * IFillValueCallBack: it loads each image, and as the click listener it gets taps on views tagged
 * with their index in the full list.
 */
package com.beltarel.dearfull.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.config.AppConfig;
import com.beltarel.dearfull.listener.IFillValueCallBack;

import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

public class PhotoAdapter<T> extends AppBaseAdapter {
	private ListView mListView;
	private IFillValueCallBack fillValueCallBack;
	private TypedArray array;
	private int column = 3;

	public PhotoAdapter(Context context, List<T> mList, ListView listView,
			IFillValueCallBack fillValueCallBack,
			TypedArray array) {
		super(context);
		this.mListView = listView;
		 this.fillValueCallBack = fillValueCallBack;
		this.array = array;
		mListView.setRecyclerListener(new AbsListView.RecyclerListener() {

			@Override
			public void onMovedToScrapHeap(View view) {
			}
		});

		setList(mList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = InjectCore.injectObject(holder, mContext, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The screen width minus two is split three ways: a 722-pixel screen gives (722 - 2) / 3 =
		// 240. The same value goes to all three images and both separator lines.
		int width = (AppConfig.SCREEN_WIDTH - 2) / 3;
		setIconHeight(holder.imageOne, width);
		setIconHeight(holder.imageTwo, width);
		setIconHeight(holder.imageThree, width);
		setIconHeight(holder.line1, width);
		setIconHeight(holder.line2, width);

		// Row p shows list indexes 3p, 3p+1 and 3p+2, each only when it exists. With 7 photos, row
		// 2 fills just index 6. A recycled row is emptied first, so unused cells keep nothing.
		for (ImageView image : new ImageView[] {holder.imageOne, holder.imageTwo, holder.imageThree}) {
			image.setBackgroundResource(0);
			image.setImageDrawable(null);
			image.setTag(null);
			image.setOnClickListener(null);
		}
		// The nested checks stop at the first missing index, so a later cell is never filled while
		// an earlier one is empty.
		if (column * position < mList.size()) {
			holder.imageOne.setBackgroundResource(R.drawable.user_photo_test1);
			// Each cell shows the placeholder background first, then asks the callback to load the
			// image for its list index at width by width.
			fillValueCallBack.loadImage(position,"", holder.imageOne, position * column,width, width);
			// The tag is the index in the whole list, not the row, so the shared click callback
			// can tell which photo was tapped.
			holder.imageOne.setTag(column * position);
			holder.imageOne.setOnClickListener(fillValueCallBack);
			if (column * position + 1 < mList.size()) {
				holder.imageTwo
				.setBackgroundResource(R.drawable.user_photo_test1);
				fillValueCallBack.loadImage(position,"",
						holder.imageTwo, column * position + 1,width, width);
				holder.imageTwo.setTag(column * position + 1);
				holder.imageTwo.setOnClickListener(fillValueCallBack);
				if (column * position + 2 < mList.size()) {
					holder.imageThree
					.setBackgroundResource(R.drawable.user_photo_test1);
					fillValueCallBack.loadImage(position,"",
							holder.imageThree, column * position + 2,width, width);
					holder.imageThree.setTag(column * position + 2);
					holder.imageThree.setOnClickListener(fillValueCallBack);
				}
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		int size = mList.size();
		// Rounds up: 7 photos give 7 / 3 + 1 = 3 rows, 6 give exactly 2, and an empty list gives
		// 0. The divisor has to stay equal to column, or the rows won't cover the list.
		return size % 3 == 0 ? size / 3 : size / 3 + 1;
	}

	@InjectLayout(layout = R.layout.photo_show_item_layout)
	private class ViewHolder {
		@InjectView(id = R.id.image_one)
		private ImageView imageOne;
		@InjectView(id = R.id.image_two)
		private ImageView imageTwo;
		@InjectView(id = R.id.image_three)
		private ImageView imageThree;
		@InjectView(id = R.id.shu_line1)
		private View line1;
		@InjectView(id = R.id.shu_line2)
		private View line2;
	}
}
