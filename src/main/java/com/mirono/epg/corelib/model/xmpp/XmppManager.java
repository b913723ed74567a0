/*
 * Keeps one process-wide list of XmppListener objects and hands each received Message to all of
 * them in registration order.
 */
package com.mirono.epg.corelib.model.xmpp;

import org.jivesoftware.smack.packet.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the messages the server pushes (such as "PaymentNotification") to the screens that
 * listen for them.
 */
public class XmppManager {

	public interface XmppListener {
		void recevie(Message msg);
	}

	private static XmppManager instance = new XmppManager();

	/**
	 * Copy-on-write, so a listener may add or remove listeners inside recevie() and the running
	 * loop still walks the list as it was when it began.
	 */
	private final List<XmppListener> listeners = new CopyOnWriteArrayList<XmppListener>();

	public static XmppManager getInstance() {
		return instance;
	}

	public void addListenr(XmppListener listener) {
		// Duplicates are skipped, so one listener gets each message once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(XmppListener listener) {
		listeners.remove(listener);
	}

	/** A message arrived for the signed-in user. */
	public void receive(Message msg) {
		for (XmppListener listener : listeners) {
			listener.recevie(msg);
		}
	}
}
