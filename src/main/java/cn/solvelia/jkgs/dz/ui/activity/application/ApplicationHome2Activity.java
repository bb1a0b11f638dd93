/*
 * Shows a rotating turnplate menu sized from the screen, sends its taps to other screens, and
 * loads data over the network in the background. onCreate builds the MyTurnplateView, registers
 * this activity as its listener and, when the stored contacts state is "1", requests the contacts
 * book with code 2. handleMessage sends code 1 results to loadHospitals and code 2 results to
 * comboMessage. comboMessage stores the contacts and sets the state to "0", so later launches skip
 * that request. requestUserInfo and broadcastHttp form a separate HttpManager path that ends in
 * HealthRecordsActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.http.request.UserInfoRequest;
import cn.solvelia.jkgs.dz.http.response.UserInfoResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.jkzx.ResarticleListActivity;
import cn.solvelia.jkgs.dz.ui.activity.community.CommunityprofileMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyToolsActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkgs.dz.ui.activity.medicalservice.MedicalMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.satisfaction.SatisfactionMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.survey.SelfHealthSurveyActivity;
import cn.solvelia.jkgs.dz.ui.widget.MyTurnplateView;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ApplicationHome2Activity extends BaseActivity implements MyTurnplateView.OnTurnplateListener {

	private static final String TAG = LogUtil.makeLogTag(ApplicationHome2Activity.class);
	int responseFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyTurnplateView turnplate = null;

		// Height and width are display pixels and set both the turnplate's position and its size
		// step.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		Log.i("1212", height + "");
		Log.i("123232", width + "");
		getWindow().setBackgroundDrawableResource(R.drawable.bg_bootpager_2);
		// Branches run from widest to narrowest and the first match wins. For example, width 1080
		// with height 1920 takes the third branch: -135, 930, 840 and step 8. Width 480 takes the
		// 460–480 branch with step 4, and widths of 240 or less fall to the final else with step
		// 1.
		if (width > 1280) {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 120, 10);
		} else if (width <= 1280 && width > 1080) {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 120, 9);
		} else if (width <= 1080 && width > 720) {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 120, 8);
		} else if (width <= 720 && width > 640) {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 80, 7);
		} else if (width <= 640 && width > 540) {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 80, 6);
		} else if (width <= 540 && width > 480) {
			// Only this 481–540 band divides by 7 instead of 8, so width 540 gives -77 rather than
			// -67.
			turnplate = new MyTurnplateView(this, -width / 7, height / 2 - 30, height / 2 - 55, 5);
		} else if (width <= 480 && width > 460) {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 50, 4);
		} else if (width <= 460 && width > 320) {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 40, 3);
		} else if (width <= 320 && width > 240) {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 35, 2);
		} else {
			turnplate = new MyTurnplateView(this, -width / 8, height / 2 - 30, height / 2 - 30, 1);
		}

		// Without this listener, taps on the turnplate would never reach onPointTouch.
		turnplate.setOnTurnplateListener(this);
		setContentView(turnplate);
		// Either check passing counts as online, and the contacts request is only considered when
		// online.
		if (SystemInfoUtil.isNetworkAvailable(mBaseActivity) == true || SystemInfoUtil.isWifiNetWork(mBaseActivity) == true) {// 网络可用时
			String contrctsState = ShareManager.getContactsState(mBaseActivity);
			// The request only runs while the state is "1". comboMessage switches it to "0" after
			// a successful save, so a failed response leaves it at "1" and the next onCreate tries
			// again.
			if (contrctsState.equals("1")) {// 第一次进来的时候进行一次网络请求
				requestHttps();
			}
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
	}

	private void requestHttps() {

		Map<String, String> map = new HashMap<String, String>();
		String token = GlobalManager.getToken(mBaseActivity);
		map.put("token", token);
		map.put("state", "1");
		String url = Constants.HOST_ADDRESS + "SSL.svc/GetXXTTelBook";
		// Code 2 is the value handleMessage routes to comboMessage.
		new Thread(new HttpForPlatformRunnable(url, map, 2, Constants.HTTP_GET, true)).start();
	}

	private void comboMessage(Message msg) {
		// The raw response text comes from the message bundle under the key "result".
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));

		// When success is false, nothing is stored and the contacts state is left unchanged.
		if (retObj.getBooleanValue("success") == true) {

			String json = retObj.getString("data");
			System.out.println("开始时候接收的参数的是:" + json);
			ShareManager.setContacts(mBaseActivity, json);
			ShareManager.setContactsState(mBaseActivity, "0");
		}

	}

	/**
	 * Fills a fresh DisplayMetrics from the given activity's default display and returns it.
	 */
	public DisplayMetrics getScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The positive button starts mclass. The negative button has no listener, so it only dismisses
	 * the dialog.
	 */
	private void showHintDialog(String content, final Class mclass) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mBaseActivity, mclass);
				startActivity(intent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt).setMessage(content).setPositiveButton("去完善", listener).setNegativeButton(R.string.cancel, null).create().show();
	}

	/**
	 * 使用Handle获得线程运行中返回的数据
	 */
	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed for every message, including code 2, which never showed
		// one.
		dismissLoadingView();
		switch (msg.what) {

		case 1: {// 医院列表
			loadHospitals(msg);
		}
			break;
		case 2: // 通讯录
			comboMessage(msg);
			break;
		}
	}

	/**
	 * On success, the hospital JSON is cached in the MyApp object so later flag 7 taps skip the
	 * request. The same JSON is also passed to HospitalMapActivity under "hospitals".
	 */
	private void loadHospitals(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));

		if (retObj.getBooleanValue("success") == true) {
			Log.i("taifu", retObj.getString("data"));
			MyApp myApp = (MyApp) getApplication();
			myApp.setJsonHospital(retObj.getString("data"));
			Intent intent = new Intent(mBaseActivity, HospitalMapActivity.class);
			intent.putExtra("hospitals", retObj.getString("data"));
			startActivity(intent);
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.squrl_error);
		}
	}

	private void requestUserInfo() {
		// broadcastHttp hides this loading view once the UserInfoResponse arrives.
		showLoadingView();
		UserInfoRequest request = new UserInfoRequest(PersonEntity.class, GlobalManager.getToken(mBaseActivity));
		UserInfoResponse response = new UserInfoResponse();
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Responses of any other type are ignored here and leave the loading view as it is.
		if (response instanceof UserInfoResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonEntity baseEntity = (PersonEntity) response.getBaseEntity();
				// A code of 0 marks success. The person is then stored globally before
				// HealthRecordsActivity opens, and any other code shows the entity's error reason
				// instead.
				if (baseEntity.getCode() == 0) {
					GlobalManager.setPersonInfo(baseEntity);
					Intent intent = new Intent(mBaseActivity, HealthRecordsActivity.class);
					startActivity(intent);
				} else {
					NormalUtil.showToast(mBaseActivity, baseEntity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			// Runs on success, on a server error and on a task error alike, so the loading view
			// never stays up for this response.
			dismissLoadingView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPointTouch(final MyTurnplateView.Point point) {
		// When no account is stored, every tap is ignored.
		PersonEntity account = GlobalManager.getAccount(mBaseActivity);
		// The flag picks the destination screen. Flags outside 0–7 match no case and do nothing.
		int flag = point.getFlag();
		if (account != null) {
			switch (flag) {
			case 0:
				Intent sintent = new Intent(mBaseActivity, CommunityprofileMainActivity.class);
				startActivity(sintent);
				break;
			case 1: // 就医导航
				Intent intent = new Intent(mBaseActivity, MedicalMainActivity.class);
				startActivity(intent);

				break;
			case 2: // 自检
				Intent intenta = new Intent(mBaseActivity, SelfHealthSurveyActivity.class);
				startActivity(intenta);

				break;
			case 3: // 医院满意度调查

				// If either the outpatient card or the real name is empty, a dialog offers
				// PerfectInformationActivity instead of opening the survey.
				if (StringUtil.isEmpty(account.getOutpatientcard()) || StringUtil.isEmpty(account.getRealName())) {
					showHintDialog(getResources().getString(R.string.perfect_your_information), PerfectInformationActivity.class);
				} else {
					Intent intentb = new Intent(mBaseActivity, SatisfactionMainActivity.class);
					startActivity(intentb);

				}
				break;
			case 4: // 宣传科普
				Intent intentc = new Intent(mBaseActivity, ResarticleListActivity.class);
				startActivity(intentc);
				break;
			case 5:
				Intent intentd = new Intent(mBaseActivity, HealthyToolsActivity.class);
				startActivity(intentd);
				break;
			case 6:
				Toast.makeText(mBaseActivity, "正在努力开发中...", 2000).show();
				break;
			case 7: // 医院地图，未缓存时先请求医院列表
				MyApp myApp = (MyApp) getApplication();
				// A null value means the hospital list has not been loaded in this application
				// process yet.
				if (myApp.getJsonHospital() != null) {
					Intent intenth = new Intent(mBaseActivity, HospitalMapActivity.class);
					intenth.putExtra("hospitals", myApp.getJsonHospital());
					startActivity(intenth);
				} else {
					// handleMessage dismisses this loading view when the code 1 reply arrives.
					showLoadingView();
					Map<String, String> map = new HashMap<String, String>();
					String token = GlobalManager.getToken(mBaseActivity);
					map.put("token", token);
					String url = Constants.HOST_BSOFT + "GetTFHospitalList";
					// Code 1 is the value handleMessage routes to loadHospitals, which caches the
					// list and opens the map.
					new Thread(new HttpForPlatformRunnable(url, map, 1, Constants.HTTP_GET, false)).start();
				}
				break;
			}
		}
	}

	/**
	 * A Runnable that posts to a report URL built from the device SN, passing null for both
	 * remaining arguments.
	 */
	class ServiceStautsThread implements Runnable {

		@Override
		public void run() {
			// 设备相关的参数
			HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/report/add/" + GlobalManager.getSN(mBaseActivity) + "/", null, null);
		}
	}
}
