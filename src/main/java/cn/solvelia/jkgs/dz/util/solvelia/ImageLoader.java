package cn.solvelia.jkgs.dz.util.solvelia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.solvelia.jkgs.dz.util.network.downloads.image.ImageTask;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows pictures from the network in ImageViews. Each picture is downloaded once into the app's
 * image cache (the files DynamicImageView uses too) and decoded on a worker thread, scaled down
 * towards the required width.
 */
public class ImageLoader {
	/** Width of list thumbnails, in pixels. */
	private static final int THUMBNAIL_WIDTH = 100;
	/** The URL each view shows last: a recycled list row shows only its newest picture. */
	private static final Map<ImageView, String> VIEWS = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private Context mContext;
	private int mRequiredWidth;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this(context, THUMBNAIL_WIDTH);
	}

	public ImageLoader(Context context, int requiredWidth) {
		mContext = context.getApplicationContext();
		mRequiredWidth = requiredWidth;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		VIEWS.put(imageView, url);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(VIEWS.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap load(String url) {
		File file = ImageTask.getCacheFile(mContext, url);
		if (!file.exists()) {
			// downloads into the cache file on this thread
			new ImageTask(mContext, url).run();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int scale = 1;
		while (mRequiredWidth > 0 && options.outWidth / (scale * 2) >= mRequiredWidth) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
