package com.beltarel.dearfull.db;

import android.os.Handler;
import android.os.Looper;

import com.beltarel.dearfull.util.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small AsyncTask: execute() runs call() on a background thread and hands its result to
 * onSuccess on the main thread. An exception from either is logged and goes no further.
 */
public abstract class SafeAsyncTask<T> implements Callable<T> {

	private static final String TAG = "SafeAsyncTask";

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public void execute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final T result;
				try {
					result = call();
				} catch (Exception e) {
					LogUtils.e(TAG, "call failed: " + e);
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							onSuccess(result);
						} catch (Exception e) {
							LogUtils.e(TAG, "onSuccess failed: " + e);
						}
					}
				});
			}
		});
	}

	protected void onSuccess(T t) throws Exception {
	}
}
