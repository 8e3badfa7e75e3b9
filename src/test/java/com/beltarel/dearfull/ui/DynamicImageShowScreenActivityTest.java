/*
 * Opens the image viewer with a hosted image path in its INTENT extra and waits until
 * StandInUsers.showsHostedImage reports the image shown. Without the extra the viewer shows no
 * drawable. Clicking the toolbar's image button finishes the viewer.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The feed's image viewer (DynamicImageShowScreenActivity, ZoomImageView). */
public class DynamicImageShowScreenActivityTest extends AppTestCase {

	@Test
	public void showsTheImageAtTheUrlHandedOver_noneWithout_backCloses() throws Exception {
		DynamicImageShowScreenActivity viewer = Robolectric.buildActivity(DynamicImageShowScreenActivity.class,
				new Intent().putExtra(DynamicImageShowScreenActivity.INTENT, "blog/spring.png")).setup().get();
		final ImageView image = (ImageView) viewer.findViewById(R.id.dynamic_image);
		// Loading is asynchronous, so the check is polled.
		waitUntil(() -> StandInUsers.showsHostedImage(image));

		DynamicImageShowScreenActivity empty = Robolectric.buildActivity(DynamicImageShowScreenActivity.class)
				.setup().get();
		// Pending main-thread work runs first, so the null drawable is not just a load that has
		// not finished yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ImageView) empty.findViewById(R.id.dynamic_image)).getDrawable());

		Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
		// Every ImageButton child of the toolbar is clicked, since the toolbar is searched for
		// image buttons rather than looking up one by id.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		assertTrue(viewer.isFinishing());
	}
}
