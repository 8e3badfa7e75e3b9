package com.beltarel.dearfull.util;

import android.content.Context;

import com.beltarel.dearfull.SingleContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Joins RongIM to the app: user and group names come from SingleContext, and each received message
 * shows a system notification.
 */
public final class RongCloudEvent implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
		RongIMClient.OnReceiveMessageListener {

	private static RongCloudEvent mRongCloudInstance;

	/**
	 * Registers the user and group providers; call after RongIM.init.
	 */
	public static void init(Context context) {
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent();
		}
	}

	private RongCloudEvent() {
		RongIM.setUserInfoProvider(this, true);
		RongIM.setGroupInfoProvider(this, true);
	}

	/** Null before init. */
	public static RongCloudEvent getInstance() {
		return mRongCloudInstance;
	}

	/**
	 * Listeners that need a connected client; MainActivity calls this once connect succeeds.
	 */
	public void setOtherListener() {
		RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);
	}

	@Override
	public UserInfo getUserInfo(String userId) {
		return SingleContext.getInstance().getUserInfoById(userId);
	}

	@Override
	public Group getGroupInfo(String groupId) {
		String name = SingleContext.getInstance().getGroupNameById(groupId);
		return name == null ? null : new Group(groupId, name, null);
	}

	/**
	 * The notification is titled with the group's name for a group message and the sender's
	 * nickname for a private one, falling back to the sender's id when the name is unknown.
	 */
	@Override
	public boolean onReceived(Message message, int left) {
		String title = null;
		if (message.getConversationType() == Conversation.ConversationType.GROUP) {
			title = SingleContext.getInstance().getGroupNameById(message.getTargetId());
		} else {
			UserInfo sender = getUserInfo(message.getSenderUserId());
			if (sender != null) {
				title = sender.getName();
			}
		}
		if (title == null) {
			title = message.getSenderUserId();
		}
		String content = message.getContent() instanceof TextMessage
				? ((TextMessage) message.getContent()).getContent() : "";
		NotificationUtils.nofitySystem(title, content);
		return true;
	}
}
