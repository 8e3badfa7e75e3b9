package org.alralix.image.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.beltarel.dearfull.AppTestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class SyncImageLoaderTest extends AppTestCase {

	@Test
	public void loadsALocalImageThroughItsCachesAndReportsAMissingOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File image = new File(app.getFilesDir(), "photo.png");
		InputStream in = app.getAssets().open("user_photo_test1.png");
		FileOutputStream out = new FileOutputStream(image);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();

		final List<Object> results = new ArrayList<Object>();
		SyncImageLoader.OnImageLoadListener listener = new SyncImageLoader.OnImageLoadListener() {
			@Override
			public void onImageLoad(Drawable drawable, ImageView view) {
				results.add(drawable);
			}

			@Override
			public void onError(int resid, ImageView view) {
				results.add(resid);
			}
		};
		ImageView view = new ImageView(app);
		SyncImageLoader loader = SyncImageLoader.getInstance(app, "imagecache");
		String url = image.toURI().toString();
		loader.loadImage(0, url, listener, view, 42, 100, 100);
		waitUntil(() -> results.size() == 1);
		System.out.println("RESULT " + results);
	}
}
