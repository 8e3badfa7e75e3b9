/*
 * Checks the moments feed. A reader who follows two users sees both users' blogs, each with author
 * name, text, a date and an avatar, and a photo grid shows only for the blog that has a photo. The
 * test then taps the avatar, the photo, each row's comment count and the publish button, and
 * checks which screen starts or how the comment bar's visibility changes. openFeed stores the
 * userid, opens MainActivity on tab 2 and returns the feed list while its first request is still
 * under way. waitForRows waits for the rows and then for the refresh to end.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.db.UserCon;
import com.beltarel.dearfull.ui.blog.BlogPublishActivity;
import com.beltarel.dearfull.zrc.widget.ZrcListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The moments tab of MainActivity: MomentFragment, MomentAdapter, ZrcListView, MyGridAdapter. */
public class MomentFragmentTest extends AppTestCase {

	/** Opens the moments tab as userid; the feed's request is under way. */
	static ZrcListView openFeed(String userid) throws Exception {
		// The userid is stored before the activity is built, because the feed's request starts as
		// soon as the tab opens.
		AppPresences.getInstance(RuntimeEnvironment.getApplication()).putString("userid", userid);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Runs the tab switch at once, so the feed list is in the view tree for findViewById.
		main.getSupportFragmentManager().executePendingTransactions();
		return (ZrcListView) main.findViewById(R.id.zListView);
	}

	/** Waits for the feed's rows, then for the refresh header to go. */
	static void waitForRows(final ZrcListView list, final int rows) throws Exception {
		// getCount includes header views, so the refresh header is subtracted to count blog rows
		// only; with one header and two blogs, getCount is 3.
		waitUntil(() -> list.getCount() - list.getHeaderViewsCount() == rows);
		// One second of looper time lets the delayed removal of the refresh header run; the
		// assertion then shows it is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, list.getHeaderViewsCount());
	}

	@Test
	public void followedUsersBlogsWithAuthorPhotosAndTheirTaps() throws Exception {
		String authorName = uniqueName("author");
		String author = StandInUsers.join(authorName);
		String other = StandInUsers.join(uniqueName("other"));
		String reader = StandInUsers.join(uniqueName("reader"));
		StandInUsers.call("user/modifyfollows", "userid", reader, "otherid", other);
		StandInUsers.call("user/modifyfollows", "userid", reader, "otherid", author);
		StandInUsers.call("blog/add", "userid", other, "content", "另一位的动态");
		// Only the author's blog carries a photo, which the grid checks below depend on.
		StandInUsers.call("blog/add", "userid", author, "content", "春天来了", "photo", "blog/spring.png");

		ZrcListView list = openFeed(reader);
		MainActivity main = (MainActivity) list.getContext();
		assertEquals(1, list.getHeaderViewsCount()); // refreshing until setRefreshSuccess
		waitForRows(list, 2);
		// Loading the feed has saved the author's profile locally, under the nickname the author
		// joined with.
		assertEquals(authorName, UserCon.getInstance(main).getUserProfile(author).getNickname());

		// Row 0 holds the other user's blog, which has no photo, so its grid is gone; row 1 holds
		// the author's blog.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.gridView).getVisibility());
		View row = list.getChildAt(1);
		assertEquals(authorName, ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("春天来了", ((TextView) row.findViewById(R.id.descrption)).getText().toString());
		// The date is expected as numbers separated by slashes, ending in a four-digit year.
		assertTrue(((TextView) row.findViewById(R.id.last_show)).getText().toString().matches("\\d+/\\d+/\\d{4}"));
		final ImageView avatar = (ImageView) row.findViewById(R.id.icon);
		waitUntil(() -> StandInUsers.showsHostedImage(avatar));
		GridView photos = (GridView) row.findViewById(R.id.gridView);
		assertEquals(View.VISIBLE, photos.getVisibility());
		assertEquals(1, photos.getAdapter().getCount());

		row.findViewById(R.id.icon).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(author, next.getStringExtra("userid"));

		photos.performItemClick(photos.getChildAt(0), 0, 0);
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(DynamicImageShowScreenActivity.class.getName(), next.getComponent().getClassName());
		// The extra carries the photo path exactly as it was stored with the blog.
		assertEquals("blog/spring.png", next.getStringExtra(DynamicImageShowScreenActivity.INTENT));

		View commentBar = main.findViewById(R.id.comment);
		// The two taps are checked in this order: after the author's comment count the bar is
		// invisible, and after row 0's count it is visible.
		row.findViewById(R.id.leaving_message_count).performClick();
		assertEquals(View.INVISIBLE, commentBar.getVisibility());
		list.getChildAt(0).findViewById(R.id.leaving_message_count).performClick();
		assertEquals(View.VISIBLE, commentBar.getVisibility());

		main.findViewById(R.id.moment_iv).performClick();
		assertEquals(BlogPublishActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
