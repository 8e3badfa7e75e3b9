/*
 * Shows the health wiki tab: a WikiLayout in the container loads body-part data from the local
 * database, or from the server if it is not stored yet. When the activity is created, the code
 * checks whether a SickPart row with id 5 exists. If it does, the layout loads at once. Otherwise
 * the parts are fetched over HTTP, and the reply replaces every stored part in one database
 * transaction before the layout loads. The root view is built once and reused.
 */
package com.beltarel.dearfull.ui.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.SickInfo;
import com.beltarel.dearfull.bean.SickPart;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.view.WikiLayout;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.alralix.async.framework.AppHandler;
import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.tab_sick_layout)
public class SickFragment extends BaseFragement {

    @InjectView(id = R.id.container)
    private FrameLayout container;
    private WikiLayout wikiLayout;

    private View rootView;

    private List<SickPart> mList = new ArrayList<SickPart>();
    private List<SickInfo> infoList = new ArrayList<SickInfo>();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = InjectCore.injectObject(this, mContext, true);
        }
        removeSelf(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    public void onClickRightBtn() {
        showToast(mContext.getString(R.string.clickright));
    }

    /**
     * Replaces the base handler with one that ignores its messages; it still gets the
     * loading-dialog style set in onAttach.
     */
    protected AppHandler getAppHandler() {
        return new AppHandler(mActivity) {
            @Override
            public void disposeMessage(Message msg) {
            }
        };
    }

    private void init() {
        // Emptying the container first lets a fresh WikiLayout replace one left over from an
        // earlier activity creation.
        container.removeAllViews();
        wikiLayout = new WikiLayout(mContext);
        container.addView(wikiLayout);
        mList.clear();
        infoList.clear();
        requestData();
    }

    private void requestData() {

        try {
            // The existence of id 5 is the only check; once that row exists, the parts are never
            // fetched again here.
            boolean partsStored = AppApplication.databaseHelper.getSickPartDao().idExists(5);
            if (partsStored) {
                wikiLayout.loadView();
            } else {
                requestUrl();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void requestUrl() {
        HttpUtil.Get(mActivity, "https://www.service.example/index.php/api/sick/parts", null, handler, 10038);
    }

    private void insertBasicData(final JSONArray data) {
        try {
            // Deletion, parsing, inserts and loadView all run in one transaction, so an exception
            // in any of them rolls everything back and the previously stored parts remain.
            TransactionManager.callInTransaction(AppApplication.databaseHelper.getConnectionSource(),
                                                 new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Removes every stored part first, so the table ends up holding exactly the
                    // parts in the reply.
                    AppApplication.databaseHelper.getSickPartDao().delete(AppApplication.databaseHelper.getSickPartDao().queryForAll());
                    final List<SickPart> listBeans = JSON.parseArray(data.toString(), SickPart.class);
                    for (SickPart sickPart : listBeans) {
                        AppApplication.databaseHelper.getSickPartDao().create(sickPart);
                    }
                    wikiLayout.loadView();
                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 10038:
                    try {
                        JSONObject resultObject = JSONObject.parseObject((String) msg.obj).getJSONObject("result");
                        if (resultObject.getBoolean("status")) {
                            // For this request the parts array is read from the "message" key, not
                            // from "data" as the other tabs do.
                            insertBasicData(resultObject.getJSONArray("message"));
                        } else if (!resultObject.getBoolean("status")) {
                            showToast(resultObject.getString("message"));
                        } else {
                            showToast(resultObject.toString());
                        }
                    } catch (JSONException e) {
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
            }
        }
    };

    public void onResume() {
        super.onResume();
    }
}
