/*
 * Lets a signed-in person choose one entry from each of three chained lists (jd, then sq, then jw)
 * and submit the choice, or shows the hospital already bound if the person has an orgCode.
 * onCreate starts the jd list request, and each list's reply arrives in broadcastHttp and fills
 * parallel name and code lists. A chosen index comes back from ActivateAddressActivity into
 * onActivityResult, which starts the request for the next list. Submission, address lookup and
 * re-login run on threads whose replies reach handleMessage by message code, with orgCode, classSN
 * and jwId as the shared selection state.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.GradeEntity;
import cn.solvelia.jkgs.dz.data.entity.GradeListEntity;
import cn.solvelia.jkgs.dz.data.entity.JlassEntity;
import cn.solvelia.jkgs.dz.data.entity.JlassListEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.SchoolEntity;
import cn.solvelia.jkgs.dz.data.entity.SchoolListEntity;
import cn.solvelia.jkgs.dz.http.request.GradeRequest;
import cn.solvelia.jkgs.dz.http.request.JlassRequest;
import cn.solvelia.jkgs.dz.http.request.SchoolCodeRequest;
import cn.solvelia.jkgs.dz.http.response.GradeResponse;
import cn.solvelia.jkgs.dz.http.response.JlassResponse;
import cn.solvelia.jkgs.dz.http.response.SchoolCodeResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerfectAddressActivity extends BaseActivity {

	ArrayAdapter<String> adapter = null;
	ArrayAdapter<String> provinceSunAdapter = null;
	ArrayAdapter<String> provinceJwAdapter = null;

	private Button btn_jd = null;
	private Button btn_sq = null;
	private Button btn_jw = null;
	private Button ib_complete = null;
	/**
	 * jdNameList and jdCodeList are parallel: the names go to the picker, and the position it
	 * returns indexes both lists.
	 */
	private List<String> jdNameList = new ArrayList<String>();
	private List<String> jdCodeList = new ArrayList<String>();
	/**
	 * Parallel sq lists, cleared and refilled on every GradeResponse, so they always belong to the
	 * current jd choice.
	 */
	private List<String> sqNameList = new ArrayList<String>();
	private List<String> sqCodeList = new ArrayList<String>();
	/**
	 * Parallel jw lists; jwIdList supplies jwId for the position picked.
	 */
	private List<String> jwNameList = new ArrayList<String>();
	private List<String> jwIdList = new ArrayList<String>();

	/**
	 * These three values are what completeAddress sends, and an empty string means not chosen.
	 * classSN holds a display name taken from sqNameList or jwNameList, not a GradeSN.
	 */
	private String orgCode = "";
	private String classSN = "";
	private String jwId = "";
	private EditText edittext_reg_mhjkwcard;
	/**
	 * Request codes tell onActivityResult which picker returned.
	 */
	private static final int SEARCH_REQUEST_CODE = 0;
	private static final int JD_REQUEST_CODE = 1;
	private static final int SQ_REQUEST_CODE = 2;
	private static final int JW_REQUEST_CODE = 3;
	private TextView tv_address;
	private LinearLayout ll_select;
	public static final String EXTRA_SCHOOL_CODE = "extra_school_code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_address);
		initViews();
		// The toast shows only when both checks fail, and loading continues either way.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
		showLoadingView();
		{
			// The jd list is requested on every creation, even when the address is already bound
			// and the selection panel will be hidden.
			SchoolCodeRequest request = new SchoolCodeRequest(SchoolListEntity.class, "", 20, 1);
			request.setHostAddress(Constants.HOST_BSOFTNEW);
			SchoolCodeResponse response = new SchoolCodeResponse("");
			HttpManager.startRequest(mBaseActivity, request, response);
		}
		// With an orgCode present, showAddress hides the selectors and fetches the bound address
		// instead.
		String orgcode = getCurrentPersonEntity().getOrgCode();
		if (!StringUtil.isEmpty(orgcode)) {
			showAddress();
		}
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Each branch calls dismissLoadingView on success and on both failure paths, pairing with
		// the showLoadingView made before its request.
		if (response instanceof SchoolCodeResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				SchoolListEntity entity = (SchoolListEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					// Entries are appended without clearing; onCreate is the only place this
					// request starts, so the jd lists are filled once per activity.
					for (SchoolEntity schoolEntity : entity.getSchools()) {
						Log.i("122",schoolEntity.getOrgCode());
						jdNameList.add(schoolEntity.getName());
						jdCodeList.add(schoolEntity.getOrgCode());
					}
					Log.i("122",""+entity.getSchools().size());
					// Clears any selection and disables the sq and jw buttons, so sq cannot be
					// opened until a jd entry is chosen and its list has loaded.
					jwId = "";
					orgCode = "";
					classSN = "";
					btn_sq.setEnabled(false);
					btn_jw.setEnabled(false);
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		} else if (response instanceof GradeResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				GradeListEntity entity = (GradeListEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					// A new jd choice replaces the sq entries and also clears jwId, classSN and
					// both button texts. This stops a lower-level choice made under the old
					// orgCode from being submitted with the new one.
					sqNameList.clear();
					sqCodeList.clear();
					for (GradeEntity gradeEntity : entity.getGrades()) {
						sqNameList.add(gradeEntity.getName());
						sqCodeList.add(gradeEntity.getGradeSN());
					}
					jwId = "";
					classSN = "";
					btn_sq.setText("");
					btn_jw.setText("");
					btn_sq.setEnabled(true);
					btn_jw.setVisibility(View.VISIBLE);
					btn_jw.setEnabled(false);
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		} else if (response instanceof JlassResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				JlassListEntity entity = (JlassListEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					jwNameList.clear();
					jwIdList.clear();
					for (JlassEntity jlassEntity : entity.getJlasses()) {
						jwNameList.add(jlassEntity.getName());
						jwIdList.add(jlassEntity.getClassId());
					}
					btn_jw.setText("");
					// If jw entries exist, classSN is reset and a jw pick is expected. If the list
					// is empty, the jw button and divider are hidden and classSN keeps the sq name
					// set in onActivityResult. For example, picking sq "A" with zero jw entries
					// submits className "A" and an empty classId.
					if (jwNameList.size() > 0) {
						classSN = "";
						jwId = "";
						btn_jw.setVisibility(View.VISIBLE);
						findViewById(R.id.divider_jw).setVisibility(View.VISIBLE);
						btn_jw.setEnabled(true);
					} else {
						jwId = "";
						btn_jw.setVisibility(View.GONE);
						findViewById(R.id.divider_jw).setVisibility(View.GONE);
					}
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
	}

	/**
	 * Every button, including back, shares mOnClickListener, which switches on the view id.
	 */
	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		btn_jd = (Button) findViewById(R.id.btn_jd);
		btn_jd.setOnClickListener(mOnClickListener);

		btn_sq = (Button) findViewById(R.id.btn_sq);
		btn_sq.setOnClickListener(mOnClickListener);
		btn_jw = (Button) findViewById(R.id.btn_jw);
		btn_jw.setOnClickListener(mOnClickListener);

		ib_complete = (Button) findViewById(R.id.ib_complete);
		ib_complete.setOnClickListener(mOnClickListener);

	}

	/**
	 * Hides the selectors and requests GetExistPatientAreaInfo on a new thread. The reply comes
	 * back with code 1, which handleMessage passes to showAddressResult.
	 */
	private void showAddress() {
		tv_address.setVisibility(View.VISIBLE);
		ll_select.setVisibility(View.GONE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getCurrentPersonEntity().getToken());
		map.put("personid", getCurrentPersonEntity().getPatientid());
		new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "GetExistPatientAreaInfo", map, 1,
				Constants.HTTP_GET, false)).start();
	}

	/**
	 * Sends the current selection with message code 99, which routes to updateResult. The loading
	 * view stays up until that handler or the later login reply dismisses it.
	 */
	private void completeAddress() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getCurrentPersonEntity().getToken());
		map.put("orgCode", orgCode);
		map.put("classId", jwId);
		map.put("className", classSN);
		map.put("userid", getCurrentPersonEntity().getUserid());

		map.put("personid", getCurrentPersonEntity().getPatientid());
		map.put("userid", getCurrentPersonEntity().getUserid());
		map.put("isUpdateAreaList", "true");
		new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "UpdatePatientBaseInfo", map, 99,
				Constants.HTTP_GET, false)).start();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// The three picker cases differ only in the type number (1, 2, 3), the list passed and
			// the request code. The chosen position comes back as the "position" extra.
			case R.id.btn_jd:
				intent.setClass(PerfectAddressActivity.this, ActivateAddressActivity.class);
				intent.putExtra("type", 1);
				// The cast holds because each list field is created as an ArrayList and is only
				// cleared or appended to afterwards.
				intent.putStringArrayListExtra("list", (ArrayList<String>) jdNameList);
				startActivityForResult(intent, JD_REQUEST_CODE);
				break;
			case R.id.btn_sq:
				intent.setClass(PerfectAddressActivity.this, ActivateAddressActivity.class);
				intent.putExtra("type", 2);
				intent.putStringArrayListExtra("list", (ArrayList<String>) sqNameList);
				startActivityForResult(intent, SQ_REQUEST_CODE);
				break;
			case R.id.btn_jw:
				intent.setClass(PerfectAddressActivity.this, ActivateAddressActivity.class);
				intent.putExtra("type", 3);
				intent.putStringArrayListExtra("list", (ArrayList<String>) jwNameList);
				startActivityForResult(intent, JW_REQUEST_CODE);
				break;
			case R.id.ib_complete: {
				// Only submit when the user has no organisation bound yet
				if (getCurrentPersonEntity().getOrgCode() == null || getCurrentPersonEntity().getOrgCode().equals("")) {
					completeAddress();
				}
				break;
			}
			}
		}
	};

	private static final int CAPTURE_BACK = 0XFA;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SEARCH_REQUEST_CODE) {
			if (CAPTURE_BACK == resultCode) {
				String num = data.getStringExtra("FromCapture");
				edittext_reg_mhjkwcard.setText(num);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this, R.string.scan_false, Toast.LENGTH_SHORT).show();
			}
		}
		// Every picker result requires RESULT_OK, so a cancelled picker leaves the selection
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == JD_REQUEST_CODE) {
				int position = data.getIntExtra("position", 0);
				String name = jdNameList.get(position);
				btn_jd.setText(name);
				// orgCode is taken from jdCodeList at the same index as the name. The GradeRequest
				// reply lands in the GradeResponse branch of broadcastHttp.
				orgCode = jdCodeList.get(position);
				showLoadingView();
				GradeRequest request = new GradeRequest(GradeListEntity.class, orgCode);
				request.setHostAddress(Constants.HOST_BSOFTNEW);
				GradeResponse response = new GradeResponse();
				HttpManager.startRequest(mBaseActivity, request, response);
			} else if (requestCode == SQ_REQUEST_CODE) {
				int position = data.getIntExtra("position", 0);
				String name = sqNameList.get(position);
				btn_sq.setText(name);
				// classSN is set to the sq name here. The JlassResponse branch resets it to empty
				// if the next list has entries.
				classSN = name;
				showLoadingView();
				JlassRequest request = new JlassRequest(JlassListEntity.class, sqCodeList.get(position));
				request.setHostAddress(Constants.HOST_BSOFTNEW);
				JlassResponse response = new JlassResponse();
				HttpManager.startRequest(mBaseActivity, request, response);
			} else if (requestCode == JW_REQUEST_CODE) {
				int position = data.getIntExtra("position", 0);
				String name = jwNameList.get(position);
				// A jw pick sets jwId and overwrites classSN, so the jw name replaces the sq name
				// in the submission.
				jwId = jwIdList.get(position);
				btn_jw.setText(name);
				classSN = name;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Routes replies by the code given to HttpForPlatformRunnable: 1 from showAddress, 2 from the
	 * Login call in updateResult, and 99 from completeAddress.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			showAddressResult(msg);
			break;
		case 2:
			CheckTokenResponse(msg);
			break;
		case 99:
			updateResult(msg);
			break;
		}

	}

	/**
	 * Handles the Login reply. The server time offset is server ticks minus local millis; for
	 * example, 5000 against a local 3000 stores +2000. The refreshed PersonEntity is saved to
	 * GlobalManager and MyApp, then showAddress runs. On failure only the loading view is
	 * dismissed.
	 */
	private void CheckTokenResponse(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			PersonEntity entity = JSONObject.parseObject(retObj.getString("data"), PersonEntity.class);
			long serverTimeInterval = entity.getServerCurTicks() - System.currentTimeMillis();
			ShareManager.setServerTimeInterval(mBaseActivity, serverTimeInterval);
			GlobalManager.setAccount(mBaseActivity, entity);
			MyApp app = (MyApp) getApplicationContext();
			app.setPersonEntity(entity);
			app.setCurrentMember(entity);
			showAddress();
		}
	}

	/**
	 * Success needs both the outer "success" flag and "issuccess" equal to "1" in data. Only then
	 * is the loading view left up while the Login request runs, because CheckTokenResponse
	 * dismisses it.
	 */
	private void updateResult(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {

			JSONObject jsonResult = JSONObject.parseObject(retObj.getString("data"));
			if ("1".equals(jsonResult.getString("issuccess"))) {
				// Log in again to refresh the stored account data
				Map<String, String> map = new HashMap<String, String>();
				map.put("logintype", "2");
				map.put("username", getCurrentPersonEntity().getUserName());
				map.put("password", getCurrentPersonEntity().getPassword());
				new Thread(new BaseActivity.HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "Login", map, 2,
						Constants.HTTP_POST, true)).start();
				NormalUtil.showToast(mBaseActivity, getString(R.string.perfect_success));
			} else {
				dismissLoadingView();
				NormalUtil.showToast(mBaseActivity, getString(R.string.perfect_failed));
			}
		} else {
			dismissLoadingView();
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	/**
	 * Builds the label from the hospital_belong string followed by the "hospitalname" value in
	 * data.
	 */
	private void showAddressResult(Message msg) {
		Bundle b = msg.getData();
		Log.i(":1212", b.getString("result"));
		JSONObject retObj = JSONObject.parseObject(b.getString("result"));
		if (retObj.getBooleanValue("success")) {
			JSONObject jsonResult = JSONObject.parseObject(retObj.getString("data"));
			tv_address.setText((new StringBuilder(getString(R.string.hospital_belong)).append(jsonResult
					.getString("hospitalname"))).toString());
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}

	}
}
