/*
 * Drives the sickness-details screen under Robolectric. Each test opens it with a buweiid extra
 * and reads the expandable list's adapter. The first test checks that the fifteen group titles
 * come from the sickinfo string array and that every group starts expanded. It also checks that
 * the child texts arrive later from the server and are then saved as a SickInfo row. The second
 * test checks that a row already stored for the id is shown at once, and that an id the server
 * does not know leaves the groups empty and toasts the server's message.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.SickInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A sickness's sections (SickInfoActivity, SickInfoAdapter) from the stored SickInfo or sick/info. */
public class SickInfoActivityTest extends AppTestCase {

	/**
	 * setup() runs create, start and resume, so the list and its adapter exist before the caller
	 * reads them. The id goes in as a string extra, while the stored row is later queried with the
	 * number 3.
	 */
	private static ExpandableListView open(String buweiid) {
		SickInfoActivity activity = Robolectric.buildActivity(SickInfoActivity.class,
				new Intent().putExtra("buweiid", buweiid)).setup().get();
		return (ExpandableListView) activity.findViewById(R.id.list);
	}

	@Test
	public void fifteenExpandedSectionsFilledFromTheServerThenStored() throws Exception {
		ExpandableListView list = open("3");
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		String[] titles = list.getResources().getStringArray(R.array.sickinfo);
		assertEquals(15, adapter.getGroupCount());
		for (int i = 0; i < 15; i++) {
			assertEquals(titles[i], adapter.getGroup(i));
			assertTrue(list.isGroupExpanded(i));
		}
		// Group 14 is the last of the fifteen. The children fill in asynchronously, so the test
		// waits until that group has its one child before it reads any child text.
		waitUntil(() -> adapter.getChildrenCount(14) == 1);
		assertEquals("中耳的炎症，儿童多见。", adapter.getChild(0, 0)); // 概述
		assertEquals("耳鼻喉科", adapter.getChild(6, 0)); // 就诊科室
		assertEquals("耳镜检查，听力检查。", adapter.getChild(14, 0)); // 检查
		assertEquals("中耳炎", AppApplication.databaseHelper.getSickInfoDao().queryForEq("buweiid", 3).get(0)
				.getSick_name());
	}

	@Test
	public void aStoredInfoIsShownWithoutTheServer_anUnknownPartToastsTheServersMessage() throws Exception {
		SickInfo info = new SickInfo();
		info.setBuweiid(77);
		info.setGaishu("本地概述");
		AppApplication.databaseHelper.getSickInfoDao().create(info);
		assertEquals("本地概述", open("77").getExpandableListAdapter().getChild(0, 0));

		ExpandableListView unknown = open("88");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有该部位的资料", ShadowToast.getTextOfLatestToast());
		assertEquals(0, unknown.getExpandableListAdapter().getChildrenCount(0));
	}
}
