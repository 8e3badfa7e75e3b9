package com.beltarel.dearfull.listener;

import android.view.View;
import android.widget.ImageView;

/**
 * view添加数据回调接口
 */
public interface IFillValueCallBack extends View.OnClickListener {
	/**
	 * 展示图片
	 * 
	 * @param what
	 *            条目类型
	 * @param path
	 *            图片路径
	 * @param imageView
	 *            ImageView
	 * @param imageWightPixels
	 *            图片宽
	 * @param imageHeightPixels
	 *            图片高
	 * @param defaultImage
	 *            默认图
	 */
	public void loadImage(int what, String path, ImageView imageView,
			int imageWightPixels, int imageHeightPixels, int defaultImage);
}
