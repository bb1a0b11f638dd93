package cn.solvelia.jkgs.dz.util.network.http;

import android.content.Context;

import cn.solvelia.jkgs.dz.util.thread.AsyncTask;

import java.io.Serializable;

/**
 * The outcome of an HttpManager request, broadcast to every live screen. Subclasses name the
 * request, so each screen picks its own replies with instanceof.
 */
public class HttpResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private AsyncTask.TaskError mTaskError = AsyncTask.TaskError.NONE;
	private String mTaskErrorMessage;
	private BaseEntity mBaseEntity;

	public AsyncTask.TaskError getTaskError() {
		return mTaskError;
	}

	public void setTaskError(AsyncTask.TaskError taskError) {
		mTaskError = taskError;
	}

	public String getTaskErrorMessage() {
		return mTaskErrorMessage;
	}

	public void setTaskErrorMessage(String taskErrorMessage) {
		mTaskErrorMessage = taskErrorMessage;
	}

	public BaseEntity getBaseEntity() {
		return mBaseEntity;
	}

	public void setBaseEntity(BaseEntity baseEntity) {
		mBaseEntity = baseEntity;
	}

	/**
	 * Runs on the worker thread after a successful parse, before the reply is broadcast.
	 */
	public void saveDataToDB(Context context) throws Exception {
	}
}
