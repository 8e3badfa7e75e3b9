package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import java.time.Duration;
import java.util.Arrays;

import org.alralix.tools.MemoryTools;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ScreensTest extends AppTestCase {

	@Test
	public void editPhotoFillsGalleryPreviewsAndResetsOnLeftButton() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		MemoryTools.putObject(EditPhotoActivity.BITMAP, bitmap);
		EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
		RecyclerView gallery = activity.findViewById(R.id.bottom_layout);
		View preview = activity.findViewById(R.id.preimage);
		ShadowLooper.idleMainLooper();
		assertEquals(6, gallery.getAdapter().getItemCount());
		// laying out the strip previews the first item
		assertSame(bitmap, ((BitmapDrawable) preview.getBackground()).getBitmap());
		preview.setBackground(null);
		gallery.getChildAt(1).performClick();
		assertSame(bitmap, ((BitmapDrawable) preview.getBackground()).getBitmap());

		// the dialog shows after the start; its buttons dismiss it
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.release).performClick();
		assertFalse(dialog.isShowing());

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
		MemoryTools.putObject("array", androidx_resources().obtainTypedArray(R.array.favorite_background));
		Intent intent = new Intent().putExtra(MightLikeDetailActivity.CURRENT_INDEX, 1);
		MightLikeDetailActivity activity = Robolectric.buildActivity(MightLikeDetailActivity.class, intent)
				.setup().get();
		ViewPager pager = activity.findViewById(R.id.viewpager);
		TextView count = activity.findViewById(R.id.count);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", count.getText().toString());
		pager.setCurrentItem(0);
		assertEquals("1/2", count.getText().toString());

		activity.findViewById(R.id.icon).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("u1", next.getStringExtra("userid"));
		MemoryTools.reset();
	}

	private static android.content.res.Resources androidx_resources() {
		return org.robolectric.RuntimeEnvironment.getApplication().getResources();
	}

	@Test
	public void sponsoreDatingWrapsItsFiveTags() {
		int saved = AppConfig.SCREEN_WIDTH;
		AppConfig.SCREEN_WIDTH = 320;
		try {
			SponsoreDatingActivity activity = Robolectric.buildActivity(SponsoreDatingActivity.class).setup().get();
			ViewGroup tags = activity.findViewById(R.id.choice_container);
			StringBuilder seen = new StringBuilder();
			for (int r = 0; r < tags.getChildCount(); r++) {
				LinearLayout row = (LinearLayout) tags.getChildAt(r);
				for (int t = 0; t < row.getChildCount(); t++) {
					seen.append(((TextView) row.getChildAt(t)).getText()).append('|');
					System.out.println("tag " + row.getChildAt(t).getMeasuredWidth());
				}
				System.out.println("row " + r + " " + row.getChildCount() + " width " + row.getLayoutParams().width);
			}
			assertEquals("Sex Male|Gender Female|Legs|Sexy|Slim|", seen.toString());
			assertTrue(tags.getChildCount() > 1);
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
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(selected, comment.getCurrentTextColor());
		assertEquals(unselected, concern.getCurrentTextColor());
		assertEquals("暂无评论", ((TextView) pager.getChildAt(1)).getText().toString());

		activity.findViewById(R.id.appointment_detail_concern_layout).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(selected, concern.getCurrentTextColor());
		assertEquals(unselected, comment.getCurrentTextColor());
	}

	@Test
	public void commentAndSettingOpen() {
		Blog blog = new Blog();
		Intent intent = new Intent().putExtra(CommentActivity.USER_INFO, blog);
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		assertFalse(comment.isFinishing());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(setting.findViewById(R.id.toolbar) instanceof Toolbar);
		setting.onClickLeftButton();
		assertTrue(setting.isFinishing());
	}
}
