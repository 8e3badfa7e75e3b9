// Stand-in for RongCloud IM's io.rong.imlib.RongIMClient (the chat service SDK is not served): a local
// client with no server. Connecting reads the user id out of the token, joining a group always
// succeeds, and deliverMessage hands an incoming message to the receive-message listener in place of
// the server's push.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		PARAMETER_ERROR
	}

	public static abstract class ConnectCallback {
		/** The token names no user. */
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		/**
		 * @param left how many more messages follow this one in the same delivery
		 * @return whether the listener handled the message
		 */
		boolean onReceived(Message message, int left);
	}

	private String currentUserId;
	private OnReceiveMessageListener onReceiveMessageListener;

	/**
	 * The stand-in's tokens are "userId" or "userId:anything": the user id is the text before the
	 * first ':'. An empty token is an error; a token with an empty user id is incorrect.
	 */
	public void connect(String token, ConnectCallback callback) {
		if (token == null || token.length() == 0) {
			callback.onError(ErrorCode.PARAMETER_ERROR);
			return;
		}
		int colon = token.indexOf(':');
		String userId = colon < 0 ? token : token.substring(0, colon);
		if (userId.length() == 0) {
			callback.onTokenIncorrect();
			return;
		}
		currentUserId = userId;
		callback.onSuccess(userId);
	}

	/** The user id of the last successful connect, or null before one. */
	public String getCurrentUserId() {
		return currentUserId;
	}

	public void joinGroup(String groupId, String groupName, OperationCallback callback) {
		if (groupId == null || groupId.length() == 0) {
			callback.onError(ErrorCode.PARAMETER_ERROR);
			return;
		}
		callback.onSuccess();
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		onReceiveMessageListener = listener;
	}

	/**
	 * Stand-in for the server pushing a message: passes it to the receive-message listener, if one is
	 * set, on the calling thread. Returns what the listener returned (false without a listener).
	 */
	public boolean deliverMessage(Message message, int left) {
		return onReceiveMessageListener != null && onReceiveMessageListener.onReceived(message, left);
	}
}
