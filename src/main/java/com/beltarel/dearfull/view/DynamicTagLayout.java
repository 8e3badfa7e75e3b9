/*
 * Flows text tags into rows that wrap at availableWidth. loadData builds one TextView per name,
 * styles it with the margins and padding read from the attributes and uses tagBg[i] as its
 * background. It then measures the tag and adds it to the current row while the running width
 * fits; otherwise it adds that row and starts a new one. The flag field records whether the last
 * row has already been added, so it is not added twice. Rows are appended to the children already
 * present.
 */
package com.beltarel.dearfull.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.config.AppConfig;

public final class DynamicTagLayout extends BaseLinearLayout {

	String AndroidNamespace = "http://schemas.android.com/apk/res/android";
	private int marginLeft = 0;
	private int marginRight = 0;
	private int availableWidth = 0; //将宽度设置为固定值
	private int totalWidth = 0;
	private int leftViewWidth = 0;
	private int rightViewWidth = 0;
	private int rowMinHeight = 0;
	private int contentViewHeight = 0;
	private int contentViewMarginLeft = 0;
	private int contentViewMarginRight = 0;
	private int contentViewMarginTop = 0;
	private int contentViewMarginBottom = 0;
	private int contentViewPaddingLeft = 0;
	private int contentViewPaddingRight = 0;
	private int contentViewPaddingTop = 0;
	private int contentViewPaddingBottom = 0;
	private boolean flag = false; //防止多次添加linearlayout

	public DynamicTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DynamicLayout);
		marginLeft = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_marginLeft, 0);
		marginRight = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_marginRight, 0);
		leftViewWidth = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_leftViewWidth, 0);
		rightViewWidth = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_rightViewWidth, 0);
		rowMinHeight = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_rowMinHeight, 0);
		contentViewHeight = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewHeight, 0);
		contentViewMarginLeft = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewMarginLeft, 0);
		contentViewMarginRight = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewMarginRight, 0);
		contentViewMarginTop = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewMarginTop, 0);
		contentViewMarginBottom = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewMarginBottom, 0);
		contentViewPaddingLeft = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewPaddingLeft, 0);
		contentViewPaddingRight = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewPaddingRight, 0);
		contentViewPaddingTop = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewPaddingTop, 0);
		contentViewPaddingBottom = array.getDimensionPixelSize(R.styleable.DynamicLayout_dynamic_contentViewPaddingBottom, 0);
		
		// Space left for tags after the outer margins and the left and right view widths.
		availableWidth = AppConfig.SCREEN_WIDTH - marginLeft - marginRight - leftViewWidth - rightViewWidth;
		array.recycle();
	}

	public DynamicTagLayout(Context context) {
		this(context, null);
	}

	@SuppressLint("NewApi")
	public void loadData(final String[] tagName, final int[] tagBg, boolean flag) {
		// Each call starts a fresh first row.
		totalWidth = 0;
		// Resetting the row width and flag lets each call start its own first row.
		this.flag = false;

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// A row height of 0 becomes WRAP_CONTENT, and the field keeps that value for later calls.
		if (rowMinHeight == 0) {
			rowMinHeight = LayoutParams.WRAP_CONTENT;
		}
		layout.setLayoutParams(new LayoutParams(availableWidth, rowMinHeight));
		for (int i = 0; i < tagName.length; i++) {
			TextView view = new TextView(mContext);
			view.setText(tagName[i]);

			LinearLayout.LayoutParams param = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					contentViewHeight);
			param.setMargins(contentViewMarginLeft, contentViewMarginTop,
					contentViewMarginRight, contentViewMarginBottom);
			view.setLayoutParams(param);

			view.setPadding(contentViewPaddingLeft, contentViewPaddingTop,
					contentViewPaddingRight, contentViewPaddingBottom);
			view.setGravity(Gravity.CENTER);
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.END);
			
			// With flag false every tag gets white text; with flag true only the tags at index 1
			// and 2 do. For example, with flag true and 4 tags, tags 0 and 3 keep their default
			// colour.
			if((flag && i == 1) || i == 2 || !flag){
				view.setTextColor(getResources().getColor(R.color.white));
			}
			
			view.setBackground(getResources().getDrawable(tagBg[i]));
			
			view.measure(availableWidth, contentViewHeight);
			int width = view.getMeasuredWidth();

			// Example: with an availableWidth of 600, margins of 5 and 5, and tag widths of 200,
			// 250 and 180, the first two fit (totals 210 and 470). The third would reach 660, so
			// the row is added and the third starts a new row with a total of 190.
			if (totalWidth + width + contentViewMarginLeft
					+ contentViewMarginRight <= availableWidth) {
				layout.addView(view);
				totalWidth += contentViewMarginLeft + width
						+ contentViewMarginRight;
				// When the last tag fits in the current row, that row is added here and flag is
				// set, so the check after the loop skips it.
				if (i == tagName.length - 1) {
					addView(layout);
					this.flag = true;
				}
			} else {
				totalWidth = contentViewMarginLeft + width
						+ contentViewMarginRight;
				
				addView(layout);
				
				layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(new LayoutParams(availableWidth,
						rowMinHeight));
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(view);
			}
		}
		// Adds the row that the loop left pending, such as the one started by a wrapped last tag;
		// with no tags at all this adds one empty row.
		if(!this.flag){
			addView(layout);
		}
	}
}
