/*
 * Builds list adapters against a bare activity and checks the rows returned by getView.
 * SickAdapter puts an entry's department and illness name into the row's two text views.
 * PhotoAdapter groups a flat photo list into rows of three image slots. A tap on a slot reaches
 * IFillValueCallBack.onClick with that photo's index as the view's tag.
 */
package com.beltarel.dearfull.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.SickInfo;
import com.beltarel.dearfull.listener.IFillValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdaptersTest extends AppTestCase {

	@Test
	public void sickAdapterShowsGuakeAndName() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SickInfo info = new SickInfo();
		info.setGuake("内科");
		info.setSick_name("感冒");
		SickAdapter adapter = new SickAdapter(activity, Arrays.asList(info), null);
		// A null convertView makes the adapter build a new row for the single entry.
		View row = adapter.getView(0, null, new ListView(activity));
		assertEquals("内科", ((TextView) row.findViewById(R.id.guake)).getText().toString());
		assertEquals("感冒", ((TextView) row.findViewById(R.id.sickname)).getText().toString());
	}

	@Test
	public void photoAdapterRowsOfThreeReportTappedIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> tapped = new ArrayList<Object>();
		IFillValueCallBack callBack = new IFillValueCallBack() {
			@Override
			public void loadImage(int what, String path, ImageView imageView, int index, int width, int height) {
			}

			@Override
			public void onClick(View v) {
				tapped.add(v.getTag());
			}
		};
		List<String> photos = Arrays.asList("a", "b", "c", "d", "e", "f", "g");
		ListView list = new ListView(activity);
		PhotoAdapter<String> adapter = new PhotoAdapter<String>(activity, photos, list, callBack, null);
		// Seven photos in rows of three give three rows: a to c, d to f, and g alone.
		assertEquals(3, adapter.getCount());
		ViewGroup middle = (ViewGroup) adapter.getView(1, null, list);
		// The middle row holds indices 3 to 5, so the tap on its second slot reports 4.
		middle.findViewById(R.id.image_two).performClick();
		// the last row reuses the full middle row and holds only the seventh photo
		ViewGroup last = (ViewGroup) adapter.getView(2, middle, list);
		// The seventh photo, index 6, sits in the first slot of the last row.
		last.findViewById(R.id.image_one).performClick();
		// The reused row last held index 5 in this slot, so these checks show that the unused
		// slots lose their listener, tag and background.
		assertFalse(last.findViewById(R.id.image_two).hasOnClickListeners());
		assertNull(last.findViewById(R.id.image_two).getTag());
		assertNull(last.findViewById(R.id.image_three).getBackground());
		// The tags are boxed ints, recorded in click order.
		assertEquals(Arrays.<Object>asList(4, 6), tapped);
	}
}
