/*
 * Lists doctors fetched from the server and opens the evaluation screen for one of them, picked
 * from the list or by scanning a code. The list reply arrives in broadcastHttp, which fills data
 * and shownData. The search TextWatcher rebuilds shownData from data by name prefix. Item clicks
 * read from shownData, so positions match the rows the adapter shows. Both paths pass the sn,
 * username, section and orgname extras to DoctorEvaluateActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.DoctorEntity;
import cn.solvelia.jkgs.dz.data.entity.DoctorListEntity;
import cn.solvelia.jkgs.dz.http.request.DoctorRequest;
import cn.solvelia.jkgs.dz.http.response.DoctorResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.adapter.DoctorEvaluateListAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class DoctorEvaluateMainActivity extends BaseActivity {
	/**
	 * data holds the full server list, and shownData holds the rows the adapter shows; shownData
	 * stays null until the first successful reply.
	 */
	private List<DoctorEntity> data;
	private List<DoctorEntity> shownData;
	private ListView lv_doctor_list;
	private EditText edittext_search;
	private String orgname;
	DoctorEvaluateListAdapter evaluateAdapter = null;
	/**
	 * Result code, not request code, that onActivityResult treats as a scan carrying the
	 * FromCapture extra.
	 */
	private static final int CAPTURE_BACK = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_evaluate_main);
		mBaseActivity = this;

		initWidget();
		initData();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		ImageView btn_search = (ImageView) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(mOnClickListener);

		lv_doctor_list = (ListView) findViewById(R.id.lv_doctor_list);
		data = new ArrayList<DoctorEntity>();
		evaluateAdapter = new DoctorEvaluateListAdapter(this, data);
		lv_doctor_list.setAdapter(evaluateAdapter);
		lv_doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				Intent intent = new Intent(DoctorEvaluateMainActivity.this,
						DoctorEvaluateActivity.class);
				// orgname is the same for every doctor, because it comes from the list reply
				// rather than from the entity.
				intent.putExtra("username", shownData.get(position).getUserName());
				intent.putExtra("sn", shownData.get(position).getSN());
				intent.putExtra("flag", shownData.get(position).getFlag());
				intent.putExtra("section", shownData.get(position).getSection());
				intent.putExtra("orgname", orgname);
				startActivity(intent);
			}
		});

		edittext_search = (EditText) findViewById(R.id.et_search);
		edittext_search.addTextChangedListener(watcher);
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filtering is skipped while the list is empty, which includes the time before it has
			// loaded.
			if (data != null && data.size() > 0) {
				shownData = getData(edittext_search.getText().toString());
				evaluateAdapter.refresh(shownData);
			}
		}

		// 按姓名前缀筛选医生
		private List<DoctorEntity> getData(String key) {
			// The match is a case-sensitive startsWith on getUserName: a name beginning "Ab"
			// matches the key "Ab" but not "ab", and an empty key keeps every doctor. A new list
			// is built each time, so data is left unchanged.
			List<DoctorEntity> doctorEntities = new ArrayList<DoctorEntity>();
			for (DoctorEntity doctorEntity : data) {
				if (doctorEntity.getUserName().startsWith(key)) {
					doctorEntities.add(doctorEntity);
				}
			}
			return doctorEntities;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	private void initData() {
		showLoadingView();
		DoctorRequest request = new DoctorRequest(DoctorListEntity.class, "",
				GlobalManager.getAccount(this).getToken());
		DoctorResponse responseInfo = new DoctorResponse();
		HttpManager.startRequest(this, request, responseInfo);
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_search:
				Intent intent = new Intent();
				intent.setClass(mBaseActivity, CaptureActivity.class);
				intent.putExtra("from", "evaluate");
				startActivityForResult(intent, 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void broadcastHttp(HttpResponse response) {
		dismissLoadingView();
		if (response instanceof DoctorResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				DoctorListEntity entity = (DoctorListEntity) response
						.getBaseEntity();
				if (entity.getCode() == 0) {
					// This replaces the empty list the adapter was built with. shownData starts
					// equal to data, so item clicks work before any search.
					data = entity.getDoctors();
					shownData = data;
					orgname = entity.getOrgName();
					evaluateAdapter.refresh(data);
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (CAPTURE_BACK == resultCode) {
			// The scan is read as key:value pairs separated by ";". The keys s, n, o and d fill
			// sn, username, orgname and section. The indexOf checks need both a ":" and a ";"
			// after the first character.
			String info = data.getStringExtra("FromCapture");
			if (info.indexOf(":") > 0 && info.indexOf(";") > 0) {
				Intent intent = new Intent(mBaseActivity,
						DoctorEvaluateActivity.class);
				int i = 0;
				String[] infoItems = info.split(";");
				for (String s : infoItems) {
					String[] keyvals = s.split(":");
					// Pairs without a value and unknown keys are skipped; a value keeps only the
					// text between the first and second colon.
					if (keyvals.length < 2) {
						continue;
					}
					if (keyvals[0].equals("s")) {
						intent.putExtra("sn", keyvals[1]);
						i++;
					} else if (keyvals[0].equals("n")) {
						intent.putExtra("username", keyvals[1]);
						i++;
					} else if (keyvals[0].equals("o")) {
						intent.putExtra("orgname", keyvals[1]);
						i++;
					} else if (keyvals[0].equals("d")) {
						intent.putExtra("section", keyvals[1]);
						i++;
					}
				}
				// i counts recognized pairs, not distinct keys. For example, "s:12;n:A;o:B;d:C"
				// gives i = 4 and opens the screen, while "s:12;n:A;o:B" gives 3 and shows the
				// error toast.
				if (i >= 4) {
					startActivity(intent);
				} else {
					NormalUtil.showToast(mBaseActivity, "您扫扫描的信息有误!");
				}
			} else {
				NormalUtil.showToast(mBaseActivity, "您扫扫描的信息有误!");
			}

		} else if (resultCode == RESULT_CANCELED) {
			// Any other result code is ignored.
			Toast.makeText(mBaseActivity, R.string.scan_false,
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key runs btnAppClick and is not passed on to the superclass.
			btnAppClick(mBaseActivity);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
