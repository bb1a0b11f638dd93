package cn.solvelia.jkgs.dz.util.io;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main thread that passes each message to its callback. The callback is held
 * weakly, so a finished activity is not kept alive by messages still queued for it.
 */
public class NormalHandler<T extends HandlerCallback> extends Handler {
	private WeakReference<T> mCallback;

	public NormalHandler(T callback) {
		super(Looper.getMainLooper());
		mCallback = new WeakReference<T>(callback);
	}

	@Override
	public void handleMessage(Message msg) {
		T callback = mCallback.get();
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}
}
