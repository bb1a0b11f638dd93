package cn.solvelia.jkgs.dz.ui.activity.constitution;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import java.util.Arrays;

/**
 * A constitution assessment: the judgement ("result"), the main type ("category") and what
 * that type means. It is opened by ConstitutionMainActivity with the latest stored assessment
 * and by the questionnaire with a new one; "重新测试" starts the questionnaire again.
 */
public class ConstitutionResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constitution_result);
		String category = getIntent().getStringExtra("category");
		((TextView) findViewById(R.id.tv_result)).setText(getIntent().getStringExtra("result"));
		((TextView) findViewById(R.id.tv_category)).setText(category);
		int i = Arrays.asList(getResources().getStringArray(R.array.constitution_types)).indexOf(category);
		if (i >= 0) {
			((TextView) findViewById(R.id.tv_category_info)).setText(
					getResources().getStringArray(R.array.constitution_infos)[i]);
		}
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_retest).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				back();
				break;
			case R.id.btn_retest:
				startActivity(new Intent(mBaseActivity, ConstitutionQuestionnaireActivity.class));
				finish();
				break;
			}
		}
	};

	/**
	 * Back to the application tab, as ConstitutionMainActivity goes back; this also leaves the
	 * main screen, which stays empty behind a result it forwarded to. For a family member the
	 * screen just closes.
	 */
	private void back() {
		if (isCurrentMember()) {
			btnAppClick(mBaseActivity);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
