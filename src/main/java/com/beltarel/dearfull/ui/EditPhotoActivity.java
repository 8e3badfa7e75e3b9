/*
 * Photo editing screen. It reads a Bitmap stored in MemoryTools under BITMAP and shows it in a
 * horizontal strip of six entries. Tapping an entry or scrolling to it sets that entry as the
 * preview background. Each onStart shows an EditPhotoDialog after 500 ms, and the dialog is
 * created only once. The left button clears MemoryTools, recycles the bitmap and goes back.
 */
package com.beltarel.dearfull.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.GalleryAdapter;
import com.beltarel.dearfull.listener.IOnClickListener;
import com.beltarel.dearfull.view.EditPhotoDialog;
import com.beltarel.dearfull.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;
import org.alralix.tools.MemoryTools;

/**
 * Description：图片编辑 <br/>
 * 
 */
@InjectLayout(layout = R.layout.ac_gallery_edit_layout)
public class EditPhotoActivity extends AppBaseActivity {
	public static String BITMAP = "bitmap";
	@InjectView(id = R.id.bottom_layout)
	private MyRecyclerView mRecyclerView;
	@InjectView(id = R.id.preimage)
	private ImageView preView;
	private GalleryAdapter adapter;
	private Bitmap mBitmap;
	private EditPhotoDialog dialog;

	private List<Bitmap> mList = new ArrayList<Bitmap>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectCore.injectUI(this);
		// The caller must store the bitmap under BITMAP before launch; the lookup result is cast
		// to Bitmap.
		mBitmap = (Bitmap) MemoryTools.findObject(BITMAP);
		setView();
	}

	private void setView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// Arrays.asList gives a fixed-size list of six references to the same bitmap, so positions
		// 0 to 5 show one image and add or remove would throw UnsupportedOperationException.
		mList = Arrays.asList(mBitmap, mBitmap, mBitmap, mBitmap, mBitmap, mBitmap);
		adapter = new GalleryAdapter(this, mList, new GalleryAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				preView.setBackgroundDrawable(new BitmapDrawable(mList.get(position)));
			}
		});
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {

			@Override
			public void onChange(View view, int position) {
				// Scrolling and clicking both index into mList, so positions must stay within 0 to
				// 5.
				preView.setBackgroundDrawable(new BitmapDrawable(mList.get(position)));
			}
		});
	}

	@Override
	public void onClickLeftButton() {
		// The store is cleared before recycling.
		MemoryTools.reset();
		// Recycling is skipped when the bitmap is null or already recycled.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		back();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A dialog is built once and reused on later starts; its callback dismisses it whatever
		// the type and code.
		if (dialog == null) {
			dialog = new EditPhotoDialog(mContext, new IOnClickListener() {
				@Override
				public void callBack(int type, int code) {
					dialog.dismiss();
				}
			});
		}
		// Each onStart posts a new show, 500 ms later.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.show();
			}
		}, 500);
	}
}
