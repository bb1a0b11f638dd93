package cn.solvelia.jkgs.dz.util.network.downloads;

import android.content.Context;
import android.content.Intent;

import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.network.downloads.image.ImageTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs image downloads, one per URL at a time, and broadcasts each finished URL (action 1,
 * extra "extra_url") to the screens, which pass it to their DynamicImageViews.
 */
public class FileDownloadManager {
	public static final String EXTRA_URL = "extra_url";

	private static final Map<String, ImageTask> TASKS = new HashMap<String, ImageTask>();

	public static void downloadImage(Context context, String url) {
		ImageTask task;
		synchronized (TASKS) {
			if (TASKS.containsKey(url)) {
				return;
			}
			task = new ImageTask(context.getApplicationContext(), url);
			TASKS.put(url, task);
		}
		task.start();
	}

	public static void onImageTaskCompleted(Context context, ImageTask task) {
		synchronized (TASKS) {
			if (TASKS.get(task.getUrl()) != task) {
				return;
			}
			TASKS.remove(task.getUrl());
		}
		Intent intent = new Intent(BroadcastManager.getFullAction(context, BroadcastManager.ACTION_IMAGE));
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_URL, task.getUrl());
		context.sendBroadcast(intent);
	}

	/**
	 * Drops every running download: none of them is announced.
	 */
	public static void destroy() {
		synchronized (TASKS) {
			for (ImageTask task : TASKS.values()) {
				task.interrupt();
			}
			TASKS.clear();
		}
	}
}
