/*
 * Lists SickPart records from the local database, either pageable ten at a time or narrowed by a
 * name search. With no filter text, the paging list view's load-more callback runs
 * SickPartAsyncTask, which fetches rows at offset pager*10 and appends them. Typing replaces the
 * list with every row whose sick_name contains the text and turns paging off; clearing the text
 * resets pager to 0 and reloads the first page synchronously. Tapping a row opens SickInfoActivity
 * with that row's buweiid.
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

import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.adapter.WikiAdapter;
import com.beltarel.dearfull.bean.CharacterParser;
import com.beltarel.dearfull.bean.SickPart;
import com.beltarel.dearfull.db.SafeAsyncTask;
import com.beltarel.dearfull.ui.SickInfoActivity;
import com.beltarel.dearfull.util.LogUtils;
import com.beltarel.dearfull.util.TextUtil;
import com.paging.listview.PagingListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.wiki_layout)
public class WikiLayout extends BaseLinearLayout {

    public static final String TAG = "WikiLayout";

    @InjectView(id = R.id.filter_edit)
    private ClearEditText editText;

    private String filterStr;

    @InjectView(id = R.id.listview)
    private PagingListView listView;

    @InjectView(id = R.id.sidebar)
    private CharacterSideBar sideBar;

    /**
     * This list is replaced by loadView and filterData and appended to by the task, and the item
     * click handler indexes it by position, so it has to match what the adapter shows.
     */
    private List<SickPart> mList = new ArrayList<SickPart>();

    /**
     * Counts pages already loaded, so pager 2 makes the next query read rows 20 to 29.
     */
    private int pager = 0;

    private int maxpager = 1;

    private WikiAdapter adapter;

    /**
     * 汉字转拼音
     */
    private CharacterParser characterParser;

    public WikiLayout(Context context) {
        this(context, null);
    }

    public WikiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = InjectCore.injectObject(this, mContext, true);
        addView(view);

        adapter = new WikiAdapter(mContext, mList);
        listView.setAdapter(adapter);
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                LogUtils.e(TAG, "onLoadMoreItems");
                // While filter text is present, load-more requests are ignored, so search results
                // are never extended with paged rows.
                if (TextUtil.isEmpty(filterStr)) {
                    new SickPartAsyncTask().execute();
                }
            }
        });
        characterParser = CharacterParser.getInstance();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into mList.
                String buweiid = mList.get(position).getBuweiid();

                Intent intent = new Intent();
                intent.setClass(mContext, SickInfoActivity.class);
                intent.putExtra("buweiid", buweiid);
                AppActivityManager.startActivityWithAnim(mActivity, intent);
            }
        });

        //根据输入框输入值的改变来过滤搜索
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change re-runs the filter with the full current text, so deleting the last
                // character goes back to the paged list.
                filterStr = s.toString();
                filterData(filterStr);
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

    private void clearData() {
        maxpager = 0;
        adapter.removeAllItems();
        listView.setHasMoreItems(true);
    }

    public void loadView() {
        try {
            // This reads the page at the current pager and replaces mList rather than appending to
            // it. Called with pager 0 from filterData, it shows rows 0 to 9 and leaves pager at 1,
            // so the next load-more appends rows 10 to 19.
            List<SickPart> newestData = AppApplication.databaseHelper.getSickPartDao().queryBuilder().limit(10).offset(pager * 10).query();
            mList = newestData;
            if (newestData != null && newestData.size() > 0) {
                pager++;
                listView.setHasMoreItems(true);
                adapter.setList(mList);
                adapter.notifyDataSetChanged();
            } else {
                // An empty page marks the list as having nothing more to load, and pager stays
                // where it was.
                listView.setHasMoreItems(false);
            }
        } catch (SQLException e) {
            // A database error is only printed, and the list keeps its previous contents.
            e.printStackTrace();
        }
    }

    /**
     * 根据拼音首字母设置排序字母
     */
    private void setSortLetter(List<SickPart> list) {
        for (SickPart bean : list) {
            String pinyin = characterParser.getSelling(bean.getSick_name());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                bean.setSortletter(sortString.toUpperCase());
            } else {
                bean.setSortletter("#");
            }
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
            pager = 0;
            loadView();
        } else {
            try {
                // The text is wrapped in % on both sides for a contains-match, with no limit, so
                // all matches arrive at once and paging is switched off.
                List<SickPart> mSortList = AppApplication.databaseHelper.getSickPartDao().queryBuilder().where().like("sick_name", "%" + filterStr + "%").query();
                mList = mSortList;
                listView.setHasMoreItems(false);
                adapter.setList(mSortList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception from restoring saved state is printed and swallowed, so the view keeps the
        // state it was built with.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SickPartAsyncTask extends SafeAsyncTask<List<SickPart>> {

        @Override
        public List<SickPart> call() throws Exception {
            // The offset comes from pager as it stands when this runs; onSuccess advances pager
            // only after the rows come back.
            return AppApplication.databaseHelper.getSickPartDao().queryBuilder().limit(10).offset(pager * 10).query();
        }

        @Override
        protected void onSuccess(List<SickPart> newItems) throws Exception {
            super.onSuccess(newItems);
            // An empty page tells the list there is nothing more to load. pager advances only
            // after a non-empty page. A page that arrives once filter text is present is dropped.
            if (newItems != null && newItems.size() > 0 && TextUtil.isEmpty(filterStr)) {
                mList.addAll(newItems);
                adapter.setList(mList);
                adapter.notifyDataSetChanged();
                pager++;
                // Passing true with the new rows tells the list view that more may follow.
                listView.onFinishLoading(true, newItems);
            } else {
                listView.onFinishLoading(false, null);
            }
        }
    }
}
