package cn.solvelia.jkgs.dz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.solvelia.jkgs.dz.R;

/**
 * Stand-in for the photo picker (gallery or camera): this machine has neither, so the screen
 * returns a small generated placeholder picture instead. Like the picker it returns RESULT_OK
 * with the Bitmap in "extra_photo_path", or RESULT_CANCELED on back.
 */
public class SelectPicActivity extends Activity {
	public static final String EXTRA_PHOTO = "extra_photo_path";
	private static final int SIZE = 96;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.btn_select_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
				photo.eraseColor(Color.rgb(46, 125, 50));
				Intent intent = new Intent();
				intent.putExtra(EXTRA_PHOTO, photo);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
