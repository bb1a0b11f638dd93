/*
 * Lets the user extend an equipment lease for one detail. It takes the record keys from the
 * launching intent, fixes the start day to today and has the user pick an end day. The end day is
 * validated, then a background thread posts everything as URL path segments and passes the reply
 * to myHandler. On success it returns result code RELET_BACK to the caller and closes.
 */
package cn.solvelia.jkgs.dz.ui.activity.laease;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Date;

public class LaeaseReletApplyActivity extends BaseActivity {	
	
	private final static String TAG = LogUtil.makeLogTag(LaeaseReletApplyActivity.class);	
	private TextView tv_dev_name, tv_startday, tv_endday;	
	/**
	 * Set once to today's date in onCreate and never updated by the picker, so the date dialog
	 * always opens on today.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;	
	private String sbmc, mxbh, sqdh, sbbh;	
	/**
	 * Result code passed to setResult after a successful extension.
	 */
	private static final int RELET_BACK = 150;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.tv_endday:
				new DatePickerDialog(mBaseActivity, endpick, mYear, mMonth, mDay).show();
				break;
			case R.id.btn_relet:
				// The request is sent only when the end day is filled in and getBetweenDay(end,
				// start) is negative. A non-negative value shows endday_big_start, and an empty
				// end day shows endday_notnull.
				if (tv_endday.getText() != null && !tv_endday.getText().toString().trim().equals("")
						&& DateUtil.getBetweenDay(DateUtil.getDate(tv_endday.getText().toString()),
								DateUtil.getDate(tv_startday.getText().toString())) < 0) {
					showLoadingView();
					new Thread(new ReletEquipmentThread()).start();
				} else if(tv_endday.getText() != null && !tv_endday.getText().toString().trim().equals("")
						&& DateUtil.getBetweenDay(DateUtil.getDate(tv_endday.getText().toString()),
								DateUtil.getDate(tv_startday.getText().toString())) >= 0){					
					NormalUtil.showToast(mBaseActivity, R.string.endday_big_start);
				}else{					
					NormalUtil.showToast(mBaseActivity, R.string.endday_notnull);
				}
				break;
			default:
				break;
			}
		}
	};
	
	class ReletEquipmentThread implements Runnable {		
		@Override
		public void run() {
			// Path order is account SN, sqdh, mxbh, sbbh, student code, card number, start day and
			// end day. Both dates are sent exactly as shown in their text views.
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS
					+ "si/laease/equipment/relet/" + GlobalManager.getAccount(mBaseActivity).getSN()
					+ "/" + sqdh + "/" + mxbh + "/" + sbbh + "/" + getCurrentPersonEntity().getStuCode() + "/"
					+ getCurrentPersonEntity().getCardNumber() + "/"					
					+ tv_startday.getText() + "/" + tv_endday.getText()
					+ "/", null, null);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	
	DatePickerDialog.OnDateSetListener endpick = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {			
			// monthOfYear is zero-based, so 1 is added, and month and day are zero-padded. For
			// example, monthOfYear 2 and dayOfMonth 5 give "-03-05".
			tv_endday.setText(year + "-" + (monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : monthOfYear + 1) + "-"					
					+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));		
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				reletEquipment(msg);
				break;
			default:
				break;
			}
		}

		private void reletEquipment(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			// On success the result is set before finish so the caller receives it; a reply with
			// neither success nor wserror shows relet_false.
			if (retObj.getBooleanValue("success")) {
				Intent intent = new Intent(mBaseActivity, LaeaseItemInfoActivity.class);
				setResult(RELET_BACK, intent);
				finish();
				Toast.makeText(mBaseActivity, R.string.relet_success, Toast.LENGTH_SHORT).show();
			} else if (retObj.getBooleanValue("wserror")) {
				Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mBaseActivity, R.string.relet_false, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laease_relet_apply);
		mBaseActivity = this;
		// 获取设备明细编号
		mxbh = getIntent().getStringExtra("mxbh");
		sqdh = getIntent().getStringExtra("sqdh");
		sbbh = getIntent().getStringExtra("sbbh");
		sbmc = getIntent().getStringExtra("sbmc");
		
		// The intent extras are read before initWidget because it displays sbmc.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		initWidget();
		initData();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		Button btn_relet = (Button) findViewById(R.id.btn_relet);
		btn_relet.setOnClickListener(mOnClickListener);
		tv_dev_name = (TextView) findViewById(R.id.tv_dev_name);
		tv_dev_name.setText(sbmc);
		tv_startday = (TextView) findViewById(R.id.tv_startday);
		// The start day is always today, in the same yyyy-MM-dd form the picker writes for the end
		// day.
		tv_startday.setText(DateUtil.dateFormate(new Date(), "yyyy-MM-dd"));
		tv_endday = (TextView) findViewById(R.id.tv_endday);
		tv_endday.setOnClickListener(mOnClickListener);
	}

	private void initData() {

	}	
}
