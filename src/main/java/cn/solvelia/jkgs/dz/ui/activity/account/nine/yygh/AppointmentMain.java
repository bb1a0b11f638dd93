/*
 * Acts as the hub of the booking flow. It shows the chosen department, doctor and time, and sends
 * the user to a picker screen for each, or on to the confirmation screen. Selections live only in
 * the intent extras this activity is started with. Every navigation finishes this screen and
 * starts the next one with the current selections as extras, so state moves through intents rather
 * than staying in memory. onCreate must find the views before wiring listeners and filling data,
 * because both later steps use the view fields.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDept;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDoctor;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentSchedulingMerge;
import cn.solvelia.jkgs.dz.ui.activity.medicalservice.MedicalMainActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

/**
 * 预约挂号首页
 */
@SuppressLint("ResourceAsColor")
public class AppointmentMain extends BaseActivity {

	private RelativeLayout rl_select_dept,rl_select_doctor,rl_select_time;
	private TextView tv_dept_title,tv_doctor_title,tv_time_title;
	private ImageView iv_dept,iv_doctor,iv_time;
	private Button btn_back,btn_yyjl,btn_appoint,shousuo;
	
	/**
	 * Read from the incoming intent and, together with merge, forwarded only to the confirmation
	 * screen; the picker screens are not given them.
	 */
	private String AM_PM_YSDM;
	private AppointmentSchedulingMerge merge;
	private AppointmentDept dept;
	private AppointmentDoctor doctor;
	private String times,timeSection;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {	
		// One Intent field is reused by every branch, and each branch overwrites it before use.
		Intent mIntent;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back://返回
				mIntent = new Intent(mBaseActivity, MedicalMainActivity.class);
				// finish runs before startActivity, so this hub does not stay on the back stack.
				// Returning to it means starting it again with fresh extras.
				finish();
				startActivity(mIntent);
				break;
			case R.id.btn_yyjl://预约记录
				mIntent = new Intent(mBaseActivity, AppointmentMainCenter.class);
				finish();
				startActivity(mIntent);
				break;
			case R.id.shousuo://搜索
				mIntent = new Intent(mBaseActivity, AppointmentSeekActivity.class);
				finish();
				startActivity(mIntent);
				break;
				
			case R.id.btn_appoint://确认预约
				// initData shows the button only when all selections are set, but these guards
				// still block a launch with a missing department, doctor or time. They do not
				// check timeSection.
				if (dept == null) {
					Toast.makeText(mBaseActivity, "科室不能为空...", Toast.LENGTH_LONG).show();
					break;

				} else if(doctor == null) {
					Toast.makeText(mBaseActivity, "医生不能为空...", Toast.LENGTH_LONG).show();
					break;
				} else if(times == null || "".equals(times)) {
					Toast.makeText(mBaseActivity, "时间不能为空...", Toast.LENGTH_LONG).show();
					break;
				}
				mIntent = new Intent(mBaseActivity, AppointmentMainInformation.class);
				mIntent.putExtra("ysdm", AM_PM_YSDM);
				mIntent.putExtra("merge", merge);
				mIntent.putExtra("doctor", doctor);
				mIntent.putExtra("dept", dept);
				mIntent.putExtra("times", times);
				mIntent.putExtra("timeSection", timeSection);
				finish();
				startActivity(mIntent);
				break;
				
			case R.id.rl_select_dept://科室
				// Sets the department pull flag to "1" before opening the picker, and passes the
				// current doctor and time along with the department.
				ShareManager.setDeptPull(mBaseActivity, "1");
				mIntent = new Intent(mBaseActivity, AppointmentMainDept.class);
				mIntent.putExtra("doctor", doctor);
				mIntent.putExtra("dept", dept);
				mIntent.putExtra("times", times);
				mIntent.putExtra("timeSection", timeSection);
				finish();
				startActivity(mIntent);
				break;
				
			case R.id.rl_select_doctor://医生
				// This checks the displayed department title rather than the dept field. The title
				// is filled only in initData when dept was supplied, so both give the same answer
				// here.
				if(tv_dept_title.getText().toString() == null || "".equals(tv_dept_title.getText().toString())){
					Toast.makeText(mBaseActivity, "科室不能为空...", Toast.LENGTH_LONG).show();
					break;
				}
				ShareManager.setDoctorPull(mBaseActivity, "1");
				mIntent = new Intent(mBaseActivity, AppointmentMainDoctor.class);
				mIntent.putExtra("doctor", doctor);
				mIntent.putExtra("dept", dept);
				mIntent.putExtra("times", times);
				mIntent.putExtra("timeSection", timeSection);
				finish();
				startActivity(mIntent);
				break;
				
			case R.id.rl_select_time://时间
				// A time can be picked only after both department and doctor are chosen. An empty
				// times value is allowed at this point.
				if(dept == null){
					Toast.makeText(mBaseActivity, "科室不能为空...", Toast.LENGTH_LONG).show();
					break;
				}else if(doctor == null){
					Toast.makeText(mBaseActivity, "医生不能为空...", Toast.LENGTH_LONG).show();
					break;
				}
				mIntent = new Intent(mBaseActivity, AppointmentMainTime.class);
				mIntent.putExtra("doctor", doctor);
				mIntent.putExtra("dept", dept);
				mIntent.putExtra("times", times);
				mIntent.putExtra("timeSection", timeSection);
				finish();
				startActivity(mIntent);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_main_yygh);
		initView();// 初始化控件
		setEvent();
		initData();// 初始化数据

	}	
	
	/**
	 * 进入页面初始化数据
	 */
	private void initData() {
		//"ysdm"
		AM_PM_YSDM = getIntent().getStringExtra("ysdm");
		//"merge"
		merge = (AppointmentSchedulingMerge) getIntent().getSerializableExtra("merge");
		//科室
		dept = (AppointmentDept) getIntent().getSerializableExtra("dept");
		//医生
		doctor = (AppointmentDoctor) getIntent().getSerializableExtra("doctor");
		//"times"
		times = getIntent().getStringExtra("times");
		//"timeSection"
		timeSection = getIntent().getStringExtra("timeSection");
		
		
		// Each supplied selection replaces its placeholder title and switches its icon to the
		// selected drawable. Missing selections keep the layout's defaults.
		if(dept!=null){
			tv_dept_title.setText(dept.getKsmc());
			iv_dept.setImageResource(R.drawable.ic_appointment_main_dept_p);
		}
		if(doctor!=null){
			tv_doctor_title.setText(doctor.getYgxm());
			iv_doctor.setImageResource(R.drawable.ic_appointment_main_doctor_p);
		}
		// A non-null but empty times value still sets the title and the selected icon.
		if(times!=null){
			tv_time_title.setText(times);
			iv_time.setImageResource(R.drawable.ic_appointment_main_time_p);
		}
		// The confirm button becomes visible only when all four selections are present and
		// non-empty. For example, if dept and doctor are set but timeSection is missing, the
		// button keeps the layout's initial visibility.
		if(dept != null && doctor != null && times != null && !"".equals(times) && timeSection != null && !"".equals(timeSection)){
			btn_appoint.setVisibility(View.VISIBLE);
		}
		
		
	}

	// 设置控件监听
	private void setEvent() {		
		// One listener serves all seven controls and tells them apart by view id.
		rl_select_dept.setOnClickListener(mOnClickListener);
		rl_select_doctor.setOnClickListener(mOnClickListener);
		rl_select_time.setOnClickListener(mOnClickListener);
		btn_appoint.setOnClickListener(mOnClickListener);
		btn_back.setOnClickListener(mOnClickListener);
		btn_yyjl.setOnClickListener(mOnClickListener);
		shousuo.setOnClickListener(mOnClickListener);	
	}

	/**
	 * 组件初始化
	 */
	private void initView() {
		/**科室*/
		rl_select_dept = (RelativeLayout)findViewById(R.id.rl_select_dept);
		/**医生*/
		rl_select_doctor = (RelativeLayout)findViewById(R.id.rl_select_doctor);
		/**日期时间*/
		rl_select_time = (RelativeLayout)findViewById(R.id.rl_select_time);
		
		/**title_科室*/
		tv_dept_title = (TextView)findViewById(R.id.tv_dept_title);
		/**title_医生*/
		tv_doctor_title = (TextView)findViewById(R.id.tv_doctor_title);
		/**title_日期时间*/
		tv_time_title = (TextView)findViewById(R.id.tv_time_title);
	
		/**科室、医生、时间图片框*/
		iv_dept = (ImageView)findViewById(R.id.iv_dept);
		iv_doctor = (ImageView)findViewById(R.id.iv_doctor);
		iv_time = (ImageView)findViewById(R.id.iv_time);
		
		//搜索
		shousuo = (Button)findViewById(R.id.shousuo);
		
		btn_back  = (Button)findViewById(R.id.btn_back);
		btn_yyjl  = (Button)findViewById(R.id.btn_yyjl);
		btn_appoint  = (Button)findViewById(R.id.btn_appoint);
	}

	/**
	 * 监听手机退出事件 当退出按钮按下，直接跳转医疗服务页面 功能：根据keyCode判断按的是哪个按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;		
		// Back is consumed by returning true and is replaced by opening the medical service main
		// screen, the same as the on-screen back button. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			Intent mIntent = new Intent(mBaseActivity, MedicalMainActivity.class);
			finish();
			startActivity(mIntent);			
		} else {
			// 如果不是back键正常响应
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
