package com.beltarel.dearfull.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.view.TitleBar;

import org.alralix.async.framework.AppHandler;

/**
 * Base of the app's screens. Views bound with @InjectView(onClick = "this") get the screen as
 * their click listener, so subclasses override onClick. The title bar's left button goes back.
 */
public abstract class AppBaseActivity extends AppCompatActivity implements View.OnClickListener,
		TitleBar.OnClickTitleBarListener {

	protected Context mContext;
	protected Activity mActivity;
	protected LayoutInflater mInflater;
	protected AppHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		mInflater = LayoutInflater.from(this);
		mHandler = getAppHandler();
		mHandler.setConnectDialogProperty(R.style.CircularProgressBar, R.layout.loading_dialog_layout);
	}

	/**
	 * The handler behind mHandler; screens override it to handle their own messages.
	 */
	protected AppHandler getAppHandler() {
		return new AppHandler(this);
	}

	public void showToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Closes this screen.
	 */
	public void back() {
		finish();
	}

	@Override
	public void onClickLeftButton() {
		back();
	}

	@Override
	public void onClickRightButton() {
	}

	@Override
	public void onClick(View v) {
	}
}
