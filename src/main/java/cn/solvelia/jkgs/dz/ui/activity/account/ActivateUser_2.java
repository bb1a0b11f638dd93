/*
 * Second activation step: checks the code the user typed against the phone number handed over by
 * ActivateUser_1. A successful check triggers a second request that looks up the students linked
 * to that phone, and a successful lookup opens ActivateUser_3 with both. The loading view stays up
 * across this chain and is dismissed only when the chain ends or fails. The reacquire button asks
 * the server to send a new code, and the back button, after confirmation, broadcasts action 4
 * through BroadcastManager.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.PersonListEntity;
import cn.solvelia.jkgs.dz.http.request.CheckCodeRequest;
import cn.solvelia.jkgs.dz.http.request.GetStudentByMobileRequest;
import cn.solvelia.jkgs.dz.http.request.ReacquireCheckCodeRequest;
import cn.solvelia.jkgs.dz.http.response.CheckCodeResponse;
import cn.solvelia.jkgs.dz.http.response.GetStudentByMobileResponse;
import cn.solvelia.jkgs.dz.http.response.ReacquireCheckCodeResponse;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

public class ActivateUser_2 extends BaseActivity {
	public static final String EXTRA_MOBILE = "extra_mobile";
	/**
	 * Read once from the intent and sent with every request on this screen; it stays null if the
	 * extra is missing.
	 */
	private String mPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_2);
		initDatas();
		initViews();
	}

	private void initDatas() {
		mPhone = getIntent().getStringExtra(EXTRA_MOBILE);
	}

	private void initViews() {
		View v = this.findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = this.findViewById(R.id.btn_comeback);
		v.setOnClickListener(mOnClickListener);
		v = this.findViewById(R.id.btn_next);
		v.setOnClickListener(mOnClickListener);
		v = this.findViewById(R.id.btn_reacquire);
		v.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				EditText editText = (EditText) findViewById(R.id.edt_code);
				NormalUtil.hideSoftInput(mBaseActivity, editText);
				showPromptDialog();
				break;
			case R.id.btn_comeback:
				// Unlike the back button, this closes only this step with no prompt, returning to
				// the phone entry screen.
				finish();
				break;
			case R.id.btn_reacquire:
				reacquireCheckCode();
				break;
			case R.id.btn_next:
				checkCode();
				break;
			default:
				break;
			}
		}
	};

	private void reacquireCheckCode() {
		EditText editText = (EditText) findViewById(R.id.edt_code);
		NormalUtil.hideSoftInput(mBaseActivity, editText);

		this.showLoadingView();
		ReacquireCheckCodeRequest request = new ReacquireCheckCodeRequest(
				BaseEntity.class, mPhone);
		ReacquireCheckCodeResponse response = new ReacquireCheckCodeResponse();
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	private void checkCode() {
		EditText et = (EditText) this.findViewById(R.id.edt_code);
		String code = et.getText().toString().trim();
		// A code needs at least four characters after trimming: "123" is rejected with a toast,
		// while "1234" or anything longer is sent. There is no upper limit.
		if (StringUtil.isEmpty(code)) {
			NormalUtil.showToast(mBaseActivity, R.string.activate_code_hint);
		} else if (code.length() < 4) {
			NormalUtil
					.showToast(mBaseActivity, R.string.activate_code_num_error);
		} else {
			this.showLoadingView();
			CheckCodeRequest request = new CheckCodeRequest(BaseEntity.class,
					mPhone, code);
			CheckCodeResponse response = new CheckCodeResponse();
			HttpManager.startRequest(mBaseActivity, request, response);
		}
	}

	/**
	 * Shows no loading view of its own; it relies on the one started by checkCode, which stays
	 * visible until this lookup's reply is handled.
	 */
	private void getStudentByMobile() {
		GetStudentByMobileRequest request = new GetStudentByMobileRequest(
				PersonListEntity.class, mPhone);
		GetStudentByMobileResponse response = new GetStudentByMobileResponse();
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	private void showPromptDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				backToLogin();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(R.string.activate_exit);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.create().show();
	}

	private void backToLogin() {
		// The full action for id 4 is built by BroadcastManager; this method does not call finish
		// itself, so the screen closes only if that broadcast leads to broadcastActivateExit.
		Intent intent = new Intent(BroadcastManager.getFullAction(
				mBaseActivity, 4));
		sendBroadcast(intent);
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof CheckCodeResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0) {
					// The loading view is not dismissed here, because the student lookup continues
					// the same wait.
					this.getStudentByMobile();
				} else {
					NormalUtil
							.showToast(mBaseActivity, R.string.activate_code_dug);
					// The wrong-code and network-failure branches must dismiss the loading view
					// themselves, since no further request follows.
					dismissLoadingView();
				}
			} else {
				NormalUtil
						.showToast(mBaseActivity, response.getTaskErrorMessage());
				dismissLoadingView();
			}
		} else if (response instanceof GetStudentByMobileResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonListEntity entity = (PersonListEntity) response
						.getBaseEntity();
				// A non-zero lookup code opens no new screen and shows no message; only the
				// loading view is dismissed below.
				if (entity.getCode() == 0) {
					EditText edt = (EditText) this.findViewById(R.id.edt_code);
					// The code field is cleared before leaving, so coming back to this step shows
					// an empty field.
					edt.setText("");
					Intent intent = new Intent(mBaseActivity,
							ActivateUser_3.class);
					intent.putExtra(ActivateUser_3.EXTRA_MOBILE, mPhone);
					// The whole student list is passed as an extra, and ActivateUser_3 reads it
					// back with getSerializableExtra.
					intent.putExtra(ActivateUser_3.EXTRA_STUDENTS, entity);
					startActivity(intent);
				}
			} else {
				NormalUtil
						.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		} else if (response instanceof ReacquireCheckCodeResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0) {
					showSuccessDialog();
				} else {
					showErrorDialog(entity.getErrReason());
				}
			} else {
				NormalUtil
						.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
	}

	private void showSuccessDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// After a new code is sent, the old entry is cleared and the keyboard reopened so
				// the new code can be typed at once.
				EditText editText = (EditText) findViewById(R.id.edt_code);
				editText.setText("");
				NormalUtil.showSoftInput(mBaseActivity, editText);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(R.string.activate_code_successed);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.create().show();
	}

	private void showErrorDialog(String error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(error);
		builder.setPositiveButton(R.string.confirm, null);
		builder.create().show();
	}

	@Override
	protected void broadcastActivateExit(String schoolCode) {
		// Ends this step on the activation exit broadcast, just as the other steps do.
		finish();
	}
}
