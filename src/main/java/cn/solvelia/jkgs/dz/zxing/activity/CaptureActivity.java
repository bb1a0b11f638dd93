package cn.solvelia.jkgs.dz.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;

/**
 * Stand-in for the camera code scanner: this machine has no camera, so the code is typed by
 * hand. Like the scanner it returns result 250 with the text in "FromCapture", or
 * RESULT_CANCELED on back.
 */
public class CaptureActivity extends Activity {
	private static final int CAPTURE_BACK = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.captureactivity);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("FromCapture", ((EditText) findViewById(R.id.edt_code)).getText().toString().trim());
				setResult(CAPTURE_BACK, intent);
				finish();
			}
		});
	}
}
