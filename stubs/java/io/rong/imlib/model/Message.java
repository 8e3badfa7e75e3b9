// Stand-in for RongCloud IM's io.rong.imlib.model.Message (the SDK is not served): one message of a
// conversation, with its sender and body.
package io.rong.imlib.model;

public class Message {
	private Conversation.ConversationType conversationType;
	private String targetId;
	private String senderUserId;
	private MessageContent content;

	/**
	 * targetId names the conversation: the other user's id in a private chat, the group id in a group.
	 */
	public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
			MessageContent content) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.content = content;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}
}
