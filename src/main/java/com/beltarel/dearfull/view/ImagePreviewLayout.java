package com.beltarel.dearfull.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lidroid.xutils.BitmapUtils;

/**
 * One page of the photo viewers: a zoomable image filling the layout, loaded by url.
 */
public class ImagePreviewLayout extends FrameLayout {

	private ZoomImageView imageView;
	private BitmapUtils bitmapUtils;

	public ImagePreviewLayout(Context context) {
		this(context, null);
	}

	public ImagePreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ZoomImageView(context);
		addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Shows the image at url; placeholder, when not null, is shown until the image arrives.
	 */
	public void reload(String url, Bitmap placeholder) {
		if (placeholder != null) {
			imageView.setImageBitmap(placeholder);
		}
		bitmapUtils.display(imageView, url);
	}
}
