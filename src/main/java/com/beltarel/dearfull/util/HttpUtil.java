package com.beltarel.dearfull.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * GET and POST through one AsyncHttpClient. The reply body reaches the handler as msg.obj under
 * what. A failure arrives under the same what: the body the server sent, or else the error's text.
 * The callers parse msg.obj as JSON, so an error text shows as their parse-error toast.
 */
public class HttpUtil {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void Get(Context context, String url, RequestParams params, Handler handler, int what) {
		client.get(context, url, params, new ReplyHandler(handler, what));
	}

	public static void Post(Context context, String url, RequestParams params, Handler handler, int what) {
		client.post(context, url, params, new ReplyHandler(handler, what));
	}

	private static class ReplyHandler extends TextHttpResponseHandler {
		private final Handler handler;
		private final int what;

		ReplyHandler(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			handler.obtainMessage(what, responseString).sendToTarget();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			String body = TextUtils.isEmpty(responseString) ? String.valueOf(throwable) : responseString;
			handler.obtainMessage(what, body).sendToTarget();
		}
	}
}
