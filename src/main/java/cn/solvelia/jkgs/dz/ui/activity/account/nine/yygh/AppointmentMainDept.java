/*
 * Lets the user pick a hospital department in the appointment flow. It either asks the server for
 * departments or reads a department JSON cached by ShareManager, depending on the shared dept-pull
 * flag. A server reply is cached through setDeptjson before it is parsed, so a later visit can
 * skip the request. Choosing a row sets the doctor-pull flag and opens AppointmentMainDoctor with
 * that department. The dept, doctor, times and timeSection extras received at start are handed
 * back to AppointmentMain when the user goes back.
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
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.adapter.AppointmentDeptAdapter;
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

public class AppointmentMainDept extends BaseActivity {
	private Button btn_back;
	private ListView lv_deptl;
	private Button shousuo;
	private String ksmc;
	private AppointmentDeptAdapter adapter;
	private List<AppointmentDept> deptList = new ArrayList<AppointmentDept>();

	private String times;
	private String timeSection;
	private AppointmentDoctor doctor;
	private AppointmentDept dept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_select_xzks);
		initView();
		initEvent();
		initData();

		// With no connection neither source is used, so even a cached list is not shown.
		if (SystemInfoUtil.isNetworkAvailable(mBaseActivity) || SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			// Only the flag value "1" triggers a server request; any other value parses the cached
			// JSON instead.
			if (ShareManager.getDeptPull(mBaseActivity).equals("1")) {
				https();
			} else {
				System.out.println("取道的部门json是"
						+ ShareManager.getDeptjson(mBaseActivity));
				deptList = new Gson().fromJson(
						ShareManager.getDeptjson(mBaseActivity),
						new TypeToken<List<AppointmentDept>>() {
						}.getType());
				// An empty or missing cache leaves the list without an adapter and shows no toast.
				if (deptList != null && deptList.size() > 0) {

					adapter = new AppointmentDeptAdapter(deptList, mBaseActivity);
					lv_deptl.setAdapter(adapter);
				} 
			}
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
	}

	private void https() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		// A ksmc parameter is sent only when it is non-null and non-empty; otherwise the request
		// carries no parameters.
		if (ksmc != null) {
			if (!("").equals(ksmc)) {
				map.put("ksmc", ksmc);
			}
		}
		new Thread(new HttpForPlatformRunnable(new StringBuilder(
				Constants.yygh).append("hospitalweb-xm/listGyksdm.do").toString(), map, 1,
				Constants.HTTP_GET, false)).start();
	}

	/**
	 * These extras are not used for display; they are only passed back to AppointmentMain on back
	 * navigation.
	 */
	private void initData() {
		dept = (AppointmentDept) getIntent().getSerializableExtra("dept");
		doctor = (AppointmentDoctor) getIntent().getSerializableExtra("doctor");
		times = getIntent().getStringExtra("times");
		timeSection = getIntent().getStringExtra("timeSection");

	}

	private void initEvent() {
		btn_back.setOnClickListener(mOnClickListener);
		lv_deptl.setOnItemClickListener(mOnItemClickListener);
		shousuo.setOnClickListener(mOnClickListener);
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		shousuo = (Button) findViewById(R.id.shousuo);
		lv_deptl = (ListView) findViewById(R.id.lv_deptl);

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				Intent intent1 = new Intent(mBaseActivity, AppointmentMain.class);
				intent1.putExtra("doctor", doctor);
				intent1.putExtra("dept", dept);
				intent1.putExtra("times", times);
				intent1.putExtra("timeSection", timeSection);
				startActivity(intent1);
				finish();
				break;
			case R.id.shousuo:
				Intent intent = new Intent(mBaseActivity,
						AppointmentSeekActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the tapped row's position, which indexes deptList, the list the current
			// adapter was built from.
			AppointmentDept depts = deptList.get(arg2);
			// Sets the shared doctor-pull flag to "1" before opening the doctor screen, the same
			// kind of flag this screen reads for departments.
			ShareManager.setDoctorPull(mBaseActivity, "1");
			Intent intent = new Intent(mBaseActivity, AppointmentMainDoctor.class);
			System.out.println(depts.getKsdm()+"科室代码");
			System.out.println(depts.getKsmc()+"科室名称");
			intent.putExtra("dept", depts);
			startActivity(intent);
			finish();
		}
	};

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			getDept(msg);
			// On a failed reply deptList keeps its previous contents, so a list parsed earlier is
			// shown again; "no data" appears only when it is null or empty.
			if (deptList != null && deptList.size() > 0) {
				adapter = new AppointmentDeptAdapter(deptList, mBaseActivity);
				lv_deptl.setAdapter(adapter);
			} else {
				Toast.makeText(mBaseActivity, "无数据", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * 获取部门数据
	 * 
	 * @param msg
	 */
	private void getDept(Message msg) {
		dismissLoadingView();
		@SuppressWarnings("deprecation")
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success") == true) {
			String json = retObj.getString("data");
			// Stores the raw data string before parsing, so the cache holds exactly what the
			// server sent even if parsing yields nothing.
			ShareManager.setDeptjson(mBaseActivity, json);
			deptList = new Gson().fromJson(json,
					new TypeToken<List<AppointmentDept>>() {
					}.getType());

		} else {
			Toast.makeText(mBaseActivity, retObj.getString("msg"),
					Toast.LENGTH_LONG).show();
		}
	}

	// 返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key by returning true, after reopening AppointmentMain with the
		// original selections.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(mBaseActivity, AppointmentMain.class);

			intent.putExtra("doctor", doctor);
			intent.putExtra("dept", dept);
			intent.putExtra("times", times);
			intent.putExtra("timeSection", timeSection);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
