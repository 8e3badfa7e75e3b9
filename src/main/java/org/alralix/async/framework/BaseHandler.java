/*
 * Base for handlers that track running work with a loading dialog: code posts START_TASK or
 * END_TASK through sendMessage, and the subclass's handleMessage calls showConnectDialog or
 * shutDownConnectDialog on the handler's looper thread. The dialog is built lazily from the theme
 * and layout given to setConnectDialogProperty, so that call must come first.
 */
package org.alralix.async.framework;

import android.app.Activity;
import android.os.Handler;

import org.alralix.tools.NetWorkTools;

/**
 * 基Handler类，定义消息type，在UI线程中处理消息；
 * isConnected 为辅助方法，用于验证是否有网络信号
 */
public abstract class BaseHandler extends Handler  {
	
	/**
	 * 开始任务
	 */
	public static final int START_TASK = 268435441;
	
	/**
	 * 结束任务
	 */
	public static final int END_TASK = 268435442;
	
	/**
	 * 当前网络错误
	 */
	public static final int ERROR_NETWORK = -1000;
	
	/**
	 * 其它未知错误
	 */
	public static final int UNKOWN_ERROR = -1001;
	
	
	protected Worker worker;
	
	private boolean showDialog = true;
	protected LoadingDialog connectDialog;
	
	private int theme ;
	private int resId ;
	
	
	protected Activity context;
	public BaseHandler(Activity context){
		this.context = context;
	}
    public abstract boolean isConnecting();
	// 验证网络是否连接
	public boolean isConnected(){
		return NetWorkTools.isConnected(context);
	}
	
	public void showDialog(boolean isShow){
		showDialog = isShow;
	}
	
	protected void sendMessage(int what){
		this.obtainMessage(what).sendToTarget();
	}
	protected void sendMessage(int what,Object object){
		this.obtainMessage(what,object).sendToTarget();
	}
	// 显示网络请求过程中连接层
	protected void showConnectDialog(){
		if(connectDialog == null){
			// Theme and layout are read only here; after shutDownConnectDialog nulls the field,
			// the next show builds a new dialog with the current values.
			connectDialog = new LoadingDialog(context, theme, resId);
		}
		// showDialog(false) still creates the dialog but never shows it.
		if(showDialog){
			connectDialog.show();			
		}
	}
	
	// 关闭网络请求过程中连接层
	protected void shutDownConnectDialog(){
		if(connectDialog != null){
			connectDialog.dismiss();
			connectDialog = null;
		}
	}
	
	
	public Worker getWorker() {
		return worker;
	}
	public void setWorker(Worker mWorker) {
		this.worker = mWorker;
	}
	
	public void setConnectDialogProperty(int theme, int resId) {
		this.theme = theme;
		this.resId = resId;
	}
	public LoadingDialog getConnectDialog() {
		return connectDialog;
	}
	
	
	
}
