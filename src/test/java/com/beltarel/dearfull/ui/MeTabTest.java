/*
 * Exercises MainActivity's me tab. It covers the profile header and its refresh after an edit, and
 * the followers contact list, which is sorted and indexed by letter and supports side-bar jumps,
 * text filtering and taps. It also covers the settings panel and the switches that start other
 * screens. meTab builds the screen into the main field and selects the me tab; closeMainScreen
 * tears that same controller down after each test. Every test here calls meTab, because
 * closeMainScreen uses main without a null check. The tab, touch and opens helpers read the tab's
 * root view, tap the side bar at a letter, and report which screen a tap started.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.ui.task.TasksActivity;
import com.beltarel.dearfull.view.CharacterSideBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MeTabTest extends AppTestCase {

	/**
	 * Set by meTab and used by closeMainScreen and by the settings test's pause and resume.
	 */
	private ActivityController<MainActivity> main;

	/** Opens the main screen's me tab for the signed-in user. */
	private MainActivity meTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
		// Idling runs the pending tab transaction, so tab() finds the me fragment's view.
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	/** Ends the screen, so its MeFragment leaves the event bus. */
	@After
	public void closeMainScreen() {
		main.pause().stop().destroy();
	}

	private static View tab(MainActivity activity) {
		// Throws NullPointerException if no fragment is attached to the tab content yet.
		return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView();
	}

	@Test
	public void headerShowsProfileAndRefreshesAfterProfileEdit() throws Exception {
		String me = uniqueName("me");
		StandInUsers.join(me);
		StandInUsers.signIn(me);
		MainActivity activity = meTab();
		final View tab = tab(activity);
		assertEquals(me, ((TextView) tab.findViewById(R.id.name)).getText().toString());
		waitUntil(() -> StandInUsers.showsHostedImage((ImageView) tab.findViewById(R.id.icon)));

		// The first setting tap puts the settings panel as the container's first child; that
		// panel's own setting button is what starts the profile editor.
		tab.findViewById(R.id.setting).performClick();
		((ViewGroup) tab.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.setting).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class, edit).setup().get();
		final String renamed = uniqueName("改名");
		((EditText) editor.findViewById(R.id.edit_info_nickname)).setText(renamed);
		((EditText) editor.findViewById(R.id.edit_info_age)).setText("30");
		// After this button is tapped in the editor, the me tab's name is expected to change to
		// the new one without reopening the tab, so this is the step that commits the edit.
		editor.findViewById(R.id.logout).performClick();
		waitUntil(() -> renamed.equals(((TextView) tab.findViewById(R.id.name)).getText().toString()));
	}

	@Test
	public void contactsListFollowersByLetterWithSideBarFilterAndTap() throws Exception {
		String me = uniqueName("contacts");
		String meId = StandInUsers.join(me);
		String[] names = {uniqueName("张"), uniqueName("abc"), uniqueName("李")};
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++) {
			ids[i] = StandInUsers.join(names[i]);
			// Links each new user to me through user/modifyfollows; these three links are what
			// fill the contact list with exactly three rows.
			StandInUsers.call("user/modifyfollows", "userid", ids[i], "otherid", meId);
		}
		StandInUsers.signIn(me);
		MainActivity activity = meTab();
		View tab = tab(activity);
		final ListView list = tab.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// Rows sort by sort letter: the abc name under A, then the names under L and Z. So row i
		// holds names[(i + 1) % 3]; for example, row 0 holds names[1] and row 2 holds names[0].
		for (int i = 0; i < 3; i++) { // abc.., 李.., 张..
			UserProfile row = (UserProfile) list.getAdapter().getItem(i);
			assertEquals(names[(i + 1) % 3], row.getNickname());
			assertEquals("ALZ".substring(i, i + 1), row.getSortletter());
		}

		CharacterSideBar sideBar = tab.findViewById(R.id.sidebar);
		// Touching Z selects row 2, the row with that letter; touching L then moves the selection
		// back to row 1.
		touch(sideBar, "Z");
		assertEquals(2, list.getSelectedItemPosition());
		touch(sideBar, "L");
		assertEquals(1, list.getSelectedItemPosition());

		EditText filter = tab.findViewById(R.id.filter_edit);
		// The filter keeps one row for "li" and puts names[0] first for its own text; clearing it
		// at the end brings back all three rows.
		filter.setText("li");
		assertEquals(1, list.getAdapter().getCount());
		filter.setText("张");
		assertEquals(names[0], ((UserProfile) list.getAdapter().getItem(0)).getNickname());
		// performItemClick goes through the list's item click listener, which starts
		// UserInfoActivity with the tapped row's userid.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ids[0], next.getStringExtra("userid"));
		filter.setText("");
		assertEquals(3, list.getAdapter().getCount());
	}

	private static void touch(CharacterSideBar sideBar, String letter) {
		// Aims at the vertical middle of the letter's slot. With bar height h and n letters, slot
		// k spans k*h/n to (k+1)*h/n, so y=(k+0.5)*h/n; for example, n=20, h=400 and k=2 give
		// y=50. A letter not in LETTERS gives k=-1 and a y above the bar.
		float y = (java.util.Arrays.asList(CharacterSideBar.LETTERS).indexOf(letter) + 0.5f)
				* sideBar.getHeight() / CharacterSideBar.LETTERS.length;
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point and time, with x=1, give the bar a complete touch at
		// that letter.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
	}

	@Test
	public void settingsAndSwitchesOpenTheirScreens() throws Exception {
		String me = uniqueName("settings");
		StandInUsers.join(me);
		StandInUsers.signIn(me);
		MainActivity activity = meTab();
		View tab = tab(activity);
		tab.findViewById(R.id.setting).performClick();
		// This panel reference is kept so the check after resume can show the same view is still
		// in place.
		View settings = ((ViewGroup) tab.findViewById(R.id.container)).getChildAt(0);

		assertEquals(FeedbackActivity.class.getName(), opens(activity, settings, R.id.feedback).getClassName());
		// Each opens call taps a view and takes the next started intent, so each check consumes
		// exactly one started activity.
		assertEquals(EditUserInfoActivity.class.getName(), opens(activity, settings, R.id.setting).getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				new Intent().setComponent(opens(activity, settings, R.id.serviceBtn))).setup().get();
		ViewGroup aboutPage = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("DearFull", ((TextView) aboutPage.getChildAt(0)).getText().toString());
		assertEquals("版本 1.0", ((TextView) aboutPage.getChildAt(1)).getText().toString());
		// The upgrade button answers with a toast naming the current version instead of starting a
		// screen.
		settings.findViewById(R.id.upgrade).performClick();
		assertEquals("当前已是最新版本 1.0", ShadowToast.getTextOfLatestToast());

		assertEquals(TasksActivity.class.getName(), opens(activity, tab, R.id.chat).getClassName());
		// Back from that screen, the settings return and chat opens again.
		main.pause().resume();
		assertEquals(settings, ((ViewGroup) tab.findViewById(R.id.container)).getChildAt(0));
		assertEquals(TasksActivity.class.getName(), opens(activity, tab, R.id.chat).getClassName());
		assertEquals(TasksActivity.class.getName(), opens(activity, tab, R.id.add_time).getClassName());
		assertEquals(StepActivity.class.getName(), opens(activity, tab, R.id.add_step).getClassName());
	}

	/** Taps the view and answers the screen that it started. */
	private static ComponentName opens(MainActivity activity, View parent, int id) {
		parent.findViewById(id).performClick();
		// Throws NullPointerException if the tap started no activity.
		return shadowOf(activity).getNextStartedActivity().getComponent();
	}
}
