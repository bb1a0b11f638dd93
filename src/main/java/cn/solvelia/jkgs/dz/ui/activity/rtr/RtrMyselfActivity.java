/*
 * Lists the current member's registration records. onCreate wires the views first and then starts
 * a background GET keyed by the member's card number and real name. The reply arrives in
 * handleMessage as what 1, is parsed into GsZzgh objects, and is bound to the list through
 * RtrMyListAdapter.
 */
package cn.solvelia.jkgs.dz.ui.activity.rtr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.model.GsZzgh;
import cn.solvelia.jkgs.dz.ui.adapter.RtrMyListAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc 我的挂号记录
 */
public class RtrMyselfActivity extends BaseActivity {
	private ListView lv_queen_myself;
	ArrayList<Map<String, Object>> listItem;
	RtrMyListAdapter registrationAdapter = null;
	List<GsZzgh> zzghs;

	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed before the switch, so it closes whatever what value
		// arrives.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			loadRegistrations(msg);
			break;
		}
	}

	private void loadRegistrations(Message msg) {
		Bundle b = msg.getData();
		Log.i("msg", b.getString("result"));
		JSONObject retObj = JSONObject.parseObject(b.getString("result"));
		// Only code 200 fills the list. Any other code shows the server's msg as a toast.
		if (retObj.getIntValue("code") == 200) {
			zzghs = JSONObject.parseArray(retObj.getString("data"),
					GsZzgh.class);
			// A null data array leaves the list without an adapter, so nothing is shown.
			if (zzghs != null) {
				Log.i("zzghs", zzghs.size() + "");
				registrationAdapter = new RtrMyListAdapter(mBaseActivity,
						zzghs);
				lv_queen_myself.setAdapter(registrationAdapter);
			}
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the layout whose list has id lv_address, which is bound to lv_queen_myself.
		setContentView(R.layout.activity_activate_address);
		initWidget();
		// initWidget must run first so lv_queen_myself is set before the reply can reach
		// loadRegistrations.
		initDatas();
	}

	private void initDatas() {
		// The card number and name are concatenated into the query string as they stand. The id 1
		// routes the reply to case 1 in handleMessage.
		PersonEntity entity = getCurrentMember();
		showLoadingView();
		new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS
				+ "iosserver/queryGHJL.reg?mzhm="
				+ entity.getOutpatientcard()
				+ "&brxm="
				+ entity.getRealName(), null, 1, Constants.HTTP_GET)).start();
	}

	private void initWidget() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		lv_queen_myself = (ListView) findViewById(R.id.lv_address);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				Intent intent = new Intent(RtrMyselfActivity.this,
						RtRegisteredActivity.class);
				// The back button finishes with RESULT_CANCELED.
				setResult(RESULT_CANCELED, intent);
				finish();
				break;
			}
		}
	};
}
