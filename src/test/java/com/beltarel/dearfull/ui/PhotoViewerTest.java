/*
 * Hands three photos to PhotoShowScreenActivity through MemoryTools under PHOTO_LIST and opens it
 * at index 1. It checks the pager's size, the one-based counter as pages change, that every
 * laid-out page shows its image, and that closing finishes the screen and removes the handed-over
 * list. A second viewer, opened with no list handed over, shows an empty pager. shownPages counts
 * the pager's children whose image has loaded from the host.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Photo;
import com.beltarel.dearfull.view.ImagePreviewLayout;

import java.util.ArrayList;
import java.util.List;

import org.alralix.tools.MemoryTools;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PhotoViewerTest extends AppTestCase {

	@Test
	public void pagesHandedOverPhotosWithCounterAndCloses() throws Exception {
		List<Photo> photos = new ArrayList<Photo>();
		for (int i = 0; i < 3; i++) {
			Photo photo = new Photo();
			photo.setThumb_url("http://source.photohost.example/viewer-" + i + ".png");
			photos.add(photo);
		}
		// The list is stored before the viewer is built, and close is expected to remove it, which
		// the empty viewer at the end relies on.
		MemoryTools.putObject(PhotoShowScreenActivity.PHOTO_LIST, photos);
		PhotoShowScreenActivity viewer = Robolectric.buildActivity(PhotoShowScreenActivity.class,
				new Intent().putExtra(PhotoShowScreenActivity.CURRENT_INDEX, 1)).setup().get();
		final ViewPager pager = viewer.findViewById(R.id.viewpager);
		TextView count = viewer.findViewById(R.id.count);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The counter is one-based: index 1 of 3 shows 2/3, and index 2 shows 3/3.
		assertEquals("2/3", count.getText().toString());
		// Only pages the pager has laid out are its children, so this waits until at least one
		// exists and each one shows its image.
		waitUntil(() -> shownPages(pager) == pager.getChildCount() && pager.getChildCount() > 0);

		pager.setCurrentItem(2);
		assertEquals("3/3", count.getText().toString());
		viewer.findViewById(R.id.close).performClick();
		assertTrue(viewer.isFinishing());
		assertNull(MemoryTools.findObject(PhotoShowScreenActivity.PHOTO_LIST));

		// Built with no index extra after the list has been removed, so its pager has no pages and
		// no children.
		PhotoShowScreenActivity empty = Robolectric.buildActivity(PhotoShowScreenActivity.class).setup().get();
		assertEquals(0, ((ViewPager) empty.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(0, ((ViewGroup) empty.findViewById(R.id.viewpager)).getChildCount());
	}

	/** How many of the pager's pages show an image from the image host. */
	private static int shownPages(ViewPager pager) {
		int shown = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each page is expected to be an ImagePreviewLayout whose first child is the image
			// view; any other layout throws ClassCastException here.
			ImagePreviewLayout page = (ImagePreviewLayout) pager.getChildAt(i);
			if (StandInUsers.showsHostedImage((ImageView) page.getChildAt(0))) {
				shown++;
			}
		}
		return shown;
	}
}
