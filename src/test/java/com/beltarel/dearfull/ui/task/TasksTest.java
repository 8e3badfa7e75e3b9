package com.beltarel.dearfull.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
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
import com.beltarel.dearfull.ui.StandInUsers;
import com.beltarel.dearfull.zrc.widget.SimpleHeader;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The task list (TasksActivity, TaskAdapter) and adding a task (TaskAddActivity) against the stand-in server. */
public class TasksTest extends AppTestCase {
	/**
	 * Set before each test by signIn. Server calls and checks in the tests use this user.
	 */
	private String userid;

	@Before
	public void signIn() throws Exception {
		String name = uniqueName("tasker");
		userid = StandInUsers.join(name);
		StandInUsers.signIn(name);
	}

	@Test
	public void listShowsTheServersTasksAndTheMenuOpensAdd() throws Exception {
		// Timestamps are in seconds: the end is 7200 s, two hours, after the start, and the
		// created time comes before both.
		StandInUsers.call("task/add", "userid", userid, "content", "晨跑", "start", "1900000000",
				"end", "1900007200", "created", "1800000000", "localid", "0");
		TasksActivity screen = Robolectric.buildActivity(TasksActivity.class).setup().get();
		assertEquals("任务", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
		ListView list = screen.findViewById(R.id.zListView);
		waitUntil(() -> rows(list).length() > 0);
		assertEquals("晨跑|任务开始:" + time(1900000000) + "|任务结束:" + time(1900007200) + "|发布于:" + time(1800000000) + "\n",
				rows(list));
		// The header draws its status text onto a canvas. The test renders it into a 400 by 150
		// bitmap and reads the first drawn text through the canvas shadow.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888));
		SimpleHeader header = (SimpleHeader) list.getChildAt(0);
		header.draw(canvas);
		assertEquals("加载成功", shadowOf(canvas).getDrawnTextEvent(0).text);

		shadowOf(screen).clickMenuItem(R.id.action_add);
		assertEquals(TaskAddActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addingTaskThroughThePickersStoresPostsAndListsIt() throws Exception {
		AppApplication.databaseHelper.getTaskDao().create(new Task()); // so the new row's id is not 1
		ActivityController<TasksActivity> tasks = Robolectric.buildActivity(TasksActivity.class).setup();
		shadowOf(tasks.get()).clickMenuItem(R.id.action_add);
		Intent intent = shadowOf(tasks.get()).getNextStartedActivity();
		// Pausing and stopping the list keeps its controller alive, so it can be restarted at the
		// end to show that the new task appears on return.
		tasks.pause().stop();
		TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class, intent).setup().get();
		assertEquals("新增任务", ((Toolbar) add.findViewById(R.id.toolbar)).getTitle().toString());

		add.findViewById(R.id.choosebtn).performClick();
		// Pressing choose adds two dialog fragments, a date picker and a time picker. Waiting
		// until both are present lets each be looked up by its tag.
		waitUntil(() -> add.getSupportFragmentManager().getFragments().size() == 2);
		DatePickerDialog date = (DatePickerDialog) add.getSupportFragmentManager().findFragmentByTag(TaskAddActivity.StartDATEPICKER_TAG);
		TimePickerDialog time = (TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag(TaskAddActivity.StartTIMEPICKER_TAG);
		// The picker's month is zero-based, so 2 is March. The fields then read 2031-3-5 and 9:5,
		// with no zero padding.
		date.onDayOfMonthSelected(2031, 2, 5);
		date.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		((RadialPickerLayout) time.getView().findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(9, 5);
		time.getView().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
		assertEquals("2031-3-5", text(add, R.id.start_et_date));
		assertEquals("9:5", text(add, R.id.start_et_time));

		((EditText) add.findViewById(R.id.et_content)).setText("复诊");
		((EditText) add.findViewById(R.id.et_time)).setText("3");
		add.findViewById(R.id.savebtn).performClick();
		// The screen finishes only after a successful save, while a refusal leaves it open, as the
		// last test shows. Waiting on isFinishing therefore waits for the server's answer.
		waitUntil(add::isFinishing);
		assertEquals(add.getString(R.string.addtaskok), ShadowToast.getTextOfLatestToast());
		List<Task> rows = AppApplication.databaseHelper.getTaskDao().queryForEq("content", "复诊");
		assertEquals(1, rows.size());
		Task row = rows.get(0);
		// Joda months are one-based, so this is the same local time the pickers chose, 2031-03-05
		// 09:05, converted to seconds. The duration of 3 puts the end 3 × 3600 = 10800 s later.
		long start = new DateTime(2031, 3, 5, 9, 5).getMillis() / 1000;
		// The row's localid is its own id, which is why a dummy row was created first. The server
		// copy stores that localid, and the row stores the server's id as taskid, so the two link
		// in both directions.
		assertEquals(row.getId(), row.getLocalid());
		assertEquals(start + "|" + (start + 3 * 3600) + "|复诊", row.getStart() + "|" + row.getEnd() + "|" + row.getContent());
		JSONObject onServer = StandInUsers.call("task/lists", "userid", userid).getJSONObject("result")
				.getJSONArray("createlist").getJSONObject(0);
		assertEquals(onServer.getString("id") + "|" + row.getLocalid(), row.getTaskid() + "|" + onServer.getString("localid"));

		// Restarting the stopped list activity makes it reload, so the newly added task appears
		// without building a new screen.
		tasks.restart().start().resume();
		ListView list = tasks.get().findViewById(R.id.zListView);
		waitUntil(() -> rows(list).length() > 0);
		assertTrue(rows(list), rows(list).startsWith("复诊|任务开始:" + time(start) + "|任务结束:" + time(start + 3 * 3600) + "|"));
	}

	@Test
	public void savingRefusesEmptyFieldsAndShowsTheServersRefusal() throws Exception {
		TaskAddActivity add = Robolectric.buildActivity(TaskAddActivity.class).setup().get();
		View save = add.findViewById(R.id.savebtn);
		// Each click fails on the first empty field, checked in the order content, duration,
		// chosen time. Filling one field at a time therefore shows all three messages in turn.
		save.performClick();
		assertEquals(add.getString(R.string.taskcontentempty), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_content)).setText("复诊");
		save.performClick();
		assertEquals(add.getString(R.string.duringtimeempty), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_time)).setText("2");
		save.performClick();
		assertEquals(add.getString(R.string.choosetimeempty), ShadowToast.getTextOfLatestToast());

		// The date and time callbacks are called directly with null views, bypassing the dialogs;
		// month 0 here is January.
		add.onDateSet(null, 2031, 0, 20);
		add.onTimeSet(null, 18, 30);
		// A userid of 0 is not treated as empty text, so the request is sent, and the server
		// refuses it because no such user exists.
		AppPresences.getInstance(add).putString("userid", "0");
		save.performClick();
		waitForToast("用户不存在");
		assertFalse(add.isFinishing());
	}

	/** Each shown task row as "content|start|end|added". */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only children that contain a content view are task rows, so the header and any other
			// children are skipped.
			if (row.findViewById(R.id.tv_content) != null) {
				out.append(text(row, R.id.tv_content)).append('|').append(text(row, R.id.tv_start)).append('|')
						.append(text(row, R.id.tv_end)).append('|').append(text(row, R.id.tv_addtime)).append('\n');
			}
		}
		return out.toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Formats with the default time zone, so the expected strings match the rows whatever zone the
	 * run uses.
	 */
	private static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}
}
