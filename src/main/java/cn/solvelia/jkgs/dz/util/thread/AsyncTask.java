package cn.solvelia.jkgs.dz.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A worker thread: taskExecute runs on it, then onTaskCompleted runs on the main thread.
 */
public abstract class AsyncTask extends Thread {

	public enum TaskError {
		NONE, NETWORK_ERROR, DATA_ERROR
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected abstract void taskExecute();

	protected void onTaskCompleted() {
	}

	@Override
	public final void run() {
		taskExecute();
		if (!isInterrupted()) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					onTaskCompleted();
				}
			});
		}
	}
}
