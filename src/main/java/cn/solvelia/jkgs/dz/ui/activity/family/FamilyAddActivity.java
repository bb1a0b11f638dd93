/*
 * Collects a family member's ID card number, name and mobile number, checks them locally, and
 * submits an add request together with the logged-in account's details. A tap on submit runs
 * ButtonClick.addFamily, which validates the fields in order and stops at the first failure with a
 * toast. Once all checks pass, it shows the loading view and starts an HttpThread. The thread
 * posts the form to the server, then hands the raw response text to myHandler as message 1, and
 * myHandler parses the JSON and reports the outcome.
 */
package cn.solvelia.jkgs.dz.ui.activity.family;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.IDCardValidate;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class FamilyAddActivity extends BaseActivity {
	
 	private Button btn_app, btn_back;
	private EditText et_mhcard, et_name, et_mobile;
	private String mzhm;
	private Button ib_submit;
 	
 	/**
 	 * Created while the activity is constructed, so its messages run on the main thread, which
 	 * lets addFamily change views and start activities.
 	 */
 	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				addFamily(msg);
				break;
			}
		};

		private void addFamily(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			// The loading view is dismissed on both branches. On failure, a true wserror shows the
			// generic network message; otherwise the server's own msg text is shown.
			if(json.getBooleanValue("success")){
				dismissLoadingView();
				NormalUtil.showToast(mBaseActivity, R.string.family_msg_success);
				Intent intent = new Intent(mBaseActivity,FamilyMainActivity.class);
				startActivity(intent);
			}else{
				dismissLoadingView();
				if(json.getBooleanValue("wserror")){
					NormalUtil.showToast(mBaseActivity, R.string.network_error);
				}else{
					NormalUtil.showToast(mBaseActivity, json.getString("msg"));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_add);
		mBaseActivity = this;
		initViews();
	}

	private void initViews() {

		et_mhcard = (EditText) findViewById(R.id.et_mhcard);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		ib_submit = (Button) findViewById(R.id.ib_submit);
		ib_submit.setOnClickListener(new ButtonClick());
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_back.setOnClickListener(new ButtonClick());
		btn_app.setOnClickListener(new ButtonClick());
		
	}
	
	/**
	 * Expects a Bundle holding a JSON string under result. On success it shows the family_msg
	 * toast, opens FamilyMainActivity and finishes this screen; on failure it shows the server's
	 * msg.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			checkidcard(msg);
			break;
		}
	}

	private void checkidcard(Message msg){
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		if(retObj.getBooleanValue("success")){
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, R.string.family_msg);
			Intent intent = new Intent(mBaseActivity,FamilyMainActivity.class);
			startActivity(intent);
			finish();
		}else{
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_back:
				FamilyAddActivity.this.finish();
				break;
				
			case R.id.btn_app:
				//点击右上角按钮					
				btnAppClick(mBaseActivity);
				break;
				
 			case R.id.ib_submit:
				addFamily();
				break;
				
			default:
				break;
			}
		}

		private void addFamily() {
			if (!StringUtil.isNotNull(et_mhcard.getText().toString())) {
				NormalUtil.showToast(mBaseActivity,R.string.update_idcard_not_null);
				return;
			}  else {
				try {
					// Any non-empty result from idCardValidate counts as invalid. A ParseException
					// is only printed, so the ID check is passed over and the name check still
					// runs.
					if(!IDCardValidate.idCardValidate(et_mhcard.getText().toString()).equals("")){
						NormalUtil.showToast(mBaseActivity,R.string.reg_idcard_Validate);
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			if (!StringUtil.isNotNull(et_name.getText().toString())) {
				NormalUtil.showToast(mBaseActivity,R.string.update_name_not_null);
				return;
			}
			
			if (!StringUtil.isNotNull(et_mobile.getText().toString())) {
				NormalUtil.showToast(mBaseActivity,R.string.update_phone_not_null);
				return;
			}else{
				// Accepts exactly 11 digits starting with 13, 15 or 18. For example, 13812345678
				// matches (13, then 8, then eight digits), while 15412345678 fails because the
				// class after 15 excludes 4, as well as the comma and non-digits.
				String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
				if(!et_mobile.getText().toString().matches(regex)){
					NormalUtil.showToast(mBaseActivity,R.string.reg_tel_effective);
					return;
				}
			}

			// Keys with the f prefix come from the account; keys with the t prefix
			// come from the form.
			// The logged-in account (MyApp's person is set only by the profile screens).
			PersonEntity person = getCurrentPersonEntity();
			//请求网络调添加家人接口
			showLoadingView();
			Map<String, String> map = new HashMap<String, String>();
			map.put("frealname", person.getRealName());
			map.put("trealname", et_name.getText().toString().trim());
			map.put("fidcard", person.getIdCard());
			map.put("tidcard", et_mhcard.getText().toString().trim());
			map.put("fmzhm", person.getOutpatientcard());
			map.put("fmobilephone", person.getUserName());
			map.put("tmobile", et_mobile.getText().toString());
			// Runs the request off the UI thread, since Android forbids network access there;
			// handle number 1 selects the addFamily branch in myHandler.
			new Thread(new HttpThread("si/family/appliy", map, 1)).start();
		
		}
		
	}
	
	/**
	 * Sends one request with the given parameters and forwards the response body through
	 * myHandler. It uses the handle number as the message's what value so the handler knows which
	 * reply it is receiving.
	 */
	class HttpThread implements Runnable {

		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHttpType;
		private int mHandleNum;

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap, int handleNum) {
			this.mParamsMap = paramsMap;
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = handleNum;
			// 0 = GET, 1 = POST
			this.mHttpType = 1;
		}

		public void run() {
			String result = "";
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);
			}
			// A handle number of 0 means the caller wants no reply, so no message is sent.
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

}
