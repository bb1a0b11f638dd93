/*
 * Gives a Gallery a practically endless run of three banner drawables: getCount reports
 * Integer.MAX_VALUE and every position maps back by modulo 3, e.g. position 4 shows the second
 * picture.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.solvelia.jkgs.dz.R;

/**
 * The health news banner: its three pictures, round and round without end.
 */
public class ImageAdapter extends BaseAdapter {
	private static final int[] IMAGES = { R.drawable.ic_health_information_banner_1,
			R.drawable.ic_health_information_banner_2, R.drawable.ic_health_information_banner_3 };
	private Context mContext;

	public ImageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return IMAGES[position % IMAGES.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already holds an older position's picture, so the image, scale type and
		// layout params are set again on every call.
		ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(mContext);
		imageView.setImageResource(IMAGES[position % IMAGES.length]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
