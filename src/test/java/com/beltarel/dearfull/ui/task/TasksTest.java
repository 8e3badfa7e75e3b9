package com.beltarel.dearfull.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.AppTestCase;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Task;
import com.beltarel.dearfull.db.AppPresences;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TasksTest extends AppTestCase {
	private String userid;

	@Before
	public void signUp() throws Exception {
		startServer();
		String mobile = "139" + (10000000 + System.nanoTime() % 89999999);
		JSONObject code = post("user/sendVerifyCode", "mobile", mobile);
		String name = uniqueName("tasker");
		userid = post("user/join", "mobile", mobile, "verify", code.getString("yzcode"), "username", name,
				"password", "pw", "sex", "1").getString("data");
		AppPresences.getInstance(AppApplication.getInstance()).putString("userid", userid);
	}

	@Test
	public void explore() throws Exception {
		ActivityController<TasksActivity> list = Robolectric.buildActivity(TasksActivity.class).setup();
		final ListView view = (ListView) list.get().findViewById(R.id.zListView);
		waitUntil(() -> view.getAdapter().getCount() > 1 || ShadowToast.getLatestToast() != null);
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " count " + view.getAdapter().getCount());
		shadowOf(list.get()).clickMenuItem(R.id.action_add);
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		System.out.println("next " + add);
		TaskAddActivity screen = Robolectric.buildActivity(TaskAddActivity.class, add).setup().get();
		screen.findViewById(R.id.choosebtn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DatePickerDialog date = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag(TaskAddActivity.StartDATEPICKER_TAG);
		TimePickerDialog time = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag(TaskAddActivity.StartTIMEPICKER_TAG);
		System.out.println("date " + date + " " + (date.getDialog() != null && date.getDialog().isShowing()) + " view " + date.getView());
		System.out.println("time " + time + " " + (time.getDialog() != null && time.getDialog().isShowing()) + " view " + time.getView());
		date.onYearSelected(2031);
		date.onDayOfMonthSelected(2031, 2, 5);
		date.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		time.onValueSelected(0, 9, false);
		time.onValueSelected(1, 5, false);
		time.getView().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
		System.out.println("fields " + ((EditText) screen.findViewById(R.id.start_et_date)).getText() + " " + ((EditText) screen.findViewById(R.id.start_et_time)).getText());
		((EditText) screen.findViewById(R.id.et_content)).setText("walk");
		((EditText) screen.findViewById(R.id.et_time)).setText("3");
		screen.findViewById(R.id.savebtn).performClick();
		waitUntil(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
		System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " finishing " + screen.isFinishing());
		for (Task t : AppApplication.databaseHelper.getTaskDao().queryForAll()) {
			System.out.println("row " + JSONObject.toJSONString(t));
		}
		list.pause().stop().restart().start().resume();
		waitUntil(() -> view.getAdapter().getCount() > 1);
		View row = view.getChildAt(1);
		list.get().getWindow().getDecorView().measure(0,0);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View r = view.getAdapter().getView(i, null, view);
			if (r instanceof android.view.ViewGroup) {
				android.view.ViewGroup g = (android.view.ViewGroup) r;
				for (int k = 0; k < g.getChildCount(); k++) System.out.println("  " + ((TextView) g.getChildAt(k)).getText());
			} else {
				Canvas c = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
				r.layout(0, 0, 400, 150);
				r.draw(c);
				System.out.println(" header " + r + " " + shadowOf(c).getTextHistoryCount() + " " + (shadowOf(c).getTextHistoryCount() > 0 ? shadowOf(c).getDrawnTextEvent(0).text : ""));
			}
		}
	}

	private static JSONObject post(String endpoint, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app.example/index.php/api/" + endpoint).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return JSONObject.parseObject(s.useDelimiter("\\A").next());
		}
	}
}
