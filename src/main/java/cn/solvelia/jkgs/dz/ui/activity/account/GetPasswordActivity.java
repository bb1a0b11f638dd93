/*
 * Requests the account password for a mobile number. The submit handler checks the typed number
 * and calls getPassword, which shows the loading view and sends the number to GetUserPassword on a
 * worker thread with message code 3. handleMessage routes that reply to getPasswordResponse, which
 * hides the loading view and shows either a success toast or the server's message. The screen
 * stays open after either outcome.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取密码界面
 * 
 */
public class GetPasswordActivity extends BaseActivity {

    public static final String EXTRA_SCHOOL_CODE = "extra_school_code";
    private EditText et_mhcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password);
        // Toasts and requests in this class use mBaseActivity as their context.
        mBaseActivity = this;
        initViews();
    }

    private void initViews() {
        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(mOnClickListener);

        // 手机号
        et_mhcard = (EditText) findViewById(R.id.et_mhcard);
        // btn_submit
        Button v1 = (Button) findViewById(R.id.ib_submit);
        v1.setOnClickListener(mOnClickListener);

    }

    // 按钮监听
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.ib_submit:
                    // 手机号的合法性
                    String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
                    if (!et_mhcard.getText().toString().matches(regex)) {
                        NormalUtil.showToast(mBaseActivity, R.string.reg_tel_effective);
                        break;
                    }
                    // 手机号是否为空
                    if (!StringUtil.isNotNull(et_mhcard.getText().toString())) {
                        NormalUtil.showToast(mBaseActivity, R.string.update_et_mhcard_null);
                        break;
                    }

                    // The raw text is sent untrimmed; the regex above has already rejected any
                    // surrounding spaces.
                    getPassword(et_mhcard.getText().toString());
                    break;
            }
        }
    };

    // 获取密码
    private void getPassword(String mobile) {
        showLoadingView();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        // Message code 3 routes the reply to getPasswordResponse, which hides the loading view
        // shown above.
        new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "GetUserPassword", map, 3,
                Constants.HTTP_GET, false)).start();

    }

    // 消息处理
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                getPasswordResponse(msg);
                break;
        }
    }

    /**
     * 返回密码
     * 
     * @param msg
     */
    private void getPasswordResponse(Message msg) {
        dismissLoadingView();
        JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
        // A true "success" flag only shows a toast; nothing else is read from the reply.
        if (retObj.getBooleanValue("success")) {
            NormalUtil.showToast(mBaseActivity, R.string.get_password_success);

        } else {
            NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
        }
    }
}
