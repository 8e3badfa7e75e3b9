/*
 * Drives MainActivity's home tab for a signed-in user. One test checks that another joined user's
 * row appears in the home list with that user's name, fields and image, and that tapping the row
 * starts UserInfoActivity for that user. The other test taps each of four group buttons and checks
 * the group conversation intent that each one starts. The row helper finds a user's position by
 * scanning the list's adapter, and the first test polls it until the list has loaded.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabTest extends AppTestCase {

	@Test
	public void recommendedUsersShowAndOpenTheirPage() throws Exception {
		String other = uniqueName("推荐");
		// The id that join answers is what the row lookup and the userid extra are matched
		// against.
		final String otherId = StandInUsers.join(other);
		String me = uniqueName("home");
		StandInUsers.join(me);
		StandInUsers.signIn(me);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		final ListView list = activity.findViewById(R.id.listview);
		// The list fills after setup, so the test waits for the row before building a view for it.
		waitUntil(() -> row(list, otherId) >= 0);
		final View row = list.getAdapter().getView(row(list, otherId), null, list);
		assertEquals(other, ((TextView) row.findViewById(R.id.name1)).getText().toString());
		// The sex, job and location values are not set anywhere in this test; they are what the
		// joined user is expected to carry.
		assertEquals("女", ((TextView) row.findViewById(R.id.sex)).getText().toString());
		assertEquals("护士", ((TextView) row.findViewById(R.id.job)).getText().toString());
		assertEquals("上海", ((TextView) row.findViewById(R.id.location)).getText().toString());
		waitUntil(() -> StandInUsers.showsHostedImage((ImageView) row.findViewById(R.id.header1)));

		row.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(otherId, next.getStringExtra("userid"));
	}

	@Test
	public void groupButtonsJoinAndOpenTheirGroupChats() throws Exception {
		String me = uniqueName("group");
		StandInUsers.join(me);
		StandInUsers.signIn(me);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Buttons and groups are paired by index: buttons[i] must start the conversation whose
		// targetId and title are groups[i][0] and groups[i][1].
		int[] buttons = {R.id.tongcheng, R.id.danshen, R.id.yeqi, R.id.tongxing};
		String[][] groups = {{"9527", "同城交友"}, {"9528", "寂寞单身"}, {"9529", "夜骑先锋"}, {"9530", "慢跑同行"}};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent chat = shadowOf(activity).getNextStartedActivity();
			Uri uri = chat.getData();
			assertEquals(Intent.ACTION_VIEW, chat.getAction());
			assertEquals("/conversation/group", uri.getPath());
			assertEquals(groups[i][0], uri.getQueryParameter("targetId"));
			assertEquals(groups[i][1], uri.getQueryParameter("title"));
		}
	}

	/** The position of the user's row in the home list, or -1. */
	private static int row(ListView list, String userid) {
		// Checking the adapter for null lets the loop answer -1 while the list has no adapter yet,
		// instead of throwing inside the waitUntil poll.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (userid.equals(((UserProfile) list.getAdapter().getItem(i)).getUserid())) {
				return i;
			}
		}
		return -1;
	}
}
