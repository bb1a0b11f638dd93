/*
 * Shows a searchable list of disease categories loaded from the server. initData shows a loading
 * view and runs LoadLabRecord on a new thread. That thread posts the raw response to myHandler as
 * message 1. The handler parses the JSON, keeps the category strings in types and binds them to
 * list_lab through getData. Typing in the search field rebuilds the list from types, filtered by
 * substring, and tapping a row opens EncyclopediaDiseaseTypeListActivity with that row's text as
 * the "data" extra.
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

public class EncyclopediaDiseaseListActivity extends BaseActivity {
	private String curtUsid;
	private ListView list_lab;
	private static final String TAG = LogUtil
			.makeLogTag(EncyclopediaDiseaseListActivity.class);

	private TextView tv_title;
	private ImageView iv_search;
	private EditText edittext_search;
	/**
	 * Rows currently bound to list_lab. Each getData call replaces this list, and the item click
	 * listener indexes into it, so it always matches the adapter set last.
	 */
	ArrayList<Map<String, Object>> listItem;
	/**
	 * Full, unfiltered category list from the last successful response. It stays null until then,
	 * and the watcher checks for that, so typing before the load finishes changes nothing.
	 */
	private List<String> types;
	SimpleAdapter adapter = null;
	List<PtLabrecord> labrecords;
	/**
	 * Result code that onActivityResult treats as a successful scan for request 0; the scanned
	 * text is read from the "FromCapture" extra.
	 */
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
		tv_title.setText("常见疾病");
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);

		iv_search = (ImageView) findViewById(R.id.iv_search);

		edittext_search = (EditText) findViewById(R.id.et_search);
		// The search field starts non-focusable, so it takes no focus when the screen opens.
		// Touching the field makes it focusable, and touching the list turns focus off again.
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
				// Returning false lets the EditText's own touch handling still run after focus has
				// been enabled.
				return false;
			}
		});

		list_lab = (ListView) findViewById(R.id.list_lab);
		list_lab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(
						EncyclopediaDiseaseListActivity.this,
						EncyclopediaDiseaseTypeListActivity.class);
				// position indexes listItem, which holds only the filtered rows, so the tapped
				// category is passed correctly even while a search is active.
				intent.putExtra("data", (String) listItem.get(position).get("lrname"));
				startActivity(intent);
			}
		});
		list_lab.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				NormalUtil.hideSoftInput(mBaseActivity, edittext_search);
				edittext_search.setFocusableInTouchMode(false);
				edittext_search.setFocusable(false);
				// Returning false keeps scrolling and item clicks working after the keyboard is
				// hidden.
				return false;
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 0:
			// Setting the scanned text into the search field fires the watcher, so the list is
			// filtered by it straight away.
			if (resultCode == CAPTURE_BACK) {
				String num = data.getStringExtra("FromCapture");
				edittext_search.setText(num);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(EncyclopediaDiseaseListActivity.this, "扫描失败！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		showLoadingView();
		new Thread(new LoadLabRecord()).start();
	}

	/**
	 * Builds one map per kept entry, with the string under the key "lrname" that the adapter binds
	 * to R.id.disease_type. When StringUtil.isNotNull(name) is false, every entry is kept.
	 * Otherwise only non-null entries containing name are kept. For example, ["flu", "bird flu",
	 * "cold"] with name "flu" gives the rows "flu" and "bird flu". It also replaces listItem as a
	 * side effect.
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
			// Each change creates a new adapter over a freshly filtered copy of types; an emptied
			// field shows the full list again.
			if (types != null && types.size() > 0) {
				adapter = new SimpleAdapter(
						EncyclopediaDiseaseListActivity.this, getData(types,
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

	/**
	 * Created on the UI thread as a field initializer, so messages sent from the loader thread are
	 * handled on the UI thread, where list_lab may be touched.
	 */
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
			// Dismissed before parsing, so the loading view closes whichever branch below runs.
			dismissLoadingView();
			String result = msg.getData().get("result").toString();

			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			
			// If "success" is false and "wserror" is not true, nothing is shown and types keeps
			// its previous value.
			if (json.getBoolean("success")) {
				types = JSONObject.parseArray(json.getString("list"),
						String.class);
				adapter = new SimpleAdapter(EncyclopediaDiseaseListActivity.this,
						getData(types, null),
						R.layout.activity_encyclopedia_list_list,
						new String[] { "lrname" },
						new int[] { R.id.disease_type });
				list_lab.setAdapter(adapter);
			} else if (json.getBooleanValue("wserror")){
				Toast.makeText(EncyclopediaDiseaseListActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * 加载疾病类别列表
	 */
	class LoadLabRecord implements Runnable {

		@Override
		public void run() {
			// No parameters are sent. The response string reaches the handler under the key
			// "result", with what = 1, matching the handler's only case.
			String result = HttpClientUtil.doPost(mBaseActivity,
					Constants.CCBUSINESS_ADDRESS + "si/encyclopedia/getdisease/",
					null, null);

			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("result", result);
			msg.setData(data);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}

	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				if (!isCurrentMember()) {
					Intent intent = new Intent(
							EncyclopediaDiseaseListActivity.this,
							FamilyMainActivity.class);
					// Result code 500 is set only when isCurrentMember() is false; otherwise the
					// activity finishes with no result set here.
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
		// Back behaves like the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCurrentMember()) {
				Intent intent = new Intent(
						EncyclopediaDiseaseListActivity.this,
						FamilyMainActivity.class);
				setResult(500, intent);
			}

			finish();
			// Back is fully handled here; super.onKeyDown is called only for other keys.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
     }
}
