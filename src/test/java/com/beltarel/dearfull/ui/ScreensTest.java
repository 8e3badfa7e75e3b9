/*
 * Covers smaller screens, one test each. These are EditPhotoActivity's gallery previews, delayed
 * dialog and left-button reset, MightLikeDetailActivity's paging and user link, and the wrapping
 * of SponsoreDatingActivity's tags. They also include StepDetailActivity's header tabs,
 * CommentActivity and SettingActivity opening, and SportFragment, StepFragment and StepActivity
 * inside a plain host activity. Several screens take their input from MemoryTools under keys, so
 * those values are stored before the activity is built. The tag test restores
 * AppConfig.SCREEN_WIDTH, and the might-like test resets MemoryTools.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Blog;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.config.AppConfig;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.db.DatabaseHelper;
import com.beltarel.dearfull.ui.tab.SportFragment;
import com.beltarel.dearfull.ui.tab.StepFragment;
import com.beltarel.dearfull.ui.task.TasksActivity;
import com.beltarel.dearfull.view.DynamicTagLayout;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.alralix.tools.MemoryTools;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

public class ScreensTest extends AppTestCase {

	@Test
	public void editPhotoFillsGalleryPreviewsAndResetsOnLeftButton() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Every preview check below compares against this very bitmap by identity with assertSame.
		MemoryTools.putObject(EditPhotoActivity.BITMAP, bitmap);
		EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
		RecyclerView gallery = activity.findViewById(R.id.bottom_layout);
		View preview = activity.findViewById(R.id.preimage);
		// Idling lets the gallery strip lay out its items, which previews the first one.
		ShadowLooper.idleMainLooper();
		// laying out the strip previews the first item
		assertSame(bitmap, ((BitmapDrawable) preview.getBackground()).getBitmap());
		// Clearing the background before each action shows that this action, not an earlier one,
		// set the preview.
		preview.setBackground(null);
		gallery.getChildAt(1).performClick();
		assertSame(bitmap, ((BitmapDrawable) preview.getBackground()).getBitmap());
		preview.setBackground(null);
		// Scrolling the strip also sets the preview, as the tap on item 1 did.
		gallery.scrollBy(200, 0);
		assertSame(bitmap, ((BitmapDrawable) preview.getBackground()).getBitmap());

		// the dialog shows after the start; its buttons dismiss it
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.release).performClick();
		assertFalse(dialog.isShowing());
		// Shown again, so the close button is also checked from the showing state.
		dialog.show();
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());

		// The left button removes the handed-over bitmap from MemoryTools, recycles it and
		// finishes the screen, so the bitmap can't be drawn after this.
		activity.onClickLeftButton();
		assertNull(MemoryTools.findObject(EditPhotoActivity.BITMAP));
		assertTrue(bitmap.isRecycled());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mightLikePagesUsersWithCounterAndIconOpensUserPage() {
		UserProfile first = new UserProfile();
		first.setUserid("u1");
		UserProfile second = new UserProfile();
		second.setUserid("u2");
		MemoryTools.putObject(MightLikeDetailActivity.USER_LIST, Arrays.asList(first, second));
		// The screen's backgrounds are handed over as a TypedArray under the key "array", next to
		// the user list.
		MemoryTools.putObject("array", RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.favorite_background));
		Intent intent = new Intent().putExtra(MightLikeDetailActivity.CURRENT_INDEX, 1);
		MightLikeDetailActivity activity = Robolectric.buildActivity(MightLikeDetailActivity.class, intent).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		TextView count = activity.findViewById(R.id.count);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The counter is one-based: index 1 of two users shows 2/2, and index 0 shows 1/2.
		assertEquals("2/2", count.getText().toString());
		activity.findViewById(R.id.icon).performClick();
		// The icon opens the user of the current page, so after moving to page 0 it opens u1
		// instead.
		assertEquals("u2", shadowOf(activity).getNextStartedActivity().getStringExtra("userid"));
		pager.setCurrentItem(0);
		assertEquals("1/2", count.getText().toString());

		activity.findViewById(R.id.icon).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u1", next.getStringExtra("userid"));
		// Clears MemoryTools, so the list and the array don't carry over into later tests.
		MemoryTools.reset();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sponsoreDatingWrapsItsFiveTags() {
		// SCREEN_WIDTH is a shared static that a row's width is checked against; it is set to the
		// test display's width and restored in finally.
		int saved = AppConfig.SCREEN_WIDTH;
		AppConfig.SCREEN_WIDTH = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		try {
			SponsoreDatingActivity activity = Robolectric.buildActivity(SponsoreDatingActivity.class).setup().get();
			DynamicTagLayout tags = activity.findViewById(R.id.choice_container);
			// A second call whose last tag opens a row adds its rows after the first call's.
			tags.loadData(new String[] {"Sex Male", "Gender Female", "Legs", "Sexy"}, new int[] {R.drawable.shape_register_item,
					R.drawable.shape_wish_btn, R.drawable.shape_wish_btn, R.drawable.shape_register_item}, true);
			// Reads every row as its tags joined by | and closed by /; for example, a row holding
			// Sexy then Slim reads Sexy|Slim/.
			StringBuilder seen = new StringBuilder();
			for (int r = 0; r < tags.getChildCount(); r++) {
				LinearLayout row = (LinearLayout) tags.getChildAt(r);
				for (int t = 0; t < row.getChildCount(); t++) {
					seen.append(t == 0 ? "" : "|").append(((TextView) row.getChildAt(t)).getText());
				}
				seen.append('/');
			}
			// a row takes tags while they fit the screen's width, the next opens a new row
			assertEquals("Sex Male|Gender Female|Legs/Sexy|Slim/Sex Male|Gender Female|Legs/Sexy/", seen.toString());
		} finally {
			AppConfig.SCREEN_WIDTH = saved;
		}
	}

	@Test
	public void stepDetailHeadersSwitchPagesAndRecolour() {
		StepDetailActivity activity = Robolectric.buildActivity(StepDetailActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		TextView concern = activity.findViewById(R.id.appointment_detail_concern_text);
		TextView comment = activity.findViewById(R.id.appointment_detail_comment_text);
		int selected = activity.getResources().getColor(R.color.text_selected);
		int unselected = activity.getResources().getColor(R.color.text_unselected);
		assertEquals("约跑详情", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

		activity.findViewById(R.id.appointment_detail_comment_layout).performClick();
		// Idling lets the page change and the header recolouring run before they are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(selected, comment.getCurrentTextColor());
		assertEquals(unselected, concern.getCurrentTextColor());
		// The pager's child at index 1 is a plain TextView showing the empty-comments text.
		assertEquals("暂无评论", ((TextView) pager.getChildAt(1)).getText().toString());

		activity.findViewById(R.id.appointment_detail_concern_layout).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(selected, concern.getCurrentTextColor());
		assertEquals(unselected, comment.getCurrentTextColor());
	}

	@Test
	public void commentAndSettingOpen() {
		// An empty Blog under USER_INFO is enough for CommentActivity to open without finishing.
		Intent intent = new Intent().putExtra(CommentActivity.USER_INFO, new Blog());
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		assertFalse(comment.isFinishing());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(setting.findViewById(R.id.toolbar) instanceof Toolbar);
		setting.onClickLeftButton();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void sportTabsShowHeaderAndCellsAndOpenTasksAndSteps() throws Exception {
		// A bare FragmentActivity hosts the fragments, so they are checked apart from
		// MainActivity's tabs.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UserProfile me = new UserProfile();
		me.setUserid("sport1");
		me.setNickname("Runner");
		// The profile row and the stored userid are what SportFragment's header is expected to
		// read its name from.
		DatabaseHelper.getInstance(host).getUserProfileDao().create(me);
		AppPresences.getInstance(host).putString("userid", "sport1");

		SportFragment sport = new SportFragment();
		// commitNow attaches the fragment synchronously, so its view exists for the checks that
		// follow.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sport).commitNow();
		assertEquals("Runner", ((TextView) sport.getView().findViewById(R.id.name)).getText().toString());
		sport.getView().findViewById(R.id.add_time).performClick();
		assertEquals(TasksActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		StepFragment step = new StepFragment();
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, step).commitNow();
		ViewGroup grid = step.getView().findViewById(R.id.container);
		// The step grid has two children, and the second of them has two children of its own.
		assertEquals(2, grid.getChildCount());
		assertEquals(2, ((ViewGroup) grid.getChildAt(1)).getChildCount());
		step.getView().findViewById(R.id.add_step).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(StepActivity.class.getName(), next.getComponent().getClassName());

		// the step screen counts what the step detector reports
		SensorManager sensors = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
		// The step detector is registered before StepActivity is set up, so the screen finds a
		// sensor to listen to.
		Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
		shadowOf(sensors).addSensor(detector);
		StepActivity steps = Robolectric.buildActivity(StepActivity.class, next).setup().get();
		TextView count = (TextView) ((ViewGroup) steps.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("步数: 0", count.getText().toString());
		// One event with value 1 raises the shown count from 0 to 1.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[] {1}).build());
		assertEquals("步数: 1", count.getText().toString());
	}
}
