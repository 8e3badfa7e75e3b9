/*
 * Shows another user's profile, photo grid and follow control, starting from a user id passed in
 * the launching intent. onCreate sends two requests through HttpUtil, one for basic info and one
 * for photos. Both replies come back to a single Handler, which tells them apart by request code.
 * The profile that arrives is stored in currentUserProfile, which the send-message and follow
 * buttons need before they do anything. The photo list mList is shared by the grid callbacks and
 * the album button, and both hand it to PhotoShowScreenActivity through MemoryTools under the key
 * "user_list".
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppActivityManager;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Photo;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.config.ConstantData;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.listener.ILoadData;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.view.DynamicTagLayout;
import com.beltarel.dearfull.view.MyScrollview;
import com.beltarel.dearfull.view.PhotoLayout;
import com.beltarel.dearfull.view.UserInfoLayout;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;
import org.alralix.tools.MemoryTools;

/**
 * 用户详细信息
 */
@InjectLayout(layout = R.layout.ac_user_info_layout)
public class UserInfoActivity extends AppBaseActivity {

    @InjectView(id = R.id.send, onClick = "this")
    private LinearLayout sendLayout;// 发消息
    @InjectView(id = R.id.add, onClick = "this")
    private LinearLayout addLayout;// 添加关注
    @InjectView(id = R.id.user_info_attention_layout, onClick = "this")
    private LinearLayout attentionLayout;// 关注
    @InjectView(id = R.id.user_iofo_fans_layout, onClick = "this")
    private LinearLayout fansLayout;// 粉丝
    @InjectView(id = R.id.attention_number)
    private TextView attention;// 关注数目
    @InjectView(id = R.id.fans_number)
    private TextView fans;// 粉丝数目
    @InjectView(id = R.id.photo_layout, onClick = "this")
    private LinearLayout photoLayout;// 照片
    @InjectView(id = R.id.photo_number)
    private TextView photonumber;// 照片数目
    @InjectView(id = R.id.interests_container)
    private DynamicTagLayout interestContainer;// 共同兴趣

    @InjectView(id = R.id.photo_container)
    private PhotoLayout<Photo> container;
    
    @InjectView(id = R.id.scrollview)
    private MyScrollview scrollView;
    
    public static final String INTENT = "user_info";
    
    /**
     * Photos parsed from the photo reply, in server order; grid cells and the viewer screen index
     * into this list.
     */
    private List<Photo> mList = new ArrayList<Photo>();
    
    private int availableWidth = 0,totalWidth = 0,marginTop = 0;

    /**
     * Stays null until the user info reply has been parsed, so click handlers must check it before
     * use.
     */
    private UserProfile currentUserProfile;

    private boolean attentionFlag = true;
    
    BitmapUtils bitmapUtils;
    
    @InjectView(id = R.id.header_info)
    private UserInfoLayout userInfoLayout;
    
    @InjectView(id = R.id.addfocustv)
    private TextView addfocustv;
    
    @InjectView(id = R.id.toolbar)
    private Toolbar toolbar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields before anything touches them; the toolbar check and the later
        // callbacks rely on this having run.
        InjectCore.injectUI(this);
        
        bitmapUtils = new BitmapUtils(this);
        
        if(toolbar != null) {  
            toolbar.setTitle(R.string.userinfodetail);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } 
        
        Intent intent = getIntent();
        // Without a "userid" extra no request is sent, and the page keeps its empty layout.
        if(intent != null && intent.getStringExtra("userid") != null) {
        	requestData(intent.getStringExtra("userid"));
        }
    }
    
    /**
     * 请求数据
     */
    private void requestData(String userId) {
        // One params object carrying only "userid" serves both requests, so both ask about the
        // same user.
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        HttpUtil.Get(mActivity, "https://www.app.example/index.php/api/user/userinfo", params, handler, REQUEST_USER_INFOMATION_CODE);
        // The two requests run independently and may answer in either order; the handler treats
        // each reply on its own.
        HttpUtil.Get(mActivity, ConstantData.photo, params, handler, REQUEST_PHOTO_DATA_CODE);
    }
    
    private void insertPhotoData(JSONArray array) {
        // A null or empty array leaves the count text and the grid untouched.
        if(array != null && array.size() > 0) {
        	photonumber.setText(""+array.size());
        	for(int i = 0;i < array.size();i++) {
        		JSONObject object = array.getJSONObject(i);
        		Photo photo = new Photo();
        		photo.setPhotoid(object.getString("id"));
        		photo.setUrl(object.getString("url"));
                photo.setCreated(object.getString("created"));
                photo.setThumb_url(object.getString("tempurl"));
                // Photos are appended and the list is never cleared here, so a second photo reply
                // would add to the earlier entries.
                mList.add(photo);
        	}
        	
        	try {
				 // loadView takes the list, a per-cell callback and the holder class, and hands
				 // each cell's holder to the callback as obj.
				 container.loadView(mList, new ILoadData() {
				    @Override
				    public void callBack(int position, int column, int columnNum, Object obj, View view) {
				        ViewHolder holder = (ViewHolder)obj;
				        // The last column of a row has no right neighbour, so its divider is
				        // hidden.
				        if(column == (columnNum - 1)) {//如果是同行中的最后一个，则隐藏间隔线
				            holder.line.setVisibility(View.GONE);
				        }
				        // position is the row and column the slot within it; with three columns,
				        // row 2 column 1 gives list index 2 * 3 + 1 = 7.
				        int positionIndex = position * columnNum + column;
				        Photo photo = mList.get(positionIndex);
				        bitmapUtils.display(holder.photo, photo.getThumb_url());
				        // The list index is kept on the view so the click listener can read it
				        // back without capturing loop state.
				        view.setTag(positionIndex);
				        view.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				                int index = (Integer)v.getTag();
				                Intent intent = new Intent();
				                intent.setClass(mActivity, PhotoShowScreenActivity.class);
				                intent.putExtra("current_index", index);
				                // The whole list is shared through MemoryTools rather than the
				                // intent, and current_index tells the viewer which photo to open
				                // first.
				                MemoryTools.putObject("user_list", mList);
				                AppActivityManager.startActivityWithAnim(mActivity, intent);
				            }
				        });
				    }
				 }, ViewHolder.class);
			 } catch (Exception e) {
			    e.printStackTrace();
			 }
        }
    }
    
    /**
     * 加载基本数据
     */
    private void insertBasicData(JSONObject data) {
        // Fields whose names match UserProfile properties are mapped by fastjson; the three counts
        // below are then set explicitly from the same object.
        UserProfile userProfile = JSON.parseObject(data.toString(), UserProfile.class);
        userProfile.setFollows(data.getString("follows"));
        userProfile.setByfollows(data.getString("byfollows"));
        userProfile.setPhotos(data.getString("photos"));
        
        reloadData(userProfile);
    }
    
    private void reloadData(UserProfile userProfile) {
       currentUserProfile = userProfile;
        
       // The attention view shows byfollows and the fans view shows follows.
       attention.setText(currentUserProfile.getByfollows());//关注数量
       fans.setText(currentUserProfile.getFollows());//粉丝数目
       loadPager();
       
    }
    
    private void loadPager() {
        // Guards against being called before any profile has arrived.
        if(currentUserProfile != null) {
            userInfoLayout.loadData(currentUserProfile);
        }
    }

    @Override
    public void onClickLeftButton() {
    	back();
    }

    @Override
    public void onClickRightButton() {
        
    }
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_USER_INFOMATION_CODE:
                    try {
                        // Every reply is expected as a JSON string with a "result" object that
                        // holds a boolean "status".
                        JSONObject obj = JSONObject.parseObject((String) msg.obj);
                        obj = obj.getJSONObject("result");
                        // On success the "data" object goes to the profile views; on failure the
                        // server's "message" is shown as a toast.
                        if(obj.getBoolean("status")) {
                            insertBasicData(obj.getJSONObject("data"));
                        }else if(!obj.getBoolean("status")){
                            showToast(obj.getString("message"));
                        }else {
                            showToast(obj.toString());
                        }
                    } catch (JSONException e1) {
                        // Malformed JSON is reported as a toast with the exception text instead of
                        // crashing the activity.
                        Toast.makeText(mActivity, e1.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case FOLLOW_CODE:
                    try {
                       JSONObject obj = JSONObject.parseObject((String) msg.obj);
                       obj = obj.getJSONObject("result");
                       // Each toggle updates the button label from the status of the reply. True
                       // sets it to the unfollow text, anything else to the follow text, and the
                       // server message is then shown.
                       if (obj.getBoolean("status")) {
                           addfocustv.setText("取消关注");
                       } else {
                           addfocustv.setText("添加关注");
                       }
                       showToast(obj.getString("message"));
                    } catch (JSONException e1) {
                       Toast.makeText(mActivity, e1.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_PHOTO_DATA_CODE:
                    try {
                       JSONObject obj = JSONObject.parseObject((String) msg.obj);
                       obj = obj.getJSONObject("result");
                       // Photo replies carry an array under "data", which becomes the grid
                       // contents.
                       if(obj.getBoolean("status")) {
                           insertPhotoData(obj.getJSONArray("data"));
                       }else if(!obj.getBoolean("status")){
                           showToast(obj.getString("message"));
                       }else {
                           showToast(obj.toString());
                       }
                    } catch (JSONException e1) {
                       Toast.makeText(mActivity, e1.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    };
    
    /**
     * 关注或解除关注
     */
    private void modifyfollows() {
        // The logged-in user's id comes from stored preferences, and the viewed user's id comes
        // from the loaded profile. The server receives both and decides whether to follow or
        // unfollow.
        AppPresences presences = AppPresences.getInstance(mActivity);
        String userid = presences.getString("userid");
        String otherid = currentUserProfile.getUserid();
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("otherid", otherid);
        HttpUtil.Post(mActivity, "https://www.app.example/index.php/api/user/modifyfollows", params, handler, FOLLOW_CODE);
    }
    
    /**
     * These codes label each HttpUtil request, and the handler switches on them, so they must stay
     * distinct.
     */
    private static final int REQUEST_USER_INFOMATION_CODE = 10006,FOLLOW_CODE = 10007,REQUEST_PHOTO_DATA_CODE = 10012;
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.send:// 发消息
            	// The profile reply may not have arrived yet, and the chat needs its id and
            	// nickname.
            	if (currentUserProfile == null) {// 资料未加载
            		break;
            	}
            	Log.e("-------", currentUserProfile.getUserid()+"|"+currentUserProfile.getNickname());
                // Opens a one-to-one chat whose target is the profile's user id, with the nickname
                // as the title.
                RongIM.getInstance()
                .startPrivateChat(mActivity, currentUserProfile.getUserid(), currentUserProfile.getNickname());
                break;
            case R.id.add:// 添加关注
            	// modifyfollows reads currentUserProfile directly, so the click is ignored until
            	// the profile is loaded.
            	if (currentUserProfile == null) {// 资料未加载
            		break;
            	}
            	modifyfollows();
                break;
            case R.id.photo_layout:// 相册
            	// Unlike a grid cell click, no current_index extra is added here, so the viewer
            	// gets only the shared list.
            	intent.setClass(mActivity, PhotoShowScreenActivity.class);
            	MemoryTools.putObject("user_list", mList);
            	AppActivityManager.startActivityWithAnim(mActivity, intent);
                break;
            case R.id.user_iofo_fans_layout:// 粉丝
                
                break;
            case R.id.user_info_attention_layout:// 关注
                break;
        }
    }
    
    @InjectLayout(layout = R.layout.photo_show_one_item_layout)
    public static class ViewHolder {
        @InjectView(id = R.id.photo_item)
        private ImageView photo;
        @InjectView(id = R.id.line)
        private View line;
    }

}
