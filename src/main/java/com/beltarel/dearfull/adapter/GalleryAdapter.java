/*
 * Shows a caller's list of bitmaps as fixed-size image cells in a RecyclerView and passes taps to
 * an optional listener. onCreateViewHolder builds each cell in code, and onBindViewHolder puts in
 * the bitmap and the click handler. The list is held by reference, so later changes to it show
 * only after the adapter is notified.
 */
package com.beltarel.dearfull.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Horizontal strip of bitmaps under EditPhotoActivity's preview. Tapping an item reports its
 * position to the listener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	private Context mContext;
	private List<Bitmap> mDatas;
	private OnItemClickLitener mOnItemClickLitener;

	public GalleryAdapter(Context context, List<Bitmap> datas, OnItemClickLitener listener) {
		mContext = context;
		mDatas = datas;
		mOnItemClickLitener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Square cells 80 dp wide with a small gap.
		int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
		ImageView image = new ImageView(mContext);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
		// The size is scaled by density but these margins are raw pixels: at density 2.0 a cell is
		// 160 px with 4 px on each side.
		params.setMargins(4, 4, 4, 4);
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new ViewHolder(image);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.image.setImageBitmap(mDatas.get(position));
		// With no listener, cells get no click handler at all.
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when the tap happens, not when the cell was bound, so
					// it follows items that have moved; it is NO_POSITION (-1) if the item is gone
					// before the next layout.
					mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// A null list shows no items instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * The item view is the ImageView itself, so image and itemView are the same view.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView image;

		public ViewHolder(ImageView itemView) {
			super(itemView);
			image = itemView;
		}
	}
}
