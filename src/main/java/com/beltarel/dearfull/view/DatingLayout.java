/*
 * Lays out Dating items as a grid: each row is a horizontal LinearLayout holding column cells, and
 * each cell is inflated from the appoint_item_layout through ViewHolder injection. The constructor
 * works out the cell width from the screen width, the edge margin and the spacing. loadView
 * rebuilds every row on each call, and tapping a filled cell shows its content in a toast.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Dating;
import com.beltarel.dearfull.config.AppConfig;

import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

public class DatingLayout extends BaseLinearLayout {

	private int column = 1; // 几列
	private int iconWidth;
	private int iconHeight;
	private int hSpace;// 图片间横向的间距
	private int vSpace;// 图片间纵向的间距

	public DatingLayout(Context context) {
		this(context, null);
	}

	/**
	 * Attributes are read from the PhotoLayout styleable: columns default to 2, and the
	 * margin, spacings and icon height default to 0.
	 */
	public DatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PhotoLayout);
		// The attribute default of 2 replaces the field's first value of 1.
		column = array.getInt(R.styleable.PhotoLayout_photo_columns, 2); // 默认分成2列
		int marLeft = array.getDimensionPixelSize(R.styleable.PhotoLayout_photo_marginEdge, 0);
		hSpace = array.getDimensionPixelSize(R.styleable.PhotoLayout_photo_hSpace, 0);
		vSpace = array.getDimensionPixelSize(R.styleable.PhotoLayout_photo_vSpace, 0);
		iconHeight = array.getDimensionPixelSize(R.styleable.PhotoLayout_photo_iconHeight, 0);
		// Example: a screen width of 1080, an edge margin of 20, an hSpace of 10 and 2 columns
		// give (1080 - 40 - 10) / 2 = 515 pixels per cell, using integer division.
		iconWidth = (AppConfig.SCREEN_WIDTH - (marLeft<<1) - hSpace*(column-1))/column;
		array.recycle();
	}
	
	public void loadView(List<Dating> list){
		int size = list.size();
		int count = 0;
		// Rounds up, so 5 items in 2 columns make 3 rows, and an empty list makes none.
		if(size % column == 0){
			count = size / column;
		}else{
			count = size / column + 1;
		}
		
		// Old rows are removed, so each call replaces the grid rather than adding to it.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, iconHeight);
			params.setMargins(0, vSpace, 0, 0);
			
			layout.setLayoutParams(params);
			loadAppointItem(i, list, layout);
			addView(layout);
		}
	}
	
	// 加载子view
	private void loadAppointItem(int i, List<Dating> list,LinearLayout layout) {
		for (int j = 0; j < column; j++) {
			ViewHolder holder = new ViewHolder();
			View view = InjectCore.injectObject(holder, mContext,false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.width = iconWidth;
			if (j != 0) {
				params.setMargins(hSpace, 0, 0, 0);
			}
			view.setLayoutParams(params);

			layout.addView(view);
			// The cell is added before this check. In a short last row, the first missing index
			// still gets one blank cell before the loop stops.
			if (i * column + j >= list.size())
				break;
			Dating bean = list.get(i * column + j);
			
			holder.des.setText(bean.getContent());
			
			view.setTag(bean);

			// The bean is read back from the tag, so one listener body works for every cell.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Dating bean = (Dating) v.getTag();
					Toast.makeText(mContext, bean.getContent()+"", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	@InjectLayout(layout = R.layout.appoint_item_layout)
	class ViewHolder{
		@InjectView(id = R.id.appoint_icon)
		private ImageView icon;
		@InjectView(id = R.id.appoint_des)
		private TextView des;
	}
}
