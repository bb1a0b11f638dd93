/*
 * Login screen that checks the typed username and password locally, then posts them with logintype
 * "2" to the HOST_BSOFTNEW Login endpoint on a background thread. The reply comes back as message
 * 1 to handleMessage, and login(Message) parses the JSON, admits only user type 2, stores the
 * server clock offset and the account, opens HomeActivity and finishes. broadcastHttp applies the
 * same account steps to a LoginResponse delivered through the broadcast path, and both input
 * fields carry focus and text listeners.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.http.response.LoginResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity
{
    private static final int REQUEST_SCHOOL_CODE = 1;

    public static final String EXTRA_SCHOOL_CODE = "extra_school_code";

    /**
     * One listener serves both clear buttons, the login button, registration and password
     * recovery, each chosen by the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.button_clear2:
                clear(R.id.et_username);
                break;
            case R.id.button_clear3:
                clear(R.id.et_passcode);
                break;
            case R.id.ib_login:
                login();
                break;
            case R.id.btn_school_activate:
                Intent intent = new Intent(mBaseActivity, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.get_password:
                intent = new Intent(mBaseActivity, GetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
            }
        }
    };

    /**
     * The network warning appears only when neither isNetworkAvailable nor isWifiNetWork reports a
     * connection, and the screen opens either way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        initViews();

        // 判断网络是否可用
        if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity)
                && (!SystemInfoUtil.isWifiNetWork(mBaseActivity)))
        {
            NormalUtil.showToast(mBaseActivity, R.string.network_error);
        }

    }

    private void initViews()
    {
        TextView btn = (TextView) findViewById(R.id.btn_school_activate);
        btn.setOnClickListener(mOnClickListener);

        View view = findViewById(R.id.ib_login);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.button_clear2);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.button_clear3);
        view.setOnClickListener(mOnClickListener);

        view = findViewById(R.id.get_password);
        view.setOnClickListener(mOnClickListener);

        // Both fields get a focus listener built with showToast false, so the school code toast in
        // LoginOnFocusChangeListener cannot fire for them.
        EditText et = (EditText) findViewById(R.id.et_username);
        et.setOnFocusChangeListener(new LoginOnFocusChangeListener(R.id.button_clear2, false));
        et.addTextChangedListener(new LoginTextWatcher(R.id.button_clear2));

        et = (EditText) findViewById(R.id.et_passcode);
        et.setOnFocusChangeListener(new LoginOnFocusChangeListener(R.id.button_clear3, false));
        et.addTextChangedListener(new LoginTextWatcher(R.id.button_clear3));
    }

    /**
     * Empty and without a call to super, so results returned to this screen are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    /**
     * Checks run in order and stop at the first failure: empty username, empty password, then a
     * password under 6 characters. The length check reads the field's untrimmed text while the
     * trimmed value is sent, so "12345" fails and "123456" passes.
     */
    private void login()
    {
        EditText et = (EditText) findViewById(R.id.et_username);
        String loginName = et.getText().toString().trim();
        if (StringUtil.isEmpty(loginName))
        {
            NormalUtil.showToast(mBaseActivity, R.string.login_username_empty);
        }
        else
        {
            et = (EditText) findViewById(R.id.et_passcode);
            String passCode =et.getText().toString().trim();
            if (StringUtil.isEmpty(passCode))
            {
                NormalUtil.showToast(mBaseActivity, R.string.login_passcode_empty);
            }
            else
            {
            	if (et.length() < 6)
                {
                    NormalUtil.showToast(mBaseActivity, R.string.login_passcode_error);
                }
                else
                {

                    // The loading view stays up until login(Message) dismisses it when the reply
                    // arrives.
                    showLoadingView();
                    
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("logintype", "2");
                    paramsMap.put("username",loginName);
                    paramsMap.put("password", passCode);
                    // Handle number 1 ties this job's reply to the matching case in handleMessage,
                    // and the HTTP_POST constant selects the request method.
                    new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW+"Login", paramsMap,1,Constants.HTTP_POST,true)).start();
                    
                }
            }
        }
    }
    
    
    /**
     * Routes message 1, the login reply, to login(Message); other values are ignored.
     */
    @Override
    public void handleMessage(Message msg) {  
 	    switch (msg.what) {  
 	       // 判断标志位  
 	       case 1: login(msg);
 	           break;
 	       default:
 	           break;
 	      }  
 	    
 	  }  
    /**
     * Expects "success", "data" and "msg" in the reply. On success the data object becomes a
     * PersonEntity and only user type 2 gets in. The offset is server ticks minus device
     * milliseconds, so 1000500 against 1000000 gives 500, positive when the server clock is ahead.
     * Only this path sets the phone-check and contacts-state flags to "1", and a false success
     * shows the server's msg.
     */
    private void login(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if(retObj.getBooleanValue("success")){
			PersonEntity entity=JSONObject.parseObject(retObj.getString("data"),PersonEntity.class);
			
			if (entity.getUserType() == 2)
            {
                final long serverTimeInterval = entity.getServerCurTicks()
                        - System.currentTimeMillis();
                ShareManager.setServerTimeInterval(mBaseActivity, serverTimeInterval);

                GlobalManager.setAccount(mBaseActivity, entity);

                Intent intent = new Intent(mBaseActivity, HomeActivity.class);
                intent.putExtra("first", true);
               
                startActivity(intent);
                ShareManager.setIsPhoneCheck(mBaseActivity, "1");
                ShareManager.setContactsState(mBaseActivity, "1");
                finish();
            }else{
            	 NormalUtil.showToast(mBaseActivity, getString(R.string.login_false));
            }
			}else{
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
	
			}
		
		
		
	}
    /**
     * Used by both clear buttons: it empties the field and moves focus to it.
     */
    public void clear(int id)
    {
        EditText et = (EditText) findViewById(id);
        et.setText("");
        et.requestFocus();
    }

    /**
     * Applies the same rule as login(Message) to LoginResponse: code 0 with user type 2 stores the
     * offset and account and opens HomeActivity, and every other outcome shows a toast. The
     * loading view is dismissed for every LoginResponse.
     */
    @Override
    protected void broadcastHttp(HttpResponse response)
    {
        if (response instanceof LoginResponse)
        {
            if (response.getTaskError() == AsyncTask.TaskError.NONE)
            {
                final PersonEntity entity = (PersonEntity) response.getBaseEntity();
                if (entity.getCode() == 0)
                {
                    if (entity.getUserType() == 2)
                    {
                        final long serverTimeInterval = entity.getServerCurTicks()
                                - System.currentTimeMillis();
                        ShareManager.setServerTimeInterval(mBaseActivity, serverTimeInterval);

                        GlobalManager.setAccount(mBaseActivity, entity);

                        Intent intent = new Intent(mBaseActivity, HomeActivity.class);
                        intent.putExtra("first", true);
                        startActivity(intent);

                        finish();
                    }
                    else
                    {
                        NormalUtil.showToast(mBaseActivity, R.string.login_false);
                    }
                }
                else
                {
                    NormalUtil.showToast(mBaseActivity, entity.getErrReason());
                }
            }
            else
            {
                NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
            }

            dismissLoadingView();
        }
    }

    /**
     * Shows the school code error only when focus is lost, showToast is true and the text length
     * is not exactly 5; every other focus change does nothing.
     */
    public class LoginOnFocusChangeListener implements View.OnFocusChangeListener
    {
        private int mClearBtnId;

        private boolean mShowToast;

        public LoginOnFocusChangeListener(int clearBtnId, boolean showToast)
        {
            this.mClearBtnId = clearBtnId;
            this.mShowToast = showToast;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            EditText et = (EditText) v;
            if (!hasFocus || StringUtil.isEmpty(et.getText().toString()))
            {
                if (mShowToast && !hasFocus)
                {
                    if (et.getText().toString().length() != 5)
                    {
                        NormalUtil.showToast(mBaseActivity, R.string.login_school_code_error);
                    }
                }
            }
        }

    }

    public class LoginTextWatcher implements TextWatcher
    {
        private int mClearBtnId;

        public LoginTextWatcher(int clearBtnId)
        {
            mClearBtnId = clearBtnId;
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            findViewById(mClearBtnId);
        }

    }

    @Override
    protected void broadcastActivateExit(String schoolCode)
    {
        StringUtil.isEmpty(schoolCode);
    }

}
