/*
 * Shows the signed-in user's contacts as a list sorted by letter, with a filter box, a letter side
 * bar and taps that open a profile. The constructor injects the layout, sets the list height,
 * binds the adapter to mList, wires the listeners and then calls loadData, whose request reply
 * reaches the handler. The handler turns the JSON reply into UserProfile objects in mList, and
 * loadView gives each a sort letter, sorts them and passes them to the adapter. filterData builds
 * the shown list from mList on every edit, and a side-bar letter scrolls to that letter's first
 * row.
 */
package com.beltarel.dearfull.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.ContactAdapter;
import com.beltarel.dearfull.bean.CharacterParser;
import com.beltarel.dearfull.bean.PinyinComparator;
import com.beltarel.dearfull.bean.User;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.config.AppConfig;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.db.UserCon;
import com.beltarel.dearfull.ui.UserInfoActivity;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.activity_contact_layout)
public class ContactLayout extends BaseLinearLayout {
	
	private static final String TAG = "ContactLayout";
	
	@InjectView(id = R.id.filter_edit)
	private ClearEditText editText;
	
	@InjectView(id = R.id.listview)
	private ListView listView;
	
	@InjectView(id = R.id.sidebar)
	private CharacterSideBar sideBar;
	
	private User user;
	private UserProfile userProfile;
	private String currentUserID;
	/**
	 * Sorted contacts from the last reply; filterData filters from this list in both of its
	 * branches, and loadView replaces it with the list it is given.
	 */
	private List<UserProfile> mList = new ArrayList<UserProfile>();
	
	private CharacterParser characterParser;//汉字转拼音
	private PinyinComparator pinyinComparator;
	
	
	private ContactAdapter adapter;;
	
	/**
	 * Receives the reply for the request made in loadData, which passes this handler and the code
	 * 10009. For that code msg.obj is cast to a JSON string, and result.data becomes the contact
	 * list only when result.status is true. A JSONException is shown as a toast.
	 */
	private Handler handler = new Handler(){
		
		@SuppressLint("ShowToast")
		@Override
		public void dispatchMessage(Message msg) {
			
			switch (msg.what) {
			case 10009:
				try {
					JSONObject result = JSONObject.parseObject((String)msg.obj).getJSONObject("result");
					boolean status = result.getBoolean("status");
					if(status){
						ineserDataBase(result.getJSONArray("data"));
					}
				} catch (JSONException e) {
					Toast.makeText(mActivity, e.toString(),Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	public ContactLayout(Context context) {
		this(context, null);
	}

	public ContactLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Injection must run first: it fills editText, listView and sideBar, which
		// setListViewHeight and every step below use.
		View view = InjectCore.injectObject(this, mContext, true);
        setListViewHeight();  //设置ListView的高度(我的好友以及Contact之间除去)  
		addView(view);
		
		// The adapter is bound before any data arrives, so the list starts empty and the reply to
		// loadData can fill it.
		adapter = new ContactAdapter(mContext, mList);
		listView.setAdapter(adapter);
		
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		sideBar.setOnTouchingLetterChangedListener(new CharacterSideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A position of -1 means no row has that letter, and the list is not scrolled.
				if(position != -1){
					listView.setSelection(position);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit filters again, so clearing the box brings back the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, UserInfoActivity.class);
				// The adapter holds the rows shown (sorted, maybe filtered), so the position points at
				// the row that was tapped.
				LogUtils.e(TAG, adapter.getItem(position).getUserid());
				intent.putExtra("userid", adapter.getItem(position).getUserid());
				AppActivityManager.startActivityWithAnim(mActivity, intent);
			}
		});
		
		// Called last, once the adapter and listeners exist, because the reply fills the adapter.
		loadData();
	}
	
	private void loadData(){
		// The signed-in user's id is read from stored preferences and sent as the userid
		// parameter, and created is always sent as "0".
		currentUserID = AppPresences.getInstance(mActivity).getString("userid");
        user = UserCon.getInstance(mActivity).getUser(currentUserID);
        userProfile = UserCon.getInstance(mActivity).getUserProfile(currentUserID);
		RequestParams params = new RequestParams();
		params.put("userid",currentUserID);
		params.put("created", "0");
		HttpUtil.Get(mActivity, "https://www.app.example/index.php/api/user/byfollows", params, handler, 10009);
	}

	private void ineserDataBase(JSONArray array) {
		// The old contacts are dropped and the adapter is told at once. Then one UserProfile is
		// built from the string fields of each element of data, and loadView sorts and shows the
		// new list.
		mList.clear();
		adapter.notifyDataSetChanged();
		for(int i = 0; i < array.size(); i++){
			JSONObject object = array.getJSONObject(i);
			UserProfile user = new UserProfile();
			user.setUserid(object.getString("userid"));
			user.setAvatar(object.getString("avatar"));
			user.setSex(object.getString("sex"));
			user.setJob(object.getString("job"));
			user.setAge(object.getString("age"));
			user.setNickname(object.getString("nickname"));
			user.setJob(object.getString("job"));
			user.setAddress(object.getString("address"));
			mList.add(user);
		}
		loadView(mList);
	}
	
	/** 
	 * 设置ListView的高度为屏幕的高度(除让我的好友以及Contact) 
	 */  
	private void setListViewHeight() {	
		// The cast needs the list view's layout params to be FrameLayout ones. The height is the
		// screen height less the fixed bars and margins, with edittext_margin counted six times.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
		params.height = AppConfig.SCREEN_HEIGHT - getResources().getDimensionPixelSize(R.dimen.line_margin_top)
				- getResources().getDimensionPixelSize(R.dimen.letter_choice_height)
				- getResources().getDimensionPixelSize(R.dimen.title_bar_height)
				- getResources().getDimensionPixelSize(R.dimen.tab_host_height)
				- getResources().getDimensionPixelSize(R.dimen.edittext_margin) * 6
				- getResources().getDimensionPixelSize(R.dimen.edittext_height);
	}
	

	public void loadView(List<UserProfile> list){
		
		// Sort letters are set before sorting. The same list object is then sorted in place, kept
		// as mList for later filtering and given to the adapter.
		setSortLetter(list);
		//根据a-z进行排序源数据
		Collections.sort(list, pinyinComparator);
		
		mList = list;
		adapter.setList(list);
	}
	/**
	 * 为每一项设置排序字母
	 * @param list
	 */
	private void setSortLetter(List<UserProfile> list){
		
		for(UserProfile user : list){
			String pinyin;
			if(!TextUtils.isEmpty(user.getNickname())){
				pinyin = characterParser.getSelling(user.getNickname());
			}else{
				pinyin = characterParser.getSelling(user.getUserid());
			}
			
			// Only the first character of the spelling counts: a letter gives its capital, and
			// anything else, such as a digit, gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if(sortString.matches("[A-Z]")){//正则表达式
				user.setSortletter(sortString.toUpperCase());
			}else{
				user.setSortletter("#");
			}
		}
	}
	
	/**
	 * 根据输入框的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<UserProfile> filterDateList = new ArrayList<UserProfile>();
		if(TextUtils.isEmpty(filterStr)){
			// With an empty filter the adapter gets mList itself, so the sort below reorders mList
			// in place.
			filterDateList = mList;
		}else{
			filterDateList.clear();
			for(UserProfile user : mList){
				String name = user.getNickname();
				// A contact matches when its nickname contains the typed text or the spelling of
				// the nickname starts with it, and both tests are case-sensitive.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(user);
				}
			}
		}
		
		//根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.setList(filterDateList);
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Any exception thrown while restoring the saved state is caught and printed, so the view
		// stays as it was built.
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
