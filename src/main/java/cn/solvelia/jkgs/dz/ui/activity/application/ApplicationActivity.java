/*
 * Lists the application's feature entries and opens the matching screen on a click, but only for a
 * person with a card number; anyone else gets a toast. Before navigating, each click checks the
 * cached ServiceStauts, which is keyed by SN and today's date. When that entry is missing or
 * stale, the click saves a fresh one and starts a worker thread that posts a report to the server.
 * The reply goes through myHandler to the main thread, which shows a toast if it does not report
 * success. The back key moves the task to the background instead of finishing.
 */
package cn.solvelia.jkgs.dz.ui.activity.application;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.ServiceStauts;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.AppointmentMain;
import cn.solvelia.jkgs.dz.ui.activity.evaluation.DoctorEvaluateMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthrecord.QuestionnaireIntroductionActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyCommunityMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.jmyy.JmyyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.lab.LabListActivity;
import cn.solvelia.jkgs.dz.ui.activity.medicine.MedicineSearchActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

public class ApplicationActivity extends BaseActivity {
	private static final String TAG =LogUtil.makeLogTag(ApplicationActivity.class);
   int responseFlag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        
		// Exceptions from initViews are printed and swallowed. A failure partway through leaves
		// the later entries without click listeners, while the activity still opens.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    private void initViews() throws Exception {
		View v = null;
		v = findViewById(R.id.rl_jyjc_report);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_appoint_regist);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_jmyy_yygh);
		// The jmyy entry is hidden when the age computed from the birthday is over 16: an age of
		// 17 hides it, an age of 16 keeps it. With no birthday it stays visible.
		if((getCurrentPersonEntity().getBirthDay())!=null){
			Log.i("212121", String.valueOf(getCurrentPersonEntity().getBirthDay()));
		  if(DateUtil.getAge(new Date(getCurrentPersonEntity().getBirthDay()))>16){
		      v.setVisibility(View.GONE);
		  }
		}
		
		// The listener is attached even when the entry is hidden, but a GONE view receives no
		// clicks.
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_family_group);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_medicine_search);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_healthy_community);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_contract_introduce);
		v.setOnClickListener(mOnClickListener);
		v = findViewById(R.id.rl_evaluate_doctor);
		v.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { 
			// A true result means the card number is empty. The click then only shows a toast: it
			// neither navigates nor sends a status report.
			if (signFilter()) {
				NormalUtil.showToast(mBaseActivity, R.string.no_sign_person);
			}else {
				ServiceStauts serviceStauts=GlobalManager.getServiceStauts(mBaseActivity);
				// expireOrInvalid dereferences the cached status, so it is reached only when that
				// status is non-null, thanks to the short-circuit.
				if(serviceStauts==null||expireOrInvalid()){
					serviceStauts=new ServiceStauts();//构建ServiceStauts对象
					serviceStauts.setSn(GlobalManager.getSN(mBaseActivity));
					serviceStauts.setOpatDate(DateUtil.dateFormate(new Date(), "yyyy-MM-dd"));
					// The status is saved before the request starts. A repeat click on the same
					// day for the same SN therefore sees a matching entry and skips another
					// request, whatever the first one returned.
					GlobalManager.setServiceStauts(mBaseActivity, serviceStauts);
					// The network call runs off the main thread, and its result comes back through
					// myHandler.
					new Thread(new ServiceStautsThread()).start();//在新的线程中调用网络更新接口
				}
				switch (v.getId()) {
				case R.id.rl_jyjc_report:
					Intent intent = new Intent(mBaseActivity, LabListActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_appoint_regist:
					intent = new Intent(mBaseActivity, AppointmentMain.class);
					startActivity(intent);
					break;
				case R.id.rl_jmyy_yygh:
					intent = new Intent(mBaseActivity, JmyyMainActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_family_group:
					intent = new Intent(mBaseActivity, FamilyMainActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_medicine_search:
					intent = new Intent(mBaseActivity, MedicineSearchActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_evaluate_doctor:
					intent = new Intent(mBaseActivity, DoctorEvaluateMainActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_contract_introduce:
					intent = new Intent(mBaseActivity, QuestionnaireIntroductionActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_healthy_community:
					intent = new Intent(mBaseActivity, HealthyCommunityMainActivity.class);
					startActivity(intent);
					break;
				}
			}
		}
		// The entry is stale when either the stored SN or the stored date differs. Dates are
		// compared as yyyy-MM-dd strings, so any time today matches, while an entry saved
		// yesterday fails.
		private boolean expireOrInvalid() {
			ServiceStauts serviceStauts=GlobalManager.getServiceStauts(mBaseActivity);
			if(!serviceStauts.getSn().equals(GlobalManager.getSN(mBaseActivity))||!serviceStauts.getOpatDate().equals(DateUtil.dateFormate(new Date(), "yyyy-MM-dd"))){
				//过期或者失效
				return true;
			}
			return false;
		}
		// An empty card number blocks every entry on this screen.
		private boolean signFilter() {
			return StringUtil.isEmpty(getCurrentPersonEntity().getCardNumber());
		}
	};
	/**
	 * Posts to CCBUSINESS_ADDRESS plus the si/report/add/ path and the current SN, with no
	 * parameters. The raw reply string goes to myHandler as what=1 under the key "result".
	 */
	class ServiceStautsThread implements Runnable{
			@Override
			public void run() {
				String result=HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS+"si/report/add/"+GlobalManager.getSN(mBaseActivity)+"/" , null, null);
				Message msg=new Message();
				Bundle b=new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what=1;
				myHandler.sendMessage(msg);
			}
		}
		@SuppressLint("HandlerLeak")
		public Handler myHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				loadSqUser(msg);
				break;
			
			default:
				break;
			}
			}		
			private void loadSqUser(Message msg) {
				Bundle b=msg.getData();
				String result=b.getString("result");
				// fastjson's getBooleanValue returns false for a missing field, so a reply without
				// success=true shows the error toast.
				JSONObject json=JSONObject.parseObject(result);
				if(!json.getBooleanValue("success")){
					NormalUtil.showToast(mBaseActivity, R.string.squrl_error);
				}
			}
		};
		
	  @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          // Back sends the whole task to the background and keeps this activity alive. Other keys
          // get the default handling.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
              ApplicationActivity.this.moveTaskToBack(true);
              return false;
          }
          return super.onKeyDown(keyCode, event);
      }
}
