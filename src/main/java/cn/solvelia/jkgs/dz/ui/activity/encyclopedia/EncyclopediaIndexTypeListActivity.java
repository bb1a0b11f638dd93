/*
 * Shows the names under one first/second type pair, lets the user narrow them with a search box,
 * and opens a detail screen for the tapped name. initData reads both types from the launching
 * intent and starts a LoadLabRecord thread that posts them to the server. The reply comes back to
 * the UI thread through myHandler as message 1, which parses the JSON into names and binds the
 * full list. After that, each search text change rebuilds listItem and a new adapter from names.
 * Item clicks read listItem, so a click position maps to the rows last bound.
 */
package cn.solvelia.jkgs.dz.ui.activity.encyclopedia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncyclopediaIndexTypeListActivity extends BaseActivity{

	// Logcat tag
    private static final String TAG = LogUtil.makeLogTag(EncyclopediaIndexTypeListActivity.class);
	
	private String curtUsid;
	private ImageView iv_search;
	private EditText edittext_search;
	private ListView list_lab;
	private TextView tv_title;
	SimpleAdapter adapter = null;
	/**
	 * Rows last built by getData; each row holds one name under the key lrname, matching the
	 * adapter's from-array, and item click positions index into it.
	 */
	ArrayList<Map<String, Object>> listItem;
	/**
	 * Full name list from the last successful reply; it stays null until then, which keeps the
	 * search watcher from doing anything.
	 */
	private List<String> names;
	private List<String> types;
	private String firsttype;
	private String secondtype;
	/**
	 * Result code that onActivityResult treats as a successful scan carrying the FromCapture
	 * extra.
	 */
	private static final int CAPTURE_BACK = 250;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_type_list);
		mBaseActivity = this;
		
		initWidget();
		
		curtUsid = getCurrentMember().getStuNumber();
		
		// initData writes to tv_title, so it must run after initWidget has looked up the views.
		initData();
	}

	private void initWidget() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		Button btn_app = (Button)findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		iv_search = (ImageView)findViewById(R.id.iv_search);
		edittext_search = (EditText) findViewById(R.id.et_search);
		// The search box starts unfocusable so the keyboard does not open on entry; touching it
		// enables focus, and touching the list removes focus again.
		edittext_search.setFocusableInTouchMode(false);
		edittext_search.setFocusable(false);
		edittext_search.addTextChangedListener(watcher);
		edittext_search.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.et_search:
					EditText et = (EditText)findViewById(R.id.et_search);
					et.setFocusableInTouchMode(true);
					et.setFocusable(true);
					break;
				}
				// Returning false lets the EditText still handle this touch, so the tap that
				// enables focus can also focus the field.
				return false;
			}
		});
		list_lab = (ListView)findViewById(R.id.list_lab);
		list_lab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(EncyclopediaIndexTypeListActivity.this, EncyclopediaIndexDetailActivity.class);
				// the position refers to the currently shown (possibly filtered) list
				intent.putExtra("name", (String) listItem.get(position).get("lrname"));
				intent.putExtra("firsttype", firsttype);
				intent.putExtra("secondtype", secondtype);
				startActivity(intent);
			}
		});
		list_lab.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard and drops focus on any list touch; returning false leaves
				// scrolling and item clicks working.
				NormalUtil.hideSoftInput(mBaseActivity, edittext_search);
				edittext_search.setFocusableInTouchMode(false);
				edittext_search.setFocusable(false);
				return false;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == 0){
			if(resultCode == CAPTURE_BACK){
				// Setting the scanned text fires the watcher, so the list is filtered by the
				// scanned value.
				String num = data.getStringExtra("FromCapture");
				edittext_search.setText(num);
			}else if(resultCode == RESULT_CANCELED){
				Toast.makeText(this, "扫描失败！", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void initData() {
		Intent intent = getIntent();
		firsttype = intent.getStringExtra("firsttype");
		secondtype = intent.getStringExtra("secondtype");
		tv_title.setText(secondtype);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("firsttype", firsttype);
		map.put("secondtype", secondtype);
	  	// The loading view is dismissed in myHandler once the reply arrives.
	  	showLoadingView();
		// Handle number 1 matches the only case myHandler acts on; the request runs off the UI
		// thread and the reply is posted back as a message.
		new Thread(new LoadLabRecord("si/encyclopedia/getindexname/", map,1)).start();		
	}
	
	/**
	 * Replaces listItem on every call. When StringUtil.isNotNull rejects name, every entry is
	 * kept, nulls included; otherwise nulls are skipped and only names containing name stay,
	 * case-sensitively. For example, filter "sugar" keeps "blood sugar" but drops "Sugar level".
	 */
	public List<? extends Map<String, ?>> getData(List<String> names1,String name) {
		listItem = new ArrayList<Map<String, Object>>();
		for(String s : names1){
			if(!StringUtil.isNotNull(name)){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("lrname", s);
				listItem.add(map);
			}else{
				if(s==null){
					continue;
				}
				if(s.contains(name)){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("lrname", s);
					listItem.add(map);
				}
			}
		}
		return listItem;
	}
	
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			// Before a non-empty list has loaded, text changes do nothing; afterwards each change
			// builds a fresh adapter from the current text instead of filtering the old one.
			if(null != names && names.size()>0){
				adapter = new SimpleAdapter(
						EncyclopediaIndexTypeListActivity.this, getData(names,edittext_search.getText().toString()),R.layout.activity_encyclopedia_list_list
						, new String[] {  "lrname"},
						new int[] {  R.id.disease_type});
				list_lab.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// A viewer who is not the current member returns result code 500 with a
				// FamilyMainActivity intent before finishing; the current member finishes with no
				// result set.
				if(isCurrentMember()){
				}else{
					// 显示全家人状态
					Intent intent = new Intent(EncyclopediaIndexTypeListActivity.this,
							FamilyMainActivity.class);
					setResult(500, intent);
				}
				
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Created on the activity's thread, so the list and loading view can be updated here; messages
	 * other than 1 are ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
           switch (msg.what) {
           case 1:
				loadLabRecord(msg);
				break;
           default:
               break;
           }
        }

		private void loadLabRecord(Message msg) {
			// 关闭Loading
			dismissLoadingView();
			// 处理返回结果
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			// On success, list is read as a JSON array of strings and bound with a null filter, so
			// all names show even if the search box already has text.
			if (json.getBoolean("success")) {
				names = JSONObject.parseArray(json.getString("list"), String.class);
				adapter = new SimpleAdapter(
						EncyclopediaIndexTypeListActivity.this, getData(names,null),R.layout.activity_encyclopedia_list_list
						, new String[] {  "lrname"},
						new int[] {  R.id.disease_type});
				list_lab.setAdapter(adapter);
			} else {
				// A failure without the wserror flag leaves the list unchanged and shows no
				// message.
				if (json.getBooleanValue("wserror")) {
					Toast.makeText(EncyclopediaIndexTypeListActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
    };
	
	/**
	 * Runnable that calls a path under Constants.CCBUSINESS_ADDRESS and hands the raw reply to
	 * myHandler as a message.
	 */
	class LoadLabRecord implements Runnable {

		// 调用webservice路径
		private String mWsdlUrl;

		// 调用webservice参数
		private Map<String, String> mParamsMap;

		// 单条数据序号
		private int mHandleNum;

		// http method:0在get，1在post
		private int mHttpType;

		public LoadLabRecord(String wsdlUrl, Map<String, String> paramsMap, int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			// mHttpType is fixed at 1 here, so run always takes the POST branch with mParamsMap as
			// the parameters.
			mHttpType = 1;
		}

		@Override
		public void run() {
			// 网络请求
			String result = "";
			if (mHttpType == 0) {
				result = HttpClientUtil
						.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl,
						mParamsMap, null);
			}
			// A handle number of 0 would drop the reply; otherwise it becomes msg.what so
			// myHandler can pick the matching case.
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

	// 重写返回键，如果是全家人返回，显示全家人状态
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats btn_back's logic and returns false after finishing, so
		// super.onKeyDown is not called for it.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if(isCurrentMember()){
			}else{
				// 显示全家人状态
				Intent intent = new Intent(EncyclopediaIndexTypeListActivity.this,
						FamilyMainActivity.class);
				setResult(500, intent);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
