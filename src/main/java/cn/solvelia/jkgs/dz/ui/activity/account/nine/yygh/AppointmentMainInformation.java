/*
 * Shows the appointment chosen earlier in the flow and submits the booking. initData fills the
 * department name, doctor name and time from the dept, doctor and times extras, adds the current
 * user's name and mobile, and keeps the ysdm and timeSection extras for the request. When a
 * network is reported, the submit button sends the department, ysdm, start time, section type and
 * the user's id card, phone and name. handleMessage opens the appointment center only when the
 * reply carries one exact success text. Back navigation returns to AppointmentMain with the extras
 * received.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDept;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDoctor;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentSchedulingMerge;
import cn.solvelia.jkgs.dz.ui.activity.medicalservice.MedicalMainActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约信息确认页面:预约挂号4
 */
public class AppointmentMainInformation extends BaseActivity {
	private TextView hospital_name, registration_recollections, doctor_name,
			outpatient_time, register_expenses, visit_man, bespoke_time,visit_mobile;
	private Button home_app, btn_back, btn_submit;
	private AppointmentDept dept;
	private AppointmentDoctor doctor;
	private String times;
	private String timeSection;
	/**
	 * Doctor code of the chosen session, received as the ysdm extra; it is sent with the booking
	 * and returned on back navigation.
	 */
	private String AM_PM_YSDM;
	private AppointmentSchedulingMerge merge;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_information);
		initView();
		initEvent();
		initData();

	}

	private void initData() {
		AM_PM_YSDM = getIntent().getStringExtra("ysdm");
		merge = (AppointmentSchedulingMerge) getIntent().getSerializableExtra("merge");
		dept = (AppointmentDept) getIntent().getSerializableExtra("dept");
		doctor = (AppointmentDoctor) getIntent().getSerializableExtra("doctor");
		times = getIntent().getStringExtra("times");
		timeSection = getIntent().getStringExtra("timeSection");
		// dept and doctor must both be present in the intent, since they are dereferenced here
		// without a null check.
		registration_recollections.setText(dept.getKsmc());
		doctor_name.setText(doctor.getYgxm());
		outpatient_time.setText(times);
		// Name and mobile come from the current person; when either is null, that field keeps its
		// layout text.
		if (this.getCurrentPersonEntity().getRealName() != null) {
			visit_man.setText(this.getCurrentPersonEntity().getRealName());
		}
		if (this.getCurrentPersonEntity().getMobile() != null) {
			visit_mobile.setText(this.getCurrentPersonEntity().getMobile());
		}
	}

	private void initEvent() {
		home_app.setOnClickListener(mOnClickListener);
		btn_back.setOnClickListener(mOnClickListener);
		btn_submit.setOnClickListener(mOnClickListener);
	}

	private void initView() {
		home_app = (Button) findViewById(R.id.home_app);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		hospital_name = (TextView) findViewById(R.id.hospital_name);
		registration_recollections = (TextView) findViewById(R.id.registration_recollections);
		doctor_name = (TextView) findViewById(R.id.doctor_name);
		outpatient_time = (TextView) findViewById(R.id.outpatient_time);
		register_expenses = (TextView) findViewById(R.id.register_expenses);
		visit_man = (TextView) findViewById(R.id.visit_man);
		bespoke_time = (TextView) findViewById(R.id.bespoke_time);
		visit_mobile = (TextView) findViewById(R.id.visit_mobile);
	}
   /** 点击事件*/
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_app:
				// finish() only marks this screen for closing, so starting the next activity after
				// it still works.
				intent = new Intent(mBaseActivity, MedicalMainActivity.class);
				finish();
				startActivity(intent);
				break;
			case R.id.btn_submit:
				if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
						|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
					 https();
				} else {
					NormalUtil.showToast(mBaseActivity, R.string.network_error);
				}
				break;
			// Returns to AppointmentMain and carries the current session, doctor, dept, times and
			// timeSection back.
			case R.id.btn_back:
				intent = new Intent(mBaseActivity, AppointmentMain.class);
				intent.putExtra("ysdm", AM_PM_YSDM);
				intent.putExtra("doctor", doctor);
				intent.putExtra("dept", dept);
				intent.putExtra("times", times);
				intent.putExtra("timeSection", timeSection);
				startActivity(intent);
				finish();
				finish();
				break;
			default:
				break;
			}
		}
	};
	/** https提交预约信息*/
	private void  https(){
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("ksdm", dept.getKsdm());
		map.put("ysdm", AM_PM_YSDM);
		// The start time is read back from the displayed text, which initData set from the times
		// extra.
		map.put("startTime", outpatient_time.getText().toString());
		map.put("sectionType", timeSection);
		// brid is filled with the user's id card number.
		map.put("brid", this.getCurrentPersonEntity().getIdCard());
		map.put("patientPhone", this.getCurrentPersonEntity().getMobile());
		map.put("patientName", this.getCurrentPersonEntity().getRealName());
		
		new Thread(new HttpForPlatformRunnable(Constants.yygh
				+ "hospitalweb-xm/subMitAppointment.do", map,
				1, Constants.HTTP_GET, false)).start();
	}
	/** 提交成功后跳转到预约挂号中心*/
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			 String result = bundle.get("result").toString();
			 JSONObject json =JSON.parseObject(result);
				// Navigation needs both success true and data equal to that exact message. Any
				// other data text, even with success true, is only shown as a toast, and the user
				// stays on this page to retry.
				if (json.getBooleanValue("success")) {
					if("预约并自动排队挂号成功".equals(json.getString("data"))){
					Intent intent = new Intent(mBaseActivity, AppointmentMainCenter.class);
					finish();
					startActivity(intent);
					}else{
						NormalUtil.showToast(mBaseActivity, json.getString("data"));
					}
				}else{
					NormalUtil.showToast(mBaseActivity, json.getString("msg"));
				}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same navigation and extras as the back button, after which the key event is still passed
		// on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(mBaseActivity, AppointmentMain.class);
			intent.putExtra("ysdm", AM_PM_YSDM);
			intent.putExtra("doctor", doctor);
			intent.putExtra("dept", dept);
			intent.putExtra("times", times);
			intent.putExtra("timeSection", timeSection);
			startActivity(intent);
			finish();			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
