/*
 * Lets the user enter a task's content, a duration in hours and a start date and time, stores the
 * task in the local task table and then posts it to the server. Tapping save runs saveTask, which
 * validates the fields, computes start and end as epoch seconds, inserts the row and keeps it in
 * currentTask before calling requestAgain. The handler receives the server reply. On success
 * updateData writes the server's id into the local row and closes the screen; on failure it shows
 * the server message, and a later save re-sends the stored task instead of inserting it again. The
 * date and time pickers write their choices back into the two start fields as text.
 */
package com.beltarel.dearfull.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Task;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.ui.AppBaseActivity;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.LogUtils;
import com.beltarel.dearfull.util.TextUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.loopj.android.http.RequestParams;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.sql.SQLException;
import java.util.Calendar;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;
import org.joda.time.DateTime;

@InjectLayout(layout = R.layout.ac_task_layout)
public class TaskAddActivity extends AppBaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{
	private static final String TAG = "TaskAddActivity";
	public static final String StartDATEPICKER_TAG = "startdatepicker";
	public static final String StartTIMEPICKER_TAG = "starttimepicker";
	@InjectView(id = R.id.toolbar)
	private Toolbar toolbar;
	@InjectView(id = R.id.savebtn, onClick = "this")
	private Button saveButton;
	@InjectView(id = R.id.choosebtn, onClick = "this")
	private Button chooseBtn;
	@InjectView(id = R.id.start_et_date)
	private EditText startDateEditText;
	@InjectView(id = R.id.start_et_time)
	private EditText startTimeEditText;
	@InjectView(id = R.id.et_time)
	private EditText duringEditText;
	@InjectView(id = R.id.et_content)
	private EditText contentEditText;
	/**
	 * Set once the row is inserted; while it is non-null, save only re-sends the request, so a
	 * retry after a failed upload does not create a second local row.
	 */
	private Task currentTask;
	private Calendar mCalendar;
	/**
	 * Read while the instance is constructed, so both pickers open preset to the date and time at
	 * which the activity was created.
	 */
	final Calendar calendar = Calendar.getInstance();
	// Fragment managing the behaviour of interactions with the actual calendar
	final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
			TaskAddActivity.this, calendar.get(Calendar.YEAR),
			calendar.get(Calendar.MONTH),
			calendar.get(Calendar.DAY_OF_MONTH), false);
	final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(TaskAddActivity.this,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false,false);
	public static void redirectToTaskAdd(Context context){
		Intent intent = new Intent(context,TaskAddActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectCore.injectUI(this);
		if (toolbar != null) {
			LogUtils.e(TAG, "新增任务");
			toolbar.setTitle("新增任务");
			setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initView();
		// After recreation the framework restores dialog fragments that were showing, but their
		// listeners belong to the old instance. Finding them by tag and setting this instance as
		// listener keeps chosen values reaching the new edit texts.
		if (savedInstanceState != null) {
			// Re-attach callbacks to the DatePickerDialog in case it was bound
			// before onSaveInstanceState() was called
			final DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
					.findFragmentByTag(StartDATEPICKER_TAG);
			if (dpd != null) {
				dpd.setOnDateSetListener(this);
			}
			final TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager()
					.findFragmentByTag(StartTIMEPICKER_TAG);
			if (tpd != null) {
				tpd.setOnTimeSetListener(this);
			}

		}
	}

	private void saveTask() {
		if(currentTask!=null){
			requestAgain(currentTask);
			return;
		}
		String contentString = contentEditText.getText().toString();
		String duringString = duringEditText.getText().toString();
		// Checks run in order: content, duration, then date and time; the first empty field shows
		// its message and stops the save.
		if(TextUtil.isEmpty(contentString)){
			this.showToast(this.getString(R.string.taskcontentempty));
			return;
		}
		if(TextUtil.isEmpty(duringString)){
			this.showToast(this.getString(R.string.duringtimeempty));
			return;
		}
		String startDateString = startDateEditText.getText().toString();
		String startTimeString = startTimeEditText.getText().toString();
		if(TextUtil.isEmpty(startDateString)||TextUtil.isEmpty(startTimeString)){
			this.showToast(this.getString(R.string.choosetimeempty));
			return;
		}
		// The two fields are joined as date, "T", time and parsed by Joda. The end is the start
		// plus the duration in whole hours, so a duration of 2 puts the end two hours after the
		// start; a non-numeric duration makes parseInt throw.
		DateTime start = new DateTime(startDateString + "T" + startTimeString);
		DateTime end = start.plusHours(Integer.parseInt(duringString));
		Task task = new Task();
		// Every timestamp is stored as a string of seconds since the epoch, the millisecond value
		// divided by 1000.
		task.setCreated(System.currentTimeMillis()/1000+"");
		task.setUserid(AppPresences.getInstance(mActivity).getString("userid"));
		task.setContent(contentString);
		task.setStart(start.getMillis()/1000+"");
		task.setEnd(end.getMillis()/1000+"");
		try {
			// Creating the row fills in its generated id, which is copied to localid so the server
			// can send it back in the reply.
			AppApplication.databaseHelper.getTaskDao().create(task);
			task.setLocalid(task.getId());
			currentTask = task;
			requestAgain(currentTask);
		} catch (SQLException e) {
			e.printStackTrace();
			this.showToast(e.toString());
		}
	}
	private void requestAgain(Task task){
		// Sends the fields of currentTask, posting with code 10030 so the reply reaches the
		// matching case in handler.
		RequestParams params = new RequestParams();
		params.put("userid", currentTask.getUserid());
		params.put("start", currentTask.getStart());
		params.put("end", currentTask.getEnd());
		params.put("content", currentTask.getContent());
		params.put("localid", currentTask.getLocalid());
		params.put("created", currentTask.getCreated());
		HttpUtil.Post(mActivity, "https://www.app.example/index.php/api/task/add", params,handler,10030);
	}
	private void updateData(JSONObject data){
		// The reply's task carries the server's id, so that id moves to taskid and the local key
		// is restored from the reply's local field before the row with that key is updated.
		Task task = JSON.parseObject(data.toString(), Task.class);
		task.setTaskid(task.getId()+"");
		task.setId(Integer.parseInt(data.getString("local")));
		try {
			AppApplication.databaseHelper.getTaskDao().update(task);
			this.showToast(this.getString(R.string.addtaskok));
			finish();
		} catch (SQLException e) {
			e.printStackTrace();
			this.showToast(e.toString());
		}
	}
	private void initView(){
	}	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.savebtn:
			saveTask();
			break;
		case R.id.choosebtn:
			// One tap shows both pickers, each under its own tag so onCreate can find them again
			// after recreation.
			timePickerDialog.show(getSupportFragmentManager(),
					StartTIMEPICKER_TAG);
			datePickerDialog.show(getSupportFragmentManager(),
					StartDATEPICKER_TAG);
			break;
		}
		
	}
	
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 10030:
				try {
					// The reply string must hold a result object with a boolean status: true
					// passes its message object to updateData, false shows message as text, and
					// malformed JSON is shown as a toast.
					JSONObject resultObject = JSONObject.parseObject((String) msg.obj).getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						updateData(resultObject.getJSONObject("message"));
					} else if (!resultObject.getBoolean("status")) {
						TaskAddActivity.this.showToast(resultObject.getString("message"));
					} else {
						TaskAddActivity.this.showToast(resultObject.toString());
					}
				} catch (JSONException e) {
					Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		};
	};
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		// The picker's month is zero-based, so month 4 is written as 5; no part is zero-padded.
		startDateEditText.setText(year+"-"+(month+1)+"-"+day);
	}

	@Override
	public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay,
			int minute) {
		// Written as hour:minute without padding, for example 9:5 for five past nine, and later
		// joined to the date in saveTask.
		startTimeEditText.setText(hourOfDay+":"+minute);
	}
}
