package cn.solvelia.jkgs.dz.ui.activity.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

/**
 * Self-health survey: the nine kinds of reading of the current member. A kind opens
 * SelfHealthSurveyAddActivity with its "type" (the tag of its button), which then leads to the
 * chart of that kind.
 */
public class SelfHealthSurveyActivity extends BaseActivity {

	private static final int[] KINDS = { R.id.survey_bg, R.id.survey_bp, R.id.survey_bw,
			R.id.survey_height, R.id.survey_bmi, R.id.survey_tape, R.id.survey_spo2,
			R.id.survey_step, R.id.survey_ecg };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_main);
		initWidget();
	}

	private void initWidget() {
		((TextView) findViewById(R.id.tv_cname)).setText(getCurrentMember().getRealName());
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_app).setOnClickListener(mOnClickListener);
		for (int id : KINDS) {
			findViewById(id).setOnClickListener(mOnClickListener);
		}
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
				Intent intent = new Intent(mBaseActivity, SelfHealthSurveyAddActivity.class);
				intent.putExtra("type", (String) v.getTag());
				startActivity(intent);
				break;
			}
		}
	};
}
