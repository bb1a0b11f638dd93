/*
 * Shows one doctor's name, section and hospital, taken from the launching intent, and lets the
 * user pick one of three ratings. Picking cb_select_bad also shows a free-text advice box. The
 * three check boxes share CheckedChange, which keeps a single choice and records it in flag.
 * Submitting sends sn, flag and the advice through HttpManager. The reply comes back in
 * broadcastHttp, which on success opens the doctor list screen.
 */
package cn.solvelia.jkgs.dz.ui.activity.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.DoctorListEntity;
import cn.solvelia.jkgs.dz.http.request.DoctorEvaluateRequest;
import cn.solvelia.jkgs.dz.http.response.DoctorEvaluateResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.adapter.DoctorEvaluateListAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

// 医生评价页
public class DoctorEvaluateActivity extends BaseActivity {

	/**
	 * Value of the "sn" extra, sent with the evaluation; it is set in initData, so it is only
	 * valid once onCreate has finished.
	 */
	private String docSn;

	private TextView tv_title, tv_doctor_name, tv_section_name, tv_hospital_name;
	private CheckBox cb_select_good, cb_select_comm, cb_select_bad;
	private Button ib_submit;
	private EditText et_advice;

	DoctorEvaluateListAdapter evaluateAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_evaluate);
		mBaseActivity = this;

		initWidget();
		initData();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ViewClick());

		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(new ViewClick());

		tv_title = (TextView) findViewById(R.id.tv_title);
		// Both the title and the doctor name show the "username" extra.
		tv_title.setText(getIntent().getStringExtra("username"));

		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		tv_doctor_name.setText(getIntent().getStringExtra("username"));

		tv_section_name = (TextView) findViewById(R.id.tv_section_name);
		tv_section_name.setText(getIntent().getStringExtra("section"));

		tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);

		cb_select_good = (CheckBox) findViewById(R.id.cb_select_good);
		cb_select_comm = (CheckBox) findViewById(R.id.cb_select_comm);
		cb_select_bad = (CheckBox) findViewById(R.id.cb_select_bad);

		cb_select_good.setOnCheckedChangeListener(new CheckedChange());
		cb_select_comm.setOnCheckedChangeListener(new CheckedChange());
		cb_select_bad.setOnCheckedChangeListener(new CheckedChange());

		et_advice = (EditText) findViewById(R.id.et_advice);

		ib_submit = (Button) findViewById(R.id.ib_submit);
		ib_submit.setOnClickListener(new ViewClick());
	}

	private void initData() {
		// These extras come from DoctorEvaluateMainActivity, either from a list item or from a
		// scanned code.
		tv_hospital_name.setText(getIntent().getStringExtra("orgname"));
		docSn = getIntent().getStringExtra("sn");
	};

	class ViewClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.ib_submit:
				ib_submit();
				break;
			default:
				break;
			}
		}

		/**
		 * Submitting is refused while flag is 0. The advice text is sent only for flag 3; any
		 * other rating sends an empty string, so text typed before switching away from
		 * cb_select_bad is dropped. The request carries the current account token, and its result
		 * arrives in broadcastHttp.
		 */
		private void ib_submit() {
			if (flag != 0) {
				String mcont = "";
				if (flag == 3) {
					mcont = et_advice.getText().toString();
				}
				showLoadingView();
				DoctorEvaluateRequest request = new DoctorEvaluateRequest(
						DoctorListEntity.class, docSn, flag + "", mcont,
						GlobalManager.getAccount(mBaseActivity).getToken());
				DoctorEvaluateResponse responseInfo = new DoctorEvaluateResponse();
				HttpManager.startRequest(mBaseActivity, request, responseInfo);
			} else {
				NormalUtil.showToast(mBaseActivity, R.string.please_choose);
			}
		}
	}

	/**
	 * Rating to send: 0 for nothing chosen, 1 for cb_select_good, 2 for cb_select_comm, 3 for
	 * cb_select_bad.
	 */
	int flag = 0;

	class CheckedChange implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// All three are cleared, then only the tapped box is re-checked, so at most one stays
			// checked. Clearing a box that was checked runs this listener for it with isChecked
			// false, which resets flag and hides the advice box before the new choice sets them
			// again.
			cb_select_good.setChecked(false);
			cb_select_comm.setChecked(false);
			cb_select_bad.setChecked(false);

			et_advice.setVisibility(View.GONE);
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.cb_select_good:
					flag = 1;
					cb_select_good.setChecked(isChecked);
					break;
				case R.id.cb_select_comm:
					flag = 2;
					cb_select_comm.setChecked(isChecked);
					break;
				case R.id.cb_select_bad:
					flag = 3;
					cb_select_bad.setChecked(isChecked);
					et_advice.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			} else {
				// Unchecking the current choice leaves nothing selected, so the next submit shows
				// the please-choose toast.
				flag = 0;
			}
		}

	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		dismissLoadingView();
		// If the task error is anything other than NONE, only the loading view is dismissed and no
		// message appears. Code 0 counts as success; any other code shows the server's error
		// reason.
		if (response instanceof DoctorEvaluateResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				DoctorListEntity entity = (DoctorListEntity) response
						.getBaseEntity();
				if (entity.getCode() == 0) {
					Intent intent = new Intent(DoctorEvaluateActivity.this,
							DoctorEvaluateMainActivity.class);
					startActivity(intent);
					NormalUtil.showToast(mBaseActivity,
							R.string.evaluate_sumbit_ok);
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			}
		}

	}
}
