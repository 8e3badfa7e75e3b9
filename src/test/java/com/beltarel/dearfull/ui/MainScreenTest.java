/*
 * Runs one user's session through MainActivity. It checks the four tab indicators, and which one
 * is highlighted as the current tab moves from the first to the last. It then waits for a chat
 * token to be stored and for the RongIM client to connect as that user. Finally it checks that the
 * first back press keeps the screen open while the second finishes it and clears the stored
 * userid. The content and background helpers read the current tab's fragment and an indicator's
 * solid colour.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.ui.tab.HomeFragment;
import com.beltarel.dearfull.ui.tab.MeFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestCase {

	@Test
	public void tabsChatUpdateCheckAndDoubleBack() throws Exception {
		String name = uniqueName("main");
		final String userid = StandInUsers.join(name);
		StandInUsers.signIn(name);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity activity = main.get();

		// Robolectric's TabHost keeps the tab specs; a tap on a tab is setCurrentTab.
		FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
		// tags and titles are paired by index in tab order, so index 3 is the me tab that
		// setCurrentTab(3) selects below.
		String[] tags = {"home", "sick", "moment", "me"};
		String[] titles = {"首页", "百科", "动态", "我"};
		View[] tabs = new View[4];
		for (int i = 0; i < 4; i++) {
			tabs[i] = shadowOf(shadowOf(tabHost).getSpecByTag(tags[i])).getIndicatorAsView();
			assertEquals(titles[i], ((TextView) tabs[i].findViewById(R.id.tv_name)).getText());
			assertNotNull(((ImageView) tabs[i].findViewById(R.id.image_tab)).getDrawable());
		}
		// The current tab's indicator takes this colour and the others take the transport colour,
		// as the checks after the switch show.
		int highlight = activity.getResources().getColor(R.color.button_material_light);
		assertEquals(highlight, background(tabs[0]));
		assertTrue(content(activity) instanceof HomeFragment);

		tabHost.setCurrentTab(3);
		// Idling the main looper lets the fragment switch and the indicator recolouring run before
		// they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(highlight, background(tabs[3]));
		assertEquals(activity.getResources().getColor(R.color.transport), background(tabs[0]));
		assertTrue(content(activity) instanceof MeFragment);

		// user/chat gives the token, RongIM connects as this user and the message listener is set.
		waitUntil(() -> AppPresences.getInstance(activity).getString("token").startsWith(userid + ":"));
		assertEquals(userid, RongIM.getInstance().getRongIMClient().getCurrentUserId());
		// deliverMessage answering true shows that a receive path is set for a private message
		// from the user to itself.
		assertTrue(RongIM.getInstance().getRongIMClient().deliverMessage(
				new Message(Conversation.ConversationType.PRIVATE, userid, userid, TextMessage.obtain("hi")), 0));
		// Any log line under the update agent's tag shows that the update check ran during setup.
		assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());

		// The first back press only keeps the screen open, with the user still stored; the second
		// finishes it, and the stored userid becomes the empty string.
		pressBack(activity);
		assertFalse(activity.isFinishing());
		assertEquals(userid, AppPresences.getInstance(activity).getString("userid"));
		pressBack(activity);
		assertTrue(activity.isFinishing());
		assertEquals("", AppPresences.getInstance(activity).getString("userid"));
		main.pause().stop().destroy(); // the me tab leaves the event bus
	}

	private static Fragment content(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private static int background(View view) {
		// Throws ClassCastException if the indicator's background is not a plain ColorDrawable, so
		// a tab with another kind of background fails here.
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
