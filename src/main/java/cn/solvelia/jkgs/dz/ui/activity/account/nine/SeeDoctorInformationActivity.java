/*
 * Shows one visit's details, namely date, diagnosis, doctor, department, charge items and
 * prescriptions, for the visit number passed as the "jzxh" extra. onCreate builds the views and
 * starts a background GET request. handleMessage calls information to parse the reply into
 * particulars, then fills each text field only when its value is present and binds the two lists:
 * FNameAdapter shows charges in lv2, and YNameAdapter shows prescriptions in lv1.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.Cost;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.Particulars;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.ParticularsInformation;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.utils.MyListView;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	就诊详情
 */
public class SeeDoctorInformationActivity extends BaseActivity {
	//就诊序号
	private String jzxh;
	//返回按钮
	private Button back;
	//疾病
	private TextView illness;
	//日期
	private TextView date;
	//医生
	private Button ys;
	//科室
	private Button ks;
	//listview
	private MyListView lv1,lv2;
	//费用集合
	private List<Cost> costList;
	//处方列表
	private List<ParticularsInformation> parInformationList;
	/**
	 * Null until a successful reply; a failed reply leaves it unchanged, so nothing is filled in.
	 */
	private Particulars particulars;
	//图片背景
	FrameLayout xm_jzxq_xt;
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xm_jzxq_list);
		initView();
		// The error toast shows only when both checks report no connection; otherwise jzxh is set
		// before initHttps puts it into the map.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
            NormalUtil.showToast(mBaseActivity, R.string.network_error);
        } else {
        	initData();
            showLoadingView();
            initHttps();
        }
	}
	
	private void initData() {
		// Unlike the other screens, a missing or empty extra becomes a single space, not "", and
		// the request is still sent.
		if (getIntent().getStringExtra("jzxh") != null && !"".equals(getIntent().getStringExtra("jzxh"))) {
			jzxh = getIntent().getStringExtra("jzxh");
			System.out.println(jzxh);
		} else {
			jzxh = " ";
		}
	}
	
	private void initHttps() {
		Map<String, String> map = new HashMap<String, String>();
        map.put("jzxh", jzxh);
        // The runnable is given 1, the value handleMessage matches, so the reply is handled in
        // that case.
        new Thread(new HttpForPlatformRunnable(Constants.Address+"getMzJzlsByBrbh.do", map, 1, Constants.HTTP_GET, true)).start();
	}
	
	private void initView() {
		// This frame is made visible only together with the date, in handleMessage.
		xm_jzxq_xt = (FrameLayout) findViewById(R.id.xm_jzxq_xt);

		date = (TextView) findViewById(R.id.xm_jzxq_date);
		illness = (TextView) findViewById(R.id.xm_jzxq_illness);
		ys = (Button) findViewById(R.id.xm_jzxq_ys);
		ks = (Button) findViewById(R.id.xm_jzxq_ks);
		lv1 = (MyListView) findViewById(R.id.xm_xzxq_lv1);
		lv2 = (MyListView) findViewById(R.id.xm_xzxq_lv2);
		back = (Button) findViewById(R.id.xm_information_back);
		back.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.xm_information_back:
				finish();
				break;
			}
		}
	};
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			information(msg);
			// Each text field is set only when its value is non-null and non-empty; a missing
			// value leaves that view's text and visibility as the layout set them.
			if(null != particulars && !"".equals(particulars)) {
				// The date and the background frame become visible together, and only when the
				// diagnosis time is present.
				if(null != particulars.getZdsj() && !"".equals(particulars.getZdsj())) {
					 date.setText(particulars.getZdsj());
					 date.setVisibility(View.VISIBLE);
					 //背景
					 xm_jzxq_xt.setVisibility(View.VISIBLE);
				}
				if(null != particulars.getZdmc() && !"".equals(particulars.getZdmc())) {
					illness.setText(particulars.getZdmc());
				}
				if(null != particulars.getYgxm() && !"".equals(particulars.getYgxm())) {
					ys.setText(particulars.getYgxm());
					ys.setVisibility(View.VISIBLE);
				}
				if(null !=particulars.getKsmc() && !"".equals(particulars.getKsmc())) {
					ks.setText(particulars.getKsmc());
					//设置可见性
					ks.setVisibility(View.VISIBLE);
				}
				// Unlike the text fields, the lists are hidden with GONE when null or empty, so an
				// absent list takes no space.
				if(null != particulars.getMzczs() && particulars.getMzczs().size() > 0) {
					lv2.setVisibility(View.VISIBLE);
					costList = particulars.getMzczs();
					lv2.setAdapter(new FNameAdapter(costList));
				} else {
					lv2.setVisibility(View.GONE);
				}
				// lv1 carries prescriptions (mzcfs) and lv2 carries charges (mzczs), the opposite
				// of the order in which this code fills them.
				if(null != particulars.getMzcfs() && particulars.getMzcfs().size() > 0) {
					lv1.setVisibility(View.VISIBLE);
					parInformationList = particulars.getMzcfs();
					lv1.setAdapter(new YNameAdapter(parInformationList));
				} else {
					lv1.setVisibility(View.GONE);
				}
			}
			break;
		default :
			break;
		}
	}
	
	private void information(Message msg) {
		dismissLoadingView();
		// The spinner is hidden first so it clears on both paths; success, data and msg are the
		// fields read.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
    	boolean success = retObj.getBooleanValue("success");
    	if(success) {
    		String json = retObj.getString("data").toString();
    		System.out.println("个人详情接收到的信息是:" + json);
    		// Gson fills Particulars from the single data object, including its nested charge and
    		// prescription lists.
    		particulars = new Gson().fromJson(json, new TypeToken<Particulars>(){}.getType());
    	}else {
    		NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
    	}
	}
	
	//计费
	class FNameAdapter extends BaseAdapter {
		/**
		 * Keeps the list passed in, not a copy; each row shows only the charge's fymc.
		 */
		private List<Cost> costList;
		FNameAdapter(List<Cost> costList) {
			this.costList = costList;
		}
		@Override
		public int getCount() {
			return costList.size();
		}
		@Override
		public Object getItem(int position) {
			return costList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so rows are never
			// reused.
			View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.xm_jzxq_list_item2, null);
			TextView tv = (TextView) view.findViewById(R.id.jzxq_item2_name);
			Cost cost = costList.get(position);
			tv.setText(cost.getFymc());
			return view;
		}
	}
	//处方
	class YNameAdapter extends BaseAdapter {
		/**
		 * Keeps the list passed in, not a copy; each row shows four values of one prescription
		 * entry.
		 */
		List<ParticularsInformation> parInformationList;
		YNameAdapter(List<ParticularsInformation> parInformationList) {
			this.parInformationList = parInformationList;
		}
		@Override
		public int getCount() {
			return parInformationList.size();
		}
		@Override
		public Object getItem(int position) {
			return parInformationList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The four text views are filled from ypmc, gytj, ypyf and ycsl in that order; a new
			// row is inflated on every call.
			View view = LayoutInflater.from(mBaseActivity).inflate(R.layout.xm_jzxq_list_item, null);
			TextView tv1 = (TextView) view.findViewById(R.id.jzxq_item_name);
			TextView tv2 = (TextView) view.findViewById(R.id.jzxq_item_kf);
			TextView tv3 = (TextView) view.findViewById(R.id.jzxq_item_yf);
			TextView tv4 = (TextView) view.findViewById(R.id.jzxq_item_sl);
			ParticularsInformation par = parInformationList.get(position);
			tv1.setText(par.getYpmc());
			tv2.setText(par.getGytj());
			tv3.setText(par.getYpyf());
			tv4.setText(par.getYcsl());
			return view;
		}
		
	}
	
}
