/*
 * Dialog that shows the layout resource passed at construction once the dialog is first created,
 * and that cannot be dismissed by touching outside it; BaseHandler builds it with a theme and
 * layout and shows or dismisses it.
 */
package org.alralix.async.framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 自定义加载动画基类
 */
public class LoadingDialog extends Dialog {
	
	private int resId;
	private Context context;
	private static LoadingDialog instance;
	public LoadingDialog(Context context, int theme,int resId) {
		super(context, theme);
		this.resId = resId;
		 this.context = context;
		 setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(resId);
		setView();
	}
	
	
	private void setView(){
	}
	public static LoadingDialog showDialog() {
		 try {
			instance.show();
		} catch (Exception e) {
		 }
		 return instance;
		}
}
