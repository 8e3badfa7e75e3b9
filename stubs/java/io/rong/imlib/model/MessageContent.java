// Stand-in for RongCloud IM's io.rong.imlib.model.MessageContent (the SDK is not served): the base of
// every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
}
