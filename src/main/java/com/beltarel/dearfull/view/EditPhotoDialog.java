/*
 * Shows a dialog with a text field, a release button and a close image, inflated in onCreate by
 * injection into a ViewHolder. Clicks on the button or the image are passed to the
 * IOnClickListener given to the constructor as RELEASE or CLOSE. The dialog does not dismiss
 * itself on these clicks, while a touch outside it cancels it.
 */
package com.beltarel.dearfull.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.listener.IOnClickListener;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

public final class EditPhotoDialog extends Dialog implements android.view.View.OnClickListener{

	@InjectLayout(layout = R.layout.dialog_edit_photo_layout)
	private class ViewHolder{
		
		@InjectView(id = R.id.release)
		private Button release;
		
		@InjectView(id = R.id.close)
		private ImageView close;
		
		@InjectView(id = R.id.edittext)
		private EditText editText;
	}
	
	/**
	 * 关闭
	 */
	public static int CLOSE = 0;
	
	/**
	 * 发布 
	 */
	public static int RELEASE = 1;
	
	private ViewHolder holder;
	
	private Context mContext;
	private IOnClickListener onClickListener;
	
	public EditPhotoDialog(Context context, IOnClickListener onClickListener) {
		super(context, R.style.CircularProgressBar);
		mContext = context;
		this.onClickListener = onClickListener;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The holder's views exist only after injection here, so init must run after it.
		holder = new ViewHolder();
		View view = InjectCore.injectObject(holder, mContext, true);
		setContentView(view);
		
		init();
	}
	
	private void init() {
		
		holder.close.setOnClickListener(this);
		holder.release.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.release){
			// The second argument is always -1, and the typed text is not passed on.
			onClickListener.callBack(RELEASE, -1);
		}else if(v.getId() == R.id.close){
			onClickListener.callBack(CLOSE, -1);
		}
	}

}
