/*
 * Third activation step: lists the students received from ActivateUser_2 under a header and above
 * a footer that holds the comeback and next buttons. Next takes the first student whose checked
 * flag is set in the received entity. If none is checked, a toast is shown. A student with a
 * non-empty user name triggers a blocking dialog; otherwise ActivateUser_4 starts with the phone
 * and that student. Back asks for confirmation before broadcasting action 4.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonListEntity;
import cn.solvelia.jkgs.dz.ui.adapter.StudentInfoAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

public class ActivateUser_3 extends BaseActivity {
	public static final String EXTRA_MOBILE = "extra_mobile";
	public static final String EXTRA_STUDENTS = "extra_students";

	private String mPhone;
	private PersonListEntity mEntity;

	private StudentInfoAdapter mStudentInfoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_3);
		initDatas();
		initViews();
	}

	private void initDatas() {
		mPhone = this.getIntent().getStringExtra(EXTRA_MOBILE);
		// Assumes the extra is present; initViews and getCheckPerson both read persons from this
		// entity without a null check.
		mEntity = (PersonListEntity) getIntent().getSerializableExtra(
				EXTRA_STUDENTS);
	}

	private void initViews() {
		View v = this.findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		ListView lvStudent = (ListView) findViewById(R.id.lv_student);
		// Header and footer are added before setAdapter is called on the list.
		View head = mLayoutInflater.inflate(R.layout.item_activate_head, null);
		lvStudent.addHeaderView(head);
		View foot = mLayoutInflater.inflate(R.layout.item_activate_foot, null);
		lvStudent.addFooterView(foot);
		// These buttons live in the footer view, so they are looked up there, not in the activity
		// layout.
		v = foot.findViewById(R.id.btn_comeback);
		v.setOnClickListener(mOnClickListener);
		v = foot.findViewById(R.id.btn_next);
		v.setOnClickListener(mOnClickListener);
		mStudentInfoAdapter = new StudentInfoAdapter(mBaseActivity);
		lvStudent.setAdapter(mStudentInfoAdapter);
		// getCheckPerson reads the checked flags from mEntity's persons, so a selection made in
		// the list counts only if it is recorded on those objects.
		mStudentInfoAdapter.setStudentInfo(mEntity.getPersons());
	}

	/**
	 * Returns the first checked person in list order, or null when none is checked or the list is
	 * empty; any later checked entries are ignored.
	 */
	private PersonEntity getCheckPerson() {
		PersonEntity person = null;
		for (PersonEntity p : mEntity.getPersons()) {
			if (p.isChecked()) {
				person = p;
				break;
			}
		}
		return person;
	}

	private void next() {
		PersonEntity person = getCheckPerson();
		if (person == null) {
			NormalUtil.showToast(mBaseActivity, R.string.addressbook_checked_none);
		} else if (!StringUtil.isEmpty(person.getUserName())) {
			showExsitUserDialog();
		} else {
			Intent intent = new Intent(mBaseActivity, ActivateUser_4.class);
			// These keys are literal strings, so they must match what ActivateUser_4 reads.
			intent.putExtra("extra_mobile", mPhone);
			intent.putExtra("extra_student", person);
			startActivity(intent);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				showPromptDialog();
				break;
			case R.id.btn_comeback:
				finish();
				break;
			case R.id.btn_next:
				next();
				break;
			default:
				break;
			}
		}
	};

	private void showExsitUserDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(R.string.activate_error);
		// The only button is set as the negative one and just closes the dialog.
		builder.setNegativeButton(R.string.confirm, null);
		builder.create().show();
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
		// Uses the same action id 4 as ActivateUser_2, and this method does not call finish
		// itself.
		Intent intent = new Intent(BroadcastManager.getFullAction(
				mBaseActivity, 4));
		sendBroadcast(intent);
	}

	@Override
	protected void broadcastActivateExit(String schoolCode) {
		finish();
	}
}
