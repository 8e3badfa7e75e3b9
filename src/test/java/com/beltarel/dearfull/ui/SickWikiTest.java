/*
 * Opens MainActivity on its second tab with a userid preference set, and checks the list of
 * sickness parts there. One test starts from an empty database. The parts come from the server,
 * all thirteen are stored but only ten are shown, and scrolling to the tenth row loads the rest.
 * Typing in the filter box narrows the list to matching names, and a row click starts
 * SickInfoActivity with that part's buweiid. The other test stores five parts first, then checks
 * that they are shown and that the stored count stays at five.
 */
package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListView;

import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.SickPart;
import com.beltarel.dearfull.db.AppPresences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sick tab of MainActivity: SickFragment, WikiLayout, WikiAdapter on the PagingListView. */
public class SickWikiTest extends AppTestCase {

	private static MainActivity openSickTab() {
		AppPresences.getInstance(RuntimeEnvironment.getApplication()).putString("userid", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Switching tabs leaves fragment work queued on the main looper. Idling the looper runs
		// it, so the tab's list view exists when the caller looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((SickPart) list.getAdapter().getItem(i)).getSick_name());
		}
		return names;
	}

	@Test
	public void fetchesStoresAndPagesTheParts_filtersAndOpensInfo() throws Exception {
		MainActivity main = openSickTab();
		final ListView list = (ListView) main.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		// All thirteen parts from the reply are stored, but the adapter shows only the first page
		// of ten.
		assertEquals(13, AppApplication.databaseHelper.getSickPartDao().countOf());
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("偏头痛", names(list).get(0));

		list.setSelection(9); // the end of the first ten brings the rest
		waitUntil(() -> list.getAdapter().getCount() == 13);
		assertEquals("慢性咽炎", names(list).get(12));

		((EditText) main.findViewById(R.id.filter_edit)).setText("炎");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("结膜炎", "中耳炎", "过敏性鼻炎", "急性支气管炎", "急性胃肠炎", "膝骨关节炎", "慢性咽炎"),
				names(list));

		// Position 1 of the filtered list is its second match, whose buweiid is 3. The started
		// intent carries that id as a string extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SickInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("buweiid"));

		((EditText) main.findViewById(R.id.filter_edit)).setText("");
		// Clearing the filter brings back the paged view of ten rows, even though thirteen were
		// loaded.
		assertEquals(10, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("buweiid"));
	}

	@Test
	public void withPartFiveStoredShowsTheDatabase() throws Exception {
		List<String> stored = Arrays.asList("甲病", "乙病", "丙病", "丁病", "戊病");
		for (String name : stored) {
			SickPart part = new SickPart();
			part.setSick_name(name);
			// Every name is two characters long, so every stored part gets buweiid "9" + 2 = "92".
			// Only the names are compared below.
			part.setBuweiid("9" + name.length());
			AppApplication.databaseHelper.getSickPartDao().create(part);
		}
		MainActivity main = openSickTab();
		assertEquals(stored, names((ListView) main.findViewById(R.id.listview)));
		// MainActivity's user/chat was sent before the tab opened; once its answer (no such user) is
		// toasted, a sick/parts request would have replaced the stored rows too.
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		// Idling after the toast lets any callback still queued run before the stored rows are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, AppApplication.databaseHelper.getSickPartDao().countOf());
	}
}
