/*
 * Shows a personal-centre menu through one shared click listener: the back button closes the page,
 * and the family, community and management rows each open their own screen. It also keeps a
 * handleMessage path for replies tagged 1. That path parses a hospital list, caches it on the
 * application object and opens the hospital map, or shows an error toast when the reply's success
 * flag is false.
 */
package cn.solvelia.jkgs.dz.ui.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.community.CommunityprofileMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.management.MagMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

/**
 * 
 * TODO 个人中心首页面
 * 
 */
public class PersonCenterMainActivity extends BaseActivity {
	private TextView my_community;
	private TextView my_family;
	private TextView my_manage;

	// 点击事件监听器
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		// The back button finishes the page; the family, community and management entries each open
		// their own page with no extras.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			//我的家人
			case R.id.my_family:
				startActivity(new Intent(mBaseActivity, FamilyMainActivity.class));
				break;
			//我的社区
			case R.id.my_community:
				startActivity(new Intent(mBaseActivity, CommunityprofileMainActivity.class));
				break;
			case R.id.my_manage:
				startActivity(new Intent(mBaseActivity, MagMainActivity.class));
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter_main);
		initWidget();
	}

	/**
	 * Each clickable view must be registered here and also have a matching case in the listener. A
	 * view wired here but missing from the switch does nothing on tap.
	 */
	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

		my_community = (TextView) findViewById(R.id.my_community);
		my_community.setOnClickListener(mOnClickListener);
		my_family = (TextView) findViewById(R.id.my_family);
		my_family.setOnClickListener(mOnClickListener);
		my_manage = (TextView) findViewById(R.id.my_manage);
		my_manage.setOnClickListener(mOnClickListener);
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading view is hidden before dispatch, so every message clears it whatever its id.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			loadHospitals(msg);
			break;
		default:
			break;
		}
	}

	private void loadHospitals(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		// A true 'success' flag caches the 'data' string on the application object, the same store
		// MoreMainActivity reads before fetching. The same string is then passed to the map under
		// the 'hospitals' extra.
		if (retObj.getBooleanValue("success")) {
			Log.i("taifu", retObj.getString("data"));
			MyApp application = (MyApp) getApplication();
			application.setJsonHospital(retObj.getString("data"));
			Intent intent = new Intent(mBaseActivity, HospitalMapActivity.class);
			intent.putExtra("hospitals", retObj.getString("data"));
			startActivity(intent);
		}else{
			NormalUtil.showToast(mBaseActivity, R.string.squrl_error);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page directly and reports the key as not handled. Other keys fall
		// through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
