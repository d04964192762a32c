/*
 * Defines the animation handler's two message codes and sends each one to a given Handler, which
 * processes it on its own thread.
 */
package com.solsaza.sonamoni;

import android.os.Handler;
import android.os.Message;

public class Messages {

	public static final int ANIMATION_STARTED = 1;
	public static final int ANIMATION_STOPPED = 2;

	public static void sendMsgAnimationStarted(Handler handler) {
		Message msg = handler.obtainMessage(ANIMATION_STARTED);
		handler.sendMessage(msg);
	}

	public static void sendMsgAnimationStopped(Handler handler) {
		Message msg = handler.obtainMessage(ANIMATION_STOPPED);
		handler.sendMessage(msg);
	}

}
