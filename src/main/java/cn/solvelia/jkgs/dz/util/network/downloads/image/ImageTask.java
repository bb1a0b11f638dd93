/*
 * Downloads one image URL on a background AsyncTask into a cache file named from the URL's hash,
 * then hands itself to FileDownloadManager, which broadcasts the URL. The body is first written to
 * a .part file and renamed only when complete, so a reader of getCacheFile never sees a
 * half-written image.
 */
package cn.solvelia.jkgs.dz.util.network.downloads.image;

import android.content.Context;

import cn.solvelia.jkgs.dz.util.android.AppInfoUtil;
import cn.solvelia.jkgs.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image into the app's image cache; FileDownloadManager then tells the screens.
 */
public class ImageTask extends AsyncTask {

	public enum ImageType {
		NORMAL, ROUND
	}

	private Context mContext;
	private String mUrl;

	public ImageTask(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * Where the image of this URL is cached.
	 */
	public static File getCacheFile(Context context, String url) {
		// The name is the hex of String.hashCode, so two URLs with the same hash share one file.
		return new File(AppInfoUtil.getAppFilePath(context) + "/jkgs/pub/images/cache/" + Integer.toHexString(url.hashCode()));
	}

	@Override
	protected void taskExecute() {
		File file = getCacheFile(mContext, mUrl);
		File part = new File(file.getPath() + ".part");
		file.getParentFile().mkdirs();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// On any status but 200, an earlier cached image for this URL is deleted and nothing
			// is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				file.delete();
				return;
			}
			OutputStream out = new FileOutputStream(part);
			try {
				HttpClientUtil.readAll(conn.getInputStream()).writeTo(out);
			} finally {
				out.close();
			}
			part.renameTo(file);
		} catch (IOException e) {
			// A failed read removes the partial file and leaves any earlier cached copy in place.
			part.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onTaskCompleted() {
		FileDownloadManager.onImageTaskCompleted(mContext, this);
	}
}
