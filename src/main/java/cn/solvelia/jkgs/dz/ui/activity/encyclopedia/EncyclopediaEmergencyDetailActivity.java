/*
 * Shows the text of one first-aid entry. It reads name and type from the launching Intent and puts
 * the name in the title. It then POSTs both values to the emergency-detail endpoint on a
 * background thread, and the raw reply reaches myHandler on the UI thread as message code 1. The
 * handler hides the loading view and, when the JSON success flag is true, parses the "list" field
 * as a MedEmergency and shows its content. initWidget must run before initData, because initData
 * writes to tv_title and the handler later writes to tv_emergency_detail.
 */
package cn.solvelia.jkgs.dz.ui.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.MedEmergency;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @todo 急救细节详情
 */
public class EncyclopediaEmergencyDetailActivity extends BaseActivity{
	private static final String TAG = LogUtil.makeLogTag(EncyclopediaEmergencyDetailActivity.class);
	
	private TextView tv_title,tv_emergency_detail;
	private String name,type;
	
	/**
	 * Back closes this screen; the app button hands mBaseActivity to the BaseActivity helper.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_back:
					finish();
					break;
				case R.id.btn_app:
					btnAppClick(mBaseActivity);
					break;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_emergency_detail);
		
		initWidget();
		initData();
	}

	private void initWidget(){
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_app);
		v.setOnClickListener(mOnClickListener);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_emergency_detail = (TextView)findViewById(R.id.tv_emergency_detail);
	}
	private void initData(){
		Intent intent = this.getIntent();
		name = intent.getStringExtra("name");
		type = intent.getStringExtra("type");
		tv_title.setText(name);
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("name", name);
		showLoadingView();
		// The three-argument constructor makes this a POST carrying type and name, and handle
		// number 1 sends the reply to getMedicDetail.
		new Thread(new HttpThread("si/encyclopedia/getemergencydetile", map , 1)).start();
	}
	
	/**
	 * @todo: 网络请求线程 
	 */
	class HttpThread implements Runnable	{
		private String mWsdlUrl;
		private Map<String,String> mParamsMap;
		private int mHandleNum;
		private int mHttpType ;	// 0:get请求 1:post请求 
		public HttpThread(String wsdlUrl,int handleNum)	{
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 0;
		}
		
		public HttpThread(String wsdlUrl,Map<String,String> paramsMap,int handleNum)	{
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 1;
		}
		
		public void run() {
			String result ;
			if(mHttpType == 0){
				// A GET sends no parameters; both branches put the shared server address in front
				// of the relative path.
				result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			}	else {
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl , mParamsMap, null);
			}
			// With a handle number of 0 the result is dropped and no message reaches the handler.
			if(0 != mHandleNum)	{
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Handles messages on the thread that created the activity, so widgets can be changed here;
	 * the loading view is dismissed for every message, whatever its code.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) 	{
			dismissLoadingView();
			switch (msg.what)	{
				case 1:
					getMedicDetail(msg);
					break;
			}
		}

		private void getMedicDetail(Message msg){
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			// Only a true success flag fills in the detail text; otherwise the screen shows just
			// the title.
			if(json.getBoolean("success")){
				MedEmergency medemergency = JSONObject.parseObject(json.getString("list"), MedEmergency.class);
				tv_emergency_detail.setText(medemergency.getContent());
			}
		}
	};
}
