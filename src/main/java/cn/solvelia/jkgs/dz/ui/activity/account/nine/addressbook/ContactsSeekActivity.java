/*
 * Lists hospitals as the first step in finding a contact. When a network is available, onCreate
 * requests the first page of the hospital list. handleMessage then parses the reply into hosList
 * and binds a fresh ContactsSeekAdapter over that list. Tapping a row passes that hospital to
 * ContactsSeekKSActivity under "hos". The adapter and the click handler read the same hosList
 * reference, so a row position maps to the same hospital in both.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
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

public class ContactsSeekActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView contacts_seek_yy;
	private ListView contacts_seek_ks;
	private ListView contacts_seek_ys;
	private Button contacts_add_back;
	private TextView contacts_seek_tv_ks;
	private TextView contacts_seek_tv_yy;
	/**
	 * Starts empty and is replaced whole by seekMessage on a successful reply; a failed first load
	 * leaves it empty, so the adapter built afterwards shows no rows.
	 */
	private List<HospitalInformation> hosList = new ArrayList<HospitalInformation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zssz_contacts_seek_list);
		initView();
		//加载医院
		if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			// The loading view shown here is dismissed in seekMessage when the reply arrives.
			showLoadingView();
			requestHttpsYY();
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}

		
	}

	private void initView() {
		contacts_seek_yy = (ListView) findViewById(R.id.contacts_seek_yy);
		contacts_seek_yy.setOnItemClickListener(this);
		contacts_add_back = (Button)findViewById(R.id.contacts_add_back);
		contacts_add_back.setOnClickListener(mOnClickListener);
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
	
	private void requestHttpsYY() {
		Map<String, String> map = new HashMap<String, String>();
		// Fixed query: code "0", an empty name filter, and page 1 with 15 items per page; this
		// screen requests no later page.
		map.put("code", "0");
		map.put("name", "");
		map.put("pagesize", "15");
		map.put("pageindex","1");
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "bsoft.svc/GetHospitalListByCode", map, 1, Constants.HTTP_GET, true))
				.start();
	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			seekMessage(msg);
			// The adapter is rebuilt after parsing on both success and failure, so it always wraps
			// the current hosList.
			contacts_seek_yy.setAdapter(new ContactsSeekAdapter(mBaseActivity, hosList,R.layout.zssz_seek_list_item));
			break;

		default:
			break;
		}
		
	}
	private void seekMessage(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		String json = "";
		boolean success = retObj.getBooleanValue("success");
		if (success) {
			json = retObj.getString("data");

			Gson gson = new Gson();
			// Gson reads the data string as a JSON array of HospitalInformation.
			hosList = gson.fromJson(json,new TypeToken<List<HospitalInformation>>() {}.getType());

			
		} else {
			json = retObj.getString("msg");
			// Here ErrorMsg parsing is tried only when msg is a JSON object. Any other
			// msg, or null, shows the generic error.
			if (json != null && json.trim().startsWith("{")) {
				Gson gson = new Gson();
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
	class ContactsSeekAdapter extends BaseAdapter{
		private Context context;
		private List<HospitalInformation> list;
		private int layoutId;
		public ContactsSeekAdapter(Context context,List<HospitalInformation> list, int id) {
			this.context = context;
	        this.list = list;
	        layoutId = id;
		}
			
		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Object getItem(int postion) {
			return list.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
		       // Inflates a new row for each position and fills only the hospital name.
		       View view = LayoutInflater.from(context).inflate(layoutId, null);  
		        TextView seek_name = (TextView) view.findViewById(R.id.seek_name);  
		        HospitalInformation hos = list.get(postion);
		        
		        seek_name.setText(hos.getName());  
			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The next screen reads this object under "hos" and uses its orgcode to load departments.
		HospitalInformation hospitalInformation = hosList.get(arg2);
		Intent intent =new Intent(mBaseActivity,ContactsSeekKSActivity.class);
		intent.putExtra("hos", hospitalInformation);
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
