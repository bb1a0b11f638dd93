/*
 * Shows the hospital's triage phone line and lets the user call it. onCreate wires the back, app
 * and call buttons and the two text views, then starts a platform request carrying the user's
 * token. The reply reaches handleMessage, which hides the loading view and passes code 1 to
 * handleLoad. On success, the first returned entry fills the title and phone views and replaces
 * the number the call button dials; otherwise a network-error toast appears.
 */
package cn.solvelia.jkgs.dz.ui.activity.artificialTriage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.ArtificialTriageModel;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//人工分诊平台
public class ArtificialTriageActivity extends BaseActivity{
	private static final String TAG = LogUtil.makeLogTag(ArtificialTriageActivity.class);
	
	private TextView artificial_triage_hospital;
	//分诊电话
	private TextView artificial_triage_phone;
	//电话号码
	private String phonenumber="021-55501234";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_artificial_triage);
		initWidget();
        initData();
	}
	
	private void initWidget(){
		//返回按钮
		View  btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		//更多按钮
		View  btn_app = findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		//拨打电话按钮
		View  btn_call = findViewById(R.id.btn_call);
		btn_call.setOnClickListener(mOnClickListener);
		
		artificial_triage_hospital=(TextView)this.findViewById(R.id.artificial_triage_hospital);
		artificial_triage_phone=(TextView)this.findViewById(R.id.artificial_triage_phone);
		
	}
	
	//初始化数据
	private void initData(){
    	Map<String,String> map=new HashMap<String, String>();
    	// The token identifies the user, so the server can return that user's hospital triage
    	// line.
    	map.put("token",GlobalManager.getToken(mBaseActivity));
    	// The third argument, 1, is the same value that handleMessage routes to handleLoad.
    	new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT
				+ "GetHospitalTriPhoneByToken", map, 1, Constants.HTTP_GET,false)).start();
    }
	
	@Override
	public void handleMessage(Message msg) {
    	// Runs before the switch, so the loading view is hidden for every message, whatever its
    	// code.
    	dismissLoadingView();
		switch (msg.what) {
		case 1:
			handleLoad(msg);
			break;
		}
	}
	
	private void handleLoad(Message msg){
		Bundle bundle = msg.getData();
    	String result = bundle.getString("result");
    	JSONObject retObj = JSON.parseObject(result);
    	// A reply without a true "success" only shows the toast and leaves the views and the dial
    	// number as they were.
    	if (retObj.getBooleanValue("success")) {
    		List<ArtificialTriageModel> artificialtriagemodel = JSON.parseArray(retObj
					.getString("data"), ArtificialTriageModel.class);
			// A missing or empty "data" array also returns early, so the call button keeps
			// dialling the preset number.
			if (artificialtriagemodel == null || artificialtriagemodel.isEmpty()) return;
			// Only the first entry is used; any further entries are ignored.
			ArtificialTriageModel  mArticle = artificialtriagemodel.get(0);
			artificial_triage_hospital.setText(mArticle.getTriageTitle());
			artificial_triage_phone.setText(mArticle.getTriagephone());
			// Later taps on the call button dial this server-supplied number.
			phonenumber=mArticle.getTriagephone();
    	}else{
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back://返回按钮
				finish();
				break;
			case R.id.btn_app://应用按钮
				btnAppClick(mBaseActivity);
				break;
			case R.id.btn_call: {
				// ACTION_CALL places the call directly instead of opening the dialer, which on
				// Android requires the CALL_PHONE permission.
				Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenumber));
				startActivity(i);
				break;
			}
			}
		}
	};
}
