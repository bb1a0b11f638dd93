/*
 * Shows one contact passed in the intent and offers a main button whose label decides what it
 * does. For a contact whose status is "1", the button opens the message composer; for any other
 * status, it sends an add-contact request. A second button, shown only for status "1" contacts,
 * sends a delete request. Both requests run on a background thread through HttpForPlatformRunnable
 * and come back through handleMessage, which routes on the what code (1 for add, 2 for delete) to
 * the parser for that reply. onCreate must run initView before initData, because initData writes
 * into the views that initView looks up.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.ErrorMsg;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.Linkman;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ContactsExpatiationActivity extends BaseActivity{
	private Button back;
	private TextView contacts_add_title;
	private ImageView contacts_expatiation_ima;
	private ImageView contacts_expatiation_sex;
	private TextView contacts_expatiation_name;
	private TextView contacts_expatiation_address;
	private TextView contacts_expatiation_add;
	private Button contacts_expatiation_btn;
	private Button contacts_add_compile;
	/**
	 * Read from the "contact" extra in initData; every click handler and request builder reads it,
	 * so it must be set before any button is pressed.
	 */
	private Linkman contact;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zssz_contacts_expatiation);
		initView();
		initData();

	}
	
	
	private void initView(){
		back = (Button) findViewById(R.id.contacts_expatiation_back);
		back.setOnClickListener(mOnClickListener);
		contacts_add_title = (TextView)findViewById(R.id.contacts_add_title);
		contacts_expatiation_ima = (ImageView)findViewById(R.id.contacts_expatiation_ima);
		contacts_expatiation_sex = (ImageView)findViewById(R.id.contacts_expatiation_sex);
		contacts_expatiation_name = (TextView)findViewById(R.id.contacts_expatiation_name);
		contacts_expatiation_address = (TextView)findViewById(R.id.contacts_expatiation_address);
		contacts_expatiation_add = (TextView)findViewById(R.id.contacts_expatiation_add);
		contacts_expatiation_btn = (Button)findViewById(R.id.contacts_expatiation_btn2);
		contacts_expatiation_btn.setOnClickListener(mOnClickListener);
		contacts_add_compile = (Button)findViewById(R.id.contacts_add_compile);
		contacts_add_compile.setOnClickListener(mOnClickListener);
		contacts_expatiation_btn.setOnClickListener(mOnClickListener);
	
		
	}
	private void initData(){
		contact = (Linkman)this.getIntent().getSerializableExtra("contact");
		if(contact.getID()!=null||!"".equals(contact.getID())){
		contacts_expatiation_name.setText(contact.getRealName());
		contacts_expatiation_add.setVisibility(View.GONE);
		contacts_expatiation_address.setVisibility(View.GONE);
		// Status "1" marks a contact already in the address book: the main button reads "发消息"
		// (send message), the delete button is shown and the title is "通讯". Any other status,
		// including null, gives "添加通讯录" (add to address book) and hides the delete button.
		if(contact.getStatus()!=null&& "1".equals(contact.getStatus())){
			contacts_expatiation_btn.setText("发消息");
			contacts_add_compile.setVisibility(View.VISIBLE);
			contacts_add_title.setText("通讯");
			
		}
		else{
			contacts_expatiation_btn.setText("添加通讯录");
			contacts_add_compile.setVisibility(View.GONE);
			contacts_add_title.setText("添加朋友");
		}
		
		}
		
	}	
	
/**
 * Created as a field initializer, so it already exists when onCreate calls initView and attaches
 * it to the buttons.
 */
private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
			Intent intent;

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.contacts_expatiation_back:
				finish();
				break;
			case R.id.contacts_expatiation_btn2:
				// The branch is chosen by the label that initData set, not by the status itself,
				// so changing either label string there means changing this comparison too.
				if("发消息".equals(contacts_expatiation_btn.getText().toString()))
				{
					SendEntity sendEntity =  new SendEntity();
					sendEntity.setSNs(contact.getSN());
					sendEntity.setNames(contact.getRealName());
					intent = new Intent(mBaseActivity,SendMessageActivity.class);
					intent.putExtra("extra_sends", sendEntity);
					startActivity(intent);
				}
				else
				{
					// Either check passing is enough; with no connection only a toast is shown and
					// no request starts.
					if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
							|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
						addContact();
					} else {
						NormalUtil.showToast(mBaseActivity,
								R.string.network_error);
					}
				}
				break;
			case R.id.contacts_add_compile:
				deleteRequestHttps();
				break;
			}
		}
	};
	
	
	// 添加通讯
	private void addContact() {
		showLoadingView();
		// Optional fields go in only when non-empty, so a missing name, serial number or mobile is
		// left out of the query rather than sent blank; token and state "0" are always sent.
		Map<String, String> map = new HashMap<String, String>();
		if(contact.getRealName()!=null && !"".equals(contact.getRealName())){
		map.put("realName", contact.getRealName());
		}
		map.put("token", GlobalManager.getToken(mBaseActivity));
		if(contact.getSN() != null && !"".equals(contact.getSN())){
			map.put("newSN", contact.getSN());
		}
		if(contact.getMobile() != null && !"".equals(contact.getMobile())){
			map.put("Mobile", contact.getMobile());
		}
		map.put("state", "0");
		// The 1 here is the what code that handleMessage routes to sendsMessage.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "DCS.svc/AddContact", map, 1, Constants.HTTP_GET, true))
				.start();
	}

	public void handleMessage(Message msg) {
		// Dismissed before dispatch because both request paths show the loading view before they
		// start their thread.
		dismissLoadingView();
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			sendsMessage(msg);
			break;
		case 2:
			deleteMessage(msg);
			break;
		}
	}
	private void deleteMessage(Message msg) {
		// A success reply opens the contact list screen; on failure the server's msg text is shown
		// as it is.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		String json = "";
		boolean success = retObj.getBooleanValue("success");
		if (success) {
			Toast.makeText(mBaseActivity, "已删除好友...", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(mBaseActivity,
					SortListViewMainActivity.class);
			startActivity(intent);
		} else {
			json = retObj.getString("msg");
			// 获取失败
			NormalUtil.showToast(mBaseActivity, json);
		}
	
		
	}
	private void sendsMessage(Message msg) {
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		String json = "";
		boolean success = retObj.getBooleanValue("success");
		if (success) {
			Toast.makeText(mBaseActivity, "已发送验证请求...", Toast.LENGTH_LONG).show();
			// On success the contacts state is stored as "1" before returning to HomeActivity on
			// tab 2; FLAG_ACTIVITY_CLEAR_TOP clears screens above an existing HomeActivity in the
			// task.
			ShareManager.setContactsState(mBaseActivity,"1");
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("tab_num", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else {
			json = retObj.getString("msg");
			// A msg made only of letters and digits, including an empty one, gets the generic
			// error; anything else is tried as ErrorMsg JSON. Example: "E102" gives the generic
			// error, while "{}" parses to an ErrorMsg with no reason and shows "已添加联系人" (contact
			// already added).
			if (json != null && !json.matches("[0-9a-zA-Z]*")) {
				Gson gson = new Gson();
				ErrorMsg en;
				try {
					en = gson.fromJson(json, new TypeToken<ErrorMsg>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					// Malformed JSON falls through to the generic error below instead of throwing.
					en = null;
				}
				if(en == null){
					NormalUtil.showToast(mBaseActivity, this.getString(R.string.errors));
				}else if(en.getErrReason()!=null){
					Toast.makeText(mBaseActivity,
							en.getErrReason(), Toast.LENGTH_LONG).show();
				}else
				Toast.makeText(mBaseActivity,
						"已添加联系人", Toast.LENGTH_LONG).show();
				
			}else
			{
				NormalUtil.showToast(mBaseActivity, this.getString(R.string.errors));
			}
			
		}
	}


	// 删除人员
	private void deleteRequestHttps() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", contact.getID());
		map.put("token", GlobalManager.getToken(mBaseActivity));
		// The server identifies the contact to remove by its ID; the what code 2 routes the reply
		// to deleteMessage.
		new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
				+ "DCS.svc/DeleteContact", map, 2, Constants.HTTP_GET, true))
				.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish runs before super, so the back key always closes this screen.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
