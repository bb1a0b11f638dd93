/*
 * Reads the phone number and the chosen person from the launching intent, then waits on three
 * buttons. The back button asks for confirmation before leaving the activation flow. The comeback
 * button returns to the previous step only. The next button checks the form and sends an
 * ActivateUserRequest. The reply arrives in broadcastHttp, and on success it sends broadcast
 * action 4. broadcastActivateExit finishes this screen and ignores its school code.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.http.request.ActivateUserRequest;
import cn.solvelia.jkgs.dz.http.response.ActivateUserResponse;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

/**
 * Last activation step. Gives the person chosen in ActivateUser_3 a user name and password;
 * on success the whole activation flow closes and the login screen shows.
 */
public class ActivateUser_4 extends BaseActivity {
	private String mPhone;
	private PersonEntity mPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_4);
		// Both extras are required: if extra_student is missing, mPerson is null and the setText
		// call that follows throws a NullPointerException.
		mPhone = getIntent().getStringExtra("extra_mobile");
		mPerson = (PersonEntity) getIntent().getSerializableExtra("extra_student");
		((TextView) findViewById(R.id.tv_name)).setText(mPerson.getRealName());
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_comeback).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_next).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				showPromptDialog();
				break;
			// Unlike btn_back, this button finishes only this step and sends no broadcast.
			case R.id.btn_comeback:
				finish();
				break;
			case R.id.btn_next:
				activate();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The user name is 6 to 20 letters, digits or underscores; the password has no Chinese, at
	 * least 6 characters, and is typed the same twice.
	 */
	private void activate() {
		// Only the user name is trimmed; the two passwords are compared exactly as typed, spaces
		// included.
		String userName = ((EditText) findViewById(R.id.edt_username)).getText().toString().trim();
		String passcode = ((EditText) findViewById(R.id.edt_passcode)).getText().toString();
		String confirm = ((EditText) findViewById(R.id.edt_passcode_confirm)).getText().toString();
		// The checks run in order and only the first failure is shown. For example, "abc" fails
		// here before the passwords are looked at, while "user_01" (7 allowed characters) passes.
		if (!userName.matches("[A-Za-z0-9_]{6,20}")) {
			NormalUtil.showToast(mBaseActivity, R.string.activate_user_error);
		} else if (passcode.matches(".*[\\u4e00-\\u9fa5].*")) {
			NormalUtil.showToast(mBaseActivity, R.string.activate_password_ischinese);
		} else if (passcode.length() < 6) {
			NormalUtil.showToast(mBaseActivity, R.string.activate_password_easy);
		} else if (!passcode.equals(confirm)) {
			NormalUtil.showToast(mBaseActivity, R.string.activate_passcode_error);
		} else {
			// The loading view stays up until broadcastHttp receives the matching response, which
			// dismisses it on both success and failure.
			showLoadingView();
			ActivateUserRequest request = new ActivateUserRequest(BaseEntity.class, mPhone, mPerson.getID(),
					userName, passcode);
			HttpManager.startRequest(mBaseActivity, request, new ActivateUserResponse());
		}
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Any other response type is ignored, so this screen reacts only to its own request.
		if (response instanceof ActivateUserResponse) {
			dismissLoadingView();
			// A task failure shows the task's error message; a completed reply with a non-zero
			// Code shows the server's error reason instead.
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0) {
					NormalUtil.showToast(mBaseActivity, R.string.activate_successed);
					backToLogin();
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
		}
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
		// The cancel button has no listener and only closes the dialog; only the confirm button
		// leaves the activation flow.
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.create().show();
	}

	private void backToLogin() {
		// This method does not call finish itself; leaving the screen depends on whatever handles
		// broadcast action 4.
		sendBroadcast(new Intent(BroadcastManager.getFullAction(mBaseActivity, 4)));
	}

	@Override
	protected void broadcastActivateExit(String schoolCode) {
		finish();
	}
}
