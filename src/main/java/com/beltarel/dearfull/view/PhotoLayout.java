/*
 * Lays out a grid of injected item views in rows of equal-width cells, sized from the screen
 * width, the column count and the spacing read from XML attributes. loadView clears the layout and
 * builds one horizontal row per line of items. For each row, loadPhoto creates every cell from clz
 * and hands it to the ILoadData callback. setIconSize can replace the column count with as many
 * square cells as fit, and must run before loadView to affect it.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.config.AppConfig;
import com.beltarel.dearfull.listener.ILoadData;

import java.util.List;

import org.alralix.inject.InjectCore;

public class PhotoLayout<T> extends BaseLinearLayout {

	private int column = 1;

	private int marginEdge;
	private int hSpace;
	private int vSpace;

	private int iconHeight;
	private int iconWidth;

	public PhotoLayout(Context context) {
		this(context, null);
	}

	public PhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PhotoLayout);
		column = a.getInt(R.styleable.PhotoLayout_photo_columns, 2);

		marginEdge = a.getDimensionPixelSize(R.styleable.PhotoLayout_photo_marginEdge, 0);
		hSpace = a.getDimensionPixelSize(R.styleable.PhotoLayout_photo_hSpace, 0);
		vSpace = a.getDimensionPixelSize(R.styleable.PhotoLayout_photo_vSpace, 0);
		iconHeight = a.getDimensionPixelSize(R.styleable.PhotoLayout_photo_iconHeight, 0);

		// The cell width splits what is left of the screen after both edge margins and the gaps
		// between columns. For example, screen 720, margin 10, hSpace 10 and 2 columns give (720 −
		// 20 − 10) / 2 = 345.
		iconWidth = (AppConfig.SCREEN_WIDTH - marginEdge * 2 - hSpace
				* (column - 1))
				/ column;
		if (iconHeight == 0) {
			iconHeight = iconWidth;
		}
		a.recycle();
	}

	public void loadView(List<T> list, ILoadData iLoadData, Class clz)
			throws Exception {

		int size = list.size();
		int rowCount;
		// Rounds up, so 5 items in 2 columns give 3 rows.
		if (size % column == 0) {
			rowCount = size / column;
		} else {
			rowCount = size / column + 1;
		}
		removeAllViews();
		for (int i = 0; i < rowCount; i++) {
			LinearLayout l = new LinearLayout(mContext);
			l.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, iconHeight);
			p.setMargins(0, vSpace, 0, 0);
			l.setLayoutParams(p);

			loadPhoto(i, list, l, iLoadData, clz);
			addView(l);
		}

	}

	private void loadPhoto(int row, List<T> list, LinearLayout l,
			ILoadData iLoadData, Class clz) throws Exception {
		for (int i = 0; i < column; i++) {
			Object t = clz.newInstance();

			View view = InjectCore.injectObject(t, mContext, false);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			p.width = iconWidth;
			if (i != 0) {
				p.setMargins(hSpace, 0, 0, 0);
			}
			view.setLayoutParams(p);
			l.addView(view);

			// The cell is added before this check. In a short last row, the first cell past the
			// end is still placed as a view with no callback, and the loop stops there.
			int index = column * row + i;
			if (index >= list.size()) {
				break;
			}
			iLoadData.callBack(row, i, column, t, view);
		}
	}

	public int getRowHeight() {
		return iconHeight;
	}

	public int getColumnWidth() {
		return iconWidth;
	}

	public void setIconSize(int rWidth) {
		iconWidth = iconHeight;
		int width = AppConfig.SCREEN_WIDTH - rWidth - marginEdge * 2;
		// Counts the square cells that fit with gaps between them; for example, width 700, hSpace
		// 10 and iconWidth 100 give 710 / 110 = 6.
		column = (width + hSpace) / (iconWidth + hSpace);
	}

	public int getColumn() {
		return column;
	}
}
