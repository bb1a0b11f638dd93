/*
 * Fetches the current member's lab records for the past six months over HTTP, shows them as a list
 * that can be filtered by search text, and opens a detail screen when a row is tapped. onCreate
 * calls initWidget and then initData, which shows a loading view and starts a background request
 * tagged with message id 1. handleMessage passes that reply to loadLabRecords, which parses the
 * records into labrecords and builds the list adapter through getData. The text watcher reuses
 * labrecords to rebuild the adapter on each edit. The back button and the back key both finish the
 * screen in the same way.
 */
package cn.solvelia.jkgs.dz.ui.activity.lab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.GsPtLabrecord;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.FormatTool;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabListActivity extends BaseActivity {
	/**
	 * Result code that onActivityResult treats as a returned scan; the scanned value is then
	 * written into the search box, which in turn triggers the text watcher.
	 */
	private static final int CAPTURE_BACK = 250;
	private static final String TAG = LogUtil.makeLogTag(LabListActivity.class);
	SimpleAdapter adapter = null;
	ArrayList<Map<String, Object>> listItem;
	/**
	 * Stays null until a reply with code 200 arrives, so the text watcher does nothing before the
	 * first successful load.
	 */
	List<GsPtLabrecord> labrecords ;
	private ListView list_lab;
	private ImageView iv_search;
	private EditText edittext_search;
	private String mzhm;
	private String kssj;
	private String jssj;
	private TextView tv_cname;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btn_back:
				// When isCurrentMember() is false, result code 500 and an intent for
				// FamilyMainActivity are set before finishing, so the calling screen can tell this
				// case apart.
				if(!isCurrentMember()){
					intent = new Intent(LabListActivity.this, FamilyMainActivity.class);
					setResult(500, intent);
				}
				finish();
				break;
				
			default:
				break;
			}
		}
	};
	@Override
	public void handleMessage(Message msg) {
		
		// The loading view is dismissed for every message, whatever its what value, before
		// dispatching.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			loadLabRecords(msg);
			break;
	
		default:
			break;
		}
		
	}
	
	/**
	 * The reply string sits under "result". Its "data" field is itself a JSON string whose
	 * "datainfo" array holds the records. A code other than 200 shows the server's "msg" as a
	 * toast and leaves the current list unchanged.
	 */
	private void loadLabRecords(Message msg) {
		Bundle bundle = msg.getData();
		Log.i("msg", bundle.getString("result"));
		JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));

		if (retObj.getIntValue("code") == 200) {
			labrecords = JSONObject.parseArray(JSONObject.parseObject(retObj.getString("data")).getString("datainfo"), GsPtLabrecord.class);
			// The key and id arrays bind each row's lrname, hospitalname and lrdate to the three
			// TextViews of the row layout; "lrdh" and "record" are not displayed, but "record" is
			// read back by the item click listener.
			adapter = new SimpleAdapter(this, getData(labrecords,null),
				    R.layout.activity_lab_list_list,
				    new String[] {"lrname", "hospitalname", "lrdate" },
				    new int[] {R.id.lrname, R.id.hospitalname, R.id.lrdate});
				list_lab.setAdapter(adapter);
			
		} else {
			NormalUtil.showToast(mBaseActivity,retObj.getString("msg"));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lab_list);
		mBaseActivity = this;
		initWidget();
		// Set after initWidget; initWidget and initData both also read getCurrentMember()
		// themselves.
		curtUsid = getCurrentMember().getStuNumber();
		initData();
	}


	private String curtUsid;

	private void initWidget() {
		tv_cname = (TextView)findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnClickListener);
		
		iv_search = (ImageView)findViewById(R.id.iv_search);
		
		edittext_search = (EditText)findViewById(R.id.et_search);
		
		// The search box starts unfocusable so it does not take focus when the screen opens. The
		// touch listener below makes it focusable on the first touch and returns false, so the
		// EditText still handles that touch itself.
		edittext_search.setFocusableInTouchMode(false) ;
		edittext_search.setFocusable(false) ;
		
		edittext_search.addTextChangedListener(watcher);
		edittext_search.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
				case R.id.et_search:
					EditText et = (EditText)findViewById(R.id.et_search);
					et.setFocusableInTouchMode(true) ;
					et.setFocusable(true) ;
					break;

				default:
					break;
				}
				return false;
			}
		});
		
		
		
		list_lab = (ListView)findViewById(R.id.list_lab);
		list_lab.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LabListActivity.this,LabDetailActivity.class);
				JSONObject jsonObject = new JSONObject();
				// The detail screen gets the whole record plus its result list as a JSON string
				// under "data". The row (of the filtered list) holds its record.
				GsPtLabrecord labrecord = (GsPtLabrecord) ((Map<?, ?>) parent.getItemAtPosition(position)).get("record");
				jsonObject.put("labrecord", labrecord);
				jsonObject.put("labrecorddetiles", labrecord.getResultinfos().toJSONString());
				intent.putExtra("data", jsonObject.toJSONString());
				LabListActivity.this.startActivity(intent);
			}
			
			
		});
		//设置ListView的触摸监听
		list_lab.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touching the list hides the soft keyboard and makes the search box unfocusable
				// again; returning false lets the list still scroll and receive item clicks.
				NormalUtil.hideSoftInput(mBaseActivity, edittext_search);
				edittext_search.setFocusableInTouchMode(false) ;
				edittext_search.setFocusable(false) ;
				return false;
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Only request code 0 is handled here; super is still called for every result.
		if (requestCode == 0)
		{
			if (resultCode == CAPTURE_BACK)
			{
				String num = data.getStringExtra("FromCapture");
				// Setting the text fires onTextChanged, so the list is filtered by the scanned
				// value.
				edittext_search.setText(num);
			}
			else if (resultCode == RESULT_CANCELED)
			{

				Toast.makeText(this, "扫描失败！", Toast.LENGTH_SHORT).show();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private	TextWatcher watcher = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each edit builds a fresh adapter from the full labrecords with the box's current
			// text, so deleting characters widens the match again rather than filtering an already
			// filtered list.
			if(labrecords!=null&&labrecords.size()>0){
				adapter = new SimpleAdapter(LabListActivity.this, getData(labrecords,edittext_search.getText().toString()),
					    R.layout.activity_lab_list_list,
					    new String[] {"lrname", "hospitalname", "lrdate" },
					    new int[] {R.id.lrname, R.id.hospitalname, R.id.lrdate});
					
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

	private void initData(){

		mzhm = getCurrentMember().getOutpatientcard();
		
		// The query range runs from six months before now up to now, both formatted as
		// yyyyMMddHHmmss.
		String startday = DateUtil.dateFormate(DateUtil.caclDate(new Date(), Calendar.MONTH, -6),"yyyyMMddHHmmss");
		String endday = DateUtil.dateFormate(new Date(),"yyyyMMddHHmmss");
		showLoadingView();
		// Message id 1 brings the reply back to handleMessage, which passes it to loadLabRecords.
		new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS
									+"iosserver/lisRe.lis"
									+"?sfzh="+ getCurrentMember().getIdCard()
									+"&mzhm="+ mzhm
									+"&kssj="+ startday
									+"&jssj="+ endday, null, 1, Constants.HTTP_GET)).start();
	}
	/**
	 * Builds one row map per record and replaces listItem on every call. When key is set, only
	 * records whose examinaim contains key as a case-sensitive substring are kept, and records
	 * with a null examinaim are skipped. When key is not set, every record becomes a row.
	 */
	public  List<? extends Map<String, ?>> getData(List<GsPtLabrecord> labrecords, String key) {
		
	    listItem = new ArrayList<Map<String,Object>>();
	    for(GsPtLabrecord labrecord:labrecords){
	    	if(StringUtil.isNotNull(key)){
	    		Log.i("121", ""+SystemInfoUtil.getDisplay(mBaseActivity).get("w"));
	    		
	    		if(FormatTool.isNumeric(key)){
	    			// numeric keys match no record
	    		}else if(labrecord.getExaminaim()==null){
					continue;
				}else if(labrecord.getExaminaim().contains(key)){
	    			Map<String, Object> map = new HashMap<String, Object>();
	    			// The truncation lengths come from integer division of the display map's "w"
	    			// value. For example, 1080 gives 1080/58 = 18 for the name and 1080/50 = 21
	    			// for the hospital name.
	    			map.put("lrname", StringUtil.FormateToDot(labrecord.getExaminaim(),((Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w"))/58));
	    			map.put("hospitalname",StringUtil.FormateToDot( labrecord.getJgmc(),((Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w"))/50));
	    			// Only the date part of executetime is shown, as yyyy-MM-dd.
	    			map.put("lrdate", DateUtil.dateTostring(labrecord.getExecutetime(),"yyyy-MM-dd"));
	    			map.put("lrdh", labrecord.getSampleno());
	    			map.put("record", labrecord);
	    			listItem.add(map);
	    		}
	    		
	    	}else{
	    		Map<String, Object> map = new HashMap<String, Object>();
				map.put("lrname", StringUtil.FormateToDot(labrecord.getExaminaim(),((Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w"))/58));
				map.put("hospitalname", StringUtil.FormateToDot( labrecord.getJgmc(),((Integer) SystemInfoUtil.getDisplay(mBaseActivity).get("w"))/50));
				map.put("lrdate", DateUtil.dateTostring(labrecord.getExecutetime(),"yyyy-MM-dd"));
				map.put("lrdh", labrecord.getSampleno());
				map.put("record", labrecord);
				listItem.add(map);
	    	}
	    }
	    return listItem;
	  }
	/*
	 * 按键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button: it sets result 500 when isCurrentMember()
		// is false, finishes, and returns false instead of passing the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent intent = null;
			
			if(!isCurrentMember()){
				intent = new Intent(LabListActivity.this, FamilyMainActivity.class);
				setResult(500, intent);
			}
			finish();

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
