/*
 * Lets the signed-in user edit nickname, age, job, address and avatar, and saves the result to the
 * local database and the server. initData fills the form from the locally stored profile. Tapping
 * the avatar starts a gallery pick (request 2), then a 200x200 crop (request 3) whose output goes
 * to saveCatalog. Saving goes straight to gosaveInfo when no picture was picked. Otherwise it
 * first fetches an upload token (reply 10010), uploads saveCatalog under the key filename, and
 * only after a successful upload calls gosaveInfo. gosaveInfo validates, writes the local row,
 * then posts the form; a success reply (10005) posts FreshEvent and closes the screen.
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.dearfull.AppApplication;
import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.config.EventBusManager;
import com.beltarel.dearfull.db.AppPresences;
import com.beltarel.dearfull.db.UserCon;
import com.beltarel.dearfull.event.FreshEvent;
import com.beltarel.dearfull.util.HttpUtil;
import com.beltarel.dearfull.util.LogUtils;
import com.beltarel.dearfull.util.StorageUtil;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.util.Utils;
import com.beltarel.dearfull.view.CircleImageView;
import com.beltarel.dearfull.view.MessageBox;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.activity_edit_user_info)
public class EditUserInfoActivity extends AppBaseActivity {

    private static final String TAG = "EditUserInfoActivity";


    /**
     * Taps on the avatar reach onClick, which starts the picture pick.
     */
    @InjectView(id = R.id.edit_info_avatar, onClick = "this")
    private CircleImageView avatarLayout;
    @InjectView(id = R.id.edit_info_nickname)
    private EditText nicknameEditText;
    @InjectView(id = R.id.edit_info_age)
    private EditText ageEditText;
    @InjectView(id = R.id.edit_info_job)
    private EditText jobEditText;
    @InjectView(id = R.id.edit_info_addr)
    private EditText addrEditText;
    /**
     * Despite the logout id, this button saves the form: onClick routes it to the token request or
     * to gosaveInfo.
     */
    @InjectView(id = R.id.logout, onClick = "this")
    private Button saveBtn;
    @InjectView(id = R.id.toolbar)
    private Toolbar toolbar;

    /**
     * Shows the avatar, either from the bundled asset path or from the remote path built in
     * initData.
     */
    private BitmapUtils bitmapUtils;

    private String avatarFile;
    /**
     * The crop output file. startImageAction creates it, and uploadFile uploads it, so a crop must
     * run before an upload.
     */
    private File saveCatalog;
    /**
     * Loaded once in initData and null when no stored row matches the saved userid; preGetUserData
     * handles that null.
     */
    private UserProfile currentUserProfile;
    private String avatarid = "-1";
    /**
     * Empty until the 10010 reply arrives; uploadFile reads it right after it is set.
     */
    private String token;
    /**
     * Set once per screen in initData. It is both the upload key and the avatar value sent to the
     * server, so the two always match.
     */
    private String filename;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @InjectView fields are read only after this call, so the toolbar setup and initData
        // come after it.
        InjectCore.injectUI(this);
        if (toolbar != null) {

            toolbar.setTitle(R.string.modifyinfo);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
        // Must exist before initData, which displays the avatar through it.
        bitmapUtils = new BitmapUtils(this);

        initData();
    }

    private void initData() {
        // Looks up the row by the userid kept in preferences. With no row, the fields keep
        // whatever the layout gives them and the avatar is not set here.
        currentUserProfile = UserCon.getInstance(mActivity).getUserProfile(AppPresences.getInstance(mActivity).getString("userid"));
        if (currentUserProfile != null) {

            nicknameEditText.setText(currentUserProfile.getNickname());
            // Puts the cursor after the last character of the nickname.
            nicknameEditText.setSelection(nicknameEditText.getText().toString().length());
            ageEditText.setText(currentUserProfile.getAge());
            jobEditText.setText(currentUserProfile.getJob());
            addrEditText.setText(currentUserProfile.getAddress());
            // An empty avatar value shows the bundled placeholder; otherwise the stored value is
            // appended to the remote base path.
            if (TextUtil.isEmpty(currentUserProfile.getAvatar())) {
                bitmapUtils.display(avatarLayout, "assets/user_photo_test1.png");
            } else
                bitmapUtils.display(avatarLayout, "http://source.app.example/" + currentUserProfile.getAvatar());
        }

        // Userid plus the current time in milliseconds. For example, userid "42" at time 1000
        // gives "421000.jpg", so each visit of this screen uploads under a new key.
        filename = AppPresences.getInstance(mActivity).getString("userid") + System.currentTimeMillis() + ".jpg";

    }

    private void getAvatar() {

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Picks from the shared external image store; the reply arrives in onActivityResult with
        // request code 2.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // request 2: image picked, handled in onActivityResult
        startActivityForResult(intent, 2);
    }

    /**
     * Returns null when any field is empty. It shows a message and focuses the first empty field,
     * checked in the order nickname, age, job, address. Without a new avatar it keeps the loaded
     * profile's avatar, or none for a user just signed up, whose profile is not stored yet.
     */
    private UserProfile preGetUserData() {

        UserProfile userProfile = new UserProfile();
        String nicknamstring = this.nicknameEditText.getText().toString();
        String agestring = this.ageEditText.getText().toString();
        String jobstring = this.jobEditText.getText().toString();
        String addrstring = this.addrEditText.getText().toString();


        // The checks use length() < 1, so text of only spaces passes.
        if (nicknamstring.length() < 1) {
            new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.nickempty))
                    .setButton1(getString(R.string.ok), null).show();
            this.nicknameEditText.requestFocus();
            userProfile = null;
        } else if (agestring.length() < 1) {
            new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.ageempty))
                    .setButton1(getString(R.string.ok), null).show();
            this.ageEditText.requestFocus();
            userProfile = null;
        } else if (jobstring.length() < 1) {
            new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.jobempty))
                    .setButton1(getString(R.string.ok), null).show();
            this.jobEditText.requestFocus();
            userProfile = null;
        } else if (addrstring.length() < 1) {
            new MessageBox(mActivity).setTitle(getString(R.string.tip_title)).setMessage(getString(R.string.addressempty))
                    .setButton1(getString(R.string.ok), null).show();
            this.addrEditText.requestFocus();
            userProfile = null;
        } else {

            userProfile.setNickname(nicknamstring);
            userProfile.setAge(agestring);
            userProfile.setJob(jobstring);
            userProfile.setAddress(addrstring);
            // A picked picture means the upload key is the new avatar value.
            if (!TextUtil.isEmpty(avatarFile)) {
                userProfile.setAvatar(filename);
            } else
                userProfile.setAvatar(currentUserProfile == null ? null : currentUserProfile.getAvatar());
            // The userid comes from preferences, not from the loaded profile, so this also works
            // when currentUserProfile is null.
            userProfile.setUserid(AppPresences.getInstance(mActivity).getString("userid"));
        }
        return userProfile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                // A pick that returns no data does nothing. A result that is not OK but carries
                // data shows a failure toast.
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Without external storage nothing happens, and avatarFile stays empty, so
                        // saving keeps the old avatar.
                        if (Utils.getExternalExist(mActivity)) {
                            // Set only when the crop starts. From then on, a non-empty avatarFile
                            // sends saving through the upload path and makes the form carry
                            // "avatar". startImageAction uses it as the directory for the crop output.
                            avatarFile = StorageUtil.getDirByType(StorageUtil.DIR_TYPE_IMAGE);
                            Uri uri = data.getData();
                            // Asks for a square 200x200 crop; its reply comes back as request 3.
                            startImageAction(uri, 200, 200, 3, true);
                        }
                    } else showToast("获取照片失败");
                }
                break;
            case 3:
                if (data != null) {
                    // Only the preview changes here; the file to upload is written by the crop
                    // through EXTRA_OUTPUT.
                    saveCropyAvatar(data);

                }
                break;
        }
    }

    private RequestParams getModifyParams(UserProfile userProfile) {
        RequestParams params = new RequestParams();
        params.put("userid", userProfile.getUserid());
        // The form carries "avatar" only after a picture was picked, so a plain text edit leaves
        // it out.
        if (!TextUtil.isEmpty(avatarFile)) {
            params.put("avatar", userProfile.getAvatar());
        }
        params.put("job", userProfile.getJob());
        params.put("age", userProfile.getAge());
        params.put("addr", userProfile.getAddress());
        params.put("nickname", userProfile.getNickname());
        return params;
    }

    private void uploadFile() {

        UploadManager uploadManager = new UploadManager();
        Map<String, String> params = new HashMap<String, String>();
        // Extra "x:" fields sent along with the upload: a fixed name, the key, and the user id.
        params.put("x:name", "head");
        params.put("x:key", filename);
        params.put("x:userid", AppPresences.getInstance(mActivity).getString("userid"));

        // Uploads the cropped file under key filename with the token from the 10010 reply.
        uploadManager.put(saveCatalog, filename, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String s, ResponseInfo responseInfo, org.json.JSONObject jsonObject) {
                        // On success the form is saved. On failure a toast is shown and nothing is
                        // written locally or posted.
                        if (responseInfo.isOK()) {
                            LogUtils.e(TAG, "上传文件");
                            gosaveInfo();
                        } else showToast("头像上传失败，请重试");
                    }
                }, new UploadOptions(params, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.e("-----", key + ": " + percent);
                    }
                }, null)
        );

    }

    private void startImageAction(Uri uri, int outputX, int outputY, int requestCode, boolean isCrop) {
        Intent intent = null;
        // The crop extras below are added in both branches, whichever action is chosen.
        if (isCrop) {
            intent = new Intent("com.android.camera.action.CROP");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect together with the 200x200 output from onActivityResult gives a square
        // avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        // Named after the stored username inside the image directory, so repeated picks reuse one
        // file. Only the upload key, filename, differs per visit.
        saveCatalog = new File(avatarFile, AppPresences.getInstance(mActivity).getString("username") + ".jpg");
        if (!saveCatalog.exists()) {
            try {

                // If creating the file fails, a toast is shown but the crop is still started.
                saveCatalog.createNewFile();
            } catch (IOException e) {
                showToast(getString(R.string.createError));
            }
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveCatalog));

        // Makes the crop return the bitmap in the "data" extra, which saveCropyAvatar shows as the
        // preview.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, requestCode);
    }

    private void saveCropyAvatar(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            Log.i("life", "avatar - bitmap = " + bitmap);
            if (bitmap != null) {

                avatarLayout.setImageBitmap(bitmap);
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }
        }
    }

    private void gosaveInfo() {
        final UserProfile userProfile = preGetUserData();
        try {
            if (userProfile != null) {
                // Matches by userid. An existing row lends its id so update overwrites it; with no
                // row a new one is created.
                List<UserProfile> users = AppApplication.databaseHelper.getUserProfileDao().queryBuilder().where().eq("userid", userProfile.getUserid()).query();
                if (users != null && users.size() > 0) {
                    UserProfile user = users.get(0);
                    userProfile.setId(user.getId());
                    AppApplication.databaseHelper.getUserProfileDao().update(userProfile);
                } else {
                    AppApplication.databaseHelper.getUserProfileDao().create(userProfile);
                }
                // Posted only after the local write, so the local change stays even when the
                // server reply is a failure. The reply comes back as what 10005.
                HttpUtil.Post(mActivity, "https://www.app.example/index.php/api/user/modifyinfo", getModifyParams(userProfile), handler, 10005);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets server replies by the what code given to HttpUtil, with the reply text in msg.obj.
     */
    private Handler handler = new Handler() {

        @SuppressLint("ShowToast")
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 10005:
                    try {

                        // Here status sits inside a "result" object. On true, FreshEvent goes out
                        // on the event bus and the screen closes; on false, the server message is
                        // shown.
                        JSONObject json = JSONObject.parseObject((String) msg.obj);
                        JSONObject jsonResult = json.getJSONObject("result");
                        if (jsonResult.getBoolean("status")) {
                            EventBusManager.post(new FreshEvent());
                            EditUserInfoActivity.this.finish();
                        } else if (!jsonResult.getBoolean("status")) {
                            showToast(jsonResult.getString("message"));

                        } else {
                            showToast(jsonResult.toString());
                        }
                    } catch (JSONException je) {
                        Toast.makeText(mActivity, je.toString(), Toast.LENGTH_SHORT).show();

                    }
                    break;

                case 10010:
                    try {
                        // The token reply keeps status, token and message at the top level, not
                        // inside "result".
                        JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
                        if (jsonObject.getBoolean("status")) {

                            token = jsonObject.getString("token");
                            uploadFile();
                        } else if (!jsonObject.getBoolean("status")) {
                            showToast(jsonObject.getString("message"));

                        } else {
                            showToast(jsonObject.toString());
                        }
                    } catch (JSONException je) {
                        Toast.makeText(mActivity, je.toString(), Toast.LENGTH_SHORT).show();

                    }

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_info_avatar:
                getAvatar();
                break;
            case R.id.logout:
                // An empty avatarFile means no picture was picked in this visit, so no upload is
                // needed.
                if (TextUtil.isEmpty(avatarFile)) {
                    gosaveInfo();
                } else
                    // a new avatar was picked: fetch an upload token first
                    HttpUtil.Get(mActivity, "https://www.app.example/index.php/api/upload/token", null, handler, 10010);

                break;
        }
    }


}
