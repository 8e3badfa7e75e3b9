package com.beltarel.dearfull.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.SickPart;
import com.beltarel.dearfull.db.AppPresences;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The sick tab (SickFragment, WikiLayout, WikiAdapter on PagingListView) opened from MainActivity's tabs. */
public class SickWikiTest extends AppTestCase {

	@BeforeClass
	public static void server() throws Exception {
		startServer();
	}

	private MainActivity openSickTab() {
		AppPresences.getInstance(RuntimeEnvironment.getApplication()).putString("userid", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((SickPart) adapter.getItem(i)).getSick_name());
		}
		return names;
	}

	@Test
	public void fetchesStoresAndPagesFiltersAndOpensInfo() throws Exception {
		MainActivity main = openSickTab();
		final ListView list = (ListView) main.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		System.out.println("stored " + AppApplication.databaseHelper.getSickPartDao().countOf());
		System.out.println("names " + names(list) + " first " + list.getFirstVisiblePosition() + " last " + list.getLastVisiblePosition());
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(() -> list.getAdapter().getCount() > 10);
		System.out.println("names " + names(list));
		EditText filter = (EditText) main.findViewById(R.id.filter_edit);
		filter.setText("炎");
		System.out.println("names " + names(list));
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("next " + next + " " + next.getStringExtra("buweiid"));
	}
}
