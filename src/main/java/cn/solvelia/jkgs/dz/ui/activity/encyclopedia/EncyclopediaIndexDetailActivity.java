/*
 * Shows the details of one medical index. It reads name, firsttype and secondtype from the intent,
 * uses name as the title, and posts all three to the server on a worker thread. The reply reaches
 * myHandler on the main thread, which parses its "list" field into a MedIndex and fills three text
 * views: introduction, normal reference value and clinical meaning. The radio group chooses which
 * one of the three views is visible.
 */
package cn.solvelia.jkgs.dz.ui.activity.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.MedIndex;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 指标详情
 */
public class EncyclopediaIndexDetailActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(EncyclopediaIndexDetailActivity.class);
	/**
	 * name, firsttype and secondtype come from the intent extras in initData and are sent as the
	 * request parameters.
	 */
	private String name;
	private String firsttype;
	private String secondtype;
	// tv
	private TextView tv_title;// 标题
	private TextView tv_project_introduce;// 项目介绍
	private TextView tv_normal_referencevalue;// 正常参考值
	private TextView tv_clinic_meaning;// 临床意义
	private RadioButton radio_project_introduce;
	private RadioButton radio_normal_referencevalue;
	private RadioButton radio_clinic_meaning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia_index_detail);

		initWidget();
		initData();
	}

	/**
	 * 初始化
	 */
	private void initWidget() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.btn_app);
		v.setOnClickListener(mOnClickListener);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_project_introduce = (TextView) findViewById(R.id.tv_project_introduce);
		tv_normal_referencevalue = (TextView) findViewById(R.id.tv_normal_referencevalue);
		tv_clinic_meaning = (TextView) findViewById(R.id.tv_clinic_meaning);
		RadioGroup rg = (RadioGroup) findViewById(R.id.radiogroup);
		radio_project_introduce = (RadioButton) findViewById(R.id.radio_project_introduce);
		radio_normal_referencevalue = (RadioButton) findViewById(R.id.radio_normal_referencevalue);
		radio_clinic_meaning = (RadioButton) findViewById(R.id.radio_clinic_meaning);
		// Visibility changes only when the checked button changes; until then the three views keep
		// their visibility from the layout.
		rg.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	private void initData() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		firsttype = intent.getStringExtra("firsttype");
		secondtype = intent.getStringExtra("secondtype");
		tv_title.setText(name);
		Map<String, String> map = new HashMap<String, String>();
		map.put("firsttype", firsttype);
		map.put("secondtype", secondtype);
		map.put("name", name);
		showLoadingView();
		// Uses the constructor that takes a map, so the request is a POST, and handle number 1
		// routes the reply to getMedicDetail.
		new Thread(new HttpThread("si/encyclopedia/getindexdetile", map, 1)).start();
	}

	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int id) {
			// Each listed id shows one text view and hides the other two; any other id changes
			// nothing.
			switch (id) {
			case R.id.radio_project_introduce:
				tv_project_introduce.setVisibility(View.VISIBLE);
				tv_normal_referencevalue.setVisibility(View.GONE);
				tv_clinic_meaning.setVisibility(View.GONE);
				break;
			case R.id.radio_normal_referencevalue:
				tv_project_introduce.setVisibility(View.GONE);
				tv_normal_referencevalue.setVisibility(View.VISIBLE);
				tv_clinic_meaning.setVisibility(View.GONE);
				break;
			case R.id.radio_clinic_meaning:
				tv_project_introduce.setVisibility(View.GONE);
				tv_normal_referencevalue.setVisibility(View.GONE);
				tv_clinic_meaning.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			}
		}
	};

	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so every message removes the loading view, whatever its
			// what value.
			dismissLoadingView();
			switch (msg.what) {
			// 获取指标详情
			case 1:
				getMedicDetail(msg);
				break;
			default:
				break;
			}

		}

		private void getMedicDetail(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			// When success is false nothing is filled in, and the texts keep what the layout gave
			// them.
			if (json.getBoolean("success")) {
				// Here "list" is parsed as a single MedIndex object rather than an array.
				MedIndex medindex = JSONObject.parseObject(json.getString("list"), MedIndex.class);
				tv_project_introduce.setText(medindex.getContent());
				tv_normal_referencevalue.setText(medindex.getNormal());
				tv_clinic_meaning.setText(medindex.getClinical());
			}
		}
	};

	/**
	 * 发送请求（http）
	 */
	class HttpThread implements Runnable {

		/* WSDL地址 */
		private String mWsdlUrl;

		/* 参数Map */
		private Map<String, String> mParamsMap;

		/* 是否调用处理队列 */
		private int mHandleNum;

		/* 请求类型(0为get,1为post) */
		private int mHttpType;

		/**
		 * @param wsdlUrl
		 */
		public HttpThread(String wsdlUrl, int num) {
			// Without a parameter map the type is 0, so run uses doGet.
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = num;
			this.mHttpType = 0;
		}

		/**
		 * @param wsdlUrl
		 * @param paramsMap
		 */
		public HttpThread(String wsdlUrl, Map<String, String> paramsMap, int num) {
			// With a map the type is 1, so run uses doPost with that map.
			this.mParamsMap = paramsMap;
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = num;
			this.mHttpType = 1;
		}

		@Override
		public void run() {
			String resultData = null;
			if (this.mHttpType == 0) {
				resultData = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + this.mWsdlUrl, null);
			} else {
				resultData = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + this.mWsdlUrl,
						mParamsMap, null);
			}

			// A handle number of 0 sends the request without delivering the reply to the handler.
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", resultData);
				msg.setData(b);
				msg.what = mHandleNum;
				// 发送消息到Handler
				myHandler.sendMessage(msg);
			}
		}

	}
}
