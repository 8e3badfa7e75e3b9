/*
 * Runs each of SearchComponent's three searches against a handler that records the what code of
 * every message it receives. While the API answers null, each search posts exactly one message
 * carrying its own failure code.
 */
package com.beltarel.dearfull.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.config.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alralix.async.framework.AppHandler;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchComponentTest extends AppTestCase {

	@Test
	public void searchesSendTheirFailedCodesWhileTheApiAnswersNull() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> codes = new ArrayList<Integer>();
		AppHandler handler = new AppHandler(activity) {
			@Override
			public void disposeMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		// Turned off before any search starts.
		handler.showDialog(false);
		SearchComponent search = SearchComponent.getInstance();
		search.searchNearUsers(1, 10, handler);
		// Each search is awaited before the next one starts, so the recorded order follows the
		// call order.
		waitUntil(() -> codes.size() == 1);
		search.searchDynamics(1, 10, handler);
		waitUntil(() -> codes.size() == 2);
		search.searchAppointItems(1, 10, handler);
		waitUntil(() -> codes.size() == 3);
		assertEquals(Arrays.asList(AppConstants.RESULT_SEARCH_NEAR_FAILED,
				AppConstants.RESULT_SEARCH_DYNAMIC_FAILED, AppConstants.RESULT_SEARCH_APPOINT_FAILED), codes);
	}
}
