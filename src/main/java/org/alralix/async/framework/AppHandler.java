/*
 * Turns posted task messages into UI feedback: START_TASK shows the loading dialog kept by
 * BaseHandler, END_TASK dismisses it, and ERROR_NETWORK shows a short toast; ERROR_NETWORK and
 * every other code then reach disposeMessage, an empty hook.
 */
package org.alralix.async.framework;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Handler类，继承BaseHandler，根据消息显示或关闭连接提示框
 */
public class AppHandler extends BaseHandler {

	private final String TAG = "AppHandler";
	private Activity context;
	public AppHandler(Activity context){
		super(context);
		this.context = context;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case START_TASK:
			Log.d(TAG,"hjh==> connect begin !");	
			showConnectDialog();
			break;
		case END_TASK:
			shutDownConnectDialog();
			Log.d(TAG,"hjh==> connect end !");
			break;
		case ERROR_NETWORK:
			showHint("暂时没有网络信号或数据连接");
			disposeMessage(msg);
			break;
		default:
			disposeMessage(msg);
			break;
		}
	};

	public void showHint(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void disposeMessage(Message msg) {

	};
	@Override
	public boolean isConnecting() {
		// False once END_TASK has run, since shutDownConnectDialog clears the field.
		return connectDialog!=null?connectDialog.isShowing():false;
	}

}
