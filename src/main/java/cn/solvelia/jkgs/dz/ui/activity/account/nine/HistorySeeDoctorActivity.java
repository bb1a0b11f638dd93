/*
 * Lists a patient's past outpatient visits, fetched by ID card number, and opens the detail screen
 * for a tapped row. onCreate builds the views, reads the "idcard" extra and starts a background
 * GET request. The reply comes back to handleMessage, which calls history to parse it into
 * hisList, appends that to nextList and binds a fresh HistoryAdapter over nextList. onItemClick
 * reads nextList by position, so nextList must stay the same list the adapter shows.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.History;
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

/**
 * 历史就诊记录
 *
 */
public class HistorySeeDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Button seeDoctorBack;
	/**
	 * Holds the most recently parsed records; a successful reply replaces it, and a failed reply
	 * leaves it as it was.
	 */
	private List<History> hisList = new ArrayList<History>();
	private ListView seeDoctorLV;
	//记录下一页的集合
	private List<History> nextList = new ArrayList<History>();
	//添加适配器
	private HistoryAdapter adapter;
	private String card;
	
	private boolean isFirst;
	private int recordPage;
	private boolean hasFooter;
	private int page;
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xm_lsjz_list);
		page = 0;
		hasFooter = true;
		initView();
		// The error toast shows only when both checks report no connection; otherwise the card is
		// read, the spinner shown and the request sent, in that order, so card is set before
		// initHttps puts it into the map.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
            NormalUtil.showToast(mBaseActivity, R.string.network_error);
        } else {
        	initData();
            showLoadingView();
            initHttps();
        }
	}
	
	private void initData() {
		// A missing extra and an empty one both leave card as "", so the request is still sent,
		// with an empty sfzh value.
		if (getIntent().getStringExtra("idcard") != null && !"".equals(getIntent().getStringExtra("idcard"))) {
			card = getIntent().getStringExtra("idcard");
		} else {
			card = "";
		}
	}
	
	private void initHttps() {
		// page counts the requests issued and is raised before each one, so it reads 1 after the
		// first call from onCreate.
		page++;
		Map<String, String> map = new HashMap<String, String>();
        map.put("sfzh", card);
        // The runnable runs on its own thread; it is given 1, the same value handleMessage matches
        // in its case, together with the GET method constant.
        new Thread(new HttpForPlatformRunnable(Constants.Address + "listMapMzJzls.do", map, 1, Constants.HTTP_GET, true)).start();
	}

	private void initView() {
		seeDoctorLV = (ListView) findViewById(R.id.xm_seedoctor_lv);
		seeDoctorLV.setOnItemClickListener(this);
		seeDoctorBack = (Button) findViewById(R.id.xm_seedoctor_back);
		seeDoctorBack.setOnClickListener(mOnClickListener);
	}
	//点击事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.xm_seedoctor_back:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			history(msg);
			//判断集合是否有值，若有的话，则添加到集合
			if(null != hisList && hisList.size()>0){
				nextList.addAll(hisList);
				//嵌入适配器
				adapter = new HistoryAdapter(nextList);
				seeDoctorLV.setAdapter(adapter);
				if(adapter != null){
					//更新适配器
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}
	//解析就诊记录
	private void history(Message msg) {
		dismissLoadingView();
		// The spinner is hidden first so it clears on both paths; the reply must be a JSON object
		// with a boolean success, plus data (an array of visits) or msg, and a missing success
		// reads as false.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
    	boolean success = retObj.getBooleanValue("success");
    	if(success){
    		String json = retObj.getString("data").toString();
    		System.out.println("个人详情接收到的信息是:" + json);
    		// The TypeToken carries the generic List<History> type, which a plain class literal
    		// cannot express, so Gson builds History objects for each array element.
    		hisList = new Gson().fromJson(json, new TypeToken<List<History>>(){}.getType());
    	}else{
    		NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
    	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes nextList, the same list the adapter was built over, so the tapped row
		// and the record passed on match.
		History his = nextList.get(position);
		Intent intent = new Intent(mBaseActivity, SeeDoctorInformationActivity.class);
		intent.putExtra("jzxh", his.getJzxh());
		startActivity(intent);
	}
	
	/**
	 * Stores the given list itself, not a copy, so rows always reflect the current contents of
	 * nextList.
	 */
	class HistoryAdapter extends BaseAdapter {
		private List<History> list;

		HistoryAdapter(List<History> list) {
			this.list = list;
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
			// A new row is inflated on every call and convertView is ignored, so rows are never
			// reused.
			View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.xm_lsjz_list_item, null);
			TextView history_bq = (TextView) view.findViewById(R.id.history_bq);
			TextView history_ys = (TextView) view.findViewById(R.id.history_ys);
			TextView history_ks = (TextView) view.findViewById(R.id.history_ks);
			TextView history_date = (TextView) view.findViewById(R.id.history_date);
			History his = list.get(position);
			history_bq.setText(his.getZdmc());
			history_ys.setText(his.getYgxm());
			history_ks.setText(his.getKsmc());
			history_date.setText(his.getZdsj());
			return view;
		}
	}
}
