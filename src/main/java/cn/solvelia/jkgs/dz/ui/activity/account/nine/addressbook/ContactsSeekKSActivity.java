/*
 * Shows the departments of one hospital. The hospital arrives in the "hos" extra, its name goes
 * into the header, and its orgcode is sent with the session token to fetch that hospital's
 * departments. handleMessage parses the reply into departmentList and binds a new ContactsSeekKS
 * adapter. Tapping a department copies the hospital's orgcode onto it and passes it to
 * ContactsSeekYSActivity as "depa". onCreate must call initView, then initData, then the request,
 * since initData fills hospitalNameTV and sets hos, whose orgcode the request needs.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.DepartmentInformation;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.ErrorMsg;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.HospitalInformation;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsSeekKSActivity extends BaseActivity implements  AdapterView.OnItemClickListener{
	/**
	 * Set only in initData from the intent and read again in onItemClick, so it must stay non-null
	 * while the screen is open.
	 */
	HospitalInformation hos;
	private LinearLayout seek_back_yy;
	private TextView hospitalNameTV;
	private ListView seek_ks;
	private Button contacts_add_back;
	private List<DepartmentInformation> departmentList = new ArrayList<DepartmentInformation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seek_list_ks);
		initView();
		initData();
		//加载科室
		if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			showLoadingView();
			requestHttpsKS(hos.getOrgcode());
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}

		
	}
	private void initView(){
		hospitalNameTV = (TextView)findViewById(R.id.seek_yy_name);
		seek_back_yy = (LinearLayout)findViewById(R.id.seek_back_yy);
		// The header row and the back button both just close this screen.
		seek_back_yy.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				finish();
			}
		});
		
		contacts_add_back = (Button)findViewById(R.id.contacts_add_back);
		contacts_add_back.setOnClickListener(mOnClickListener);
		seek_ks = (ListView)findViewById(R.id.seek_ks);
		seek_ks.setOnItemClickListener(this);

	}
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.contacts_add_back:
				finish();
				break;
			}
		}
	};
	private void initData(){
		  hos = (HospitalInformation) this.getIntent()
				.getSerializableExtra("hos");
		// The name is shown only when the orgcode is non-empty; otherwise the header is left
		// unchanged.
		if (hos.getOrgcode() != null && !"".equals(hos.getOrgcode())) {
			hospitalNameTV.setText(hos.getName());
			System.out.println("yiyuan :"+ hos.getName());
		}
	}

	private  void requestHttpsKS(String orgCode) {
		Map<String, String> map = new HashMap<String, String>();
		// The key here is "Token", not the lowercase "token" that the contact add and delete
		// requests send.
		map.put("Token", GlobalManager.getToken(mBaseActivity));
		map.put("orgCode", orgCode);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "SSL.svc/GetSmsDept", map, 1, Constants.HTTP_GET, true))
				.start();
	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Dismisses the loading view that onCreate showed before it started the request.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			KSMessage(msg);
			// Rebuilt after every reply; on failure departmentList keeps its previous contents.
			seek_ks.setAdapter(new ContactsSeekKS(mBaseActivity, departmentList,R.layout.zssz_ks)); 
			break;

		default:
			break;
		}
		
	}
	private void KSMessage(Message msg) {
		
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		String json = "";
		boolean success = retObj.getBooleanValue("success");
		if (success) {
			json = retObj.getString("data");
	
			Gson gson = new Gson();
			// Replaces the list outright; the adapter created afterwards in handleMessage wraps
			// this new list, so row positions and onItemClick indexes agree.
			departmentList = gson.fromJson(json,new TypeToken<List<DepartmentInformation>>() {}.getType());

			
		} else {
			json = retObj.getString("msg");
			// ErrorMsg parsing is attempted only for a msg that is a JSON object. Anything else
			// gets the generic error.
			if (json != null && json.trim().startsWith("{")) {
				Gson gson = new Gson();
				// Reached only when msg starts with "{"; a reason from the server is shown,
				// otherwise the generic error.
				ErrorMsg en = gson.fromJson(json, new TypeToken<ErrorMsg>() {
				}.getType());
				if(en.getErrReason()!=null){
					Toast.makeText(mBaseActivity,
							en.getErrReason(), Toast.LENGTH_LONG).show();
				}else{
				// 获取失败
				NormalUtil.showToast(mBaseActivity, this.getString(R.string.errors));
				}
			}else{
				NormalUtil.showToast(mBaseActivity, this.getString(R.string.errors));
			}

		}
	
		
		
	}
	class ContactsSeekKS extends BaseAdapter{
		private Context context;
		private List<DepartmentInformation> list;
		private int layoutId;
		public ContactsSeekKS(Context context,List<DepartmentInformation> list, int id) {
			this.context = context;
	        this.list = list;
	        layoutId = id;
		}
		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		       View view = LayoutInflater.from(context).inflate(layoutId, null);  
		        // Each row shows only the department name.
		        TextView seek_name = (TextView) view.findViewById(R.id.zssz_ks_name);  
		        DepartmentInformation department = list.get(position);
		        seek_name.setText(department.getName());  
			return view;
		}

	}
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		DepartmentInformation depa = departmentList.get(arg2);
		Intent intent = new Intent(mBaseActivity,ContactsSeekYSActivity.class);
		// Copies the hospital's orgcode onto the department so the next screen gets both in the
		// single "depa" extra; this also changes the object held in departmentList.
		depa.setOrgCode(hos.getOrgcode());
		intent.putExtra("depa", depa);
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish runs before super, so the back key always closes this screen.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
