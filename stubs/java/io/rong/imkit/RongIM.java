// Stand-in for RongCloud IM's io.rong.imkit.RongIM (the chat kit is not served): holds the client and
// the app's location provider, and opens a conversation by starting an ACTION_VIEW intent for
// rong://<package>/conversation/<private|group>?targetId=..&title=.. (the real kit's chat screen
// answers such a Uri; here no screen does, but the start can be seen).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {

	public interface LocationProvider {
		/** Called when the user wants to share a location; answer through callback. */
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String msg);
		}
	}

	public interface UserInfoProvider {
		/** Returns null for an unknown user. */
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		/** Returns null for an unknown group. */
		Group getGroupInfo(String groupId);
	}

	private static RongIM sInstance;
	private static LocationProvider sLocationProvider;

	private final Context mContext;
	private final RongIMClient mClient = new RongIMClient();

	private RongIM(Context context) {
		mContext = context;
	}

	public static void init(Context context) {
		sInstance = new RongIM(context.getApplicationContext());
	}

	/** Null before init. */
	public static RongIM getInstance() {
		return sInstance;
	}

	/** Answers on the calling thread; see RongIMClient for how the token is read. */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		sInstance.mClient.connect(token, callback);
	}

	public RongIMClient getRongIMClient() {
		return mClient;
	}

	public static void setLocationProvider(LocationProvider provider) {
		sLocationProvider = provider;
	}

	/** What the kit's chat screen asks when the user shares a location. */
	public static LocationProvider getLocationProvider() {
		return sLocationProvider;
	}

	/** The real kit's chat screens ask the provider for names; the stand-in has none, so it keeps nothing. */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
	}

	/** As setUserInfoProvider, for group names. */
	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	public void startGroupChat(Context context, String targetGroupId, String title) {
		startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
	}

	private void startConversation(Context context, Conversation.ConversationType type, String targetId,
			String title) {
		Uri uri = Uri.parse("rong://" + mContext.getPackageName()).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
