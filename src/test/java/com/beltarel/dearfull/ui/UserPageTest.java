package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Photo;

import java.util.List;

import org.alralix.tools.MemoryTools;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserPageTest extends AppTestCase {

	private static String text(UserInfoActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void headerCountsFollowPhotosAndPrivateChat() throws Exception {
		// Until a profile has loaded, message and follow do nothing.
		UserInfoActivity unknown = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra("userid", "none")).setup().get();
		// Waiting for the toast ensures the failed profile load has finished, so the clicks below
		// test the state with no profile loaded rather than racing the request.
		waitForToast("用户不存在");
		unknown.findViewById(R.id.send).performClick();
		unknown.findViewById(R.id.add).performClick();
		assertNull(shadowOf(unknown).getNextStartedActivity());

		String owner = uniqueName("主页");
		String ownerId = StandInUsers.join(owner);
		String fan = uniqueName("粉丝");
		// The fan follows the owner, which gives the owner one fan and no follows. The fan's own
		// id is needed only for this call.
		StandInUsers.call("user/modifyfollows", "userid", StandInUsers.join(fan), "otherid", ownerId);
		for (int i = 0; i < 3; i++) {
			StandInUsers.call("photo/add", "userid", ownerId, "url", "p/" + ownerId + "-" + i + ".png");
		}
		String me = uniqueName("访客");
		StandInUsers.join(me);
		// The visitor is neither the owner nor a fan, so the follow button starts in its
		// not-following state, as the toggle checks below expect.
		StandInUsers.signIn(me);
		final UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra("userid", ownerId)).setup().get();

		// Waiting on both the name and the photo count means the profile and photo data have been
		// applied before the other header fields are read.
		waitUntil(() -> text(page, R.id.name).equals(owner) && text(page, R.id.photo_number).equals("3"));
		assertEquals("女", text(page, R.id.sex));
		assertEquals("上海", text(page, R.id.distance));
		assertEquals("0", text(page, R.id.attention_number));
		assertEquals("1", text(page, R.id.fans_number));
		waitUntil(() -> StandInUsers.showsHostedImage((ImageView) page.findViewById(R.id.icon)));

		page.findViewById(R.id.add).performClick();
		waitUntil(() -> text(page, R.id.addfocustv).equals("取消关注"));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.add).performClick();
		waitUntil(() -> text(page, R.id.addfocustv).equals("添加关注"));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.photo_layout).performClick();
		assertEquals(PhotoShowScreenActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The viewer's photo list is read back from MemoryTools under PHOTO_LIST. Each thumbnail
		// URL is the relative path the test posted, "p/<ownerId>-0.png", placed after the image
		// host.
		List<?> photos = (List<?>) MemoryTools.findObject(PhotoShowScreenActivity.PHOTO_LIST);
		assertEquals("http://source.photohost.example/p/" + ownerId + "-0.png", ((Photo) photos.get(0)).getThumb_url());

		// The grid: four cells a row; the third photo's cell opens the viewer at index 2.
		ViewGroup grid = page.findViewById(R.id.photo_container);
		// Child 0 of the grid is its first row, and that row's child 2 is the third cell, which
		// matches photo index 2.
		final View third = ((ViewGroup) grid.getChildAt(0)).getChildAt(2);
		waitUntil(() -> StandInUsers.showsHostedImage((ImageView) third.findViewById(R.id.photo_item)));
		third.performClick();
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(PhotoShowScreenActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(2, viewer.getIntExtra(PhotoShowScreenActivity.CURRENT_INDEX, -1));
		photos = (List<?>) MemoryTools.findObject(PhotoShowScreenActivity.PHOTO_LIST);
		assertEquals(3, photos.size());
		assertEquals("http://source.photohost.example/p/" + ownerId + "-2.png", ((Photo) photos.get(2)).getThumb_url());

		// The chat is started through a URI alone: its path selects a private conversation, and
		// its query parameters carry the owner's id and the owner's nickname as the title.
		page.findViewById(R.id.send).performClick();
		Uri chat = shadowOf(page).getNextStartedActivity().getData();
		assertEquals("/conversation/private", chat.getPath());
		assertEquals(ownerId, chat.getQueryParameter("targetId"));
		assertEquals(owner, chat.getQueryParameter("title"));
	}
}
