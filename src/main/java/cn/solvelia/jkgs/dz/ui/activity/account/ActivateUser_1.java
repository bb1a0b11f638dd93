/*
 * First step of account activation: reads a phone number, checks it locally, then asks the server
 * about it through HttpManager. The reply arrives asynchronously in broadcastHttp, which decides
 * whether to move on to ActivateUser_2 with the phone number. A reply code of 0 with a
 * verification code first shows a confirmation dialog, and a code of 0 without one moves on at
 * once. Any other code shows the server's reason and clears the input. The loading view shown
 * before the request is dismissed when the reply is handled, whatever the outcome.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.VerificationCodeEntity;
import cn.solvelia.jkgs.dz.http.request.ExistMobileRequest;
import cn.solvelia.jkgs.dz.http.response.ExistMobileResponse;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

public class ActivateUser_1 extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_1);
		initViews();
	}

	private void initViews() {
		View v = this.findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		v = this.findViewById(R.id.btn_next);
		v.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// The keyboard is hidden before the exit prompt appears so it does not stay over
				// the dialog.
				EditText editText = (EditText) findViewById(R.id.edt_phone);
				NormalUtil.hideSoftInput(mBaseActivity, editText);
				showPromptDialog();
				break;
			case R.id.btn_next:
				editText = (EditText) findViewById(R.id.edt_phone);
				NormalUtil.hideSoftInput(mBaseActivity, editText);
				doExistMobile();
				break;
			default:
				break;
			}
		}
	};

	private void doExistMobile() {
		EditText et = (EditText) this.findViewById(R.id.edt_phone);
		String phone = et.getText().toString().trim();
		// Empty input is checked before the format check, so blank input shows the hint rather
		// than the format error; only input passing both checks reaches the network.
		if (StringUtil.isEmpty(phone)) {
			NormalUtil.showToast(mBaseActivity, R.string.phone_hint);
		} else if (!StringUtil.isMobilPhoneNumber(this, phone)) {
			NormalUtil.showToast(mBaseActivity, R.string.phone_error);
		} else {
			this.showLoadingView();
			// 网络
			ExistMobileRequest request = new ExistMobileRequest(
					VerificationCodeEntity.class, phone);
			// The response object keeps the phone that was sent, so the callback uses that number
			// even if the field has been edited since.
			ExistMobileResponse response = new ExistMobileResponse(phone);
			HttpManager.startRequest(mBaseActivity, request, response);
		}
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Responses of other types reach this method as well and are ignored, leaving the loading
		// view untouched.
		if (response instanceof ExistMobileResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				VerificationCodeEntity entity = (VerificationCodeEntity) response
						.getBaseEntity();
				ExistMobileResponse existMobileResponse = (ExistMobileResponse) response;
				if (entity.getCode() == 0) {
					// A non-empty verification code means the user must acknowledge the dialog
					// before continuing; an empty one skips it.
					if (!StringUtil.isEmpty(entity.getVerificationCode())) {
						showSuccessDialog(existMobileResponse.getPhone());
					} else {
						this.next(existMobileResponse.getPhone());
					}
				} else {
					showErrorDialog(entity.getErrReason());
				}
			} else {
				NormalUtil
						.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			// Runs after success, server error and transport error alike, so the loading view
			// never stays up after an ExistMobileResponse.
			dismissLoadingView();
		}
	}

	private void next(String phone) {
		Intent intent = new Intent(mBaseActivity, ActivateUser_2.class);
		intent.putExtra(ActivateUser_2.EXTRA_MOBILE, phone);
		startActivity(intent);
	}

	private void showSuccessDialog(final String phone) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The next step starts only after the positive button is tapped; dismissing the
				// dialog any other way leaves the user here.
				next(phone);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(R.string.activate_code_successed);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.create().show();
	}

	private void showErrorDialog(String error) {
		EditText edt_phone = (EditText) findViewById(R.id.edt_phone);
		// The rejected number is wiped and focus returned to the field so a new number can be
		// typed straight away.
		edt_phone.setText("");
		edt_phone.requestFocus();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(error);
		builder.setPositiveButton(R.string.confirm, null);
		builder.create().show();
	}

	private void showPromptDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(R.string.activate_exit);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.create().show();
	}

	@Override
	protected void broadcastActivateExit(String schoolCode) {
		// Closes this step when the activation exit broadcast arrives; the school code argument is
		// not used.
		finish();
	}
}
