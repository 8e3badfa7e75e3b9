/*
 * Tests SyncImageLoader's single-image path end to end. A local PNG is decoded scaled, cached
 * under the MD5 of its uri on external storage, and served again as the same Drawable. A missing
 * file and a cut-off HTTP download each report the caller's error resource. Results and errors go
 * into one list in arrival order, and each step waits for its entry before asserting.
 */
package org.alralix.image.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.beltarel.dearfull.AppTestCase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

// Native graphics decode the file as a device does (legacy mode makes up a bitmap from any stream).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncImageLoaderTest extends AppTestCase {

	@Test
	public void loadsALocalImageThroughItsCachesAndReportsAMissingOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With external storage mounted, the loader can write its disk cache under the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File image = new File(app.getFilesDir(), "photo.png");
		InputStream in = app.getAssets().open("user_photo_test1.png");
		Files.copy(in, image.toPath());
		in.close();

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
		// "imagecache" is the cache folder name that the path checked below is built from.
		SyncImageLoader loader = SyncImageLoader.getInstance(app, "imagecache");
		String url = image.toURI().toString();
		// Position 1 lies outside the load limits (0 to 0), so only the first-load pass runs.
		loader.loadImage(1, url, listener, view, 42, 100, 100);
		waitUntil(() -> results.size() == 1);
		// The 120x120 image needs a shift of 1 to fit 100x100, so it decodes at half size.
		assertEquals(60, ((BitmapDrawable) results.get(0)).getBitmap().getWidth());
		File cached = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + app.getPackageName() + "/imagecache/" + MD5.getMD5(url));
		assertTrue(cached.exists());

		loader.loadImage(1, url, listener, view, 42, 100, 100);
		waitUntil(() -> results.size() == 2);
		// The very same Drawable instance comes back, so the second load is served from a cache
		// rather than decoded again.
		assertSame(results.get(0), results.get(1));

		loader.loadImage(1, new File(app.getFilesDir(), "missing.png").toURI().toString(), listener, view, 42,
				100, 100);
		waitUntil(() -> results.size() == 3);
		// The missing file is reported with the error resource given to that call.
		assertEquals(42, results.get(2));

		// A download cut off partway reports the error and leaves no partial file in the cache.
		final ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				socket.getInputStream().read(new byte[8192]);
				// One 4-byte chunk and no terminating zero-length chunk; closing the socket then
				// cuts the body short.
				socket.getOutputStream().write(
						"HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nPNG!\r\n".getBytes("US-ASCII"));
			} catch (IOException e) {
			}
		}).start();
		String cut = "http://127.0.0.1:" + server.getLocalPort() + "/cut.png";
		loader.loadImage(1, cut, listener, view, 43, 100, 100);
		waitUntil(() -> results.size() == 4);
		server.close();
		assertEquals(43, results.get(3));
		// No file is left under the cut uri's MD5 name in the cache folder.
		assertFalse(new File(cached.getParentFile(), MD5.getMD5(cut)).exists());
	}
}
