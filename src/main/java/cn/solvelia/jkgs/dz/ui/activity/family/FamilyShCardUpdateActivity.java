/*
 * Lets the signed-in person edit one card number on a family link and sends the change to the
 * server. onCreate reads the family record from the launching intent, then loadData shows the card
 * that belongs to the current person's side of that record. Submit checks the field is not empty,
 * shows a loading view and runs UpdateCard on a new thread. UpdateCard writes the edited value
 * into the same side, posts it, and passes the reply back to myHandler, which closes the loading
 * view and shows the server's message or a network error.
 */
package cn.solvelia.jkgs.dz.ui.activity.family;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.ViewFamilyPersonmapping;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

public class FamilyShCardUpdateActivity extends BaseActivity {
	private Button btn_back;
	private Button btn_app;
	private EditText et_mhcard;
	private Button ib_submit;
	/**
	 * Set in onCreate before loadData runs, and changed in place by UpdateCard, so the values sent
	 * are the edited ones.
	 */
	private ViewFamilyPersonmapping family = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_shcard_update);
		this.mBaseActivity = this;

		initViews();
		// The "familyJson" extra is parsed as JSON, and its "family" property is taken as text and
		// parsed a second time into the model.
		family = JSONObject.parseObject(JSONObject.parseObject(this.getIntent().getExtras().getString("familyJson")).getString("family"), ViewFamilyPersonmapping.class);
		// Must run after the parse above, because it reads family.
		loadData();
	}
	
	private void loadData() {
		// If the current person's student number equals tid the field shows fcard, otherwise
		// tcard; UpdateCard uses the same test to decide which card to write, so the two tests
		// must stay in step.
		if(this.getCurrentPersonEntity().getStuNumber().equals(family.getTid())){
			et_mhcard.setText(family.getFcard());
		}else{
			et_mhcard.setText(family.getTcard());
		}
	}
	
	private void initViews() {
		this.btn_back = (Button) findViewById(R.id.btn_back);
		this.btn_app = (Button) findViewById(R.id.btn_app);
		this.btn_back.setOnClickListener(new ButtonClick());
		this.btn_app.setOnClickListener(new ButtonClick());
		this.et_mhcard = (EditText) findViewById(R.id.et_mhcard);
		this.ib_submit = (Button) findViewById(R.id.ib_submit);
		this.ib_submit.setOnClickListener(new ButtonClick());
	}

	/**
	 * One listener class serves all three buttons and picks the action by view id.
	 */
	class ButtonClick implements View.OnClickListener {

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
				// An empty field only shows a toast, so no request is sent.
				if(!StringUtil.isNotNull(et_mhcard.getText().toString())){
					NormalUtil.showToast(mBaseActivity, R.string.update_et_mhcard_null);
				}else{
					updateCard();
				}
				break;
			default:
				break;
			}
		}
		
		private void updateCard() {
			// The loading view shown here is closed by myHandler when the reply message arrives.
			showLoadingView();
			new Thread(new UpdateCard()).start();
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs before the switch, so the loading view closes whatever the message code is.
			dismissLoadingView();
			switch (msg.what) {
			case 1:
				showCardUpdateResult(msg);
				break;
			}
		}

		private void showCardUpdateResult(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i("1212",result );
			// A success flag shows the server's msg, a wserror flag shows the local network error
			// string, and any other reply shows the server's msg.
			if (json.getBooleanValue("success")) {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			} else if(json.getBooleanValue("wserror")){
				NormalUtil.showToast(mBaseActivity, R.string.network_error);
			}else {
				NormalUtil.showToast(mBaseActivity, json.getString("msg"));
			}
		}
	};
	
	class UpdateCard implements Runnable {
		
		@Override
		public void run() {
			// "f" means fcard was edited and "t" means tcard, matching the branch taken below.
			String who;
			if(getCurrentPersonEntity().getStuNumber().equals(family.getTid())){
				family.setFcard(et_mhcard.getText().toString());
				who = "f";
			}else{
				family.setTcard(et_mhcard.getText().toString());
				who = "t";
			}
			// Values are joined into the path, not sent as parameters: fid 5, tid 12, fcard A1,
			// tcard B2 and who f give the base address followed by
			// si/family/cardupdate/5/12/A1/B2/f/.
			String result = HttpClientUtil.doPost(mBaseActivity, new StringBuilder().append(Constants.CCBUSINESS_ADDRESS)
					.append("si/family/cardupdate/").append(family.getFid())
					.append("/").append(family.getTid())
					.append("/").append(family.getFcard()).append("/").append(family.getTcard())
					.append("/").append(who).append("/").toString(), null, null);
			// The reply text goes in a Bundle under "result" with what set to 1, the only code
			// myHandler acts on.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);

		}
	}
}
