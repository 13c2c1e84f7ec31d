// Stand-in for the chat helper (Easemob HX SDK): one helper per process whose notifier counts
// the new-message notices not yet seen; the app resets the count when a screen comes to the front.
package com.easemob.applib.controller;

/** The process-wide chat helper; getNotifier() gives its new-message notifier. */
public class HXSDKHelper {
	private static final HXSDKHelper instance = new HXSDKHelper();
	private final Notifier notifier = new Notifier();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	/** Counts new-message notices; reset() marks them all seen. */
	public static class Notifier {
		private int count;

		public synchronized void onNewMsg() {
			count++;
		}

		public synchronized int getCount() {
			return count;
		}

		public synchronized void reset() {
			count = 0;
		}
	}
}
