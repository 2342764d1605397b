/*
 * A Handler subclass that binds to the calling thread's looper or to a given one, and adds no
 * message handling of its own.
 */
package com.mivaro.health.database.constants;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DbHandler extends Handler {

	public DbHandler() {
		super();
	}

	public DbHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
