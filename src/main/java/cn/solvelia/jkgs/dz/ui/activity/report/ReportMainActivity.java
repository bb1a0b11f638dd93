/*
 * Report menu screen. Its two buttons open ReportDetailActivity with type "1" for the base-data
 * report or "2" for the function-use report, and the back button closes it.
 */
package cn.solvelia.jkgs.dz.ui.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

/**
 * 报表首页
 * 
 */
public class ReportMainActivity extends BaseActivity {
	
	private static final String TAG = LogUtil.makeLogTag(ReportMainActivity.class);
	
	private Button btn_base, btn_function_used;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_main);
		
		mBaseActivity = this;
		
		initWidget();
		initData();
	}
	
	private void initWidget(){
		Button btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		btn_base = (Button)findViewById(R.id.btn_base);
		btn_function_used = (Button)findViewById(R.id.btn_function_used);
		btn_base.setOnClickListener(new ButtonClick());
		btn_function_used.setOnClickListener(new ButtonClick());
	}

	private void initData() {
		
	}
	
	class ButtonClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_base:
				Intent intent = new Intent(ReportMainActivity.this, ReportDetailActivity.class);
				// The type string must be "1" or "2", one of the values ReportDetailActivity
				// checks, or that screen keeps its layout labels.
				intent.putExtra("type", "1");
				startActivity(intent);
				break;
			case R.id.btn_function_used:
				intent = new Intent(ReportMainActivity.this, ReportDetailActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The hardware back key calls btnFamilyClick and then closes, instead of the default back
		// handling, and returns false. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			btnFamilyClick(mBaseActivity);
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
