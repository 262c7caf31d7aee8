package com.talletia.sipphone.android.message;

/**
 * One SIP event: its type and the text argument the native side sent with it.
 */
public class Message {

	/**
	 * Both fields are final and set only in the constructor. arg is not checked and may be null.
	 */
	private final MessageType type;
	private final String arg;

	public Message(MessageType type, String arg) {
		this.type = type;
		this.arg = arg;
	}

	public MessageType getType() {
		return type;
	}

	public String getArg() {
		return arg;
	}
}
