/*
 * Shows one appointment whose details arrive as Intent extras, then asks the server for its record
 * and adjusts the screen to match the reply. initData fills the labels and starts an HttpThread
 * for "si/jmyy/query". Each HttpThread posts its raw reply to myHandler under a what code: 1 for
 * cancel, 2 for query, 3 for the payment report. The handler parses the reply on the main thread.
 * The query reply sets wsid, which the cancel dialog and the payment report both send, so those
 * actions need a successful query first.
 */
package cn.solvelia.jkgs.dz.ui.activity.jmyy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.AppJzSet;
import cn.solvelia.jkgs.dz.model.AppJzWsyy;
import cn.solvelia.jkgs.dz.model.AppPayConfig;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JmyyqueryActivity extends BaseActivity{
	private static final String TAG = LogUtil.makeLogTag(JmyyqueryActivity.class);
	TextView tv_cname;// 用户姓名显示
	private Button btn_app;
	private ProgressDialog pd;
	private String curtUsid;
	private List<AppJzWsyy> appjzwsyys;
	String curtCardid;
	String wsyyhm;
	String yyh;
	String jzfy;
	String wyh;
	String ymjg;
	private TextView textview_query_wsyyhm;
	TextView textview_confirm_jzzt;
	TextView textview_query_jzfy;
	private TextView textview_query_notice;
	private TextView textview_query_yysj;
	String yyrq;
	String ymmc;
	private String yymc;
	private TextView textview_query_ymmc;
	private TextView textview_query_hospitalname;
	Long sjjds;
	private List<AppPayConfig> appconfig;
	boolean flag;
	String querytime;
	String partner;
	String seller;
	static String rsa_private;
	Button btn_jmyy_query_back;
	private Button btn_jmyy_query_qxyy;
	Button btn_jmyy_zfb;
	int count;
	String jkkh;
	String yydm = "";
	String yfsb;
	String kssj1 = "";
	String jssj1 = "";
	String kssj2 = "";
	String jssj2 = "";
	int responseFlag = 0;
	long id;
	Long num;
	int nums;
	Long space;
	/**
	 * Record id taken from the first entry of the query reply; stays null until that reply is
	 * handled.
	 */
	Long wsid;
	List<AppJzSet> appjzset;
	String pos = "";
	String sCurYMBM = "";
	String sCurZC = "";
	String sCRBZ = "";
	String sYMJS = "";
	String s="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmyy_query);
		// initWidget must run before initData, because initData writes into the text views that
		// initWidget looks up; in the other order those fields would still be null.
		initWidget();
		initData();
	}

	private void initData() {
		curtUsid = getCurrentMember().getStuNumber();
		curtCardid = getCurrentMember().getCardNumber();
		Intent intent = getIntent();

		// s decides back navigation: only the exact value "yes" closes this screen alone, while
		// any other value, including the default empty string, reopens JmyyMainActivity first.
		if (intent.getStringExtra("s") != null) {
			s = intent.getStringExtra("s");
		}
		if (intent.getStringExtra("yyrq") != null) {
			yyrq = intent.getStringExtra("yyrq");
			((MyApp) getApplicationContext()).setYyrq(yyrq);
		}
		if (intent.getStringExtra("wsyyhm") != null) {
			wsyyhm = intent.getStringExtra("wsyyhm");
			// Parsing to long and back drops leading zeros, so "007" is sent as "7"; a value that
			// is not numeric throws here.
			yyh = new StringBuilder(String.valueOf(Long.parseLong(wsyyhm)))
					.toString();
		}
		if (intent.getStringExtra("querytime") != null) {
			querytime = intent.getStringExtra("querytime");
			((MyApp) getApplicationContext()).setQuerytime(querytime);
		}
		if (intent.getStringExtra("yydm") != null) {
			yydm = intent.getStringExtra("yydm");

		}
		if (intent.getStringExtra("yfsb") != null) {
			yfsb = intent.getStringExtra("yfsb");
		}
		if (intent.getStringExtra("ymmc") != null) {
			ymmc = intent.getStringExtra("ymmc");
			// Double breaks become commas before single breaks are removed, so "A<br/><br/>B<br/>"
			// ends as "A,B"; in the other order the pair would be deleted before it could become a
			// comma.
			ymmc = ymmc.trim().replaceAll("<br/><br/>", ",");
			ymmc = ymmc.trim().replaceAll("<br/>", "");
		}
		if (intent.getStringExtra("yymc") != null) {
			yymc = intent.getStringExtra("yymc");
		}
		if (intent.getStringExtra("jzfy") != null) {
			jzfy = intent.getStringExtra("jzfy");
			// Any amount that parses to zero, such as "0.00", shows the free label; "20" shows as
			// "20元".
			if (Double.parseDouble(jzfy) == 0) {
				textview_query_jzfy.setText("免费");
			} else {
				textview_query_jzfy
						.setText(new StringBuilder(String.valueOf(jzfy))
								.append("元").toString());
			}
		}
		// Pads with two zeros and keeps the last three characters: "7" gives "007", "12" gives
		// "012", and "1234" gives "234".
		wyh = "00" + wsyyhm;
		wyh = wyh.substring(wyh.length() - 3, wyh.length());
		textview_query_wsyyhm.setText("网约" + wyh + "号");
		textview_query_notice.setText("提醒：请您在"+querytime+"前到医院接受接种");
		textview_query_yysj.setText(yyrq);
		textview_query_ymmc.setText(ymmc);
		textview_query_hospitalname.setText(yymc);
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();

		map.put("cardid", curtCardid);
		map.put("logicid", curtUsid);
		map.put("yydm", yydm);
		map.put("yyhm", yyh);
		map.put("yyrq", yyrq);
		map.put("yfsb", yfsb);
		// The reply returns to myHandler as what code 2, which is handled by loadqueryRecord.
		new Thread(new HttpThread("si/jmyy/query", map, 2)).start();

	}

	private void initWidget() {
		tv_cname = (TextView) this.findViewById(R.id.tv_cname); // 显示用户姓名
		tv_cname.setText(getCurrentMember().getRealName());
		textview_query_wsyyhm = (TextView) this
				.findViewById(R.id.textview_query_wsyyhm);
		textview_confirm_jzzt = (TextView) this
				.findViewById(R.id.textview_confirm_jzzt);
		textview_query_jzfy = (TextView) this
				.findViewById(R.id.textview_query_jzfy);
		textview_query_notice = (TextView) this
				.findViewById(R.id.textview_query_notice);
		textview_query_yysj = (TextView) this
				.findViewById(R.id.textview_query_yysj);
		textview_query_hospitalname = (TextView) this
				.findViewById(R.id.textview_query_hospitalname);
		btn_jmyy_query_qxyy = (Button) this
				.findViewById(R.id.btn_jmyy_query_qxyy);
		btn_jmyy_query_qxyy.setOnClickListener(mOnClickListener);
		btn_jmyy_zfb = (Button) this.findViewById(R.id.btn_jmyy_zfb);
		btn_jmyy_zfb.setOnClickListener(mOnClickListener);
		// Kept in a local, so the field with the same name is not assigned here.
		Button btn_jmyy_query_back = (Button) this
				.findViewById(R.id.btn_jmyy_query_back);
		btn_jmyy_query_back.setOnClickListener(mOnClickListener);
		textview_query_ymmc = (TextView) this
				.findViewById(R.id.textview_query_ymmc);
		btn_app = (Button) this.findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_jmyy_query_back:
				if (s.equals("yes")) {
					JmyyqueryActivity.this.finish();

				} else {
					Intent intent = new Intent(JmyyqueryActivity.this,
							JmyyMainActivity.class);
					JmyyqueryActivity.this.startActivity(intent);
				}
				JmyyqueryActivity.this.finish();
				break;
			case R.id.btn_jmyy_zfb:
				Toast.makeText(JmyyqueryActivity.this,
						R.string.function_in_development, Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.btn_jmyy_query_qxyy:
				// The cancel request is sent only after the user confirms; the negative button
				// just dismisses the dialog.
				new AlertDialog.Builder(JmyyqueryActivity.this).setMessage(R.string.jmyy_qdqxyy) 
				.setTitle(R.string.prompt)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) { 
								Map<String, String> map = new HashMap<String, String>();
								map.put("logicid", curtUsid);
								// wsid comes from the query reply, so it must already have arrived
								// when this runs.
								map.put("id", wsid.toString());
								new Thread(new HttpThread("si/jmyy/qxyy", map, 1)).start();
							}
						})
				.setNegativeButton(R.string.cancel, null)
				.create().show();
				
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			}

		}
	};

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				getqxyy(msg);
				break;
			case 2:
				loadqueryRecord(msg);
				break;
			case 3:
				paysuccess(msg);
				break;
			}
		}

		// On success, opens the payment success screen with wsid passed as a string extra "id";
		// both failure branches show the same network error toast.
		private void paysuccess(Message msg) {
			dismissLoadingView();
			Bundle bundle = msg.getData();
			String result = bundle.get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			if (json.getBoolean("success")) {
				Intent intent = new Intent(JmyyqueryActivity.this,
						JmyypaysuccessActivity.class);
				intent.putExtra("id", "" + JmyyqueryActivity.this.wsid);
				JmyyqueryActivity.this.startActivity(intent);
			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(JmyyqueryActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(JmyyqueryActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}

		// On success, confirms the cancellation and reopens the main list; a failure without
		// wserror shows nothing.
		private void getqxyy(Message msg) {
			dismissLoadingView();
			Bundle bundle = msg.getData();
			String result = bundle.get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			if (json.getBoolean("success")) {
				Toast.makeText(JmyyqueryActivity.this, R.string.yyqx_success,
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(JmyyqueryActivity.this,
						JmyyMainActivity.class);
				JmyyqueryActivity.this.startActivity(intent);
			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(JmyyqueryActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();

			}
		}

		// Reads only the first element of both the "payconfig" and "list" arrays. partner and
		// seller are stored here for getOrderInfo.
		private void loadqueryRecord(Message msg) {
			dismissLoadingView();
			Bundle bundle = msg.getData();
			String result = bundle.get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			if (json.getBooleanValue("success")) {
				appconfig = JSONObject.parseArray(json.getString("payconfig"),
						AppPayConfig.class);
				partner = (appconfig.get(0)).getShdm();
				seller = (appconfig.get(0)).getMjyx();
				JmyyqueryActivity.rsa_private = (appconfig.get(0))
						.getRsaPrivate();
				appjzwsyys = JSONObject.parseArray(json.getString("list"),
						AppJzWsyy.class);
				wsid = (appjzwsyys.get(0)).getId();
				ymjg = (appjzwsyys.get(0)).getYmjg().toString();
				jkkh = (appjzwsyys.get(0)).getCardid();
				flag = json.getBoolean("flag");
				(appjzwsyys.get(0)).getWsyysj();
				new Date();
				// The fee comes from the Intent, not the reply. When it is free, the pay button is
				// hidden and the cancel button gets 120 px side padding to widen it. Otherwise
				// both buttons are shown.
				if (Double.parseDouble(jzfy) == 0) {
					btn_jmyy_zfb.setVisibility(View.GONE);
					btn_jmyy_query_qxyy.setPadding(120, 10, 120, 10);
					btn_jmyy_query_qxyy.setVisibility(View.VISIBLE);
				} else {
					btn_jmyy_query_qxyy.setVisibility(View.VISIBLE);
					btn_jmyy_zfb.setVisibility(View.VISIBLE);
				}
				// The reply's "flag" chooses the status label, vaccinated or not vaccinated.
				if (flag) {
					textview_confirm_jzzt.setText("已接种");
				} else {
					textview_confirm_jzzt.setText("未接种");
				}

			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(JmyyqueryActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Follows the same rule on s as the back button, then still passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(s.equals("yes")){
				this.finish();
				
			}else{
			Intent intent = new Intent(JmyyqueryActivity.this,
					JmyyMainActivity.class);
			JmyyqueryActivity.this.startActivity(intent);
			}
			JmyyqueryActivity.this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	private void showPd() {
		// Indeterminate and not cancelable, so it stays until code dismisses it.
		pd = ProgressDialog.show(this, getString(R.string.loading_title),
				getString(R.string.loading_wait), true, false);
	}

	/**
	 * Joins key="value" pairs with "&", and every value is wrapped in double quotes. partner and
	 * seller are set by loadqueryRecord; before that, string concatenation writes them as "null".
	 * The order number gets a fixed prefix before the caller's value.
	 */
	public String getOrderInfo(String subject, String body, String price,
			String out_trade_no) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&";
		orderInfo += "seller_id=" + "\"" + seller + "\"";

		// 商户网站唯一订单号
		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + "2014-" + out_trade_no + "\"";

		// 商品名称
		orderInfo += "&";
		orderInfo += "subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&";
		orderInfo += "body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&";
		orderInfo += "notify_url=" + "\"" + Constants.notify_url + "\"";

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&show_url=\"m.alipay.com\"";

		return orderInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Nothing is sent unless resultStatus, after trimming and ignoring case, equals "9000";
		// then a blocking dialog is shown and wsid is reported under what code 3. data and its
		// resultStatus extra are read without a null check.
		super.onActivityResult(requestCode, resultCode, data);

		data.getAction();
		String resultStatus = data.getStringExtra("resultStatus");
		data.getStringExtra("memo");
		data.getStringExtra("result");
		if (resultStatus.trim().equalsIgnoreCase("9000")) {
			showPd();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", wsid + "");
			new Thread(new HttpThread("si/jmyy/paysuccess", map, 3)).start();
		}

	}

	public static String sign(String signType, String content) {
		return "";
	}

	public static String getSignType() {
		// Returns the fixed sign_type pair in the same key="value" form used by getOrderInfo.
		return "sign_type=\"RSA\"";
	}

	/**
	 * Runs one request on a background thread and hands the raw reply string to myHandler. The
	 * constructor always sets mHttpType to 1, so every request built here is a POST with
	 * mParamsMap. A handle number of 0 would skip posting the reply.
	 */
	class HttpThread implements Runnable {
		private String mWsdlUrl;
		private Map<String, String> mParamsMap;
		private int mHttpType;
		private int mHandleNum;

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result;
			// 0 表示 GET，其余为 POST
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}
			// 响应中可能含有支付私钥，不写入日志
			Log.i(TAG, "request finished: " + mWsdlUrl);
			// The reply goes into a Bundle under "result", which is the key every handler method
			// reads back.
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
}
