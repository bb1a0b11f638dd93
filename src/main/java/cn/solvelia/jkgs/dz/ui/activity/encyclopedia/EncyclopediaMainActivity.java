/*
 * Entry menu for the encyclopedia: three rows open the disease, emergency and index list screens,
 * and the back button or back key closes the menu. initWidget binds all four clickable views to
 * one shared listener that dispatches by view id; initData does nothing.
 */
package cn.solvelia.jkgs.dz.ui.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

public class EncyclopediaMainActivity extends BaseActivity {

	// Logcat tag
    private static final String TAG = LogUtil.makeLogTag(EncyclopediaMainActivity.class);
	
	private String curtUsid;
	private TextView tv_cname;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_main);
		mBaseActivity = this;
		
		initWidget();
		
		curtUsid = getCurrentMember().getStuNumber();
		
		initData();
	}

	private void initWidget() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_disease);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_emergency);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_index);
		v.setOnClickListener(mOnClickListener);
	}

	private void initData() {
		
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// A viewer who is not the current member returns result code 500 with a
				// FamilyMainActivity intent before finishing; the current member finishes with no
				// result set.
				if(isCurrentMember()){
				}else{
					// 显示全家人状态
					Intent intent = new Intent(EncyclopediaMainActivity.this,
							FamilyMainActivity.class);
					setResult(500, intent);
				}
				
				finish();
				break;
			// Each row starts its list screen without extras and without finishing this menu, so
			// back returns here.
			case R.id.rl_disease:
				Intent intent = new Intent(EncyclopediaMainActivity.this, EncyclopediaDiseaseListActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_emergency:
				Intent intent2 = new Intent(EncyclopediaMainActivity.this, EncyclopediaEmergencyListActivity.class);
				startActivity(intent2);
				break;
			case R.id.rl_index:
				Intent  intent3 = new Intent(EncyclopediaMainActivity.this, EncyclopediaIndexListActivity.class);
				startActivity(intent3);
				break;
			default:
				break;
			}
		}
	};
	
	// 重写返回键，如果是全家人返回，显示全家人状态
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same logic as btn_back; returning false after finish means super.onKeyDown never runs
		// for the back key.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if(isCurrentMember()){
			}else{
				// 显示全家人状态
				Intent intent = new Intent(EncyclopediaMainActivity.this,
						FamilyMainActivity.class);
				setResult(500, intent);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
