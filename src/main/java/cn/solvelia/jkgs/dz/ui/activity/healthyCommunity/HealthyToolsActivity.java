/*
 * Menu screen of health tools. Each of its two entries opens its own activity on top of this one,
 * and back closes the menu.
 */
package cn.solvelia.jkgs.dz.ui.activity.healthyCommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.constitution.ConstitutionMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.encyclopedia.EncyclopediaMainActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

/**
 * 健康工具: the medical encyclopedia and the TCM constitution test.
 */
public class HealthyToolsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_health_tools);

		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.health_encyclopedia).setOnClickListener(mOnClickListener);
		findViewById(R.id.health_constitution).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Neither entry finishes this screen. Returning from the encyclopedia or from the
			// constitution screens lands on this menu again.
			case R.id.health_encyclopedia:
				startActivity(new Intent(mBaseActivity, EncyclopediaMainActivity.class));
				break;
			case R.id.health_constitution:
				startActivity(new Intent(mBaseActivity, ConstitutionMainActivity.class));
				break;
			default:
				break;
			}
		}
	};
}
