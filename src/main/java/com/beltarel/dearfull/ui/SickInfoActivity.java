/*
 * Shows illness details in an ExpandableListView whose group titles come from the sickinfo string
 * array and whose children are fifteen text fields of one SickInfo record. The record for the
 * Intent's "buweiid" extra is first looked up in the local database; only on a miss is it
 * requested from the server. The reply arrives in the handler under what code 10039, is displayed
 * and then saved locally, so a later visit with the same id is served from the database.
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.SickInfoAdapter;
import com.beltarel.dearfull.bean.SickInfo;
import com.beltarel.dearfull.util.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.ac_sickinfo)
public class SickInfoActivity extends AppBaseActivity{

	@InjectView(id = R.id.list)
	private ExpandableListView expandableList;
	@InjectView(id = R.id.toolbar)
	private Toolbar toolbar;
	/**
	 * One title per group, filled from resources before the adapter is built.
	 */
	private ArrayList<String> parentItems = new ArrayList<String>();                 //父项目数据  
    /**
     * Each element is a one-item list holding one group's text; position i belongs to group title
     * i.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();     //子项目数据  
    private SickInfoAdapter adapter;
    private SickInfo currentSickInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectCore.injectUI(this);
		if (toolbar != null) {
			toolbar.setTitle(R.string.sickinfodetail);
			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		expandableList.setDividerHeight(2);
		// A null indicator hides the default expand arrow.
		expandableList.setGroupIndicator(null);
        expandableList.setClickable(true); 
        // Titles must be loaded first, because the adapter is built from these two lists.
        setGroupParents();
       
        adapter = new SickInfoAdapter(parentItems, childItems);  
        adapter.setInflater((LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE), this);     
        expandableList.setAdapter(adapter);   
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
            
            public boolean onChildClick(ExpandableListView parent, View v,  
                    int groupPosition, int childPosition, long id) {  
                return false;  
            }  
        });  
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {  
  
            public void onGroupExpand(int groupPosition) {  
                   
            }  
        });  
        // Expands every group by position, counting from parentItems.
        for(int i = 0; i < parentItems.size(); i++)  //默认所有项目全部展开  
            expandableList.expandGroup(i);
        
        // Without the extra no record is looked up or requested.
        if(getIntent().getStringExtra("buweiid")!=null){
			loadData(getIntent().getStringExtra("buweiid"));
        }

	}
	
	 public void setGroupParents(){
	    String[] sicks =  getResources().getStringArray(R.array.sickinfo);
	    for(int i = 0;i<sicks.length;i++){
	    	parentItems.add(sicks[i]);
	    }
    }
	 
	 private void loadData(String buweiid) {
		 try {
			// Filters on the buweiid column; when several rows match only the first is shown.
			List<SickInfo> lists = AppApplication.databaseHelper.getSickInfoDao().queryBuilder().where().eq("buweiid", buweiid).query();
			if(lists!=null && lists.size()>0){
				setChildData(lists.get(0));
			}else{
				RequestParams params = new RequestParams();
				params.put("buweiid", buweiid);
				HttpUtil.Get(mActivity, "https://www.appserver.example/index.php/api/sick/info", params, handler, 10039);
			}
			
		} catch (SQLException e) {
			// A database error is only logged, so neither local data nor a request follows.
			e.printStackTrace();
		}
	}
	 
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10039:
				try {
					// Expects a "result" object with a boolean "status"; on success its "message"
					// is the SickInfo object itself, otherwise a text to toast.
					com.alibaba.fastjson.JSONObject resultObj = JSONObject.parseObject((String) msg.obj).getJSONObject("result");
					if (resultObj.getBoolean("status")) {
						currentSickInfo = resultObj.getObject("message", SickInfo.class);
						setChildData(currentSickInfo);
						// Saved only after display; an SQLException here is logged and the data
						// already shown stays on screen.
						AppApplication.databaseHelper.getSickInfoDao().create(currentSickInfo);
					} else {
						showToast(resultObj.getString("message"));
					}
				} catch (JSONException e) {
					Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT)
							.show();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	public void setChildData(SickInfo sickInfo) {
		// A null record leaves the current children unchanged.
		if (sickInfo != null) {
			// Clearing first keeps the list at exactly fifteen entries on repeated calls.
			childItems.clear();
			ArrayList<String> child = new ArrayList<String>();
			child = new ArrayList<String>();  
			// The order of these getters decides which text appears under which group title, so it
			// must match the order of the sickinfo string array.
			child.add(sickInfo.getGaishu());  
			childItems.add(child); 
			 child = new ArrayList<String>();  
		     child.add(sickInfo.getBingyin());  
		     childItems.add(child);  
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getJianbie());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getBingfazheng());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getYufang());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getYinshi());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getGuake());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getZhengzhuang());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getHaofa());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getYingfa());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getZhiliao());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getShoufei());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getChuanran());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getZhiyulv());  
		     childItems.add(child); 
		     child = new ArrayList<String>();  
		     child.add(sickInfo.getJiancha());  
		     childItems.add(child); 
		     // Hands the rebuilt list to the adapter so the view shows the new texts.
		     adapter.setList(childItems);
		}
	}
	
	@Override
	public void onClickLeftButton() {
		back();
	}

	@Override
	public void onClickRightButton() {
		
	}

}
