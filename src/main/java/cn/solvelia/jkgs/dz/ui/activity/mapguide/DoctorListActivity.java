/*
 * Fetches the lab records for one fixed person id on a background thread and shows them in a list
 * that a search box filters by name prefix. initData shows the loading view and starts
 * LoadLabRecord, whose POST result travels as the "result" string of a what=1 Message to myHandler
 * on the main thread. The handler parses the JSON, keeps the records in labrecords and builds the
 * adapter from getData. The text watcher later rebuilds the adapter from that same cached list, so
 * it does nothing until the first load has filled it. Tapping a row sends that row's record on as
 * JSON.
 */
package cn.solvelia.jkgs.dz.ui.activity.mapguide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.PtLabrecord;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(DoctorListActivity.class);
	private ListView list_lab;
	private EditText edittext_search;

	private String curtUsid;

	/**
	 * Rebuilt from scratch by every getData call; holds the rows currently shown, each a map keyed
	 * for the SimpleAdapter plus the raw record under "labrecord".
	 */
	ArrayList<Map<String, Object>> listItem;
	/**
	 * Null until the server answer arrives; the search watcher checks this before filtering.
	 */
	List<PtLabrecord> labrecords;

	 SimpleAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_doc_list);
		// Person id whose records are requested; set once here and passed to LoadLabRecord.
		curtUsid = "PIX-100000000000001";

		// Widgets are bound before initData starts the request, because the handler writes into
		// list_lab when the response arrives.
		initWidget();
		initData();
	}

	private void initWidget() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_app);
		v.setOnClickListener(mOnClickListener);


		edittext_search = (EditText) findViewById(R.id.edittext_search);
		edittext_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing before the records have loaded is ignored, because getData would iterate
				// a null list.
				if (labrecords == null) {
					return;
				}
				// A new adapter is built on each keystroke rather than filtering the old one.
				// getData with the whole box text keeps only names starting with it, e.g. "Bl"
				// keeps "Blood routine" but not "Urine blood"; an empty box gives key "", which
				// every name starts with, so the full list comes back.
				adapter = new SimpleAdapter(DoctorListActivity.this, getData(labrecords,edittext_search.getText().toString()),
						R.layout.activity_lab_list_list,
						new String[] { "lrname","hospitalname","lrdate" },
						new int[] { R.id.lrname,R.id.hospitalname,R.id.lrdate });
				list_lab.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		list_lab = (ListView) findViewById(R.id.list_lab);
		list_lab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Serializes the tapped row's original PtLabrecord into a JSON object under
				// "labrecord" and passes its string form as the "data" extra; the target is this
				// same activity class.
				Intent intent = new Intent(DoctorListActivity.this,
						DoctorListActivity.class);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("labrecord", ((Map<?, ?>) parent.getItemAtPosition(position)).get("labrecord"));
				intent.putExtra("data",
						jsonObject.toJSONString());
				startActivity(intent);
			}
		});


	}
	private void initData() {
		showLoadingView();
		// The request runs off the main thread; its result comes back through myHandler.
		new Thread(new LoadLabRecord(curtUsid)).start();
	}

	class LoadLabRecord implements Runnable {
		private String psid;

		public LoadLabRecord(String psid) {
			this.psid = psid;
		}

		@Override
		public void run() {
			// POSTs to the lab-record list endpoint with the person id as the last path segment
			// and no parameters.
			String result = HttpClientUtil.doPost(
					mBaseActivity,
					Constants.CCBUSINESS_ADDRESS + "si/lab/record/list/"
							+ psid, null, null);
			// The raw response goes into the message bundle under "result" with what 1, the only
			// code myHandler handles, so the views are updated on the main thread.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:

				Intent intent = new Intent(DoctorListActivity.this,
						HomeActivity.class);
				// Clearing the top returns to an existing HomeActivity instead of stacking another
				// one, and tab_num 2 is passed to it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				break;
			default:
				break;
			}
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
			// The loading view is dismissed before parsing, so it goes away on every branch.
			dismissLoadingView();
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			// On success the parsed records are cached for later searches and the list is shown
			// unfiltered (key null). Otherwise a network-error toast appears only when the server
			// sets wserror; any other failure leaves the list empty without notice.
			if (json.getBoolean("success")) {
				labrecords = JSONObject.parseArray(
						json.getString("labrecords"), PtLabrecord.class);
				adapter = new SimpleAdapter(DoctorListActivity.this,getData(labrecords,null),
						R.layout.activity_lab_list_list,
						new String[] { "lrname","hospitalname","lrdate" },
						new int[] { R.id.lrname,R.id.hospitalname,R.id.lrdate });
				list_lab.setAdapter(adapter);

			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(DoctorListActivity.this,
						R.string.network_error, Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	/**
	 * Turns records into adapter rows: with a null key every record becomes a row, otherwise only
	 * those whose name starts with key, compared case-sensitively. Each row holds the name
	 * shortened by StringUtil.FormateToDot with 8, the hospital name, the check time as
	 * yyyy-MM-dd, the lrdh value and the record itself for the click handler. The result is also
	 * stored in listItem.
	 */
	public List<? extends Map<String, ?>> getData(List<PtLabrecord> labrecords,String key) {

		listItem = new ArrayList<Map<String, Object>>();
		for (PtLabrecord labrecord : labrecords) {
			if(key==null){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("lrname", StringUtil.FormateToDot(labrecord.getLrname(),8));
				map.put("hospitalname", labrecord.getHospitalname());
				map.put("lrdate",
						DateUtil.dateTostring(labrecord.getLrchecktime(),
								"yyyy-MM-dd"));
				map.put("lrdh", labrecord.getLrdh());
				map.put("labrecord", labrecord);
				listItem.add(map);
			}else{
				if(labrecord.getLrname().startsWith(key)){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("lrname", StringUtil.FormateToDot(labrecord.getLrname(),8));
					map.put("hospitalname", labrecord.getHospitalname());
					map.put("lrdate",
							DateUtil.dateTostring(labrecord.getLrchecktime(),
									"yyyy-MM-dd"));
					map.put("lrdh", labrecord.getLrdh());
					map.put("labrecord", labrecord);
					listItem.add(map);
				}
			}

		}
		return listItem;
	}

}
