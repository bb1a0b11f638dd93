/*
 * Collects name, ID number, birthday, phone and gender for a new account, along with the account,
 * password, class and org code that the previous screen passed as extras. When the ID field loses
 * focus, or the birthday field is touched, the birth date is copied out of a valid ID number into
 * the birthday view. The register button runs the field checks in a fixed order and shows the
 * message of the first one that fails. If all pass, RegUser sends every field as URL query
 * parameters on a background thread. The reply comes back through myHandler with what = 1, and on
 * success the app returns to LoginActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.FormatTool;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.IDCardValidate;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Calendar;

/**
 * 账户注册用户信息描述
 *
 */
public class RegUserInfoActivity extends BaseActivity {
	
	public static final String EXTRA_SCHOOL_CODE = "extra_school_code";
	
	private TextView edittext_reg_brithday;
	private Button ib_reg;
	private EditText edittext_reg_name;
	private EditText edittext_reg_idcard;
	private EditText edittext_reg_tel;

	private String account;
	private String psd;
	//学校部门编号，调用时传回使用
	private String orgCode="";
	//班级编号
	private String classSN ="";
	
	//默认为男
	private boolean isMale = true;	

	private int mYear;
	private int mMonth;
	private int mDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_userinf);
		// 获取当前的日期
		final Calendar calendar = Calendar.getInstance();
		// Today's date at creation; Calendar.MONTH is zero-based.
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		initViews();
		// Only a toast when both checks report no connection; the screen still loads.
		if(!SystemInfoUtil.isNetworkAvailable(mBaseActivity)&&!SystemInfoUtil.isWifiNetWork(mBaseActivity)){
			NormalUtil.showToast(mBaseActivity,R.string.network_error);
		}
		initData();

	}

	private void initData() {
		// The starting intent must carry extras. A missing key leaves the field null, which
		// encodeParam later sends as the text "null"; this also replaces the "" defaults.
		account = getIntent().getExtras().getString("account");
		psd = getIntent().getExtras().getString("psd");
		classSN = getIntent().getExtras().getString("classSN");
		orgCode= getIntent().getExtras().getString("orgCode");
	}

	private void initViews() {

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		
		// Flips only isMale and the view; the choice is sent as sex "1" or "2" at registration.
		final TextView tv = (TextView) findViewById(R.id.turn_on_off_btn);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isMale) {
					isMale = false;
					tv.setText(getResources().getString(R.string.female));
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_background));

				}else {
					isMale = true;
					tv.setText(getResources().getString(R.string.male));
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_background));

				}
			}
		});

		edittext_reg_name = (EditText) findViewById(R.id.edittext_reg_name);
		edittext_reg_tel = (EditText) findViewById(R.id.edittext_reg_tel);
		edittext_reg_idcard = (EditText) findViewById(R.id.edittext_reg_idcard);
		// Fills the birthday when focus leaves the ID field.
		edittext_reg_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 在onFocusChange里获取焦点
				if (edittext_reg_idcard.hasFocus()) {
					// 不操作什么
				} else {
					// 失去焦点的时候执行操作
					autoBirthday();
				}
			}
		});
		edittext_reg_brithday = (TextView) findViewById(R.id.edittext_reg_brithday);
		// Returns false so the touch is still handled normally; it fires on every touch event, so
		// one tap can call autoBirthday more than once.
		edittext_reg_brithday.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				autoBirthday();
				return false;
			}
		});
		
		ib_reg = (Button) findViewById(R.id.ib_reg);
		ib_reg.setOnClickListener(new ButtonClick());

	}
	
	private void autoBirthday(){
		try{
			// The validator returns "" for a valid number, and only then is it sliced. Characters
			// at indexes 6–13, for example "19900307", become "1990-03-07". A ParseException from
			// the validator is ignored and leaves the birthday unchanged.
			if(IDCardValidate.idCardValidate(edittext_reg_idcard.getText().toString()).equals("")){
				String birthYear = edittext_reg_idcard.getText().toString().substring(6, 10);
				String birthMonth = edittext_reg_idcard.getText().toString().substring(10, 12);
				String birthDay = edittext_reg_idcard.getText().toString().substring(12, 14);
				edittext_reg_brithday.setText(birthYear + "-" + birthMonth + "-"+ birthDay);
			}
		}catch (ParseException e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets result code 20 with an empty intent, finishes, and returns without calling
			// super.
			Intent i = new Intent();
			this.setResult(20, i);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 选择器监听
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is zero-based, so 1 is added, and month and day are zero-padded: 1990, 2, 7
		// gives "1990-03-07".
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 更新EditText控件日期
			edittext_reg_brithday.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : monthOfYear + 1)
					.append("-")
					.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth)); 
		}
	};

	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 返回
			case R.id.btn_back:
				RegUserInfoActivity.this.finish();
				break;

			case R.id.ib_reg:
				try {
					// reg shows the message of the first failed check and stops there. A
					// ParseException from ID validation is ignored, so the click then does
					// nothing.
					reg();
				} catch (ParseException e) {
				}
				break;


			}
		}

		/**
		 * 注册事件
		 * @throws ParseException 
		 */
		private void reg() throws ParseException {

			//姓名不能为空
			if (!StringUtil.isNotNull(edittext_reg_name.getText().toString())) {

				NormalUtil.showToast(mBaseActivity,R.string.reg_name_null);
			//姓名不能带有空格
			} else if (edittext_reg_name.getText().toString().trim().indexOf(" ")
					!= -1) {

				NormalUtil.showToast(mBaseActivity,R.string.reg_blank);

			//身份证号不能为空
			} else if (!StringUtil.isNotNull(edittext_reg_idcard.getText()
					.toString())) {

				NormalUtil.showToast(mBaseActivity,R.string.reg_idcard_null);
				
			//身份证格式不正确
			} else if(!IDCardValidate.idCardValidate(edittext_reg_idcard.getText().toString()).equals("")){

				NormalUtil.showToast(mBaseActivity,R.string.reg_idcard_Validate);
				
			//身份证号不能带有空格
			} else if (edittext_reg_idcard.getText().toString().trim().indexOf(" ")
					!= -1) {

				NormalUtil.showToast(mBaseActivity,R.string.reg_blank);
				
			//生日不能为空
			} else if (!StringUtil.isNotNull(edittext_reg_brithday.getText()
					.toString())) {

				NormalUtil.showToast(mBaseActivity,R.string.reg_brithday_null);
				
			//手机号码不能为空
			} else if (!StringUtil.isNotNull(edittext_reg_tel.getText()
					.toString())) {

				NormalUtil.showToast(mBaseActivity,R.string.reg_tel_null);
				
			//检查手机号是否合法
			} else if (!FormatTool.isNumeric(edittext_reg_tel.getText()
					.toString())||edittext_reg_tel.getText().toString().length()!=11) {

				// The phone must pass FormatTool.isNumeric and be exactly 11 characters long.
				NormalUtil.showToast(mBaseActivity,R.string.reg_tel_effective);
				
				
			} else {

				// Dismissed in regUser when the reply arrives.
				showLoadingView();
				
				// The request runs off the main thread; its result comes back through myHandler.
				new Thread(new RegUser()).start();
				
				
			}
		}

	}
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 判断发送的消息
			case 1:
				regUser(msg);
				break;
			// 在这里可以进行UI操作
			default:
				break;
			}
		}
		
		/**
		 * 用户注册
		 * @param msg
		 */
		private void regUser(Message msg){
			dismissLoadingView();
			
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		
			if(retObj.getBoolean("success")){
				
				// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing LoginActivity
				// in the task. The server's msg is shown as a toast on success and on failure.
				Intent intent = new Intent(RegUserInfoActivity.this,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				NormalUtil.showToast(mBaseActivity,retObj.getString("msg"));
				
			}else{
				NormalUtil.showToast(mBaseActivity,retObj.getString("msg"));
			}    
		}
	};
	
	
	class RegUser implements Runnable{

		@Override
		public void run() {
			// Every value except sex is UTF-8 URL-encoded; sex is always the literal "1" or "2".
			String url = Constants.CCBUSINESS_ADDRESS+"activate/regPerson?";
			url+="orgcode="+encodeParam(orgCode);
			url+="&username="+encodeParam(account);
			url+="&password="+encodeParam(psd);
			url+="&name="+encodeParam(edittext_reg_name.getText().toString());
			url+="&mobile="+encodeParam(edittext_reg_tel.getText().toString());
			url+="&className="+encodeParam(classSN);
			url+="&birthday="+encodeParam(edittext_reg_brithday.getText().toString());
			url+="&idcard="+encodeParam(edittext_reg_idcard.getText().toString());
			url+="&sex="+(isMale?"1":"2");
			
			// The call runs on this background thread, and its result string is handed to the main
			// thread below.
			String result = HttpClientUtil.doPostQuery(mBaseActivity,url,null);
			
			Message msg = new Message();
        	Bundle b = new Bundle();
        	b.putString("result", result);
        	msg.setData(b);
        	// what = 1 sends the message to regUser, which reads the "result" key.
        	msg.what = 1;
        	myHandler.sendMessage(msg);
			
		}
		
		private String encodeParam(String value) {
			try {
				// String.valueOf turns a null value into "null", and the encoder turns a space
				// into "+". If UTF-8 encoding is not supported, the parameter is sent as "".
				return URLEncoder.encode(String.valueOf(value), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}
		
	}

}
