/*
 * Shows the second level of the index for the first-level type received in the "data" extra, with
 * the same type-to-filter behaviour as the first-level list. initData titles the screen with that
 * type and starts a LoadLabRecord worker, which posts the type as "firsttype" to the
 * getindexsecond endpoint. myHandler parses the reply into names and binds an adapter built by
 * getData. The watcher filters names by the search text, and getData replaces listItem so click
 * positions match the shown rows. A tap opens EncyclopediaIndexTypeListActivity with both the
 * first type and the tapped second type.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class EncyclopediaIndexSecondListActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(EncyclopediaIndexSecondListActivity.class);
	/**
	 * When this result code arrives, the "FromCapture" extra is written into the search box, and
	 * the watcher then filters by it.
	 */
	private static final int CAPTURE_BACK = 250;

	private TextView tv_title;
	private ImageView iv_search;
	private EditText edittext_search;
	private ListView list_lab;
	SimpleAdapter adapter = null;
	List<PtLabrecord> labrecords;
	/**
	 * Holds the rows now bound to the list, one "lrname" map each. Each call to getData replaces
	 * it, keeping it aligned with adapter positions.
	 */
	ArrayList<Map<String, Object>> listItem;
	private List<MedDisease> diseases;
	private List<String> names;
	/**
	 * Read from the "data" extra in initData and used in three places: as the title, as the
	 * request parameter, and as the extra passed to the next screen.
	 */
	private String firsttype;
	private String curtUsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_type_list);
		mBaseActivity = this;
		// initWidget must run before initData, because initData sets the title on the tv_title
		// found here.
		initWidget();
		curtUsid = getCurrentMember().getStuNumber();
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
		// The box starts unfocusable so the keyboard stays hidden on open; touching it enables
		// focus, and touching the list disables it again.
		edittext_search.setFocusableInTouchMode(false);
		edittext_search.setFocusable(false);
		edittext_search.addTextChangedListener(watcher);
		edittext_search.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
					case R.id.et_search:
						EditText et = (EditText) findViewById(R.id.et_search);
						et.setFocusableInTouchMode(true);
						et.setFocusable(true);
						break;
					default:
						break;
				}
				// Returning false lets the EditText still process the same touch.
				return false;
			}
		});

		list_lab = (ListView) findViewById(R.id.list_lab);
		list_lab.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EncyclopediaIndexSecondListActivity.this,EncyclopediaIndexTypeListActivity.class);
				// Both levels travel on, so the next screen receives the full path of the chosen
				// entry.
				intent.putExtra("secondtype", (String) listItem.get(position).get("lrname"));
				intent.putExtra("firsttype", firsttype);
				startActivity(intent);
			}
		});

		// Hides the keyboard and drops search focus whenever the list is touched. Returning false
		// keeps scrolling and item clicks with the list.
		list_lab.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NormalUtil.hideSoftInput(mBaseActivity, edittext_search);
				edittext_search.setFocusableInTouchMode(false);
				edittext_search.setFocusable(false);
				return false;
			}
		});
	}

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					if (!isCurrentMember()) {
						Intent intent = new Intent(EncyclopediaIndexSecondListActivity.this, FamilyMainActivity.class);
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

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Ignores edits until names has loaded with at least one entry. Each edit filters the
			// complete names list again, not the previous result.
			if (names != null && names.size() > 0) {
				adapter = new SimpleAdapter(EncyclopediaIndexSecondListActivity.this, getData(names, edittext_search.getText().toString()), R.layout.activity_encyclopedia_list_list,
						new String[]{"lrname"}, new int[]{R.id.disease_type});
				list_lab.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 0. RESULT_CANCELED shows a toast, while other codes pass
		// straight to the superclass.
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
		firsttype = getIntent().getStringExtra("data");
		tv_title.setText(firsttype);

		Map<String, String> map = new HashMap<String, String>();
		map.put("firsttype", firsttype);

		showLoadingView();
		// Message code 1 routes the reply to loadLabRecord through case 1 of myHandler.
		new Thread(new LoadLabRecord("si/encyclopedia/getindexsecond/", map, 1)).start();
	}

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		// This handler is built while the activity is constructed on the main thread, so list and
		// toast updates here run on the UI thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					loadLabRecord(msg);
					break;
			}
		}

		private void loadLabRecord(Message msg) {
			dismissLoadingView();
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			// On success, "list" is parsed as an array of strings and shown without a filter.
			if (json.getBoolean("success")) {
				names = JSONObject.parseArray(json.getString("list"),
						String.class);
				adapter = new SimpleAdapter(EncyclopediaIndexSecondListActivity.this, getData(names, null), R.layout.activity_encyclopedia_list_list,
						new String[]{"lrname"}, new int[]{R.id.disease_type});
				list_lab.setAdapter(adapter);
			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(EncyclopediaIndexSecondListActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * A worker whose endpoint path, parameters and message code are supplied per call. The
	 * constructor sets mHttpType to 1, so run takes the POST branch with mParamsMap.
	 */
	class LoadLabRecord implements Runnable {
		private String mWsdlUrl;
		private Map<String, String> mParamsMap;
		private int mHandleNum;
		private int mHttpType;

		public LoadLabRecord(String wsdlUrl, Map<String, String> paramsMap,
							 int handleNum) {
			this.mParamsMap = paramsMap;
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = handleNum;
			this.mHttpType = 1;
		}

		public void run() {
			String result;
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}

			// A handleNum of 0 makes the request without sending any message. Any other value is
			// used as msg.what, carrying the raw reply under "result".
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				msg.setData(bundle);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * Makes one "lrname" row per entry. It keeps all entries when StringUtil.isNotNull rejects
	 * ref, and otherwise keeps only non-null entries containing ref, case-sensitively. Example:
	 * ["ALT","AST","GLU"] with ref "G" yields only GLU, and an empty type list yields no rows.
	 */
	public List<? extends Map<String, ?>> getData(List<String> type, String ref) {

		listItem = new ArrayList<Map<String, Object>>();
		for (String t : type) {

			if (!StringUtil.isNotNull(ref)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("lrname", t);
				listItem.add(map);
			} else {
				if (t != null && t.contains(ref)) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("lrname", t);
					listItem.add(map);
				}
			}
		}
		return listItem;
	}

	/**
	 * The back key repeats the btn_back behaviour, then returns false instead of deferring to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCurrentMember()) {
				Intent intent = new Intent(this, FamilyMainActivity.class);
				setResult(500, intent);
			}

			finish();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
