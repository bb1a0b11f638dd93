/*
 * Lists the doctors of one department for the appointment flow and passes the chosen doctor on to
 * the time-selection screen. onCreate reads the dept, doctor, times and timeSection extras. When a
 * network is reported, it either requests the department's doctors by ksdm or, if the shared
 * doctor-pull flag is not "1", rebuilds the list from the doctor JSON cached in ShareManager.
 * handleMessage parses the reply through getDoctor, which also refreshes that cache, and then
 * binds the list. Picking a doctor sets the pull flag to "1"; the back button and the back key set
 * the department pull flag to "0" and reopen the department screen with the extras received.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDept;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDoctor;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.adapter.AppointmentDoctorAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约挂号2：选择医生
 */
public class AppointmentMainDoctor extends BaseActivity{
	private ListView docId;
	private AppointmentDoctorAdapter adapter;
	private List<AppointmentDoctor> docList = new ArrayList<AppointmentDoctor>();
	private Button btn_back;
	/**
	 * Doctor and dept arrive as extras and are sent back unchanged when returning to the
	 * department screen; the item click forwards the tapped row instead of this doctor.
	 */
	private AppointmentDoctor doctor;
	private AppointmentDept dept;
	/** 科室代码*/
	private String ksdm;
	/**
	 * Received from the caller and only forwarded back on return; nothing else on this screen
	 * reads them.
	 */
	private String times;
	private String timeSection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_select_doctor);
		initView();
		initEvent();
		// initData must run before the request below, because https() sends ksdm, which initData
		// copies from the dept extra; without a dept, ksdm stays null.
		initData();
		if(SystemInfoUtil.isNetworkAvailable(mBaseActivity)||SystemInfoUtil.isWifiNetWork(mBaseActivity)){
			 // Only the exact string "1" triggers a fresh request; any other value falls back to
			 // the cached JSON, which the doctor search screen also writes.
			 if(ShareManager.getDoctorPull(mBaseActivity).equals("1")){
				 https();
			 }else{
				 docList= new Gson().fromJson(ShareManager.getDoctorjson(mBaseActivity),
							new TypeToken<List<AppointmentDoctor>>() {
							}.getType());
				 // A null result or an empty array leaves the list unbound with no message, unlike
				 // the network path, which shows a no-data toast.
				 if (docList != null && docList.size() > 0) {
						adapter = new AppointmentDoctorAdapter(docList, mBaseActivity);
						docId.setAdapter(adapter);
					}
			 }
		}else{
			 NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
	}

	/**
	 *  HTTP请求：根据科室代码查询科室下的医生
	 */
	private void https() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		System.out.println("科室代码"+ksdm);
		// The department code is the only parameter; the request is tagged 1, the only what value
		// handleMessage acts on.
		map.put("ksdm", ksdm);
		new Thread(new HttpForPlatformRunnable(Constants.yygh
				+ "hospitalweb-xm/listGyygdm.do", map,
				1, Constants.HTTP_GET, false)).start();
	}

	private void initData() {
		dept = (AppointmentDept) getIntent().getSerializableExtra("dept");
		doctor = (AppointmentDoctor) getIntent().getSerializableExtra("doctor");
		times = getIntent().getStringExtra("times");
		timeSection = getIntent().getStringExtra("timeSection");
		if(dept!=null&&!"".equals(dept)){
		  ksdm = dept.getKsdm();
		}
	}
	private void initEvent() {
		docId.setOnItemClickListener(mOnItemClickListener);
		btn_back.setOnClickListener(mOnClickListener);
	}

	private void initView() {
		docId = (ListView) findViewById(R.id.docId);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	/** listVIew集合点击事件*/
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// Setting the flag to "1" makes the next opening of this screen request the list again
			// instead of reading the cache.
			ShareManager.setDoctorPull(mBaseActivity, "1");
			// position indexes docList directly, so it relies on the adapter having been built
			// from this same list instance, which holds because docList is only reassigned just
			// before a new adapter is made.
			AppointmentDoctor doctors = docList.get(position);
			
			Intent intent = new Intent(mBaseActivity, AppointmentMainTime.class);
			intent.putExtra("doctor", doctors);
			intent.putExtra("dept", dept);
			startActivity(intent);
			finish();
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		Intent intent;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Resets the department pull flag to "0" and hands every received extra back, so
				// the department screen gets the same state it sent.
				ShareManager.setDeptPull(mBaseActivity, "0");
				intent =new Intent(mBaseActivity, AppointmentMainDept.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("dept", dept);
				intent.putExtra("times", times);
				intent.putExtra("timeSection", timeSection);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			getDoctor(msg);
			// docList is either what getDoctor just parsed or, when the server reported failure,
			// the untouched initial empty list, so a failure shows the server msg toast followed
			// by the no-data toast.
			if (docList != null && docList.size() > 0) {
				adapter = new AppointmentDoctorAdapter(docList, mBaseActivity);
				docId.setAdapter(adapter);
			}else{
				Toast.makeText(mBaseActivity, "无数据", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void getDoctor(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			// data is kept as a raw JSON string so the same text can be cached for later openings
			// and parsed by Gson into doctors.
			String json =  retObj.getString("data");
			ShareManager.setDoctorjson(mBaseActivity, json);
			docList = new Gson().fromJson(json, new TypeToken<List<AppointmentDoctor>>() {}.getType());
		} else {
			Toast.makeText(mBaseActivity, retObj.getString("msg"), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same navigation as the back button; returning true consumes the key so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ShareManager.setDeptPull(mBaseActivity, "0");
			Intent intent = new Intent(mBaseActivity, AppointmentMainDept.class);
			intent.putExtra("doctor", doctor);
			intent.putExtra("dept", dept);
			intent.putExtra("times", times);
			intent.putExtra("timeSection", timeSection);
			startActivity(intent);
			finish();
			return true;
		}else{
		 return super.onKeyDown(keyCode, event);
		}
	};
}
