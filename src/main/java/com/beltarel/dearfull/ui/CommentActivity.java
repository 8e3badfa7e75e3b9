/*
 * Shows the comment layout and reads a Blog passed as a serializable intent extra.
 */
package com.beltarel.dearfull.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.beltarel.dearfull.R;
import com.beltarel.dearfull.bean.Blog;

import org.alralix.inject.InjectCore;
import org.alralix.inject.InjectLayout;

@SuppressLint("InflateParams")
@InjectLayout(layout = R.layout.ac_comment_layout)
public class CommentActivity extends AppBaseActivity {
	public static String USER_INFO = "user_info";
	private Blog blog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectCore.injectUI(this);
		// The extra is cast to Blog; a missing extra gives null.
		blog = (Blog) getIntent().getSerializableExtra(USER_INFO);
	}
}
