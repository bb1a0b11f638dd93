/*
 * Shows a menu screen whose rows open other management screens. onCreate inflates the layout, then
 * initWidget finds the back button and five rows and gives each the same click listener. That
 * listener switches on the clicked view's id to start MagZjjsActivity, MagSxzzActivity or
 * MagMzjzActivity, or to close the screen.
 */
package cn.solvelia.jkgs.dz.ui.activity.management;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

public class MagMainActivity extends BaseActivity {
	private RelativeLayout rl_common_diseases;
	private RelativeLayout rl_classification_departments;
	private RelativeLayout rl_disease_library;
	private RelativeLayout rl_mag_mzjz;
	private RelativeLayout rl_mag_ghrc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mag_main);
		initWidget();
	}
	/**
	 * Field initializers run when the object is built, so mOnClickListener is already set when
	 * onCreate calls this method.
	 */
	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		
		rl_common_diseases=(RelativeLayout)findViewById(R.id.rl_common_diseases);
		rl_common_diseases.setOnClickListener(mOnClickListener);
		
		rl_classification_departments=(RelativeLayout)findViewById(R.id.rl_classification_departments);
		rl_classification_departments.setOnClickListener(mOnClickListener);
		
		rl_disease_library=(RelativeLayout)findViewById(R.id.rl_disease_library);
		rl_disease_library.setOnClickListener(mOnClickListener);
		
		rl_mag_mzjz=(RelativeLayout)findViewById(R.id.rl_mag_mzjz);
		rl_mag_mzjz.setOnClickListener(mOnClickListener);
		
		rl_mag_ghrc=(RelativeLayout)findViewById(R.id.rl_mag_ghrc);
		rl_mag_ghrc.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			// Each case starts a new screen on top of this one, except btn_back, which closes this
			// one.
			switch (v.getId()) {
			case R.id.rl_common_diseases:
				intent = new Intent(mBaseActivity,MagZjjsActivity .class);
				startActivity(intent);
				break;
			case R.id.rl_disease_library:
				intent = new Intent(mBaseActivity,MagSxzzActivity .class);
				startActivity(intent);
				break;
			case R.id.rl_mag_mzjz:
				intent = new Intent(mBaseActivity,MagMzjzActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_back:
				finish();
				break;
			}
		}
	};
	
	
	/**
	 * The back key finishes the activity and returns false without passing the event on. Every
	 * other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
