/*
 * Publishes a blog as a newly joined author, first with empty content, which shows a toast and
 * keeps the screen open, then with text, which finishes it. A second new user then follows the
 * author through user/modifyfollows. The follower's feed, opened with MomentFragmentTest's
 * helpers, must show the text in its first row.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.ui.blog.BlogPublishActivity;
import com.beltarel.dearfull.zrc.widget.ZrcListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Publishing a blog (BlogPublishActivity, the server's blog/add) and seeing it in a follower's feed. */
public class BlogPublishActivityTest extends AppTestCase {

	@Test
	public void emptyTextIsRefused_aPublishedBlogShowsInAFollowersFeed() throws Exception {
		String author = StandInUsers.join(uniqueName("writer"));
		// The publish screen posts as the userid stored in AppPresences.
		AppPresences.getInstance(RuntimeEnvironment.getApplication()).putString("userid", author);
		final BlogPublishActivity publish = Robolectric.buildActivity(BlogPublishActivity.class).setup().get();
		View button = publish.findViewById(R.id.blog_publish);
		button.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());

		// A unique text makes sure the row checked belongs to this blog.
		String text = uniqueName("今天跑了五公里");
		((EditText) publish.findViewById(R.id.blog_content)).setText(text);
		button.performClick();
		waitUntil(publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		String follower = StandInUsers.join(uniqueName("follower"));
		assertTrue(StandInUsers.call("user/modifyfollows", "userid", follower, "otherid", author)
				.getJSONObject("result").getBooleanValue("status"));
		ZrcListView feed = MomentFragmentTest.openFeed(follower);
		// The follower follows only this new author, who has published only this one blog, so the
		// first row must be it.
		MomentFragmentTest.waitForRows(feed, 1);
		assertEquals(text, ((TextView) feed.getChildAt(0).findViewById(R.id.descrption)).getText().toString());
	}
}
