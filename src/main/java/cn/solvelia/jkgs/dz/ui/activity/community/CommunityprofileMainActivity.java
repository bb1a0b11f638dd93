/*
 * Shows the current member's community health record page in a WebView. initWidget first starts a
 * service request with the member's outpatient and ID card numbers, then sets up the WebView with
 * JavaScript, zoom, in-view link loading and native alert dialogs. A reply with code 200 goes to
 * getorgcode, which stores the returned org id, sets flag and loads the record page for that org.
 * loadurl shows the loading view unless flag is set, and the chrome client hides it at full
 * progress. The org id is later passed on by loadHospitals, which opens the hospital map.
 */
package cn.solvelia.jkgs.dz.ui.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

// 社区档案的主页面
public class CommunityprofileMainActivity extends BaseActivity {
	private final String TAG = "CommunityprofileMainActivity";
	private String mzhm;// 门诊号码
	private String sfzh;
	private String orgcode;
	WebView wv;
	/**
	 * Set to 1 by getorgcode so that loadurl skips showing the loading view once, because initData
	 * has already shown it.
	 */
	private int flag = 0;
	// 返回键
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			}
		}
	};

	/**
	 * Created during activity construction, so its messages are handled on the main thread: 0
	 * shows the loading view and 1 hides it.
	 */
	public Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (!Thread.currentThread().isInterrupted()) {

				switch (msg.what) {
				case 0:
					showLoadingView();
					break;
				case 1:
					dismissLoadingView();
					break;
				default:
					break;
				}
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_profile);
		initWidget();
	}

	// 初始化控件
	private void initWidget() {

		View btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		initData();
		// 显示页面
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true keeps every link inside this WebView; loadurl loads it and shows
				// the loading view.
				loadurl(view, url);
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				// Progress reaches 100 when a page finishes loading, which is the point where the
				// loading view is hidden.
				if (progress == 100) {

					myHandler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Replaces the page's JavaScript alert with a non-cancelable native dialog;
				// result.confirm() in the OK handler lets the page's script continue.
				new AlertDialog.Builder(CommunityprofileMainActivity.this)
						.setTitle("提醒")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();
				// Returning true tells the WebView this code has handled the alert, so it shows no
				// default dialog.
				return true;

			}
		});

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			loadHospitals(msg);
			break;
		case 2:
			getorgcode(msg);
			break;
		}
	}

	private void getorgcode(Message msg) {

		Bundle bundle = msg.getData();
		String result = bundle.getString("result");

		JSONObject retObj = JSONObject.parseObject(result);

		// Any code other than 200 leaves orgcode unset and loads nothing.
		if (retObj.getIntValue("code") == 200) {

			flag = 1;

			// The org id comes from the "jgid" field of the "data" object.
			orgcode = retObj.getJSONObject("data").getString("jgid");

			String url = Constants.COMMUNITY_PROFILE_WAP_ADDRESS + orgcode;

			loadurl(wv, url);

		}
	}

	private void loadHospitals(Message msg) {
		Bundle bundle = msg.getData();
		String result = bundle.getString("result");
		JSONObject retObj = JSON.parseObject(result);
		if (retObj.getBooleanValue("success")) {
			// The hospital list JSON is stored on the application object and also passed to the
			// map screen as an extra.
			MyApp myApp = (MyApp) getApplication();
			myApp.setJsonHospital(retObj.getString("data"));
			Intent intent = new Intent(mBaseActivity, HospitalMapActivity.class);
			intent.putExtra("hospitals", retObj.getString("data"));
			intent.putExtra("orgcode", orgcode);
			startActivity(intent);
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.squrl_error);
		}

	}

	public void loadurl(final WebView view, final String url) {

		new Thread() {

			public void run() {
				if (flag == 1) {

					// Resetting flag to 0 means only the first page load skips the loading view;
					// later link loads show it again.
					flag = 0;

				} else {

					myHandler.sendEmptyMessage(0);

				}

				// view.post runs loadUrl on the UI thread, where WebView methods must be called.
				view.post(new Runnable() {
					public void run() {
						view.loadUrl(url);// 载入网页
					}
				});

			};
		}.start();

	}

	private void initData() {
		sfzh = this.getCurrentMember().getIdCard();
		mzhm = this.getCurrentMember().getOutpatientcard();
		showLoadingView();
		// The query string is built from the member's outpatient number and ID card number; reply
		// code 2 routes to getorgcode.
		new Thread(new HttpForServiceRunnable(
				Constants.CCBUSINESS_GS_ADDRESS + "iosserver/queryPaJGID.reg?"
						+ "mzhm=" + mzhm + "&sfzh=" + sfzh, null, 2,
				Constants.HTTP_GET)).start();

	}

	// 自己管理返回键事件

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first steps through the WebView's history and leaves the activity only when there
		// is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {

			wv.goBack();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
