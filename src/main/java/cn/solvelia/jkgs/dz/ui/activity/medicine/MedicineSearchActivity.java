/*
 * Searches medicines by name on the server and lists the matches. The search button and the
 * keyboard's search action both run search, which checks the typed name, shows a loading view and
 * posts the request on a new thread. The answer comes back as message 1 to handleMessage, which
 * closes the loading view and refills the adapter from the returned data array.
 */
package cn.solvelia.jkgs.dz.ui.activity.medicine;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.MedicSimple;
import cn.solvelia.jkgs.dz.ui.adapter.MedicineAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 药品查询：按输入的药品名称（两个字以上）在服务器上模糊查询
public class MedicineSearchActivity extends BaseActivity {
	private EditText et_search;
	private ListView lv_medicine;
	private MedicineAdapter medicineAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicine_search);
		mBaseActivity = this;
		initViews();
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_app).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_search).setOnClickListener(mOnClickListener);

		et_search = (EditText) findViewById(R.id.et_search);
		// Only the IME search action is consumed. Returning false for other actions lets the
		// editor handle them as usual.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});

		lv_medicine = (ListView) findViewById(R.id.lv_medicine);
		// The adapter starts with an empty list and is refilled through refresh after each answer.
		medicineAdapter = new MedicineAdapter(this, new ArrayList<MedicSimple>());
		lv_medicine.setAdapter(medicineAdapter);
	}

	private void search() {
		String key = et_search.getText().toString().trim();
		// The trimmed length is what counts, so " a " is a single character, is refused with a
		// toast, and no request is sent.
		if (key.length() < 2) {
			NormalUtil.showToast(mBaseActivity, R.string.medicine_fuzzy_twomore);
			return;
		}
		NormalUtil.hideSoftInput(mBaseActivity, et_search);
		Map<String, String> params = new HashMap<String, String>();
		params.put("ypmc", key);
		showLoadingView();
		// The what value 1 given here is the code that handleMessage checks for.
		new Thread(new HttpForPlatformRunnable(Constants.CCBUSINESS_ADDRESS + "si/medicine/search/",
				params, 1, Constants.HTTP_POST, false)).start();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.btn_search:
				search();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before the what check, so any message ends the loading view.
		dismissLoadingView();
		if (msg.what == 1) {
			JSONObject json = JSON.parseObject(msg.getData().getString("result"));
			if (json.getBooleanValue("success")) {
				List<MedicSimple> list = JSON.parseArray(json.getString("data"), MedicSimple.class);
				medicineAdapter.refresh(list);
				// A successful answer with no matches still clears the list, and then tells the
				// user that nothing was found.
				if (list == null || list.isEmpty()) {
					NormalUtil.showToast(mBaseActivity, R.string.medicine_search_empty);
				}
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
		}
	}
}
