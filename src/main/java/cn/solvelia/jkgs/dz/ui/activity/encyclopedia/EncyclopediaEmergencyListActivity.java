/*
 * Lists first-aid categories and filters them as the user types in a search box. onCreate sets up
 * the widgets, reads the current member and starts LoadLabRecord, which POSTs to the emergency
 * list endpoint and posts the reply to myHandler as message 1. The handler parses the "list" array
 * into types and binds a SimpleAdapter built by getData, and the text watcher rebuilds that
 * adapter with the typed text as a filter. getData also replaces listItem, which the item-click
 * listener reads by position, so the clicked name matches the rows on screen. Back, whether by
 * button or key, sets result code 500 when isCurrentMember is false and then finishes.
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

/**
 * 
 * @todo 急救跟目录
 */
public class EncyclopediaEmergencyListActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(EncyclopediaEmergencyListActivity.class);
	// 用于传递返回状态
	private static final int CAPTURE_BACK = 250;
	private TextView tv_title;
	private ListView list_lab;
	private ImageView iv_search;
	private String curtUsid;
	List<PtLabrecord> labrecords;
	/**
	 * Full, unfiltered category names from the server; null until the first successful load, so
	 * the watcher does nothing before then.
	 */
	private List<String> types;
	/**
	 * Rows now bound to the list; each map holds one name under "lrname".
	 */
	ArrayList<Map<String, Object>> listItem;
	private EditText edittext_search;
	SimpleAdapter adapter = null;

	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch(v.getId()){
			case R.id.btn_back:
				// When the viewer is not the current member, result code 500 with an Intent naming
				// FamilyMainActivity is set before the screen closes.
				if (!isCurrentMember()) {
					Intent intent = new Intent(
							EncyclopediaEmergencyListActivity.this,
							FamilyMainActivity.class);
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
	
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Skips filtering until categories have loaded; each change builds a new adapter from
			// the full list, filtered by the whole current text, rather than narrowing the
			// previous rows.
			if (types != null && types.size() > 0){
				adapter = new SimpleAdapter(EncyclopediaEmergencyListActivity.this, getData(
						types, edittext_search.getText().toString()),
						R.layout.activity_encyclopedia_list_list,
						new String[] { "lrname" },
						new int[] { R.id.disease_type });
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_type_list);
		// Set before the listeners and the worker thread use it, since they pass mBaseActivity on
		// to helpers.
		mBaseActivity = this;
		initWidget();
		curtUsid = getCurrentMember().getStuNumber();

		initData();
	}

	private void initWidget(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("急救知识");
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		edittext_search = (EditText) findViewById(R.id.et_search);
		// The search box starts non-focusable so the keyboard does not open on arrival; touching
		// it makes it focusable, and touching the list makes it non-focusable again and hides the
		// keyboard.
		edittext_search.setFocusableInTouchMode(false);
		edittext_search.setFocusable(false);
		edittext_search.addTextChangedListener(watcher);
		edittext_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.et_search:
					EditText et = (EditText) findViewById(R.id.et_search);
					et.setFocusableInTouchMode(true);
					et.setFocusable(true);
					break;
				}
				// Returning false lets the EditText handle the touch itself, so the same tap that
				// enables focus also focuses it.
				return false;
			}
		});
		
		list_lab = (ListView) findViewById(R.id.list_lab);
		list_lab.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent intent = new Intent(EncyclopediaEmergencyListActivity.this,
						EncyclopediaEmergencyTypeListActivity.class);
				// Reads the name from listItem, which getData rebuilt along with the current
				// adapter, so positions stay aligned after filtering.
				intent.putExtra("data", (String) listItem.get(position).get("lrname"));
				startActivity(intent);

			}
		});

		list_lab.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NormalUtil.hideSoftInput(mBaseActivity, edittext_search);
				edittext_search.setFocusableInTouchMode(false);
				edittext_search.setFocusable(false);
				return false;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled. CAPTURE_BACK writes the returned text into the search
		// box, which fires the watcher and filters the list; a cancel shows a scan-failure toast.
		if (requestCode == 0) {
			if (resultCode == CAPTURE_BACK) {
				String num = data.getStringExtra("FromCapture");

				edittext_search.setText(num);

			} else if (resultCode == RESULT_CANCELED) {

				Toast.makeText(this, "扫描失败！", Toast.LENGTH_SHORT).show();

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		showLoadingView();
		new Thread(new LoadLabRecord()).start();
	}

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadLabRecord(msg);
				break;
			}
		}

		private void loadLabRecord(Message msg) {
			// The loading view is dismissed before parsing, so it closes whether or not the load
			// succeeded.
			dismissLoadingView();
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			if (json.getBoolean("success")) 
			{
				types = JSONObject.parseArray(json.getString("list"),
						String.class);
				
				adapter = new SimpleAdapter(EncyclopediaEmergencyListActivity.this, getData(types,null),
						R.layout.activity_encyclopedia_list_list, new String[] { "lrname" },
						new int[] { R.id.disease_type });
				list_lab.setAdapter(adapter);
				
			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(EncyclopediaEmergencyListActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	class LoadLabRecord implements Runnable {

		public void run() {
			// No parameters are sent; whatever comes back is forwarded as message 1.
			String result = HttpClientUtil.doPost(mBaseActivity,
					Constants.CCBUSINESS_ADDRESS + "si/encyclopedia/getemergency/", null,
					null);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Builds list rows from types and, as a side effect, replaces listItem. When
	 * StringUtil.isNotNull rejects the key, every name is kept; otherwise only non-null names
	 * containing the key are kept, using case-sensitive String.contains. For example, with types
	 * ["Burns", "Fractures"] and key "Bur", only "Burns" is kept.
	 */
	public List<? extends Map<String, ?>> getData(List<String> types,String key) {
		listItem = new ArrayList<Map<String, Object>>();
		for(String type:types){
			if (!StringUtil.isNotNull(key)) {
				Map<String, Object> map = new HashMap<String, Object>();
					map.put("lrname",type);
					listItem.add(map);
			}else if(type!=null&&type.contains(key)){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("lrname",type);
				listItem.add(map);
			}
		}
		return listItem;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the back button, including the 500 result, and finishes directly
		// instead of passing the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCurrentMember()) {
				Intent intent = new Intent(
						EncyclopediaEmergencyListActivity.this,
						FamilyMainActivity.class);
				setResult(500, intent);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
