/*
 * Shows the registration entry page with three tappable areas: back closes the page, rl_mhcard
 * opens ActivateActivity and rl_phone opens ActivateUser_1.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

/**
 * 注册/激活入口：健康卡激活或注册新账户（ActivateActivity），或者用手机号激活（ActivateUser_1）
 */
public class RegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.rl_mhcard).setOnClickListener(mOnClickListener);
		findViewById(R.id.rl_phone).setOnClickListener(mOnClickListener);
	}

	/**
	 * One listener is shared by all three views and dispatches on the clicked view's id, so a new
	 * entry needs both a registration in onCreate and a case here.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rl_mhcard:
				startActivity(new Intent(mBaseActivity, ActivateActivity.class));
				break;
			case R.id.rl_phone:
				startActivity(new Intent(mBaseActivity, ActivateUser_1.class));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Closes this entry page whenever this callback runs; schoolCode is not used.
	 */
	@Override
	protected void broadcastActivateExit(String schoolCode) {
		finish();
	}
}
