package com.talletia.ngcc.uwc.message;

import com.talletia.sipphone.android.message.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands UWC events to the app's listeners, synchronously on the caller's thread (the main looper
 * or the native SIP thread).
 */
public class MessageBroadcast {

	private static final MessageBroadcast instance = new MessageBroadcast();

	private final List<OnMessageListener> listeners = new CopyOnWriteArrayList<OnMessageListener>();

	private MessageBroadcast() {
	}

	public static MessageBroadcast getInstance() {
		return instance;
	}

	public void addListener(OnMessageListener listener) {
		// Null and already-registered listeners are ignored, so each listener gets an event at
		// most once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(OnMessageListener listener) {
		listeners.remove(listener);
	}

	public void broadcastMessage(Message message) {
		// Listeners may add or remove listeners during a call; the copy-on-write list applies that
		// from the next broadcast. A listener that throws stops delivery to the later ones.
		for (OnMessageListener listener : listeners) {
			listener.onMessage(message);
		}
	}

	/**
	 * Removes every listener; the instance stays usable.
	 */
	public void dispose() {
		listeners.clear();
	}
}
