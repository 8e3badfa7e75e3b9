// Stand-in for RongCloud IM's io.rong.message.TextMessage (the SDK is not served): a text body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
	private String content;

	private TextMessage(String content) {
		this.content = content;
	}

	public static TextMessage obtain(String text) {
		return new TextMessage(text);
	}

	public String getContent() {
		return content;
	}
}
