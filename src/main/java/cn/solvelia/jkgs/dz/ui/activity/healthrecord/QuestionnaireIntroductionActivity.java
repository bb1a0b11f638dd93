/*
 * Shows the introduction screen of the contract questionnaire. Its back button closes the screen,
 * and its app button hands over to btnAppClick.
 */
package cn.solvelia.jkgs.dz.ui.activity.healthrecord;

import android.os.Bundle;
import android.view.View;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

// 签约问卷介绍页
public class QuestionnaireIntroductionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractment_questionnaire_introduction);
		// Set before the listener runs, because the listener passes mBaseActivity to btnAppClick.
		mBaseActivity = this;

		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_app).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			default:
				break;
			}
		}
	};
}
