// Stand-in for RongCloud IM's io.rong.imlib.model.Conversation (the SDK is not served): only the
// conversation types the app uses.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE("private"), GROUP("group");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		/** The lower-case name used in conversation Uris. */
		public String getName() {
			return name;
		}
	}
}
