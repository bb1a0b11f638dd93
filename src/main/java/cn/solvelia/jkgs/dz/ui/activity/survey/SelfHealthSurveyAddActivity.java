/*
 * Collects one self-measured health reading from the current member and posts it to the health
 * service, then shows the matching chart screen. The "type" extra picks one of nine reading kinds;
 * initData turns it into the code xzlx (1 to 9) and shows only that kind's input rows. On save,
 * the click listener checks the date, time and reading fields, builds a parameter map and starts
 * an HttpThread on its own thread. HttpThread posts the reply to myHandler, which runs check on
 * the main thread to decide between a success toast plus chart screen and an error toast. xzlx is
 * the state these parts share: it chooses the validation branch, the endpoint and the chart
 * activity opened after saving or on the back key.
 */
package cn.solvelia.jkgs.dz.ui.activity.survey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One screen serves all nine reading kinds; the rows for the other kinds stay in the layout and
 * are only hidden.
 */
public class SelfHealthSurveyAddActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(SelfHealthSurveyAddActivity.class);
	private Button btn_back;
	private Button btn_app;
	String scsj;
	/**
	 * Sent as "logicid" with every reading; read once in onCreate from the current member.
	 */
	private String curtUsid;
	/**
	 * Sent as "cardid" with every reading.
	 */
	private String curtCardid;
	private String curtName;
	String cardid;
	/**
	 * Sent as "bgtype" with blood-glucose readings only. It stays "Fasting" until the user picks a
	 * type in the rl_bg_type dialog.
	 */
	private String bgtype = "Fasting";
	/**
	 * Replaced by the intent's "type" extra when present. initData compares it case-insensitively,
	 * so "BP" and "bp" choose the same branch.
	 */
	private String type = "bg";
	String scrq;
	TextView textview_ymxx;
	TextView textview_tx;
	
	TextView tv_cname;
	
	RelativeLayout rl_bg;
	RelativeLayout rl_bg_type;

	RelativeLayout rl_bp_ss;
	RelativeLayout rl_bp_sz;
	RelativeLayout rl_bw;
	RelativeLayout rl_height;
	RelativeLayout rl_bmi_height;
	RelativeLayout rl_bmi_bw;
	RelativeLayout rl_tape;
	RelativeLayout rl_spo2;
	RelativeLayout rl_step;
	RelativeLayout rl_ecg;
	
	LinearLayout ll_bt;
	LinearLayout ll_tt;
	private TextView tv_title;
	RelativeLayout rl_bottom;
	
	EditText et_survey_time; //日期
	EditText et_survey_timepicker; //时间
	EditText et_survey_bg; //血糖值
	EditText et_survey_bp_ss; //收缩压
	EditText et_survey_bp_sz; //舒张压
	EditText et_survey_bw; //体重
	EditText et_survey_height; //身高
	EditText et_survey_bmi_height; //身高
	EditText et_survey_bmi_bw; //体重
	EditText et_survey_tape; //腰围
	EditText et_survey_spo2; //指脉
	EditText et_survey_step; //步数
	EditText et_survey_ecg; //心率
	
	private TextView bg_type;
	int responseFlag = 0;
	ArrayAdapter<String> adapter = null;
	private Spinner spin_cllx = null;
	/**
	 * Code "1" to "9" for the chosen reading kind, in the order bg, bp, bw, height, bmi, tape,
	 * spo2, step, ecg. The save branches, check and onKeyDown all switch on it, so the three
	 * switches must keep the same numbering.
	 */
	String xzlx = "1";
	/**
	 * Seeds for the date and time pickers, set once in onCreate. The picker listeners do not
	 * update them, so each picker reopens at the moment the activity was created.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_add);
		// The member's SN, card number and name are copied here once and reused by every save.
		curtUsid = getCurrentMember().getSN();
		curtCardid=getCurrentMember().getCardNumber();
		curtName=getCurrentMember().getRealName();
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);

		// initWidget must run first: initData changes the visibility of the row layouts that
		// initWidget looks up, and calling them in the other order would dereference null fields.
		initWidget();
		initData();
	}

	/**
	 * Shows the rows for one reading kind, hides the rest and sets xzlx. For example, the extra
	 * "bmi" shows rl_bmi_height and rl_bmi_bw and sets xzlx to "5".
	 */
	private void initData() {
		Intent intent = getIntent();
		// Without the extra, type keeps its default "bg", so the screen opens for blood glucose.
		if(intent.getStringExtra("type")!=null){
			type = intent.getStringExtra("type");
		}
		Log.i(TAG, "type!!!!!++++++++"+type);
		// Glucose is the only kind that also shows rl_bg_type, the row that opens the glucose-type
		// dialog.
		if (type.equalsIgnoreCase("bg")) {
			rl_bg.setVisibility(View.VISIBLE);
			rl_bg_type.setVisibility(View.VISIBLE);

			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			xzlx = "1";
		} else if (type.equalsIgnoreCase("bp")) {
			rl_bp_ss.setVisibility(View.VISIBLE);
			rl_bp_sz.setVisibility(View.VISIBLE);

			rl_bg.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "2";
		} else if (type.equalsIgnoreCase("bw")) {
			rl_bg.setVisibility(View.GONE);
			rl_bw.setVisibility(View.VISIBLE);

			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			xzlx = "3";
		} else if (type.equalsIgnoreCase("height")) {

			rl_bg.setVisibility(View.GONE);
			rl_height.setVisibility(View.VISIBLE);

			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			
			xzlx = "4";
		}else if (type.equalsIgnoreCase("bmi")) {
			
			rl_bg.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.VISIBLE);
			rl_bmi_bw.setVisibility(View.VISIBLE);
			
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			
			xzlx = "5";
		}else if (type.equalsIgnoreCase("tape")) {
			
			rl_bg.setVisibility(View.GONE);
			rl_tape.setVisibility(View.VISIBLE);
			
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			
			xzlx = "6";
		}else if (type.equalsIgnoreCase("spo2")) {
			
			rl_bg.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.VISIBLE);
			
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			
			xzlx = "7";
		}else if (type.equalsIgnoreCase("step")) {
			
			rl_bg.setVisibility(View.GONE);
			rl_step.setVisibility(View.VISIBLE);
			
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			
			xzlx = "8";
		}else if (type.equalsIgnoreCase("ecg")) {
			
			rl_bg.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.VISIBLE);
			
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_bg_type.setVisibility(View.GONE);
			
			xzlx = "9";
		}
		else{
			
			// An unknown type string falls back to the glucose layout with xzlx "1", so save and
			// back still have a branch to take.
			rl_bg_type.setVisibility(View.VISIBLE);
			rl_bg.setVisibility(View.VISIBLE);
			rl_bp_ss.setVisibility(View.GONE);
			rl_bp_sz.setVisibility(View.GONE);
			rl_bw.setVisibility(View.GONE);
			rl_height.setVisibility(View.GONE);
			rl_bmi_height.setVisibility(View.GONE);
			rl_bmi_bw.setVisibility(View.GONE);
			rl_tape.setVisibility(View.GONE);
			rl_spo2.setVisibility(View.GONE);
			rl_step.setVisibility(View.GONE);
			rl_ecg.setVisibility(View.GONE);
			xzlx = "1";
		}
	}

	/**
	 * Finds the views and attaches the one shared click listener to the back, app, save and
	 * glucose-type controls. The date and time fields get touch listeners, so they open pickers
	 * instead of taking typed text.
	 */
	private void initWidget() {
		tv_cname=(TextView)findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		
		rl_bg_type = (RelativeLayout) findViewById(R.id.rl_bg_type);
		rl_bg_type.setOnClickListener(mOnClickListener);
		rl_bg  = (RelativeLayout) findViewById(R.id.rl_bg);
		rl_bp_ss  = (RelativeLayout) findViewById(R.id.rl_bp_ss);
		rl_bp_sz  = (RelativeLayout) findViewById(R.id.rl_bp_sz);
		rl_bw  = (RelativeLayout) findViewById(R.id.rl_bw);
		rl_height  = (RelativeLayout) findViewById(R.id.rl_height);
		rl_bmi_height  = (RelativeLayout) findViewById(R.id.rl_bmi_height);
		rl_bmi_bw  = (RelativeLayout) findViewById(R.id.rl_bmi_bw);
		rl_tape  = (RelativeLayout) findViewById(R.id.rl_tape);
		rl_spo2  = (RelativeLayout) findViewById(R.id.rl_spo2);
		rl_step  = (RelativeLayout) findViewById(R.id.rl_step);
		rl_ecg  = (RelativeLayout) findViewById(R.id.rl_ecg);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		bg_type = (TextView) findViewById(R.id.bg_type);
		
		et_survey_time=(EditText) findViewById(R.id.et_survey_time); //日期
		// Tapping the date field hides the keyboard and opens a date picker at mYear, mMonth and
		// mDay; dateSetListener writes the picked date back.
		et_survey_time.setOnTouchListener(new View.OnTouchListener(){  
		    @Override
			public boolean onTouch(View v, MotionEvent event) {  
		        // Reacting only to ACTION_DOWN opens one dialog per tap; without this test the
		        // ACTION_UP of the same tap would open a second one.
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {  
		            NormalUtil.hideSoftInput(SelfHealthSurveyAddActivity.this,et_survey_time);  
		            new DatePickerDialog(
		                    SelfHealthSurveyAddActivity.this,
		                    dateSetListener,
		                    mYear, mMonth, mDay).show();
		        }  
		        // Returning false leaves the event unconsumed, so the EditText still handles the
		        // touch itself.
		        return false;  
		    }
		});
		
		et_survey_timepicker=(EditText) findViewById(R.id.et_survey_timepicker); //时间
		et_survey_timepicker.setOnTouchListener(new View.OnTouchListener(){  
		    @Override
			public boolean onTouch(View v, MotionEvent event) {  
		        if (event.getAction() == MotionEvent.ACTION_DOWN) {  
		            NormalUtil.hideSoftInput(SelfHealthSurveyAddActivity.this,et_survey_timepicker);
		            // The false argument shows the picker in 12-hour form, but onTimeSet still
		            // receives hourOfDay from 0 to 23, so the text stays in 24-hour form.
		            new TimePickerDialog(
		    				SelfHealthSurveyAddActivity.this,
		    				timeSetListener, mHour, mMin,false)
		    				.show(); 
		        }  
		        return false;  
		    }
		});
		et_survey_bg=(EditText) findViewById(R.id.et_survey_bg);		 //血糖值
		et_survey_bp_ss=(EditText) findViewById(R.id.et_survey_bp_ss);		 //收缩压
		et_survey_bp_sz=(EditText) findViewById(R.id.et_survey_bp_sz);		 //舒张压
		et_survey_bw=(EditText) findViewById(R.id.et_survey_bw);		 //体重
		et_survey_height=(EditText) findViewById(R.id.et_survey_height);		 //身高
		et_survey_bmi_height=(EditText) findViewById(R.id.et_survey_bmi_height);		 //身高
		et_survey_bmi_bw=(EditText) findViewById(R.id.et_survey_bmi_bw);		 //体重
		et_survey_tape=(EditText) findViewById(R.id.et_survey_tape);		 //腰围
		et_survey_spo2=(EditText) findViewById(R.id.et_survey_spo2);		 //指脉
		et_survey_step=(EditText) findViewById(R.id.et_survey_step);		 //步数
		et_survey_ecg=(EditText) findViewById(R.id.et_survey_ecg);		 //心率
		
		
		Button btn_save=(Button)findViewById(R.id.btn_save);
		btn_save.setOnClickListener(mOnClickListener);
	}
	DatePickerDialog.OnDateSetListener dateSetListener = 
			new DatePickerDialog.OnDateSetListener() {
		// Writes the date as yyyy-MM-dd with zero padding. For example, monthOfYear 2 and
		// dayOfMonth 5 give "-03-05": 2 + 1 = 3 is below 10, so "0" is prefixed.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based
			et_survey_time.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1)
							: (monthOfYear + 1)).append("-")
							.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth));
			// scrq holds the same text as the date field; the save code reads the field itself,
			// not scrq.
			scrq = new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1)
							: (monthOfYear + 1)).append("-")
							.append((dayOfMonth < 10) ? "0" + dayOfMonth
									: dayOfMonth).toString();
			
			}
	};
	
	TimePickerDialog.OnTimeSetListener timeSetListener = 
			new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) { 
			// Writes HH:mm, padding each part below 10; hourOfDay 8 and minute 7 give "08:07".
			et_survey_timepicker.setText(
					new StringBuilder().append((hourOfDay < 10) ? "0" + hourOfDay
							: hourOfDay).append(":").append((minute < 10) ? "0" + minute
									: minute));
			// scsj keeps the same HH:mm text; meterdate is built from the field text instead.
			scsj=new StringBuilder().append((hourOfDay < 10) ? "0" + hourOfDay
					: hourOfDay).append(":").append((minute < 10) ? "0" + minute
							: minute).toString();
		}
	};
	
	/**
	 * Reads a number typed in a reading field. Text that is not a number gives -1, which lies
	 * below every range checked on save, so the range message is shown.
	 */
	private static double parseReading(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Shared handler for every clickable control, chosen by view id. A control that shares no case
	 * falls to default and does nothing.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Closes the screen directly, without opening the chart screen that the hardware back
			// key opens.
			case R.id.btn_back:
				finish();
				break;
			// Hands the click to btnAppClick with mBaseActivity.
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.rl_bg_type:
				AlertDialog.Builder builder = new AlertDialog.Builder(SelfHealthSurveyAddActivity.this);
				// Lists the R.array.bg_types labels with item 0 pre-checked; this check mark does
				// not reflect the current bgtype.
				builder.setSingleChoiceItems(getResources().getStringArray(R.array.bg_types),
						0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Matches the picked label against the three glucose labels and
								// maps it to the value sent to the server: pre-meal to "Pre Meal",
								// post-meal to "Post Meal", fasting to "Fasting".
								String bg_types = getResources().getStringArray(R.array.bg_types)[which];
								// A label matching none of the three leaves bgtype unchanged but
								// is still shown in bg_type.
								if (bg_types.equalsIgnoreCase("餐前血糖")) {
									bgtype = "Pre Meal";
								}else if(bg_types.equalsIgnoreCase("餐后血糖")){
									bgtype = "Post Meal";
								}else if(bg_types.equalsIgnoreCase("空腹血糖")){
									bgtype = "Fasting";
								}
								bg_type.setText(bg_types);
								dialog.dismiss();
							}
						});
				builder.create().show();
				
				break;
			// Save checks run in a fixed order: date and time first, then the fields of the kind
			// named by xzlx. Each check shows a toast and returns on failure, so at most one
			// message appears per tap and no request starts until all checks pass.
			case R.id.btn_save:
				// Both date and time must be non-empty; either one missing gives the
				// survey_rq_notnull toast at the end of this block.
				if((StringUtil.isNotNull(et_survey_time.getText().toString()))  //日期
						&& (StringUtil.isNotNull(et_survey_timepicker.getText().toString())) ){ //时间
					// Glucose: value v must satisfy 0 < v <= 30. "30" passes; "0" and "30.5" get
					// the range toast.
					if (xzlx.equalsIgnoreCase("1")) {
						
						if(!StringUtil.isNotNull((et_survey_bg.getText().toString()))){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bg_notnull, Toast.LENGTH_SHORT).show();
							return;
						}else if((parseReading(et_survey_bg.getText().toString()) <= 0)||(parseReading(et_survey_bg.getText().toString()) > 30)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bg_range, Toast.LENGTH_SHORT).show();
							return;
						}else {
							// Toggles the soft keyboard with the HIDE_NOT_ALWAYS flag before the
							// loading view is shown.
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							// The loading view stays up until myHandler receives the reply and
							// dismisses it.
							showLoadingView();
							// Values are sent as the raw field text, not the parsed numbers, so
							// "5.60" goes out as "5.60".
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("bg", et_survey_bg.getText().toString());
							map.put("bgtype", bgtype);
							// meterdate joins the two fields with a space and adds ":00" seconds,
							// so "2-digit-padded" parts such as "…-03-05" and "08:07" become
							// "…-03-05 08:07:00".
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							// The request runs on a new thread, and handleNum 1 makes its reply
							// arrive at myHandler as message 1.
							new Thread(new HttpThread("si/selfhealth/bg/create", map,1)).start();
						}
					}else if (xzlx.equalsIgnoreCase("2")) {
						// Blood pressure: systolic must lie in 50 to 300, checked before
						// diastolic, which must lie in 20 to 180; both bounds are inclusive.
						// Systolic "120" with diastolic "15" fails only on the diastolic range.
						if (!StringUtil.isNotNull((et_survey_bp_ss.getText().toString()))) {
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bp_ss_notnull, Toast.LENGTH_SHORT).show();
							return ;
						}else if((parseReading(et_survey_bp_ss.getText().toString()) < 50)||(parseReading(et_survey_bp_ss.getText().toString()) > 300)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bp_ss_range, Toast.LENGTH_SHORT).show();
							return;
						}else if (!StringUtil.isNotNull((et_survey_bp_sz.getText().toString()))) {
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bp_sz_notnull, Toast.LENGTH_SHORT).show();
							return ;
						}else if((parseReading(et_survey_bp_sz.getText().toString()) < 20)||(parseReading(et_survey_bp_sz.getText().toString()) > 180)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bp_sz_range, Toast.LENGTH_SHORT).show();
							return;
						}
						else {
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("sbp", et_survey_bp_ss.getText().toString());
							map.put("dbp", et_survey_bp_sz.getText().toString());
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							new Thread(new HttpThread("si/selfhealth/bp/create", map,1)).start();
						}
					}else if (xzlx.equalsIgnoreCase("3")) {
						// Weight must lie in 0 to 200 inclusive; "0" passes because the lower test
						// is < 0.
						if (!StringUtil.isNotNull((et_survey_bw.getText().toString()))) {
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bw_notnull, Toast.LENGTH_SHORT).show();
							return ;
						}else if((parseReading(et_survey_bw.getText().toString()) < 0)||(parseReading(et_survey_bw.getText().toString()) > 200)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bw_range, Toast.LENGTH_SHORT).show();
							return;
						}  else {
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("weight", et_survey_bw.getText().toString());
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							new Thread(new HttpThread("si/selfhealth/bw/create", map,1)).start();
						}
					}else if (xzlx.equalsIgnoreCase("4")) {
						// Height must lie in 20 to 280 inclusive.
						if(!StringUtil.isNotNull((et_survey_height.getText().toString()))){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_height_notnull, Toast.LENGTH_SHORT).show();
							return;
						}else if((parseReading(et_survey_height.getText().toString()) < 20)||(parseReading(et_survey_height.getText().toString()) > 280)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_height_range, Toast.LENGTH_SHORT).show();
							return;
						}else{
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("height", et_survey_height.getText().toString());
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							new Thread(new HttpThread("si/selfhealth/height/create", map,1)).start();
						}
					}else if (xzlx.equalsIgnoreCase("5")) {
						// The bmi kind checks weight (0 to 200) before height (20 to 280), reusing
						// the plain weight and height messages. It posts both values to the "fat"
						// endpoint as bmibw and bmiheight.
						if(!StringUtil.isNotNull((et_survey_bmi_bw.getText().toString()))){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bw_notnull, Toast.LENGTH_SHORT).show();
							return;
						}else  if((parseReading(et_survey_bmi_bw.getText().toString()) < 0)||(parseReading(et_survey_bmi_bw.getText().toString()) > 200)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_bw_range, Toast.LENGTH_SHORT).show();
							return;
						}else if(!StringUtil.isNotNull((et_survey_bmi_height.getText().toString()))){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_height_notnull, Toast.LENGTH_SHORT).show();
							return;
						}else if((parseReading(et_survey_bmi_height.getText().toString()) < 20)||(parseReading(et_survey_bmi_height.getText().toString()) > 280)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_height_range, Toast.LENGTH_SHORT).show();
							return;
						}else{
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("bmiheight", et_survey_bmi_height.getText().toString());
							map.put("bmibw", et_survey_bmi_bw.getText().toString());
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							new Thread(new HttpThread("si/selfhealth/fat/create", map,1)).start();
						}
					}else if (xzlx.equalsIgnoreCase("6")) {
						// Waist value must lie in 0 to 300 inclusive.
						if (!StringUtil.isNotNull(et_survey_tape.getText().toString())) {
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_tape_notnull, Toast.LENGTH_SHORT).show();
							return;
						}else if((parseReading(et_survey_tape.getText().toString()) < 0)||(parseReading(et_survey_tape.getText().toString()) > 300)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_tape_range, Toast.LENGTH_SHORT).show();
							return;
						}else{
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("tape", et_survey_tape.getText().toString());
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							new Thread(new HttpThread("si/selfhealth/tape/create", map,1)).start();
						}
					}else if (xzlx.equalsIgnoreCase("7")) {
						// The spo2 value must lie in 70 to 100 inclusive; "69" gets the range
						// toast.
						if (!StringUtil.isNotNull(et_survey_spo2.getText().toString())) {
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_spo2_notnull, Toast.LENGTH_SHORT).show();
							return;
						}else if((parseReading(et_survey_spo2.getText().toString()) < 70)||(parseReading(et_survey_spo2.getText().toString()) > 100)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_spo2_range, Toast.LENGTH_SHORT).show();
							return;
						}else{
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("spo2", et_survey_spo2.getText().toString());
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							new Thread(new HttpThread("si/selfhealth/spo2/create", map,1)).start();
						}
					}else if (xzlx.equalsIgnoreCase("8")) {
						// Steps have only a lower bound: any number from 0 up passes, and text
						// that does not parse becomes -1 and is refused.
						if (!StringUtil.isNotNull((et_survey_step.getText().toString()))) {
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_step_notnull, Toast.LENGTH_SHORT).show();
							return;
						}else if((parseReading(et_survey_step.getText().toString()) < 0)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_step_range, Toast.LENGTH_SHORT).show();
							return;
						}else{
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("step", et_survey_step.getText().toString());
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							new Thread(new HttpThread("si/selfhealth/step/create", map,1)).start();
						}
					}else if (xzlx.equalsIgnoreCase("9")) {
						// The ecg kind sends the value as "heartrate", which must lie in 0 to 200
						// inclusive.
						if (!StringUtil.isNotNull((et_survey_ecg.getText().toString()))) {
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_ecg_notnull, Toast.LENGTH_SHORT).show();
							return;
						}else if((parseReading(et_survey_ecg.getText().toString()) < 0)||(parseReading(et_survey_ecg.getText().toString()) > 200)){
							Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_ecg_range, Toast.LENGTH_SHORT).show();
							return;
						}else{
							InputMethodManager imm = (InputMethodManager)SelfHealthSurveyAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("logicid", curtUsid);
							map.put("cardid", curtCardid);
							map.put("heartrate", et_survey_ecg.getText().toString());
							map.put("meterdate", et_survey_time.getText().toString() +" "+ et_survey_timepicker.getText().toString()+":00");
							map.put("metertype", "0");
							new Thread(new HttpThread("si/selfhealth/ecg/create", map,1)).start();
						}
					}
				} else {
					// Shown when the date or the time is empty, before any reading field is looked
					// at.
					Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_rq_notnull, Toast.LENGTH_SHORT).show();
					return;
				}
				break;
				
			default:
				break;
			}
		}

	};

	
    
    /**
     * Handles the replies posted by HttpThread on the main thread, where the toasts and activity
     * starts in check must run. Created with the no-argument Handler constructor, so it is tied to
     * the looper of the thread that builds this activity.
     */
    @SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading view is dismissed for every message, including values of what that match
			// no case.
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				check(msg);
				break;
			}
		}

		

		// Reads the reply text under the "result" key and parses it as JSON. Only the "success"
		// and "wserror" flags are read, with getBooleanValue giving false when a flag is absent.
		private void check(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			// On success, opens the chart activity for the current xzlx and closes this screen;
			// with the fallback "1" this is the glucose chart.
			if (json.getBooleanValue("success")) {
				Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.survey_add_success, Toast.LENGTH_SHORT).show();
				if(xzlx.equalsIgnoreCase("1")){
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvBgChartActivity.class);
					startActivity(intent);
					finish();
				}else if (xzlx.equalsIgnoreCase("2")) {
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvBpChartActivity.class);
					startActivity(intent);
					finish();
				}else if (xzlx.equalsIgnoreCase("3")) {
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvBwChartActivity.class);
					startActivity(intent);
					finish();
				}else if (xzlx.equalsIgnoreCase("4")) {
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvHeightChartActivity.class);
					startActivity(intent);
					finish();
				}else if (xzlx.equalsIgnoreCase("5")) {
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvFatChartActivity.class);
					startActivity(intent);
					finish();
				}else if (xzlx.equalsIgnoreCase("6")) {
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvTapeChartActivity.class);
					startActivity(intent);
					finish();
				}else if (xzlx.equalsIgnoreCase("7")) {
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvSpo2ChartActivity.class);
					startActivity(intent);
					finish();
				}else if (xzlx.equalsIgnoreCase("8")) {
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvStepChartActivity.class);
					startActivity(intent);
					finish();
				}else if (xzlx.equalsIgnoreCase("9")) {
					Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvEcgChartActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				// A failed reply shows a message only when "wserror" is true; any other failure
				// leaves the screen as it was, with the user's input in place.
				if (json.getBooleanValue("wserror")) {
					Toast.makeText(SelfHealthSurveyAddActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * The hardware back key opens the chart activity for the current xzlx first, then passes the
	 * key on to the default handling. This differs from btn_back, which only finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (xzlx.equalsIgnoreCase("1")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvBgChartActivity.class);
				startActivity(intent);
			}else if (xzlx.equalsIgnoreCase("2")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvBpChartActivity.class);
				startActivity(intent);
			}else if (xzlx.equalsIgnoreCase("3")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvBwChartActivity.class);
				startActivity(intent);
			}else if (xzlx.equalsIgnoreCase("4")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvHeightChartActivity.class);
				startActivity(intent);
			}else if (xzlx.equalsIgnoreCase("5")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvFatChartActivity.class);
				startActivity(intent);
			}else if (xzlx.equalsIgnoreCase("6")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvTapeChartActivity.class);
				startActivity(intent);
			}else if (xzlx.equalsIgnoreCase("7")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvSpo2ChartActivity.class);
				startActivity(intent);
			}else if (xzlx.equalsIgnoreCase("8")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvStepChartActivity.class);
				startActivity(intent);
			}else if (xzlx.equalsIgnoreCase("9")) {
				Intent intent =new Intent(SelfHealthSurveyAddActivity.this,DvEcgChartActivity.class);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs one request off the main thread and posts its text result back to myHandler.
	 */
	class HttpThread implements Runnable {
		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum;
		private int mHttpType;
		/**
		 * handleNum becomes the what of the reply message; 0 means no reply is posted.
		 */
		public HttpThread(String wsdlUrl, Map<String, String> paramsMap,int handleNum) {
			this.mParamsMap = paramsMap;
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = handleNum;
			// mHttpType is fixed at 1 here, so each request from this activity is a POST of the
			// parameter map.
			this.mHttpType = 1;
		}
		@Override
		public void run() {
			String result;
			// Type 0 sends a GET to the base address plus path without the map; any other value
			// sends a POST with the map as parameters.
			if (this.mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS
						+ this.mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS
						+ this.mWsdlUrl, this.mParamsMap, null);
			}
			// The result goes in a Bundle under "result", which check reads back by the same key.
			if (this.mHandleNum != 0) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				msg.setData(bundle);
				msg.what = this.mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	}
    
}
