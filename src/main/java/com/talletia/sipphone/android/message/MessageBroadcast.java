package com.talletia.sipphone.android.message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each SIP event to the registered handlers, synchronously and in the order they were
 * added. Called from native threads, so the list is thread-safe.
 */
public class MessageBroadcast {

	private static final MessageBroadcast instance = new MessageBroadcast();

	private final List<MessageHandler> handlers = new CopyOnWriteArrayList<MessageHandler>();

	private MessageBroadcast() {
	}

	public static MessageBroadcast getInstance() {
		return instance;
	}

	/**
	 * Duplicates are not filtered, so a handler added twice gets each event twice. Null is ignored
	 * and returned.
	 */
	public MessageHandler addListener(MessageHandler handler) {
		if (handler != null) {
			handlers.add(handler);
		}
		return handler;
	}

	/**
	 * Removes only the first occurrence of a handler that was added more than once.
	 */
	public void removeListener(MessageHandler handler) {
		handlers.remove(handler);
	}

	public void broadcastMessage(Message message) {
		for (MessageHandler handler : handlers) {
			handler.onMessage(message);
		}
	}

	/**
	 * Removes every handler; the instance stays usable for later registrations.
	 */
	public void dispose() {
		handlers.clear();
	}
}
