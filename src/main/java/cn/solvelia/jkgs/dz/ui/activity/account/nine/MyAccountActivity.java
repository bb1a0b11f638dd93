/*
 * Shows a patient's account number, accumulated cost and balance, looked up by ID card number.
 * onCreate reads the "idcard" extra and starts a background GET request; handleMessage receives
 * the reply, myaccount parses it into myAccount, and the three text views are filled from that
 * object. Nothing is filled when the network check fails or the reply reports failure.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.MyAccount;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 *  首页个人账号界面
 */
public class MyAccountActivity extends BaseActivity {
	//返回按钮
	private Button xm_myaccount_back;
	//账号、费用、余额
	private TextView account_zh, account_fy, account_ye;
	private MyAccount myAccount;
	private String card;
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xm_my_account);
		initView();
		// The error toast shows only when both checks report no connection; otherwise card is set
		// before initHttps reads it.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
            NormalUtil.showToast(mBaseActivity, R.string.network_error);
        } else {
        	initData();
            showLoadingView();
            initHttps();
        }
	}
	
	/**
	 * 设置数据
	 */
	private void initData() {
		// A missing extra and an empty one both become "", and the lookup is still sent.
		if (getIntent().getStringExtra("idcard") != null && !"".equals(getIntent().getStringExtra("idcard"))) {
			card = getIntent().getStringExtra("idcard");
		} else {
			card = "";
		}
	}
	
	private void initHttps() {
		Map<String, String> map = new HashMap<String, String>();
        map.put("sfzh", card);
        // The runnable is given 1, the value handleMessage matches, so the reply arrives in that
        // case.
        new Thread(new HttpForPlatformRunnable(Constants.Address + "getMzbrzhBySfzh.do", map, 1, Constants.HTTP_GET, true)).start();
	}
	
	private void initView() {
		account_zh = (TextView) findViewById(R.id.account_zh);
		xm_myaccount_back = (Button) findViewById(R.id.xm_myaccount_back);
		xm_myaccount_back.setOnClickListener(mOnClickListener);
		account_fy = (TextView) findViewById(R.id.account_fy);
		account_ye = (TextView) findViewById(R.id.account_ye);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.xm_myaccount_back:
				finish();
				break;
			}
		}
	};
	
	/** {@inheritDoc} */
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			myaccount(msg);
			// myAccount stays null when the reply fails, so the three views keep whatever text the
			// layout gave them.
			if(null != myAccount && !"".equals(myAccount)) {
				account_zh.setText(myAccount.getYhzh());
				account_fy.setText(myAccount.getLjfy());
				account_ye.setText(myAccount.getZhye());
			}
			break;
		}
	}
	
	/**
	 * 解析返回的账户信息
	 * @param msg
	 */
	private void myaccount(Message msg) {
		dismissLoadingView();
		// The spinner is hidden before parsing so it clears on success and failure alike; success,
		// data and msg are the fields read.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
    	boolean success = retObj.getBooleanValue("success");
    	if (success) {
    		String json = retObj.getString("data").toString();
    		System.out.println("个人详情接收到的信息是:" + json);
    		// data is a single JSON object here, so Gson builds one MyAccount rather than a list.
    		myAccount = new Gson().fromJson(json, new TypeToken<MyAccount>(){}.getType());
    	} else {
    		NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
    	}
	}
}
