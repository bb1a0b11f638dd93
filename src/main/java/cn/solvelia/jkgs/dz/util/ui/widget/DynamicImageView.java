package cn.solvelia.jkgs.dz.util.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.solvelia.jkgs.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkgs.dz.util.network.downloads.image.ImageTask;

import java.io.File;

/**
 * An ImageView that shows an image from a URL. Its screen must add it with
 * BaseActivity.addBroadcastView so that it hears when the download is done; until then, and when
 * there is no image, its background shows.
 */
public class DynamicImageView extends ImageView {
	private String mUrl;
	private ImageTask.ImageType mImageType = ImageTask.ImageType.NORMAL;
	private boolean mReload;

	public DynamicImageView(Context context) {
		super(context);
	}

	public DynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageType(ImageTask.ImageType imageType) {
		mImageType = imageType;
	}

	/**
	 * true downloads the image again even when it is cached.
	 */
	public void setReload(boolean reload) {
		mReload = reload;
	}

	public void requestImage(String url) {
		mUrl = url;
		File file = ImageTask.getCacheFile(getContext(), url);
		if (!mReload && file.exists()) {
			show(file);
		} else {
			setImageBitmap(null);
			FileDownloadManager.downloadImage(getContext(), url);
		}
	}

	/**
	 * Called with each downloaded URL; shows it when it is this view's.
	 */
	public void onImageLoaded(String url) {
		if (url.equals(mUrl)) {
			show(ImageTask.getCacheFile(getContext(), url));
		}
	}

	public void setImageBitmapNull() {
		mUrl = null;
		setImageBitmap(null);
	}

	private void show(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			return;
		}
		if (mImageType == ImageTask.ImageType.ROUND) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
			bitmap = round;
		}
		setImageBitmap(bitmap);
	}
}
