/*
 * Lists the current user's tasks, fetched from the server, in a pull-to-refresh list, with a menu
 * action that opens TaskAddActivity. onCreate sets up the toolbar, the list header and footer and
 * the item animations, and binds a TaskAdapter. onResume, which also runs on returning from the
 * add screen, calls refresh. refresh sends a GET for the stored user id, and the handler turns the
 * reply's two task arrays into Task objects that replace the adapter's list.
 */
package com.beltarel.dearfull.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.TaskAdapter;
import com.beltarel.dearfull.bean.Task;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.ui.AppBaseActivity;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.LogUtils;
import com.beltarel.dearfull.zrc.widget.SimpleFooter;
import com.beltarel.dearfull.zrc.widget.SimpleHeader;
import com.beltarel.dearfull.zrc.widget.ZrcListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.ac_tasks_layout)
public class TasksActivity extends AppBaseActivity {
	public static final String TAG = "TasksActivity";
	@InjectView(id = R.id.zListView)
	private ZrcListView listView;
	@InjectView(id = R.id.toolbar)
	private Toolbar toolbar;
	private TaskAdapter adapter;
	private String currentUserID;
	private List<Task> mList = new ArrayList<Task>();
	private int pageId = -1;
	public static void redirctTasksActivity(Context context){
		Intent intent = new Intent(context,TasksActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectCore.injectUI(this);
		if (toolbar != null) {
			LogUtils.e(TAG, "任务列表");
			toolbar.setTitle("任务");
			setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Read once here and used both in every request and as the owner of joined tasks.
		currentUserID = AppPresences.getInstance(mActivity).getString("userid");
		
		// 方式1：自定义设置 firstTopOffset  
        float density = this.getResources().getDisplayMetrics().density;
        // The top offset is 50 dp converted to pixels; at density 2.0 this gives 100 px.
        listView.setFirstTopOffset((int) (50 * density));

        // 可以通过headerView的setColor方法设置颜色
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // Footerable, 上拉加载
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置条目进入动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);

        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        adapter = new TaskAdapter(mContext, mList); 
		listView.setAdapter(adapter);
		listView.refresh();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the list is fetched again whenever the screen comes back to the
		// foreground, including after a task was added.
		refresh();
	}
	private void refresh(){
		// created is sent as "0" alongside the user id; the reply then replaces the whole list
		// rather than adding to it.
		requestUrl("0");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tasks, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			TaskAddActivity.redirectToTaskAdd(mActivity);
			break;
		}

		// Returns false for every item, after starting TaskAddActivity when the add action was
		// chosen.
		return false;
	}	
	
	private void requestUrl(String created){
		RequestParams params = new RequestParams();
		params.put("userid", currentUserID);
		params.put("created", created);
		// The reply arrives in handler under code 10031.
		HttpUtil.Get(mActivity, "https://www.app.example/index.php/api/task/lists", params, handler, 10031);
	}
	/**
	 * Builds the list in memory only. Tasks from createlist keep the userid sent by the server,
	 * tasks from jionlist are given the current user's id, and created tasks come first. The
	 * result replaces the adapter's list, and the list header shows the success text.
	 */
	private void insertDatabase(JSONObject jsonObj){
		LogUtils.e(TAG, "写入获取的网路的任务信息");
		List<Task> tasks = new ArrayList<Task>();
		JSONArray createlist = jsonObj.getJSONArray("createlist");
		for(int i = 0;i<createlist.size();i++){
			JSONObject createTask = createlist.getJSONObject(i);
			Task create = new Task();
			create.setStart(createTask.getString("start"));
			create.setTaskid(createTask.getString("id"));
			create.setContent(createTask.getString("content"));
			create.setUserid(createTask.getString("userid"));
			create.setEnd(createTask.getString("end"));
			create.setCreated(createTask.getString("created"));
			tasks.add(create);
		}
		// Read under the key jionlist, which must match the key in the server's reply exactly.
		JSONArray joinlist = jsonObj.getJSONArray("jionlist");
		for(int i =0;i<joinlist.size();i++){
			JSONObject joinTask = joinlist.getJSONObject(i);
			Task join = new Task();
			join.setStart(joinTask.getString("start"));
			join.setTaskid(joinTask.getString("id"));
			join.setContent(joinTask.getString("content"));
			join.setUserid(currentUserID);
			join.setEnd(joinTask.getString("end"));
			join.setCreated(joinTask.getString("created"));
			tasks.add(join);
		}
		adapter.setList(tasks);
		listView.setRefreshSuccess("加载成功");
	}
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 10031:
				try {
					LogUtils.e(TAG, "返回数据");
					// The reply must hold a result object with a boolean status: true hands the
					// whole result to insertDatabase, false shows its message, and malformed JSON
					// is shown as a toast.
					JSONObject resultObject = JSONObject.parseObject((String) msg.obj).getJSONObject("result");
					if (resultObject.getBoolean("status")) {
						insertDatabase(resultObject);
					} else if (!resultObject.getBoolean("status")) {
						TasksActivity.this.showToast(resultObject.getString("message"));
					} else {
						TasksActivity.this.showToast(resultObject.toString());
					}
				} catch (JSONException e) {
					Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		};
	};
}
