/*
 * Runs each HttpRequest on its own background AsyncTask and reads the reply into the request's
 * entity class. The outcome is stored in the HttpResponse, which is then broadcast as action 0
 * within the app's own package. TASKS holds the running tasks, and a task broadcasts only if it is
 * still listed when it completes. So destroy, which interrupts and clears them all, silences
 * replies still in flight. Failures never throw: a failed call sets NETWORK_ERROR, and a body that
 * can't be read sets DATA_ERROR.
 */
package cn.solvelia.jkgs.dz.util.network.http;

import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs requests in the background. The reply {"Code":..,"ErrReason":..,"Data":{..}} is read
 * into the request's entity and broadcast with the response, so it reaches broadcastHttp of
 * every live BaseActivity.
 */
public class HttpManager {
	public static final String EXTRA_RESPONSE = "extra_response";

	/**
	 * Every access synchronizes on the list itself, since tasks are added by callers and removed
	 * on completion.
	 */
	private static final List<HttpTask> TASKS = new ArrayList<HttpTask>();

	public static void startRequest(Context context, HttpRequest request, HttpResponse response) {
		// The application context keeps a finished activity from being held by a running task.
		HttpTask task = new HttpTask(context.getApplicationContext(), request, response);
		synchronized (TASKS) {
			TASKS.add(task);
		}
		task.start();
	}

	/**
	 * Drops every running request: their replies are no longer delivered.
	 */
	public static void destroy() {
		synchronized (TASKS) {
			for (HttpTask task : TASKS) {
				task.interrupt();
			}
			TASKS.clear();
		}
	}

	private static class HttpTask extends AsyncTask {
		private Context mContext;
		private HttpRequest mRequest;
		private HttpResponse mResponse;

		HttpTask(Context context, HttpRequest request, HttpResponse response) {
			mContext = context;
			mRequest = request;
			mResponse = response;
		}

		@Override
		protected void taskExecute() {
			// The query form of the URL is used for GET and for a file POST. A form POST instead
			// sends the bare URL with the parameters as its body.
			String url = HttpClientUtil.appendParams(mRequest.getUrl(), mRequest.getParams());
			String body = mRequest.getPostFile() != null ? postFile(url, mRequest.getPostFile())
					: mRequest.isPost() ? HttpClientUtil.execute(mRequest.getUrl(), HttpClientUtil.encode(mRequest.getParams()), null)
					: HttpClientUtil.execute(url, null, null);
			// execute and postFile answer null on any I/O failure, including a reply with no
			// readable stream.
			if (body == null) {
				mResponse.setTaskError(TaskError.NETWORK_ERROR);
				mResponse.setTaskErrorMessage(HttpClientUtil.NETWORK_ERROR_MSG);
				return;
			}
			try {
				JSONObject reply = JSON.parseObject(body);
				// The entity class needs a public no-argument constructor; otherwise newInstance
				// throws and the reply counts as a data error.
				BaseEntity entity = mRequest.getEntityClass().newInstance();
				String data = reply.getString("Data");
				// A reply without Data still yields an entity that carries only Code and
				// ErrReason.
				if (data != null) {
					entity.parseEntity(data);
				}
				// getIntValue answers 0 for a missing Code, which reads as success.
				entity.setCode(reply.getIntValue("Code"));
				entity.setErrReason(reply.getString("ErrReason"));
				mResponse.setBaseEntity(entity);
				// saveDataToDB runs here, on the worker. An exception from it also turns the reply
				// into a data error, even though the entity is already set.
				mResponse.saveDataToDB(mContext);
			} catch (Exception e) {
				mResponse.setTaskError(TaskError.DATA_ERROR);
				mResponse.setTaskErrorMessage(HttpClientUtil.DATA_ERROR_MSG);
			}
		}

		@Override
		protected void onTaskCompleted() {
			synchronized (TASKS) {
				// remove returns false once destroy has cleared the list, so a dropped request
				// sends nothing.
				if (!TASKS.remove(this)) {
					return;
				}
			}
			Intent intent = new Intent(BroadcastManager.getFullAction(mContext, BroadcastManager.ACTION_HTTP));
			intent.setPackage(mContext.getPackageName());
			// The whole response, entity included, travels in the intent as a Serializable extra.
			intent.putExtra(EXTRA_RESPONSE, mResponse);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * POSTs the file as the request body. Returns the reply body, or null when the call fails.
	 */
	private static String postFile(String url, String path) {
		try {
			// The file is read fully into memory; a missing or unreadable file gives null, which
			// is reported as a network error.
			byte[] body = HttpClientUtil.readAll(new FileInputStream(path)).toByteArray();
			return HttpClientUtil.execute(url, body, "application/octet-stream", null);
		} catch (IOException e) {
			return null;
		}
	}
}
