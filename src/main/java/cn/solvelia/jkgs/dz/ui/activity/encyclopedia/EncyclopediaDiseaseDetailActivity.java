/*
 * Shows the detail of one disease entry: it reads the "name" and "type" extras from the launching
 * intent and posts them to a server path on a background thread. It then fills nine text views
 * from the JSON reply. onCreate binds the widgets before initData starts the request, because the
 * reply handler writes into those view fields. HttpThread makes the blocking HTTP call off the UI
 * thread and passes the raw response string to myHandler in a Message whose what is the request
 * number. myHandler hides the loading view and dispatches on that number. Seven section headers
 * each toggle their body text and arrow icon, tracked by one int flag per section.
 */
package cn.solvelia.jkgs.dz.ui.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.MedDisease;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EncyclopediaDiseaseDetailActivity extends BaseActivity{

	private static final String TAG = LogUtil.makeLogTag(EncyclopediaDiseaseDetailActivity.class);
	
    private TextView tv_title,tv_encyclopedia_summary,tv_encyclopedia_department,
    				tv_encyclopedia_cause,tv_encyclopedia_symptom,tv_encyclopedia_check,
    				tv_encyclopedia_diagnosis,tv_encyclopedia_prevent,
    				tv_encyclopedia_complication,tv_encyclopedia_treat;
    private RelativeLayout rl_encyclopedia_cause,rl_encyclopedia_symptom,rl_encyclopedia_check,
			rl_encyclopedia_diagnosis,rl_encyclopedia_prevent,
			rl_encyclopedia_complication,rl_encyclopedia_treat;
    private ImageView img_cause,img_symptom,img_check,img_diagnosis,img_prevent,img_complication,img_treat;
	/**
	 * Expansion state of the seven sections, in order: cause, symptom, check, diagnosis, prevent,
	 * complication, treat. 0 means the next tap expands, 1 means the next tap collapses; all start
	 * at 0, so the first tap on any header makes its text VISIBLE whatever the layout set
	 * initially.
	 */
	int flag = 0;
	int flag1 = 0;
	int flag2 = 0;
	int flag3 = 0;
	int flag4 = 0;
	int flag5 = 0;
	int flag6 = 0;
	/**
	 * Both come from intent extras in initData and are sent unchanged as the "name" and "type"
	 * POST parameters; name also becomes the title.
	 */
	private String name;
	private String type;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_disease_detail);
		initWidget();
		initData();
	}
	/**
	 * The back button, the app button and all seven section headers share the single
	 * mOnClickListener, which tells them apart by view id.
	 */
	private void initWidget(){
		 View v = findViewById(R.id.btn_back);
         v.setOnClickListener(mOnClickListener);
         tv_title = (TextView) findViewById(R.id.tv_title);
         
        v = findViewById(R.id.btn_app);
 		v.setOnClickListener(mOnClickListener);
 		
 		tv_encyclopedia_summary = (TextView)findViewById(R.id.tv_encyclopedia_summary);
 		tv_encyclopedia_department = (TextView)findViewById(R.id.tv_encyclopedia_department);
 		tv_encyclopedia_cause = (TextView)findViewById(R.id.tv_encyclopedia_cause);
 		tv_encyclopedia_symptom =(TextView)findViewById(R.id.tv_encyclopedia_symptom);
 		tv_encyclopedia_check =(TextView)findViewById(R.id.tv_encyclopedia_check);
 		tv_encyclopedia_diagnosis =(TextView)findViewById(R.id.tv_encyclopedia_diagnosis);
 		tv_encyclopedia_prevent =(TextView)findViewById(R.id.tv_encyclopedia_prevent);
 		tv_encyclopedia_complication =(TextView)findViewById(R.id.tv_encyclopedia_complication);
 		tv_encyclopedia_treat =(TextView)findViewById(R.id.tv_encyclopedia_treat);
 		
 		rl_encyclopedia_cause = (RelativeLayout)findViewById(R.id.rl_encyclopedia_cause);
 		rl_encyclopedia_symptom = (RelativeLayout)findViewById(R.id.rl_encyclopedia_symptom);
 		rl_encyclopedia_check = (RelativeLayout)findViewById(R.id.rl_encyclopedia_check);
 		rl_encyclopedia_diagnosis = (RelativeLayout)findViewById(R.id.rl_encyclopedia_diagnosis);
 		rl_encyclopedia_prevent = (RelativeLayout)findViewById(R.id.rl_encyclopedia_prevent);
 		rl_encyclopedia_complication = (RelativeLayout)findViewById(R.id.rl_encyclopedia_complication);
 		rl_encyclopedia_treat = (RelativeLayout)findViewById(R.id.rl_encyclopedia_treat);
 		
 		img_cause = (ImageView)findViewById(R.id.img_cause);
 		img_symptom = (ImageView)findViewById(R.id.img_symptom);
 		img_check = (ImageView)findViewById(R.id.img_check);
 		img_diagnosis =  (ImageView)findViewById(R.id.img_diagnosis);
 		img_prevent =  (ImageView)findViewById(R.id.img_prevent);
 		img_complication =  (ImageView)findViewById(R.id.img_complication);
 		img_treat =  (ImageView)findViewById(R.id.img_treat);
 		
 		rl_encyclopedia_cause.setOnClickListener(mOnClickListener);
 		rl_encyclopedia_symptom.setOnClickListener(mOnClickListener);
 		rl_encyclopedia_check.setOnClickListener(mOnClickListener);
 		rl_encyclopedia_diagnosis.setOnClickListener(mOnClickListener);
 		rl_encyclopedia_prevent.setOnClickListener(mOnClickListener);
 		rl_encyclopedia_complication.setOnClickListener(mOnClickListener);
 		rl_encyclopedia_treat.setOnClickListener(mOnClickListener);
	}
	
	private void initData(){
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		type = intent.getStringExtra("type");
		tv_title.setText(name);
		
		// HashMap accepts null values, so a missing extra is still put into the parameter map.
		Map<String,String> map = new HashMap<String,String>();
		map.put("type", type);
		map.put("name", name);
		
		// The loading view stays up until myHandler receives the reply message; dismissLoadingView
		// is called at the top of handleMessage.
		showLoadingView();
		// The three-argument constructor sets mHttpType to 1, so this request is a POST. Handle
		// number 1 routes the reply to case 1 in myHandler, which calls getMedicDetail.
		new Thread(new HttpThread("si/encyclopedia/getdiseasedetile", map, 1)).start();
		 
	}
	
	   private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				//回退
				case R.id.btn_back:
					finish();
					break;
				case R.id.btn_app:
					btnAppClick(mBaseActivity);
					break;
				case R.id.rl_encyclopedia_cause:
					// Every section case follows the same pattern. With flag 0, a tap shows the
					// text, sets the up arrow and stores 1. With flag 1, the next tap sets the
					// text GONE, sets the down arrow and stores 0. Two taps therefore restore the
					// original state.
					if(flag == 0){
						tv_encyclopedia_cause.setVisibility(View.VISIBLE);
						img_cause.setImageResource(R.drawable.ic_encyclopedia_arrow_up);
						flag = 1;
					}else{
						tv_encyclopedia_cause.setVisibility(View.GONE);
						img_cause.setImageResource(R.drawable.ic_encyclopedia_arrow_down);
						flag = 0;
					}
					break;
				case R.id.rl_encyclopedia_symptom:
					if(flag1 == 0){
						tv_encyclopedia_symptom.setVisibility(View.VISIBLE);
						img_symptom.setImageResource(R.drawable.ic_encyclopedia_arrow_up);
						flag1 = 1;
					}else{
						tv_encyclopedia_symptom.setVisibility(View.GONE);
						img_symptom.setImageResource(R.drawable.ic_encyclopedia_arrow_down);
						flag1 = 0;
					}
					break;
				case R.id.rl_encyclopedia_check:
					if(flag2 == 0){
						tv_encyclopedia_check.setVisibility(View.VISIBLE);
						img_check.setImageResource(R.drawable.ic_encyclopedia_arrow_up);
						flag2 = 1;
					}else{
						tv_encyclopedia_check.setVisibility(View.GONE);
						img_check.setImageResource(R.drawable.ic_encyclopedia_arrow_down);
						flag2 = 0;
					}
					break;
				case R.id.rl_encyclopedia_diagnosis:
					if(flag3 == 0){
						tv_encyclopedia_diagnosis.setVisibility(View.VISIBLE);
						img_diagnosis.setImageResource(R.drawable.ic_encyclopedia_arrow_up);
						flag3 = 1;
					}else{
						tv_encyclopedia_diagnosis.setVisibility(View.GONE);
						img_diagnosis.setImageResource(R.drawable.ic_encyclopedia_arrow_down);
						flag3 = 0;
					}
					break;
				case R.id.rl_encyclopedia_prevent:
					if(flag4 == 0){
						tv_encyclopedia_prevent.setVisibility(View.VISIBLE);
						img_prevent.setImageResource(R.drawable.ic_encyclopedia_arrow_up);
						flag4 = 1;
					}else{
						tv_encyclopedia_prevent.setVisibility(View.GONE);
						img_prevent.setImageResource(R.drawable.ic_encyclopedia_arrow_down);
						flag4 = 0;
					}
					break;
				case R.id.rl_encyclopedia_complication:
					if(flag5 == 0){
						tv_encyclopedia_complication.setVisibility(View.VISIBLE);
						img_complication.setImageResource(R.drawable.ic_encyclopedia_arrow_up);
						flag5 = 1;
					}else{
						tv_encyclopedia_complication.setVisibility(View.GONE);
						img_complication.setImageResource(R.drawable.ic_encyclopedia_arrow_down);
						flag5 = 0;
					}
					break;
				case R.id.rl_encyclopedia_treat:
					if(flag6 == 0){
						tv_encyclopedia_treat.setVisibility(View.VISIBLE);
						img_treat.setImageResource(R.drawable.ic_encyclopedia_arrow_up);
						flag6 = 1;
					}else{
						tv_encyclopedia_treat.setVisibility(View.GONE);
						img_treat.setImageResource(R.drawable.ic_encyclopedia_arrow_down);
						flag6 = 0;
					}
					break;
				}
			}
		};
	
	
	/**
	 * The Handler is created while the activity is constructed, so it binds to that thread's
	 * looper. handleMessage therefore runs where touching views is allowed, even though HttpThread
	 * sends from a worker thread.
	 */
	public Handler myHandler = new Handler() {  
	     // 复写handleMessage()方法，处理来自于子线程的Message  
	     @Override  
	     public void handleMessage(Message msg) {  
	    	// Dismissal comes before the switch, so the loading view is hidden for every reply,
	    	// including unknown what values and responses whose success flag is false.
	    	dismissLoadingView();
	        switch (msg.what) {

		        case 1:
		        	getMedicDetail(msg);
		        	break;
		        default:
		            break;  
	         }  
	     }  
	   	 private void getMedicDetail(Message msg) {
	    	 // Reads the string that HttpThread stored under the "result" key of the message
	    	 // bundle.
	    	 String result = msg.getData().get("result").toString();
	    	 JSONObject json = JSONObject.parseObject(result);
				Log.i(TAG, result);
				// Views are filled only when the reply's "success" is true; otherwise they keep
				// whatever text they already had.
				if(json.getBoolean("success")){
					// The "list" field is parsed as a single MedDisease object, and its getters
					// map one-to-one onto the nine text views below.
					MedDisease meddisease = JSONObject.parseObject(json.getString("list"), MedDisease.class);
					tv_encyclopedia_summary.setText(meddisease.getContent());
					tv_encyclopedia_department.setText(meddisease.getDepartment());
					tv_encyclopedia_cause.setText(meddisease.getPathogenesis());
					tv_encyclopedia_symptom.setText(meddisease.getSymptom());
					tv_encyclopedia_check.setText(meddisease.getCheck());
					tv_encyclopedia_diagnosis.setText(meddisease.getDiagnosis());
					tv_encyclopedia_prevent.setText(meddisease.getPrevent());
					tv_encyclopedia_complication.setText(meddisease.getComplication());
					tv_encyclopedia_treat.setText(meddisease.getCure());
					
				}
	     }
	};
	   
	  /**
	   * Runnable that performs one HTTP request to Constants.CCBUSINESS_ADDRESS plus a relative
	   * path. If the handle number is nonzero, it forwards the response string to myHandler.
	   */
	  class HttpThread implements Runnable{
			private String mWsdlUrl;
			private int mHandleNum;
			private int mHttpType;
			private Map<String,String> mParamsMap;
			
			/**
			 * Parameterless GET variant: mHttpType 0, and mParamsMap stays null because doGet is
			 * not given it.
			 */
			public HttpThread(String wsdlUrl,int handleNum){
				this.mWsdlUrl = wsdlUrl;
				this.mHandleNum = handleNum;
				this.mHttpType = 0;
			}
			
			/**
			 * POST variant: mHttpType 1, with the given map sent as form parameters by
			 * HttpClientUtil.doPost.
			 */
			public HttpThread(String wsdlUrl,Map<String,String> paramsMap,int handleNum){
				this.mParamsMap = paramsMap;
				this.mWsdlUrl = wsdlUrl;
				this.mHandleNum = handleNum;
				this.mHttpType = 1;
			}
			
			@Override
			public void run() {
				String result;
				// mHttpType is fixed by whichever constructor was used: 0 selects doGet, and any
				// other value selects doPost.
				if(mHttpType == 0){
					// The full URL is a plain string concatenation, so the base address must end
					// in a separator. For example, the request in initData appends
					// "si/encyclopedia/getdiseasedetile".
					result = HttpClientUtil.doGet(mBaseActivity,Constants.CCBUSINESS_ADDRESS+mWsdlUrl,null);
				}else{
					result = HttpClientUtil.doPost(mBaseActivity,Constants.CCBUSINESS_ADDRESS+mWsdlUrl,mParamsMap,null);
				}
				// A handle number of 0 makes the request fire-and-forget: the result is discarded
				// and no message reaches myHandler, so no loading view would be dismissed.
				if(mHandleNum != 0) {
					// 首先需要创建一个Message对象  
					Message msg = new Message();  
					// 将数据放入Message对象中  
					Bundle b = new Bundle();  
					b.putString("result", result);
					msg.setData(b);
					// The handle number becomes msg.what, which myHandler's switch uses to choose
					// the parser; for example, 1 selects getMedicDetail.
					msg.what = mHandleNum;  
	             // 通过myHandler对象将Message对象发送到主线程中  
					myHandler.sendMessage(msg);  
				}
			}
		}
}
