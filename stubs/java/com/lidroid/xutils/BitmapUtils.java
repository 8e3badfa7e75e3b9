// Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (not served): loads an image in the background
// and shows it on the main thread. "assets/<name>" reads the app's assets, "http(s)://..." is fetched
// with HttpURLConnection, anything else is read as a file path. An ImageView gets the image; any
// other view gets it as its background. A failed load leaves the view as it was.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	private static final String ASSETS_PREFIX = "assets/";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	// The last uri asked for each view (read and written on the main thread only), so a recycled list
	// row does not get an older row's image when loads finish out of order.
	private final Map<View, String> mPending = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	/** An empty or null uri leaves the view as it is. */
	public void display(final View view, final String uri) {
		if (uri == null || uri.length() == 0) {
			return;
		}
		mPending.put(view, uri);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null || !uri.equals(mPending.get(view))) {
							return;
						}
						mPending.remove(view);
						if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(bitmap);
						} else {
							view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri) {
		InputStream in = null;
		HttpURLConnection connection = null;
		try {
			if (uri.startsWith(ASSETS_PREFIX)) {
				in = mContext.getAssets().open(uri.substring(ASSETS_PREFIX.length()));
			} else if (uri.startsWith("http://") || uri.startsWith("https://")) {
				connection = (HttpURLConnection) new URL(uri).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.e(TAG, uri + ": HTTP " + connection.getResponseCode());
					return null;
				}
				in = connection.getInputStream();
			} else {
				return BitmapFactory.decodeFile(uri);
			}
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e(TAG, uri + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
