/*
 * Builds a custom-styled dialog from an inflated layout. The chained setters fill in a title, a
 * message, up to two buttons and an optional item list. show() then turns the collected labels and
 * list into views and adds them before displaying the dialog, so every setter must run before
 * show(). Title and message stay hidden unless their setters are called. A button click goes to
 * its stored listener or, if none was given, just dismisses the dialog.
 */
package com.beltarel.dearfull.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.dearfull.R;

import java.util.ArrayList;
import java.util.List;

public class MessageBox {
	public interface onClickListener {
		public void onClick(MessageBox messageBox);
	}

	public interface onItemClick {
		public void onItemClick(MessageBox messageBox, int position);
	}

	/**
	 * Holds the listener slot (0 or 1) this button reports to. An empty slot dismisses the dialog;
	 * a supplied listener must call dismiss() itself if the dialog should close.
	 */
	class ClickListener implements android.view.View.OnClickListener {
		int index = 0;

		public ClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			  if (listeners[index]!=null) 
				  listeners[index].onClick(MessageBox.this);
			  else dismiss();
		}
	}
	
	/**
	 * Passes the tapped position to the callback; the dialog stays open unless the callback
	 * dismisses it.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (itemClick!=null) {
				itemClick.onItemClick(MessageBox.this, position);
			}
		}
		
	}

	private Context mContext;
	onItemClick itemClick = null;
	LinearLayout mainView, singleBtn, doubleBtn;
	TextView dialogTitle, dialogText;
	Button dialogBtn, dialogLeftBtn, dialogRightBtn;
	ListView item = null;

	List<String> btnNames;
	onClickListener[] listeners;

	private Dialog messageBox;


	public MessageBox(Context context) {
		mContext = context;
		mainView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.message_box_layout, null);
		dialogTitle = (TextView) mainView.findViewById(R.id.dialogTitle);
		dialogText = (TextView) mainView.findViewById(R.id.dialogText);
		dialogTitle.setVisibility(View.GONE);
		dialogText.setVisibility(View.GONE);
		btnNames = new ArrayList<String>();
		listeners = new onClickListener[2];
		messageBox = new Dialog(mContext, R.style.messagebox_style);
	}
	public MessageBox setTitle(String str) {
		dialogTitle.setVisibility(View.VISIBLE);
		dialogTitle.setText(str);
		return this;
	}

	public MessageBox setMessage(String str) {
		dialogText.setVisibility(View.VISIBLE);
		dialogText.setText(str);
		return this;
	}
	public MessageBox setCancelable(boolean iscancel){
		messageBox.setCancelable(iscancel);
		return this;
	}

	/**
	 * Labels are appended in the order the two setters are called, while the listener goes to a
	 * fixed slot, so calling setButton1 before setButton2 keeps each label beside its own handler.
	 */
	public MessageBox setButton1(String text, onClickListener onclick) {
		btnNames.add(text);
		listeners[0] = onclick;
		return this;
	}

	public MessageBox setButton2(String text, onClickListener onclick) {
		btnNames.add(text);
		listeners[1] = onclick;
		return this;
	}

	public MessageBox setItems(CharSequence[] items, onItemClick click) {
		itemClick = click;
		item = new ListView(mContext);
		item.setCacheColorHint(0);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				mContext, R.layout.textview_item, items);
		item.setAdapter(adapter);
		// Weight 1 lets the list take the space left over by the other children of mainView.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		item.setLayoutParams(layoutParams);
		item.setOnItemClickListener(new ItemClickListener());
		return this;
	}

	public void show() {
		// The list is added before the buttons, so it comes after the title and message and before
		// the button row.
		if (null != item) {
			mainView.addView(item);
		}
		// The label count picks the button row: one label uses the single-button layout wired to
		// slot 0, two use the left/right layout wired to slots 0 and 1, and zero or more than two
		// add no buttons.
		if (btnNames.size() == 1) {
			singleBtn = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.message_box_single_btn, null);
			Button dialogBtn = (Button) singleBtn.findViewById(R.id.dialogBtn);
			dialogBtn.setText(btnNames.get(0));
			dialogBtn.setOnClickListener(new ClickListener(0));
			mainView.addView(singleBtn);
		} else if (btnNames.size() == 2) {
			doubleBtn = (LinearLayout) LinearLayout.inflate(mContext,
					R.layout.message_box_double_btn, null);
			Button dialogLeftBtn = (Button) doubleBtn
					.findViewById(R.id.dialogLeftBtn);
			Button dialogRightBtn = (Button) doubleBtn
					.findViewById(R.id.dialogRightBtn);
			dialogLeftBtn.setText(btnNames.get(0));
			dialogLeftBtn.setOnClickListener(new ClickListener(0));
			dialogRightBtn.setText(btnNames.get(1));
			dialogRightBtn.setOnClickListener(new ClickListener(1));
			mainView.addView(doubleBtn);
		}
		messageBox.setContentView(mainView);
		messageBox.show();
	}

	public void dismiss() {
		messageBox.dismiss();
	}
}
