/*
 * Tests the app's custom views under Robolectric. Each test builds one view on a blank activity,
 * gives it data or attributes, then drives it with touches, clicks or text. It then checks what
 * the view shows, draws or reports. Drawing is captured by anonymous Canvas subclasses that record
 * the calls the view makes. Listeners append to local lists so the order of callbacks can be
 * asserted.
 */
package com.beltarel.dearfull.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Dating;
import com.beltarel.dearfull.bean.SickInfo;
import com.beltarel.dearfull.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ViewsTest extends AppTestCase {
	/**
	 * Rebuilt by host before every test, so no view or window state carries from one test to the
	 * next.
	 */
	private Activity activity;

	@Before
	public void host() {
		// setup() takes the activity through create, start and resume, so it has a window that
		// setContentView and dialogs can attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Single-pointer event at (x, y) with down time and event time both set to now and a meta
	 * state of 0.
	 */
	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	/**
	 * Joins the adapter's items in adapter order, one space between names; trim drops the trailing
	 * space, so an empty adapter gives "". Every item must be a SickInfo or the cast throws.
	 */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((SickInfo) list.getAdapter().getItem(i)).getSick_name()).append(' ');
		}
		return names.toString().trim();
	}

	private static SickInfo sick(String name) {
		SickInfo info = new SickInfo();
		info.setSick_name(name);
		return info;
	}

	@Test
	public void searchLayoutSortsByLetterFiltersAndJumps() {
		SearchLayout search = new SearchLayout(activity);
		activity.setContentView(search);
		// The names go in unsorted, so the order asserted below can only come from the layout's
		// own sorting.
		search.loadView(new ArrayList<SickInfo>(Arrays.asList(sick("头痛"), sick("感冒"), sick("鼻炎"), sick("咳嗽"))));
		// Idling lets the ListView lay out its rows; without it getChildAt below would find no row
		// views.
		ShadowLooper.idleMainLooper();
		ListView list = search.findViewById(R.id.listview);
		// Sorted by pinyin initial: bi (B), gan (G), ke (K), tou (T).
		assertEquals("鼻炎 感冒 咳嗽 头痛", names(list));
		// The row at position 1 shows the item at position 1, so the adapter writes each name into
		// R.id.name.
		assertEquals("感冒", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

		// the side bar jumps to the first name under the touched letter (K: the 11th of 27)
		View bar = search.findViewById(R.id.sidebar);
		// y = height * 10.5 / 27 is the middle of slot index 10, away from both slot edges. The
		// selection lands on 咳嗽, the first K name, at sorted index 2.
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 10.5f / 27));
		assertEquals(2, list.getSelectedItemPosition());

		// the filter keeps names that contain the text or whose pinyin starts with it
		TextView filter = search.findViewById(R.id.filter_edit);
		// "感" is kept because the name contains it.
		filter.setText("感");
		assertEquals("感冒", names(list));
		// "t" matches no name's text but does start 头痛's pinyin, tou.
		filter.setText("t");
		assertEquals("头痛", names(list));
		// Clearing the text brings back all four items.
		filter.setText("");
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void datingLayoutGridToastsContent() {
		DatingLayout grid = new DatingLayout(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.photo_columns, "2").build());
		List<Dating> dates = new ArrayList<Dating>();
		for (String content : new String[] {"跑步", "游泳", "爬山"}) {
			Dating dating = new Dating();
			dating.setContent(content);
			dates.add(dating);
		}
		grid.loadView(dates);
		assertEquals(2, grid.getChildCount());
		ViewGroup second = (ViewGroup) grid.getChildAt(1);
		// a short last row keeps an empty cell so the columns stay aligned
		assertEquals(2, second.getChildCount());
		// The only filled cell of the second row holds the third item, and clicking it toasts that
		// item's content.
		second.getChildAt(0).performClick();
		assertEquals("爬山", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointImageViewCentresDotsWithCurrentRed() {
		PointImageView points = new PointImageView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.point_total, "3").addAttribute(R.attr.point_current, "1")
				.addAttribute(R.attr.point_space, "10").build());
		final List<String> dots = new ArrayList<String>();
		points.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				// Records each circle's centre x, truncated to int, together with its colour.
				dots.add((int) cx + (paint.getColor() == Color.RED ? "red" : "white"));
			}
		});
		// Three dots of 10 plus two gaps of 10 take 50 pixels, centred on the screen width. For a
		// width of 480, left = 215 and the centres are 220, 240 and 260.
		int left = (AppConfig.SCREEN_WIDTH - 3 * 10 - 2 * 10) / 2;
		assertEquals(Arrays.asList((left + 5) + "white", (left + 25) + "red", (left + 45) + "white"), dots);
	}

	@Test
	public void switchButtonTouchSwitchesAndReports() {
		SwitchButton button = new SwitchButton(activity);
		final List<Boolean> reported = new ArrayList<Boolean>();
		button.setOnChangedListener(new SwitchButton.OnChangedListener() {
			@Override
			public void OnChanged(SwitchButton switchButton, boolean checkState) {
				reported.add(checkState);
			}
		});
		// The background bitmap's width bounds the touch area and the knob's travel.
		int width = BitmapFactory.decodeResource(activity.getResources(), R.drawable.switch_open).getWidth();
		int knob = BitmapFactory.decodeResource(activity.getResources(), R.drawable.photo_show_close).getWidth();
		final List<Float> knobAt = new ArrayList<Float>();
		// Only the drawBitmap(Bitmap, float, float, Paint) overload is recorded; the assertion
		// below expects exactly one such call, for the knob.
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				knobAt.add(left);
			}
		};
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
		// A drag from the left edge to the right edge switches the button on, and the knob is then
		// drawn flush right at width - knob.
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, width - 1, 1));
		button.draw(canvas);
		assertEquals(Arrays.asList((float) width - knob), knobAt);
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, width - 1, 1));
		// Dragging back the other way switches it off again.
		button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
		// a touch starting outside the background is not taken
		assertFalse(button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, width + 5, 1)));
		// Each of the two switches reported once and in order; the rejected touch reported
		// nothing.
		assertEquals(Arrays.asList(true, false), reported);
	}

	@Test
	public void titleBarCallsLeftAndRight() {
		TitleBar bar = new TitleBar(activity);
		final List<String> calls = new ArrayList<String>();
		bar.setOnClickTitleBarListener(new TitleBar.OnClickTitleBarListener() {
			@Override
			public void onClickLeftButton() {
				calls.add("left");
			}

			@Override
			public void onClickRightButton() {
				calls.add("right");
			}
		});
		// Both buttons are enabled, and the listener is set, before either is clicked.
		bar.enableLeftButton();
		bar.enableRightButtonText("保存");
		// The left side is clicked through its surrounding layout; the right side is clicked
		// through the right view itself.
		bar.findViewById(R.id.title_bar_left_layout).performClick();
		bar.findViewById(R.id.title_bar_right).performClick();
		assertEquals(Arrays.asList("left", "right"), calls);
	}

	@Test
	public void resolveInputLayoutKeepsScreenSize() {
		ResolveInputLayout layout = new ResolveInputLayout(activity, null);
		// a window shrunk by the keyboard does not shrink it
		layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		// Measured against an exact 100 x 50 spec, the layout still takes the full AppConfig
		// screen size.
		assertEquals(AppConfig.SCREEN_WIDTH, layout.getMeasuredWidth());
		assertEquals(AppConfig.SCREEN_HEIGHT, layout.getMeasuredHeight());
	}

	@Test
	public void messageBoxItemsReportAndButtonCloses() {
		final List<Integer> picked = new ArrayList<Integer>();
		MessageBox box = new MessageBox(activity).setTitle("选择").setItems(new CharSequence[] {"拍照", "相册"},
				new MessageBox.onItemClick() {
					@Override
					public void onItemClick(MessageBox messageBox, int position) {
						picked.add(position);
					}
				}).setButton1("取消", null);
		box.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ShadowLooper.idleMainLooper();
		// The item list is read straight from the box's field after idling, so its rows are laid
		// out.
		ListView items = box.item;
		assertEquals("相册", ((TextView) items.getChildAt(1)).getText().toString());
		items.performItemClick(items.getChildAt(1), 1, 1);
		assertEquals(Arrays.asList(1), picked);
		// Picking an item reports the position but leaves the dialog open; only the button closes
		// it.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialogBtn).performClick();
		assertFalse(dialog.isShowing());
	}
}
