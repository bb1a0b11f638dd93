/*
 * Shows the signed-in person's profile and lets them edit it. On create, and again whenever an
 * editing screen returns RESULT_OK, it calls the CheckToken service on a background thread and
 * refills the card number, name, ID number, gender and phone views from the held person. Tapping
 * the card, name or ID row opens DoPerfectInfoActivity with a key, a title and the current value.
 * Tapping gender flips it on screen at once and sends UpdatePatientInfo. Replies arrive in
 * handleMessage keyed by what: 1 for the token check and 99 for the gender update. The isMale flag
 * is shared by the click handler, the reply handler and the refill, and must match the person's
 * sex field, where "1" is male and "2" is female.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善资料
 *
 */
public class PerfectInformationActivity extends BaseActivity {

	/**
	 * Each request code is both the "key" extra given to the editing screen and the requestCode of
	 * startActivityForResult; this screen sends only 1, 3 and 4.
	 */
	public final static int REQUEST_HEALTH_CARD = 1;
	public final static int REQUEST_MEDICARE_CARD = 2;
	public final static int REQUEST_NAME = 3;
	public final static int REQUEST_IDCARD = 4;
	public final static int REQUEST_TEL = 5;

	private TextView tv_gender;
	private TextView tv_health_card;
	private TextView tv_medicare_card;
	private TextView tv_name;
	private TextView tv_idcard;
	private TextView tv_tel;
	
	//是否性别，true则为男
	private boolean isMale = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_information);
		// Set before the views and data are set up, because the listeners, toasts and resource
		// lookups below all go through mBaseActivity.
		mBaseActivity = this;
		initViews();
		initData();
	}

	private void initViews() {

		View btnBack = findViewById(R.id.btn_back);
		btnBack.setOnClickListener(mOnClickListener);

		Button btnApp = (Button) findViewById(R.id.btn_app);
		btnApp.setOnClickListener(mOnClickListener);

		View rlHealthCard = findViewById(R.id.rl_health_card);
		rlHealthCard.setOnClickListener(mOnClickListener);

		rlHealthCard.setOnClickListener(mOnClickListener);

		View rlName = findViewById(R.id.rl_name);
		rlName.setOnClickListener(mOnClickListener);

		View rlIdcard = findViewById(R.id.rl_idcard);
		rlIdcard.setOnClickListener(mOnClickListener);

		findViewById(R.id.rl_tel);

		tv_health_card = (TextView) findViewById(R.id.tv_health_card);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_gender=(TextView)findViewById(R.id.tv_gender);
		tv_gender.setOnClickListener(mOnClickListener);
	}

	private void initData() {

		// The loading view stays up until handleMessage dismisses it on the first reply of any
		// kind.
		showLoadingView();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("Token", getCurrentPersonEntity().getToken());
		// what = 1 sends the reply to CheckTokenResponse.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW+"CheckToken",
				parameters, 1, Constants.HTTP_GET, true)).start();

	}

	@Override
	public void handleMessage(Message msg) {

		// Dismissed for every message, including ones that fall through to default.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			CheckTokenResponse(msg);
			break;
		case 99:
			dismissLoadingView();
			updateResult(msg);
			break;
		default:
			break;
		}
	}

	
	private void updateResult(Message msg)
	{
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString(
				"result"));
		// A change counts only when success is true and data.issuccess is "1". Then the token is
		// checked again to reload the person; any other outcome shows a toast and undoes the
		// gender change made before the request.
		if (retObj.getBooleanValue("success")) {
			JSONObject jsonObj = JSONObject.parseObject(retObj.getString("data"));
			if("1".equals(jsonObj.getString("issuccess")))
			{
			//重新校验
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("Token", getCurrentPersonEntity().getToken());
			new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW+"CheckToken",
					parameters, 1, Constants.HTTP_GET, true)).start();
			}
			else
			{
				NormalUtil.showToast(mBaseActivity,getString(R.string.perfect_failed));
				revertGender();
			}
			
		} else {
			NormalUtil.showToast(mBaseActivity,retObj.getString("msg"));
			revertGender();
		}
	
	}

	private void revertGender()
	{
		// Undoes the early toggle. For example, tapping male to female sets isMale false and sex
		// "2"; a failed reply sets isMale back to true and sex to "1", and restores the text and
		// background.
		isMale = !isMale;
		getCurrentPersonEntity().setSex(isMale?"1":"2");
		tv_gender.setText(getString(isMale?R.string.male:R.string.female));
		tv_gender.setBackgroundDrawable(mBaseActivity.getResources().getDrawable(
				isMale?R.drawable.on_background:R.drawable.off_background));
	}
	

	private void CheckTokenResponse(Message msg) {
		JSONObject retObj = JSONObject.parseObject(msg.getData().getString(
				"result"));
		if (retObj.getBooleanValue("success")) {
			PersonEntity personEntity = JSONObject.parseObject(retObj
					.getString("data"), PersonEntity.class);
			// Server ticks minus the local millisecond clock, stored through ShareManager. For
			// example, 1,000,500 minus 1,000,000 stores 500.
			long lInterval= personEntity.getServerCurTicks() - System.currentTimeMillis();
			ShareManager.setServerTimeInterval(mBaseActivity, lInterval);
			
			// The fresh person is stored in GlobalManager and on the application, both as person
			// and as current member.
			GlobalManager.setAccount(mBaseActivity, personEntity);
			MyApp app = (MyApp) getApplicationContext();
			app.setPersonEntity(personEntity);
			app.setCurrentMember(personEntity);
		} else {
			
			NormalUtil.showToast(mBaseActivity,retObj.getString("msg"));
		}
		
		// Runs whether or not the check succeeded, so a failed check still shows whatever person
		// is currently held.
		PersonEntity personEntity=getCurrentPersonEntity();
		// An empty or null field leaves that view's existing text unchanged.
		if(!StringUtil.isEmpty(personEntity.getOutpatientcard()))
		{
			tv_health_card.setText(personEntity.getOutpatientcard());
		}
		if(!StringUtil.isEmpty(personEntity.getRealName()))
		{
			tv_name.setText(personEntity.getRealName());
		}
		if(!StringUtil.isEmpty(personEntity.getIdCard()))
		{
			tv_idcard.setText(personEntity.getIdCard());
		}
		
		// Sex "2" shows female and "1" shows male; any other value, including empty or null,
		// leaves isMale and the gender view as they were.
		if(!StringUtil.isEmpty(personEntity.getSex())&&"2".equals(personEntity.getSex()))
		{
			isMale = false;
			tv_gender.setText(getString(R.string.female));
			tv_gender.setBackgroundDrawable(mBaseActivity.getResources().getDrawable(R.drawable.off_background));
		}
		else if("1".equals(personEntity.getSex()))
		{
			isMale = true;
			tv_gender.setText(getString(R.string.male));
			tv_gender.setBackgroundDrawable(mBaseActivity.getResources().getDrawable(R.drawable.on_background));
		}
		
		if(!StringUtil.isEmpty(personEntity.getMobile()))
		{
			tv_tel.setText(personEntity.getMobile());
		}

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Built for every click but used only by the three row cases.
			Intent intent = new Intent(mBaseActivity, DoPerfectInfoActivity.class);

			switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;

			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;

			/*-----------------------------完善资料-------------------------------*/
			case R.id.rl_health_card:
				//先判断姓名是否有效
				if(StringUtil.isEmpty(getCurrentPersonEntity().getRealName()))
				{
					// The card number can't be edited until a real name exists; break skips
					// opening the editor.
					NormalUtil.showToast(mBaseActivity,getString(R.string.perfect_name_first));
					break;
				}
				// The title and value extras give the editing screen its label text and the
				// current value to start from.
				intent.putExtra("key", REQUEST_HEALTH_CARD);
				intent.putExtra("title", "门诊卡号");
				intent.putExtra("value", getCurrentPersonEntity().getOutpatientcard());
				startActivityForResult(intent, REQUEST_HEALTH_CARD);
				
				break;

			case R.id.rl_name:
				intent.putExtra("key", REQUEST_NAME);
				intent.putExtra("title", "姓名");
				intent.putExtra("value", getCurrentPersonEntity().getRealName());
				startActivityForResult(intent, REQUEST_NAME);
				break;

			case R.id.rl_idcard:
				
				intent.putExtra("key", REQUEST_IDCARD);
				intent.putExtra("title", "身份证号");
				intent.putExtra("value", getCurrentPersonEntity().getIdCard());
				startActivityForResult(intent, REQUEST_IDCARD);
				break;

			// The screen and the held person's sex are updated before the server answers;
			// updateResult calls revertGender if the update fails.
			case R.id.tv_gender:
				String strGender="";
				if (isMale) {
					isMale = false;
					strGender=getString(R.string.female);
					tv_gender.setText(strGender);
					tv_gender
							.setBackgroundDrawable(mBaseActivity.getResources()
									.getDrawable(R.drawable.off_background));

				} else {
					isMale = true;
					strGender=getString(R.string.male);
					tv_gender.setText(strGender);
					tv_gender
							.setBackgroundDrawable(mBaseActivity.getResources()
									.getDrawable(R.drawable.on_background));

				}
				
				getCurrentPersonEntity().setSex(isMale?"1":"2");
				
				
				//修改
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("token", getCurrentPersonEntity().getToken());
				parameters.put("personid", getCurrentPersonEntity().getPatientid());
				parameters.put("userid", getCurrentPersonEntity().getUserid());
				parameters.put("sex", isMale?"1":"2");
				// what = 99 sends the reply to updateResult, which on success runs CheckToken
				// again.
				new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW+"UpdatePatientInfo",
						parameters, 99, Constants.HTTP_GET, true)).start();
				break;
				 
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any RESULT_OK reloads the whole profile through CheckToken whatever the request code;
		// other results leave the screen as it is.
		if (resultCode == RESULT_OK) {

			initData();
		}
	}
}
