/*
 * Shows the family members who can be bound to one leased item and posts which of them are
 * checked. onCreate copies the "itemMap" bundle extra into itemMap: "sbmc" and "zlts" fill the
 * header, "mxbh" keys the list request, and "grbm" plus "mxbh" key the save request.
 * LoadFamilyBindThread fetches the bind list, and myHandler (what 1) turns it into maps for
 * LaeaseFamilyListAdapter. The apply button serialises the adapter's data with createPam, and
 * SaveFamilyBindThread posts it, with the answer arriving as what 2.
 */
package cn.solvelia.jkgs.dz.ui.activity.laease;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.FamilyBindDto;
import cn.solvelia.jkgs.dz.ui.adapter.LaeaseFamilyListAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 添加联系人
 * @ClassName: LaeaseFamilyBindActivity
 */
public class LaeaseFamilyBindActivity extends BaseActivity {
	
	private static final String TAG = LogUtil.makeLogTag(LaeaseFamilyBindActivity.class);
	private ListView lv_family_list;
	private TextView tv_dev_name,tv_day_numb;
	
	/**
	 * Holds the item's fields as strings, read back by key in initData and SaveFamilyBindThread.
	 */
	Map<String, String> itemMap = new HashMap<String,String>();
	
	LaeaseFamilyListAdapter applyAdapter = null;
	List<Map<String, Object>> dataSoures = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laease_family_bind);

		mBaseActivity = this;
		
		// Every key is read with getString, so a value that was not put into the bundle as a
		// String ends up as null in itemMap.
		Bundle bundle = getIntent().getBundleExtra("itemMap");
		Set<String> keySet = bundle.keySet();
		Iterator<String> iter = keySet.iterator();
		while(iter.hasNext()){
			String key = iter.next();
			itemMap.put(key, bundle.getString(key));
		}
		
		initWidget();
		initData();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		lv_family_list = (ListView) findViewById(R.id.lv_family_list);
		
		tv_dev_name = (TextView) findViewById(R.id.tv_dev_name);
		tv_day_numb = (TextView) findViewById(R.id.tv_day_numb);
	}

	private void initData() {
		tv_dev_name.setText(itemMap.get("sbmc").toString());
		tv_day_numb.setText(itemMap.get("zlts").toString());
		
		showLoadingView();
		new Thread(new LoadFamilyBindThread(itemMap.get("mxbh"))).start();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				// 列表尚未加载成功时无可提交的数据
				if(applyAdapter==null){
					break;
				}
				// Logs the adapter's current rows as JSON before submitting.
				JSONObject msg = new JSONObject();
				msg.put("data", applyAdapter.getData());
				Log.i("data", msg.toJSONString());
				showLoadingView();
				new Thread(new SaveFamilyBindThread(createPam(applyAdapter.getData()))).start();
				break;
			}
		}

		// Encodes each row as grbm-card-check-jlxh, joined by commas, with the trailing comma
		// dropped. For example, two rows give "G1-C1-true-5,G2-C2-false-0". The substring needs at
		// least one row.
		private String createPam(List<Map<String, Object>> data) {
			String pam = "";
			for(Map<String, Object> map:data){
				pam +=(map.get("grbm").toString()+"-"+map.get("card").toString()+"-"+map.get("check").toString()+"-"+map.get("jlxh").toString()+",");
			}
			return pam.substring(0, pam.length()-1);
		}
	};
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadFamilyBind(msg);
				break;
			case 2:
				saveFamilyBind(msg);
				break;
			default:
				break;
			}
		}

		
		private void saveFamilyBind(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			// On success only a toast is shown and the screen stays open.
			if(retObj.getBooleanValue("success")){
				NormalUtil.showToast(mBaseActivity, R.string.family_bind_success);
			}else{
				if(retObj.getBooleanValue("wserror")){
					Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
				}else{
					NormalUtil.showToast(mBaseActivity, R.string.family_bind_false);
				}
			}
		}


		private void loadFamilyBind(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")){
				List<FamilyBindDto> bindDtos = JSONObject.parseArray(retObj.getString("bindDtos"), FamilyBindDto.class);
				dataSoures = getData(bindDtos,null);
				applyAdapter = new LaeaseFamilyListAdapter(mBaseActivity, dataSoures);
				lv_family_list.setAdapter(applyAdapter);
			}else{
				if(retObj.getBooleanValue("wserror")){
					Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		// Any DTO equal to the first element is filled with the current person's name, card and
		// code instead of its own values. Every other DTO uses its own values.
		private List<Map<String, Object>> getData(
				List<FamilyBindDto> bindDtos, Object object) {
			List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
			for(FamilyBindDto bindDto:bindDtos){
				Map<String, Object> map = new HashMap<String, Object>();
				if(bindDto.equals(bindDtos.get(0))){
					map.put("name", getCurrentPersonEntity().getRealName());
					map.put("card", getCurrentPersonEntity().getCardNumber());
					map.put("grbm", getCurrentPersonEntity().getStuCode());
				}else{
					map.put("name", bindDto.getName());
					map.put("card", bindDto.getCard());
					map.put("grbm", bindDto.getGrbm());
				}
				// A nonzero jlxh marks the row as checked. For example, jlxh 7 gives check true,
				// while 0 gives false.
				map.put("check", bindDto.getJlxh()!=0?true:false);
				map.put("jlxh", bindDto.getJlxh());
				listItem.add(map);
			}
			return listItem;
		}

	};
	
	class LoadFamilyBindThread implements Runnable {
		private String mxbh;

		public LoadFamilyBindThread(String mxbh) {
			this.mxbh = mxbh;
		}

		@Override
		public void run() {
			// The list is requested by stuNumber, stuCode and the item's mxbh.
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/laease/family/bindlist/" + getCurrentPersonEntity().getStuNumber()+ "/"+getCurrentPersonEntity().getStuCode()+ "/"+mxbh + "/", null,null);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}
	
	class SaveFamilyBindThread implements Runnable {
		private String pam;

		public SaveFamilyBindThread(String pam) {
			this.pam = pam;
		}

		@Override
		public void run() {
			Map<String, String> mapPam = new HashMap<String,String>();
			mapPam.put("pam", pam);
			// The save path uses itemMap's grbm and mxbh, and the encoded rows go in the form
			// field "pam".
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/laease/family/bindadd/" + itemMap.get("grbm").toString()+ "/"+itemMap.get("mxbh").toString()+ "/",mapPam,null);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			msg.what = 2;
			myHandler.sendMessage(msg);
		}
	}
}
