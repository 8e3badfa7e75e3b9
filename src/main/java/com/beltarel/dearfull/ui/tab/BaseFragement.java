/*
 * Base class for the tab fragments: when attached it keeps the host activity as context, activity
 * and layout inflater, and builds an AppHandler through the overridable getAppHandler hook. It
 * then gives that handler a loading-dialog style and layout. Subclasses use the toast, pixel and
 * removeSelf helpers, and override onClick and onClickRightBtn, which do nothing here.
 */
package com.beltarel.dearfull.ui.tab;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beltarel.dearfull.R;

import org.alralix.async.framework.AppHandler;

public abstract class BaseFragement extends Fragment implements View.OnClickListener {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected Activity mActivity;
	
	protected AppHandler mHandler;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		
		// getAppHandler runs after mActivity is set, so overrides can use it, and it must not
		// return null because the handler is configured on the next line.
		mHandler = getAppHandler();
		mHandler.setConnectDialogProperty(R.style.CircularProgressBar, R.layout.loading_dialog_layout);
	}
	
	@Override
	public void onClick(View v) {

	}
	
	protected AppHandler getAppHandler(){
		return new AppHandler(mActivity);
	}
	
	public void showToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int strId) {
		Toast.makeText(mContext, getResources().getString(strId),
				Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(String content, int length) {
		Toast.makeText(mContext, content, length).show();
	}
	
	protected int getPixel(int id) {
		return getResources().getDimensionPixelOffset(id);
	}
	
	/**
	 * Detaches a reused root view from its old parent, so onCreateView can return it again;
	 * Android refuses to add a view that still has a parent.
	 */
	protected void removeSelf(View view) {
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
	}

	public void onClickRightBtn() {
	}
}
