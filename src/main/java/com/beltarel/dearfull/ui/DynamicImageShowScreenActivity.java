/*
 * Shows one image full screen. A toolbar titled 图片详情 gets a back icon whose click finishes the
 * activity. A relative image path from the INTENT extra is appended to a fixed URL prefix and
 * loaded into the ZoomImageView by xUtils BitmapUtils.
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.util.TextUtil;
import com.beltarel.dearfull.view.ZoomImageView;
import com.lidroid.xutils.BitmapUtils;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;
import org.alralix.inject.InjectView;

@InjectLayout(layout = R.layout.ac_dynamic_image_show_layout)
public class DynamicImageShowScreenActivity extends AppBaseActivity {
	public static final String INTENT = "blog_info";
	@InjectView(id = R.id.toolbar)
	private Toolbar toolbar;
	@InjectView(id = R.id.dynamic_image)
	private ZoomImageView mImageView;
	private BitmapUtils bitmapUtils;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectCore.injectUI(this);
		bitmapUtils = new BitmapUtils(DynamicImageShowScreenActivity.this);
		// Toolbar setup is skipped when the injected toolbar is null.
		if (toolbar != null) {
			toolbar.setTitle("图片详情");
			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DynamicImageShowScreenActivity.this.finish();
				}
			});
		}
		// A missing or empty extra leaves the image view without a requested image.
		if (getIntent() != null && !TextUtil.isEmpty(getIntent().getStringExtra(INTENT))) {
			String url = getIntent().getStringExtra(INTENT);
			// The extra is used as a path: "a/b.jpg" becomes the prefix followed by "a/b.jpg".
			bitmapUtils.display(mImageView, "http://source.example/" + url);
		}
	}
}
