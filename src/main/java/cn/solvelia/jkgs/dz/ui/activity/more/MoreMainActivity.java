/*
 * Shows a menu of rows that each open another screen, plus a hospital-map entry that needs
 * hospital data first. Clicks from the back button, the map entry and nine rows all go through one
 * shared listener. For the map, hospital JSON cached on the application object is reused when
 * present. Otherwise a request tagged 1 is started on a background thread, and its reply comes
 * back through handleMessage to loadHospitals, which caches the data and then opens the map. A
 * later tap therefore skips the network.
 */
package cn.solvelia.jkgs.dz.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.OrderActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.SortListViewMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.application.ApplicationHome2Activity;
import cn.solvelia.jkgs.dz.ui.activity.laease.LaeaseMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.DoctorListActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkgs.dz.ui.activity.personcenter.PersonCenterMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.report.ReportMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.temp.Temp01Activity;
import cn.solvelia.jkgs.dz.ui.activity.temp.Temp02Activity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * TODO 应用中心首页面
 * 
 */
public class MoreMainActivity extends BaseActivity {
	private TextView route_doctor;

	// 点击事件监听器
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches by view id. Every id in this switch is registered in initWidget, so a new
			// row needs both a case here and an entry in the rows array there.
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.route_doctor:
				MyApp application = (MyApp) getApplication();
				// Cached hospital JSON lets the map open at once. It is filled by loadHospitals
				// after the first successful fetch.
				if (application.getJsonHospital() != null) {
					Intent intent = new Intent(mBaseActivity, HospitalMapActivity.class);
					intent.putExtra("hospitals", application.getJsonHospital());
					startActivity(intent);
				} else {
					// The loading view shown here is hidden in handleMessage when the reply
					// arrives. The request id 1 must match the case in handleMessage that calls
					// loadHospitals.
					showLoadingView();
					Map<String, String> params = new HashMap<String, String>();
					params.put("token", GlobalManager.getToken(mBaseActivity));
					new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT
							+ "GetTFHospitalList", params, 1, Constants.HTTP_GET, false)).start(); // 平台请求，非Service
				}
				break;
			case R.id.more_turnplate:
				startActivity(new Intent(mBaseActivity, ApplicationHome2Activity.class));
				break;
			case R.id.more_person_center:
				startActivity(new Intent(mBaseActivity, PersonCenterMainActivity.class));
				break;
			case R.id.more_contacts:
				startActivity(new Intent(mBaseActivity, SortListViewMainActivity.class));
				break;
			case R.id.more_laease:
				startActivity(new Intent(mBaseActivity, LaeaseMainActivity.class));
				break;
			case R.id.more_report:
				startActivity(new Intent(mBaseActivity, ReportMainActivity.class));
				break;
			case R.id.more_order:
				startActivity(new Intent(mBaseActivity, OrderActivity.class));
				break;
			case R.id.more_lab_record:
				startActivity(new Intent(mBaseActivity, DoctorListActivity.class));
				break;
			case R.id.more_temp01:
				startActivity(new Intent(mBaseActivity, Temp01Activity.class));
				break;
			case R.id.more_temp02:
				startActivity(new Intent(mBaseActivity, Temp02Activity.class));
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners are attached only after setContentView, since findViewById needs the inflated
		// layout.
		setContentView(R.layout.activity_more_main);
		initWidget();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

		route_doctor = (TextView) findViewById(R.id.route_doctor);
		route_doctor.setOnClickListener(mOnClickListener);

		// Rows that only open a page share one registration loop, and each of their ids must also
		// appear as a case in the listener.
		int[] rows = { R.id.more_turnplate, R.id.more_person_center, R.id.more_contacts, R.id.more_laease,
				R.id.more_report, R.id.more_order, R.id.more_lab_record, R.id.more_temp01, R.id.more_temp02 };
		for (int row : rows) {
			findViewById(row).setOnClickListener(mOnClickListener);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Hiding the loading view before the switch means any reply clears it, including one with
		// an unknown id.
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
		// Reads the reply text from the 'result' key of the message data. The 'success' flag then
		// decides between caching and opening the map, or showing an error toast.
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString(
				"result"));
		if (retObj.getBooleanValue("success")) {
			Log.i("taifu", retObj.getString("data"));
			MyApp application = (MyApp) getApplication();
			// Storing the data on the application object means the next map tap takes the cached
			// branch in onClick without a new request.
			application.setJsonHospital(retObj.getString("data"));
			Intent intent = new Intent(mBaseActivity, HospitalMapActivity.class);
			intent.putExtra("hospitals", retObj.getString("data"));
			startActivity(intent);
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.squrl_error);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page directly and reports the key as not handled. Other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
