/*
 * Shows a searchable, letter-indexed list of SickInfo entries made of a filter field, a side bar
 * of letters and a list fed by SearchAdapter. loadView gives each entry a sort letter from the
 * pinyin of its name, sorts by the pinyin comparator and hands the list to the adapter. Typing
 * filters that list by name substring or pinyin prefix. Touching a side-bar letter scrolls to the
 * first entry in that section, and tapping any entry opens UserInfoActivity.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.SearchAdapter;
import com.beltarel.dearfull.bean.CharacterParser;
import com.beltarel.dearfull.bean.SickInfo;
import com.beltarel.dearfull.bean.SickInfoPinyinComparator;
import com.beltarel.dearfull.config.AppConfig;
import com.beltarel.dearfull.ui.UserInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.search_layout)
public class SearchLayout extends BaseLinearLayout {

	@InjectView(id = R.id.listview)
	private ListView listView;

    private List<SickInfo> mList = new ArrayList<SickInfo>();

    @InjectView(id = R.id.filter_edit)
	private ClearEditText editText;

    @InjectView(id = R.id.sidebar)
	private CharacterSideBar sideBar;

    private CharacterParser characterParser;
    private SickInfoPinyinComparator sickinfopinyinComparator;
    
    private SearchAdapter adapter;

	public SearchLayout(Context context) {
		this(context, null);
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Injection comes first because it fills listView, editText and sideBar, which every
		// following step uses.
		View searchView = InjectCore.injectObject(this, mContext, true);
		setListViewHeight();
		addView(searchView);
		
		adapter = new SearchAdapter(mContext, mList);
		listView.setAdapter(adapter);
    	
		characterParser = CharacterParser.getInstance();
		
		sickinfopinyinComparator = new SickInfoPinyinComparator();
		
		sideBar.setOnTouchingLetterChangedListener(new CharacterSideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A letter with no entries yields -1 and leaves the scroll position as it is.
				if(position != -1){
					listView.setSelection(position);
				}
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is not passed on, so every entry opens the same screen.
				Intent intent = new Intent();
	    		intent.setClass(mContext, UserInfoActivity.class);
	    		AppActivityManager.startActivityWithAnim(mActivity, intent);
			}
		});
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//根据输入框中的值来过滤数据并更新ListView
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
	
	/**
	 * The cast requires the list to sit directly inside a FrameLayout. Its height is the screen
	 * height minus the title bar, tab host, letter row, top margin, edit field height and six edit
	 * field margins.
	 */
	private void setListViewHeight() {
		FrameLayout.LayoutParams p = (android.widget.FrameLayout.LayoutParams) listView
				.getLayoutParams();
		p.height = AppConfig.SCREEN_HEIGHT
				- getResources().getDimensionPixelSize(
						R.dimen.line_margin_top)
				- getResources().getDimensionPixelSize(
						R.dimen.letter_choice_height)
				- getResources().getDimensionPixelSize(
						R.dimen.title_bar_height)
				- getResources().getDimensionPixelSize(R.dimen.tab_host_height)
				- getResources().getDimensionPixelSize(R.dimen.edittext_margin)
				* 6
				- getResources().getDimensionPixelSize(R.dimen.edittext_height);
	}
    
	
	
	public void loadView(List<SickInfo> list) {
		// The given list is kept and sorted in place, so the caller's list order changes, and
		// later filtering works on this list.
		mList = list;
		setSortLetter(mList);
    	Collections.sort(mList, sickinfopinyinComparator);
    	adapter.setList(mList);
	}
	
	/**
	 * 设置姓名所在首字母
	 * @param list
	 */
	private void setSortLetter(List<SickInfo> list) {
		for(SickInfo sickInfo: list) {
			String pinyin = characterParser.getSelling(sickInfo.getSick_name());
			// A name whose pinyin starts with "z" gets "Z"; a first character that is not A–Z
			// after upper-casing puts the entry under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			
			if (sortString.matches("[A-Z]")) {
				sickInfo.setSortletter(sortString.toUpperCase());
			} else {
				sickInfo.setSortletter("#");
			}
		}
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<SickInfo> filterDateList = new ArrayList<SickInfo>();
		
		// Empty input shows the full list again. Otherwise an entry matches when its name contains
		// the text or its pinyin starts with it, so "li" keeps every name whose pinyin begins with
		// "li".
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mList;
		} else {
			filterDateList.clear();
			for (SickInfo sickInfo : mList) {
				String name = sickInfo.getSick_name();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sickInfo);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, sickinfopinyinComparator);
		adapter.setList(filterDateList);
	}
    
	
	/**
	 * 忽略恢复状态时出现的异常
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
