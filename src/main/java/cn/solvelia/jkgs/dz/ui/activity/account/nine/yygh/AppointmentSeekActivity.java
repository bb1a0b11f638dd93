/*
 * Searches doctors by name and starts the appointment time screen for a picked result. The search
 * button's label acts as its state: the text watcher sets it to 确定 while the field has non-blank
 * text and to 取消 when it is blank. A tap then either runs the search or clears the field and hides
 * the list. handleMessage turns the reply into seeklist through showListView, which also stores
 * the raw JSON in the same ShareManager doctor cache the doctor list screen can read. A tapped row
 * is converted into dept and doctor objects for AppointmentMainTime.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDept;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDoctor;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentSeek;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.adapter.AppointmentSeekAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentSeekActivity extends BaseActivity {
	private ListView seek_lv;
	private Button btn_back,shousuo_btn;
	private EditText shousuo_edit1;
	/**
	 * Replaced wholesale by each reply; row clicks index into it, so it must stay the list the
	 * adapter was built from.
	 */
	private List<AppointmentSeek> seeklist = new ArrayList<AppointmentSeek>();
	private AppointmentSeekAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsxm_doctor_shousuo);
		initView();
		setEvent();
		initData();
	}

	private void initData() {
		
	}

	private void setEvent() {
		btn_back.setOnClickListener(mClickListener);
		shousuo_btn.setOnClickListener(mClickListener);
		seek_lv.setOnItemClickListener(mOnItemClickListener);
		shousuo_edit1.addTextChangedListener(mTextWatcher);
	}

	private void initView() {
		seek_lv = (ListView) findViewById(R.id.seek_lv);
		btn_back = (Button) findViewById(R.id.btn_back);
		shousuo_btn = (Button) findViewById(R.id.shousuo_btn);
		shousuo_edit1 = (EditText) findViewById(R.id.shousuo_edit1);
	}
	
	/** 点击事件*/
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.shousuo_btn:
				String state = shousuo_btn.getText().toString();
				// The label text decides the action. For example, typing a name makes it 确定 and a
				// tap searches, while blanking the field makes it 取消 and a tap empties the field
				// and hides the results.
				if("取消".equals(state)){
					// Setting the text to empty also fires the text watcher, which sets the label
					// to 取消 again.
					shousuo_edit1.setText("");
					seek_lv.setVisibility(View.GONE);
				}else if("确定".equals(state)){
					if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
							|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
						https();
					} else {
						NormalUtil.showToast(mBaseActivity, R.string.network_error);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**根据医生姓名搜索https请求*/
	private void https(){
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		// The field text is sent untrimmed as ygxm, so leading or trailing spaces reach the
		// server.
		map.put("ygxm", shousuo_edit1.getText().toString());
		new Thread(new HttpForPlatformRunnable(Constants.yygh
				+ "hospitalweb-xm/listGyygdmByYgxm.do", map,
				1, Constants.HTTP_GET, false)).start();
	}
	/** listVIew集合点击事件*/
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			final AppointmentSeek seek = seeklist.get(position);
			// Builds the next screen's inputs from the search row alone: the department from its
			// ksdm and ksmc, and the doctor from ygdm, ygxm, ysjj, ygzw and ygjb with an empty
			// first argument. Unlike the doctor list screen, this path sets no pull flag and
			// passes no times or timeSection.
			AppointmentDept dept = new AppointmentDept(seek.getKsdm(),seek.getKsmc());
			AppointmentDoctor doctors = new AppointmentDoctor("", seek.getYgdm(), 
					seek.getYgxm(), seek.getYsjj(), seek.getYgzw(), seek.getYgjb());
			Intent intent = new Intent(mBaseActivity, AppointmentMainTime.class);
			intent.putExtra("doctor", doctors);
			intent.putExtra("dept", dept);
			finish();
			startActivity(intent);
		}
	};
	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			showListView(msg);
			// seeklist is either the parsed data or, when the server reported failure, a new empty
			// list, so a failure gives the msg toast followed by the no-data toast and hides the
			// list; the null check covers Gson returning null.
			if (seeklist != null && seeklist.size() > 0) {
				adapter = new AppointmentSeekAdapter(seeklist, mBaseActivity);
				seek_lv.setAdapter(adapter);
				seek_lv.setVisibility(View.VISIBLE);
			}else {
				seek_lv.setVisibility(View.GONE);
				Toast.makeText(mBaseActivity, "无数据", Toast.LENGTH_LONG).show();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// 切换软键盘的开启与关闭状态
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private void showListView(Message msg) {
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			String json =  retObj.getString("data");
			// This overwrites the doctor JSON cache shared with the doctor list screen, which
			// reads it whenever its pull flag is not "1".
			ShareManager.setDoctorjson(mBaseActivity, json);
			seeklist = new Gson().fromJson(json, new TypeToken<List<AppointmentSeek>>() {}.getType());
		} else {
			seeklist = new ArrayList<AppointmentSeek>();
			Toast.makeText(mBaseActivity, retObj.getString("msg"), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back simply closes the search screen, passing no extras, and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The label is set to 确定 first and overridden when the trimmed text is empty; for
			// example, three spaces give 取消 and hide the list.
			shousuo_btn.setText("确定");
			if("".equals(s.toString().trim())){
				shousuo_btn.setText("取消");
				seek_lv.setVisibility(View.GONE);
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
}
