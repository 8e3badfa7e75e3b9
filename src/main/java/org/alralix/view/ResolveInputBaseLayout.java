/*
 * Layout that ignores its parent's size and measures to the display size read at construction.
 */
package org.alralix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * 解决软键盘弹出时布局被压缩的问题：始终按屏幕宽高测量，窗口因输入法缩小时布局尺寸不变
 */
public class ResolveInputBaseLayout extends LinearLayout {

	protected int screenHeight;
	protected int screenWidth;

	public ResolveInputBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs are EXACTLY with the stored values, so a window shrunk by the keyboard, or
		// any later size change, does not reach the children.
		super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY));
	}
}
