/*
 * Shows one doctor's details and schedule for booking an appointment. onCreate shows the first of
 * three tab fragments, binds the header views, then posts the hospital, department and doctor
 * codes with the current member's ids on a background thread. The JSON reply comes back through
 * myHandler on the UI thread. It fills the header, gives specialty and qualification text to the
 * second and third fragments, and gives the schedule list to the first. Public getters expose the
 * loaded doctor, schedules, booking flags and time-slot lists.
 */
package cn.solvelia.jkgs.dz.ui.activity.appointRegister;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.model.AppGhSet;
import cn.solvelia.jkgs.dz.model.AppointableXh;
import cn.solvelia.jkgs.dz.model.ViewYyghDoctorDetail;
import cn.solvelia.jkgs.dz.model.WebMsYspb;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.fragment.AppointDoctorFragment1;
import cn.solvelia.jkgs.dz.ui.activity.fragment.AppointDoctorFragment2;
import cn.solvelia.jkgs.dz.ui.activity.fragment.AppointDoctorFragment3;
import cn.solvelia.jkgs.dz.ui.activity.fragment.FragmentIndicator;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 预约挂号-医生排班挂号页
 * 
 */
public class AppointmentDoctorActivity extends FragmentActivity {

	private static final String TAG = LogUtil
			.makeLogTag(AppointmentDoctorActivity.class);
	/**
	 * Static, so it is shared by every instance and replaced each time setFragmentIndicator runs.
	 * Indexes 0, 1 and 2 hold fragment_apple, fragment_facebook and fragment_google.
	 */
	public static Fragment[] mFragments;
	private boolean isAppointed = false;// 标识某人是否有挂号,根据返回值进行状态变更
	/**
	 * Set only from the "cando" field of a successful reply, so it stays false until then.
	 */
	private boolean cando = false;
	/**
	 * Server time from "long_now", passed with the schedules to the first fragment.
	 */
	private long longNow = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_doctor);
		// Order matters: mFragments must be filled before any reply reaches getData, and
		// initWidget must bind tv_name before initData writes to it.
		setFragmentIndicator(0);
		initWidget();
		initData();
	}

	private String yydm;// 院所代码
	private String ksdm;// 科室代码
	private String ygdm;// 医生代码
	// 当前成员
	private String logcid;
	private String cardid;
	private PersonEntity entity;
	private ViewYyghDoctorDetail doctor;
	private List<AppointableXh> appointableList;
	private List<WebMsYspb> schedules;

	/**
	 * 读取参数并在后台请求医生信息和排班
	 */
	private void initData() {
		Intent intent = getIntent();
		yydm = intent.getStringExtra("yydm");
		ksdm = intent.getStringExtra("ksdm");
		ygdm = intent.getStringExtra("ygdm");
		MyApp app = (MyApp) getApplicationContext();
		// Member id kept so the back-to-home button can detect whether the current member was
		// switched meanwhile.
		logcid = app.getCurrentMember().getStuNumber();
		cardid = app.getCurrentMember().getCardNumber();
		tv_name.setText(app.getCurrentMember().getRealName());
		entity = app.getCurrentMember();
		schedules = new ArrayList<WebMsYspb>();
		// Dismissed by myHandler when any message arrives.
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("yydm", yydm);
		map.put("ksdm", ksdm);
		map.put("ygdm", ygdm);
		map.put("logcid", logcid);
		map.put("cardid", cardid);
		// Handle number 1 routes the reply to getData; the map constructor makes this a POST.
		new Thread(new HttpThread("si/appoint_regist/getDoctorAndSchedule", map,1)).start();
	}

	private void initWidget() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_app);
		v.setOnClickListener(mOnClickListener);
		textview_appointment_doctor_name = (TextView) findViewById(R.id.textview_appointment_doctor_name);
		textview_appointment_doctor_hospital = (TextView) findViewById(R.id.textview_appointment_doctor_hospital);
		textview_appointment_doctor_section = (TextView) findViewById(R.id.textview_appointment_doctor_section);
		tv_name = (TextView) findViewById(R.id.tv_cname);
	}

	private TextView textview_appointment_doctor_name;
	private TextView textview_appointment_doctor_hospital;
	private TextView textview_appointment_doctor_section;
	private TextView tv_name;

	private ProgressDialog mProgressDialog;

	protected void showLoadingView() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.loading_prompt));
		mProgressDialog.show();
	}

	protected void dismissLoadingView() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Cleared so a repeated call never dismisses a stale dialog.
		mProgressDialog = null;
	}

	public void setFragmentIndicator(int whichIsDefault) {
		// whichIsDefault must be 0, 1 or 2; the same range applies to the listener's "which".
		mFragments = new Fragment[3];
		mFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_apple);
		mFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_facebook);
		mFragments[2] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_google);
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0])
				.hide(mFragments[1])
				.hide(mFragments[2])
				.show(mFragments[whichIsDefault]).commit();
		FragmentIndicator mIndicator = (FragmentIndicator) findViewById(R.id.indicator);
		FragmentIndicator.setIndicator(whichIsDefault);
		mIndicator.setOnIndicateListener(new FragmentIndicator.OnIndicateListener() {
			@Override
			public void onIndicate(View v, int which) {
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).show(mFragments[which]).commit();
			}
		});
	}

	/**
	 * 获取当前医生的排班信息
	 * 
	 * @return
	 */
	public List<WebMsYspb> getSchedules() {
		return this.schedules;
	}

	/**
	 * 获取当前医生的详细个人信息
	 * 
	 * @return
	 */
	public ViewYyghDoctorDetail getDoctor() {
		return doctor;
	}
	private AppGhSet acConfig;
	/**
	 * 获取某一号别下可预约时间段表
	 * 
	 * @return
	 */
	public Map<String, List<String>> getAppointableTime(String dsid,Short period) {
		// Needs acConfig and appointableList, which are set only by a successful reply with
		// has_schedules true. Returns "time" and "xh" lists of equal length, one entry per
		// distinct start time.
		Map<String, List<String>> retMap = new HashMap<String, List<String>>();
		List<String> timeList = new ArrayList<String>();
		List<String> xhList = new ArrayList<String>();
		String strBegin;
		String strEnd;
		int intBegin;
		int interval = acConfig.getSpace();
		int appointableSum = acConfig.getNum();
		int xh = 0;
		// Period 1 uses kssj1; any other value uses kssj2. The value is hours, optionally
		// "hours.minutes": "8.30" gives 8*60+30 = 510 minutes, "14" gives 840.
		String sKssj = period==1?acConfig.getKssj1():acConfig.getKssj2();
		if (sKssj.indexOf(".") != -1) {
			String[] sTemp = sKssj.split("\\.");
			intBegin = Integer.parseInt(sTemp[0]) * 60
					+ Integer.parseInt(sTemp[1]);
		} else {
			intBegin = Integer.parseInt(sKssj) * 60;
		}

		List<Integer> allxhList = new ArrayList<Integer>();
		Iterator iter = appointableList.iterator();
		while (iter.hasNext()) {
			AppointableXh aXh = (AppointableXh) iter.next();
			// If several entries share dsid, the last one wins. If none match, the list stays
			// empty and both returned lists are empty.
			if (aXh.getDsid().equals(dsid)) {
				allxhList = aXh.getXhList();
			}
		}
		int xhMark = -1;
		for(Integer xh2:allxhList){
			xh = xh2.intValue();
			// Each slot holds getNum() numbers. With space 30, num 5 and begin 510, numbers 1 to 5
			// map to 510 ("8:30-9:00") and number 6 maps to 540 ("9:00-9:30"). Only the first
			// number seen for each start time is recorded, and only when it differs from the
			// previous one, so the input order decides the grouping.
			int intervalBegin = ((xh - 1) / appointableSum) * interval
					+ intBegin;
			if (intervalBegin != xhMark) {
				xhMark = intervalBegin;
				int intervalEnd = intervalBegin + interval;
				// Minutes are padded to two digits and hours are not: 540 becomes "9:00".
				strBegin = intervalBegin / 60 + (intervalBegin % 60 < 10?":0":":") + intervalBegin % 60;
				strEnd = intervalEnd / 60 + (intervalEnd % 60 < 10?":0":":") + intervalEnd % 60;
				xhList.add(xh+"");
				timeList.add(strBegin + "-" + strEnd);
			}
		}
		retMap.put("time", timeList);
		retMap.put("xh", xhList);
		return retMap;
	}

	/**
	 * 获取当前是否可以挂号
	 *
	 * @return 是否可以挂号
	 */
	public boolean getCando() {
		return cando;
	}
	public boolean getAppointed(){
		return isAppointed;
	}
	/**
	 * 按钮、开关监听
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back: // 返回键
				finish();
				break;
			case R.id.btn_app:
				MyApp app = (MyApp) getApplicationContext();
				// Restores the member captured at load time if another member became current,
				// before returning to the home activity's first tab.
				if (!logcid.equals(app.getCurrentMember().getStuNumber())) {
					app.setCurrentMember(entity);
				}
				Intent intent = new Intent(AppointmentDoctorActivity.this,
						HomeActivity.class);
				// Any activities above an existing HomeActivity are closed instead of stacking a
				// new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 0);
				AppointmentDoctorActivity.this.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch views.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply closes the dialog, including replies it does not recognize.
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				getData(msg);// 转化数据
				break;
			default:
				break;
			}
		}

		// 对获取数据进行处理
		private void getData(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			if (json.getBoolean("success")) {
				doctor = json.getObject("doctor", ViewYyghDoctorDetail.class);
				textview_appointment_doctor_name.setText(doctor.getYgxm());
				textview_appointment_doctor_hospital.setText(doctor.getYymc());
				textview_appointment_doctor_section.setText(doctor.getKsmc());
				schedules = JSONArray.parseArray(json.getString("schedules"), WebMsYspb.class);
				// The casts assume the layout's fragments are these exact classes in this order.
				AppointDoctorFragment2 adf2=(AppointDoctorFragment2) mFragments[1];
				adf2.setSc(doctor.getSc());
				AppointDoctorFragment3 adf3=(AppointDoctorFragment3) mFragments[2];
				adf3.setZz(doctor.getZz());
				// When false, acConfig and appointableList keep their previous values (null on
				// first load), so getAppointableTime cannot be used yet.
				if (json.getBooleanValue("has_schedules")) {
					acConfig = json.getObject("appoint_config", AppGhSet.class);
					AppointDoctorFragment1 adf1=(AppointDoctorFragment1) mFragments[0];
					appointableList = JSONArray.parseArray(json.getString("appointable_xh"), AppointableXh.class);
					Iterator<AppointableXh> inte = appointableList.iterator();
					while (inte.hasNext()) {
						AppointableXh xh = inte.next();
						xh.getDsid();
						xh.getXhList();
					}
					longNow=json.getLongValue("long_now");
					adf1.setSchedules(schedules,longNow);
				} else {
					Toast.makeText(AppointmentDoctorActivity.this, R.string.null_schedules, Toast.LENGTH_SHORT).show();
				}	
				// Both flags are read only on success; on failure they keep their earlier values.
				cando=json.getBooleanValue("cando");
				isAppointed = json.getBooleanValue("user_appointed");
			} else if(json.getBooleanValue("wserror")){
				Toast.makeText(AppointmentDoctorActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
				Log.i(TAG, "wserror");
			}else {
				Toast.makeText(AppointmentDoctorActivity.this, R.string.null_doctor, Toast.LENGTH_SHORT).show();
			}
		}

	};
	/**
	 * 在后台线程发起HTTP请求,并把结果交给myHandler处理
	 */
	class HttpThread implements Runnable {
		/**
		 * Relative path appended to Constants.CCBUSINESS_ADDRESS.
		 */
		private String mWsdlUrl;
		private Map<String, String> mParamsMap;
		/**
		 * 0 means GET without parameters, 1 means POST with mParamsMap; each constructor sets
		 * this.
		 */
		private int mHttpType;
		/**
		 * Becomes msg.what for myHandler. 0 means the result is discarded and no message is sent.
		 */
		private int mHandleNum;

		public HttpThread(String wsdlUrl, int handleNum) {
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 0;
		}

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result;
			if (mHttpType == 0) {
				result = HttpClientUtil
						.doGet(AppointmentDoctorActivity.this,
								Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(AppointmentDoctorActivity.this,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
