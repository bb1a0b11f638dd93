/*
 * Shows the settings page, where back closes it and rl_feedback opens FeedbackActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

/**
 * 设置：意见反馈
 */
public class SettingsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.rl_feedback).setOnClickListener(mOnClickListener);
	}

	/**
	 * Dispatches on the clicked view's id; ids without a case are ignored.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rl_feedback:
				startActivity(new Intent(mBaseActivity, FeedbackActivity.class));
				break;
			default:
				break;
			}
		}
	};
}
