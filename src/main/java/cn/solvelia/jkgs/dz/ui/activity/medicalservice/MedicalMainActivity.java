/*
 * Menu screen for outpatient services. Each entry opens its own screen, but only once an account
 * is stored, and some entries also demand profile fields first. Missing fields lead to a dialog
 * whose confirm button opens PerfectInformationActivity. Leaving this screen, by the header back
 * button or the device back key, finishes it and starts HomeActivity. handleMessage, when given
 * code 1, stores the returned hospital list JSON in the application object and opens
 * HospitalMapActivity with it.
 */
package cn.solvelia.jkgs.dz.ui.activity.medicalservice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.AppointmentMain;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.AppointmentMainCenter;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.LineUpActivity;
import cn.solvelia.jkgs.dz.ui.activity.lab.LabListActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

/**
 * 就诊服务
 */
public class MedicalMainActivity extends BaseActivity {
	/**
	 * 实时挂号
	 */
	private TextView realtime_registration;
	/**
	 * 候诊排队
	 */
	private TextView register_queue;
	/**
	 * 预约挂号
	 */
	private TextView take_appointment;
	/**
	 * 查缴化验单
	 */
	private TextView lablist_query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_main);
		initWidget();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		realtime_registration = (TextView) findViewById(R.id.realtime_registration);
		realtime_registration.setOnClickListener(mOnClickListener);
		register_queue = (TextView) findViewById(R.id.register_queue);
		register_queue.setOnClickListener(mOnClickListener);
		take_appointment = (TextView) findViewById(R.id.take_appointment);
		take_appointment.setOnClickListener(mOnClickListener);
		lablist_query = (TextView) findViewById(R.id.lablist_query);
		lablist_query.setOnClickListener(mOnClickListener);
	}

	/**
	 * Every click except back is ignored while no account is stored.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Read afresh on each click, so profile updates made in PerfectInformationActivity
			// count when the user returns.
			PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
			// Back is let through even when entity is null; every other case below dereferences
			// entity, which this condition guarantees is non-null there.
			if(entity!=null || v.getId() == R.id.btn_back){
				switch (v.getId()) {
					case R.id.btn_back:
						// The intent is built before finish() and started right after, so leaving
						// this screen always lands on HomeActivity.
						Intent intent1 = new Intent(mBaseActivity, HomeActivity.class);
						finish();
						startActivity(intent1);
						break;
					case R.id.realtime_registration:
						// Real-time registration needs an ID card number; without one the user is
						// sent to complete the profile instead of AppointmentMainCenter.
						if (StringUtil.isEmpty(entity.getIdCard())) {
							showHintDialog(getResources().getString(R.string.perfect_your_informations),
									PerfectInformationActivity.class);
						} else {
							Intent intent = new Intent(mBaseActivity,
									AppointmentMainCenter.class);
							startActivity(intent);

						}

						break;
					case R.id.register_queue:
						// The queue screen has no profile check beyond a stored account.
						Intent intent2 = new Intent(mBaseActivity,
								LineUpActivity.class);
						startActivity(intent2);
						break;
					case R.id.take_appointment:
						if (StringUtil.isEmpty(entity.getIdCard())) {
							showHintDialog(getResources().getString(R.string.perfect_your_informations),
									PerfectInformationActivity.class);
						} else {
							Intent intent3 = new Intent(mBaseActivity, AppointmentMain.class);
							startActivity(intent3);
						}

						break;
					case R.id.lablist_query:
						// Lab reports need both an outpatient card and a real name. This prompt
						// uses the perfect_your_information string, not the
						// perfect_your_informations string used by the ID-card checks.
						if (StringUtil.isEmpty(entity.getOutpatientcard())
								|| StringUtil.isEmpty(entity.getRealName())) {
							showHintDialog(
									getResources().getString(
											R.string.perfect_your_information),
									PerfectInformationActivity.class);
						} else {
								Intent intent4 = new Intent(mBaseActivity,
										LabListActivity.class);
								startActivity(intent4);
						}
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
			case 1:
				loadHospitals(msg);
				break;
		}
	}
	/**
	 * 附近医院
	 * @param msg
	 */
	private void loadHospitals(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		// getBooleanValue treats a missing success field as false, so that case also shows the
		// error toast.
		if (retObj.getBooleanValue("success")) {
			// 保存
			Log.i("taifu",retObj.getString("data"));
			MyApp myApp = (MyApp) MedicalMainActivity.this.getApplication();
			// The same data string is both kept on MyApp and passed as the "hospitals" extra.
			myApp.setJsonHospital(retObj.getString("data"));
			Intent intent = new Intent(mBaseActivity,HospitalMapActivity.class);
			intent.putExtra("hospitals",retObj.getString("data"));
			startActivity(intent);
		} else {
			NormalUtil.showToast(mBaseActivity,R.string.squrl_error);
		}
	}
	/**
	 * 提示窗口
	 * 
	 * @param content
	 */
	private void showHintDialog(String content, final Class mclass) {
		// The confirm button starts mclass; cancel has no listener, so it only closes the dialog.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mBaseActivity,  mclass);
				startActivity(intent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(content);
		builder.setPositiveButton("去完善", listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also restarts HomeActivity, and the event is still passed to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent1 = new Intent(mBaseActivity, HomeActivity.class);
			finish();
			startActivity(intent1);
		}
		return super.onKeyDown(keyCode, event);
	}
}
