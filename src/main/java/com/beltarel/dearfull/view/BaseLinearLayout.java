package com.beltarel.dearfull.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the project's compound layouts: keeps the context, the activity it was built in (null
 * when the context is not an Activity) and the resources.
 */
public class BaseLinearLayout extends LinearLayout {

	protected Context mContext;
	protected Activity mActivity;
	protected Resources mResources;

	public BaseLinearLayout(Context context) {
		this(context, null);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		mResources = context.getResources();
	}
}
