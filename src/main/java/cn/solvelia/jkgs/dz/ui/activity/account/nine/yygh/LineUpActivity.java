/*
 * Shows the current person's appointment queue entries in a list. On create, and on each refresh
 * tap, it checks the network and starts a background GET request carrying the person's id card and
 * a patient name. The reply comes back through handleMessage with what 1. showMessage turns it
 * into the lineUps field, and LineUpAdapter draws one row per entry from that same field.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentLineUp;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineUpActivity extends BaseActivity {

	private Button		btn_back;
	private Button		btn_refresh;
	private ListView	list;
	private LinearLayout	lin;
	private TextView	time2;
	private EditText names;
	/**
	 * Starts as an empty list and is swapped for a new list on every reply; the adapter reads
	 * whatever list this field holds at draw time.
	 */
	private List<AppointmentLineUp>	lineUps	= new ArrayList<AppointmentLineUp>();
	/**
	 * Text taken from the name field at the last refresh; it stays null until the first refresh,
	 * so the request sent from onCreate uses the person's real name.
	 */
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schelling);
		initView();
		setEvent();
		// The request is skipped only when both checks report no connection; if either one reports
		// a network, https runs.
		if(!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&&!SystemInfoUtil.isWifiNetWork(mBaseActivity)){
			NormalUtil.showToast(mBaseActivity,R.string.network_error);
			}else{
				https();
			}
		
	}

	/**
	 * The request number 1 passed below is the message code that handleMessage matches in its case
	 * 1.
	 */
	private void https() {
		showLoadingView();
		Map<String, String> params = new HashMap<String, String>();
		params.put("brid", getCurrentPersonEntity().getIdCard());
		// An empty or null typed name falls back to the real name, so clearing the field and
		// refreshing queries the person's own name.
		if(name!=null&&!"".equals(name)){
			params.put("brxm", name);
		}else{
			params.put("brxm", getCurrentPersonEntity().getRealName());
		}
		new Thread(new HttpForPlatformRunnable(Constants.yygh + "hospitalweb-xm/getQueueMaster.do", params, 1,Constants.HTTP_GET,false)).start();
	
	}

	private void setEvent() {
		btn_refresh.setOnClickListener(mOnClickListener);
		btn_back.setOnClickListener(mOnClickListener);
		names.setText(getCurrentPersonEntity().getRealName());
		
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_refresh	= (Button) findViewById(R.id.btn_refresh);
		list		= (ListView) findViewById(R.id.list);
		lin			= (LinearLayout) findViewById(R.id.lin);
		time2		= (TextView) findViewById(R.id.time2);
		names		= (EditText) findViewById(R.id.names);
		
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener	mOnClickListener	= new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_refresh:
				// Captured before the request so https sends the typed name; the same text stays
				// in name for later refreshes.
				name = names.getText().toString();
				/****隐藏输入法*******/
				if(getWindow().getAttributes().softInputMode ==
				    WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
					 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				   }
				if(!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				&&!SystemInfoUtil.isWifiNetWork(mBaseActivity)){
					NormalUtil.showToast(mBaseActivity,R.string.network_error);
					}else{
						https();
					}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, so the loading view opened by https is closed whatever the reply
		// code.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			showMessage(msg);
			// showMessage replaces lineUps on every reply. After a failed reply the list is
			// empty, so no earlier result is shown again.
			if (lineUps != null && lineUps.size() > 0) {
				// time2 shows the moment this reply was handled, formatted like 2024-01-31
				// 08:05:09.
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				time2.setText(sf.format(new Date()));
				lin.setVisibility(View.VISIBLE);

				list.setAdapter(new LineUpAdapter());
			} else {
				// Removing the adapter clears any rows left from an earlier successful reply.
				list.setAdapter(null);
				Toast.makeText(mBaseActivity, "你没有当前排队信息...", Toast.LENGTH_LONG)
						.show();
			}
			
			break;
		default:
			break;
		}
	}

	private void showMessage(Message msg) {
		String result = msg.getData().get("result").toString();
		JSONObject retObj = JSON.parseObject(result);
		// getBooleanValue gives false when success is absent, so such a reply takes the failure
		// branch and shows its msg text.
		if (retObj.getBooleanValue("success")) {
			String json = retObj.getString("data");
			Gson gson = new Gson();
			Type type = new TypeToken<List<AppointmentLineUp>>() {
			}.getType();
			// If data is missing, Gson returns null here, which the null check in handleMessage
			// treats as no queue information.
			lineUps = gson.fromJson(json, type);
			
		} else {
			lineUps = new ArrayList<AppointmentLineUp>();
			NormalUtil.showToast(mBaseActivity,
					retObj.getString("msg"));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and returns true, consuming the event; other keys go
		// to the base class.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	private class LineUpAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lineUps.size();
		}

		@Override
		public Object getItem(int arg0) {
			return lineUps.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for each position; convertView is not reused.
			View view = LinearLayout.inflate(
					mBaseActivity, R.layout.lineup_item, null);
			TextView lineup_ks = (TextView) view
					.findViewById(R.id.lineup_ks);
			TextView lineup_rs = (TextView) view
					.findViewById(R.id.lineup_rs);
			TextView lineup_dq = (TextView) view
					.findViewById(R.id.lineup_dq);
			TextView lineup_hs = (TextView) view
					.findViewById(R.id.lineup_hs);
			AppointmentLineUp linup = lineUps.get(position);
			lineup_hs.setText(linup.getCALL_SIGN());
			// The status text must parse as an integer, or a NumberFormatException is thrown; for
			// example "3" shows 呼叫, while codes outside 0 to 4 leave lineup_rs with its layout
			// text.
			switch (Integer.parseInt(linup.getQUEUE_STATUS())) {
			case 0:
				lineup_rs.setText("等待");
				break;
			case 1:
				lineup_rs.setText("优先");
				break;
			case 2:
				lineup_rs.setText("准备");
				break;
			case 3:
				lineup_rs.setText("呼叫");
				break;
			case 4:
				lineup_rs.setText("已诊断");
				break;
			default:
				break;
			}
			lineup_ks.setText(linup.getQUEUE());
			// For example, a Dhrs of 5 shows 还剩5人.
			lineup_dq.setText("还剩" + linup.getDhrs() + "人");

			return view;
		}
	}
}
