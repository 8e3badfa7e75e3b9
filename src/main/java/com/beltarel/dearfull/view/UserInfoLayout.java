/*
 * Shows a user's card (avatar, nickname, sex and a location line) in a layout that is injected
 * into annotated fields. loadData fills those fields from a UserProfile: an empty avatar path
 * falls back to a bundled asset image, otherwise the path is appended to a fixed base address and
 * loaded through xUtils BitmapUtils.
 */
package com.beltarel.dearfull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.UserProfile;
import com.beltarel.dearfull.util.TextUtil;
import com.lidroid.xutils.BitmapUtils;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.viewpager_user_info_layout)
public class UserInfoLayout extends BaseLinearLayout {

    @InjectView(id = R.id.icon)
    private CircleImageView icon;

    @InjectView(id = R.id.name)
    private TextView name;

    @InjectView(id = R.id.sex)
    private TextView sex;

    @InjectView(id = R.id.distance)
    private TextView distance;


    private BitmapUtils bitmapUtils;

    public UserInfoLayout(Context context) {
        this(context, null);
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection inflates the annotated layout and binds the @InjectView fields, so it must run
        // before loadData touches icon or the text views.
        View view = InjectCore.injectObject(this, mContext, true);
        bitmapUtils = new BitmapUtils(context);
        addView(view);
    }

    public void loadData(UserProfile userProfile) {
        // userProfile must be non-null, because its getters are called without a check.
        if (TextUtil.isEmpty(userProfile.getAvatar())) {
            bitmapUtils.display(icon, "assets/user_photo_test1.png");
        } else {
            bitmapUtils.display(icon, "http://source.example/" + userProfile.getAvatar());
        }
        name.setText(TextUtil.getEmpty(userProfile.getNickname()));
        sex.setText(TextUtil.getEmpty(userProfile.getSex()));
        // The distance view shows the profile's address value.
        distance.setText(TextUtil.getEmpty(userProfile.getAddress()));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
