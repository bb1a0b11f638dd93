/*
 * Lists the disease names in one category and lets the user filter them by search text. initData
 * reads the category from the "data" extra into type and shows it as the title. It then runs
 * LoadLabRecord on a new thread, which POSTs the category as "type" to the getdiseasename
 * endpoint. The response arrives at myHandler as message 1, which stores the names and binds them
 * through getData. Tapping a row opens EncyclopediaDiseaseDetailActivity with the row text as
 * "name" and the category as "type".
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
import cn.solvelia.jkgs.dz.model.MedDisease;
import cn.solvelia.jkgs.dz.model.PtLabrecord;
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

public class EncyclopediaDiseaseTypeListActivity extends BaseActivity {
	private String curtUsid;
	private ListView list_lab;
	private static final String TAG = LogUtil
			.makeLogTag(EncyclopediaDiseaseTypeListActivity.class);

	private TextView tv_title;
	private ImageView iv_search;
	private EditText edittext_search;
	/**
	 * Rows currently bound to list_lab. Each getData call replaces this list, and the item click
	 * listener reads the tapped name from it by position.
	 */
	ArrayList<Map<String, Object>> listItem;
	/**
	 * Category taken from the intent. It is used as the title, as the request parameter and as the
	 * "type" extra passed to the detail screen.
	 */
	private String type;
	/**
	 * Unfiltered names from the last successful response. The watcher refilters from this list,
	 * and while it is null or empty typing does nothing.
	 */
	private List<String> names;
	private List<MedDisease> diseases;
	
	
	SimpleAdapter adapter = null;
	List<PtLabrecord> labrecords;
	private static final int CAPTURE_BACK = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_type_list);
		mBaseActivity = this;
		initWidget();
		curtUsid = this.getCurrentMember().getStuNumber();
		initData();
	}

	private void initWidget() {

		tv_title = (TextView) findViewById(R.id.tv_title);

		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);

		iv_search = (ImageView) findViewById(R.id.iv_search);

		edittext_search = (EditText) findViewById(R.id.et_search);
		// Not focusable until touched; the touch listener below enables focus, and touching the
		// list disables it again and hides the keyboard.
		edittext_search.setFocusableInTouchMode(false);
		edittext_search.setFocusable(false);
		edittext_search.addTextChangedListener(watcher);
		edittext_search.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.et_search:
					EditText et = (EditText) findViewById(R.id.et_search);
					et.setFocusableInTouchMode(true);
					et.setFocusable(true);
					break;
				}
				return false;
			}
		});

		list_lab = (ListView) findViewById(R.id.list_lab);
		list_lab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						EncyclopediaDiseaseTypeListActivity.this,
						EncyclopediaDiseaseDetailActivity.class);
				// position refers to the filtered rows in listItem, so the right name is sent
				// while a search is active.
				intent.putExtra("name", (String) listItem.get(position).get("lrname"));
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		list_lab.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				NormalUtil.hideSoftInput(mBaseActivity, edittext_search);
				edittext_search.setFocusableInTouchMode(false);
				edittext_search.setFocusable(false);
				// Returning false lets the list keep scrolling and handling item clicks.
				return false;
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 0:
			// Scanned text put in the search field fires the watcher, which filters the names at
			// once.
			if (resultCode == CAPTURE_BACK) {
				String num = data.getStringExtra("FromCapture");
				edittext_search.setText(num);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(EncyclopediaDiseaseTypeListActivity.this, "扫描失败！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		type = getIntent().getStringExtra("data");
		// type is read first because it serves as both the title and the only POST parameter.
		tv_title.setText(type);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", type);
		showLoadingView();
		new Thread(new LoadLabRecord("si/encyclopedia/getdiseasename/",
				paramMap, 1)).start();
	}

	/**
	 * Same filtering as the category screen: an empty name, judged by StringUtil.isNotNull, keeps
	 * every entry, otherwise entries containing name are kept. For example, ["acute gastritis",
	 * "gastric ulcer", "asthma"] with name "gastr" keeps the first two. Each row stores its string
	 * under "lrname".
	 */
	public List<? extends Map<String, ?>> getData(List<String> list, String name) {
		listItem = new ArrayList<Map<String, Object>>();
		String lab = "";

		for (String a : list) {
			if (!StringUtil.isNotNull(name)) {
				Map<String, Object> map = new HashMap<String, Object>();
				lab = a;
				map.put("lrname", lab);
				listItem.add(map);
			} else {
				if (a != null && a.contains(name)) {
					Map<String, Object> map = new HashMap<String, Object>();
					lab = a;
					map.put("lrname", lab);
					listItem.add(map);
				}
			}
		}
		return listItem;
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A new adapter is built on every keystroke from the full names list, so deleting
			// characters widens the results again.
			if (names != null && names.size() > 0) {
				adapter = new SimpleAdapter(
						EncyclopediaDiseaseTypeListActivity.this, getData(names,
								edittext_search.getText().toString()),
						R.layout.activity_encyclopedia_list_list,
						new String[] { "lrname" },
						new int[] { R.id.disease_type });
				list_lab.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadLabRecord(msg);
				break;
			}
		}

		private void loadLabRecord(Message msg) {
			dismissLoadingView();
			// The loading view is dismissed before the JSON is parsed, so it closes on failure
			// responses as well.
			String result = msg.getData().get("result").toString();

			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			// On success, "list" is parsed as a string array and replaces names. When "wserror" is
			// true a network-error toast is shown, and any other failure leaves the screen
			// unchanged.
			if (json.getBoolean("success")) {
				
				names = JSONObject.parseArray(json.getString("list"),
						String.class);
				adapter = new SimpleAdapter(
						EncyclopediaDiseaseTypeListActivity.this,
						getData(names, null),
						R.layout.activity_encyclopedia_list_list,
						new String[] { "lrname" },
						new int[] { R.id.disease_type });
				list_lab.setAdapter(adapter);
			} else if (json.getBooleanValue("wserror")){
				Toast.makeText(EncyclopediaDiseaseTypeListActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * 加载该类别下的疾病名称
	 */
	class LoadLabRecord implements Runnable {
		/**
		 * POST parameters, passed as given to HttpClientUtil.doPost.
		 */
		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		/**
		 * Becomes msg.what for the result. A value of 0 means no message is sent; handleMessage
		 * acts only on 1.
		 */
		private int mHandleNum = 0;
		/**
		 * run picks POST when this is 1; the constructor sets it to 1.
		 */
		private int mHttpType = 1;// 0Get请求 1Post请求

		public LoadLabRecord(String wsdlUrl,
				Map<String, String> paramsMap, int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result;
			if (mHttpType == 0) {
				// Get请求
				String realURL = Constants.CCBUSINESS_ADDRESS + mWsdlUrl;
				// The GET branch sends no parameters; only the full URL is built.
				result = HttpClientUtil.doGet(mBaseActivity, realURL, null);
			} else {
				// Post请求
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}
			// The response is wrapped in a Bundle under "result", the key the handler reads back.
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("result", result);
				msg.setData(data);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				if (!isCurrentMember()) {
					Intent intent = new Intent(
							EncyclopediaDiseaseTypeListActivity.this,
							FamilyMainActivity.class);
					// Result code 500 is set only when isCurrentMember() is false; the activity
					// finishes in both cases.
					setResult(500, intent);
				}

				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is handled the same way as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCurrentMember()) {
				Intent intent = new Intent(
						EncyclopediaDiseaseTypeListActivity.this,
						FamilyMainActivity.class);
				setResult(500, intent);
			}

			finish();
			// Back is consumed here; super.onKeyDown is called only for other keys.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
