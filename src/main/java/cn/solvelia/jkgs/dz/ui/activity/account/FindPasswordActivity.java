/*
 * Asks the server to reset a password for an organisation code and a phone number. onCreate reads
 * the optional code from the intent before building the views, because initViews uses it to
 * prefill the code field and move focus to the phone field. Submitting checks the code for
 * presence, then the phone for presence and format, before starting a FindPasswordRequest.
 * broadcastHttp reports the reply; on success it shows a dialog whose confirm button closes the
 * screen.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.http.request.FindPasswordRequest;
import cn.solvelia.jkgs.dz.http.response.FindPasswordResponse;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

/**
 * 忘记密码
 * 
 */
public class FindPasswordActivity extends BaseActivity {
    /** 参数传递对应的键 */
    public static final String EXTRA_CODE = "extra_code";

    /** 全局变量 */
    private String mSchoolCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // This must run before initViews, which reads mSchoolCode.
        initDatas();
        initViews();
    }

    private void initDatas() {
        Intent intent = getIntent();
        mSchoolCode = intent.getStringExtra(EXTRA_CODE);
    }

    private void initViews() {
        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(mOnClickListener);

        v = findViewById(R.id.ib_accesspw);
        v.setOnClickListener(mOnClickListener);

        // 机构代码
        if (!StringUtil.isEmpty(mSchoolCode)) {
            EditText edt_orgcode = (EditText) findViewById(R.id.edt_orgcode);
            edt_orgcode.setText(mSchoolCode);
            EditText edt_phone = (EditText) findViewById(R.id.edt_phone);
            edt_phone.requestFocus();
        }
    }

    // 找回密码
    private void findPassword() {
        EditText et = (EditText) findViewById(R.id.edt_orgcode);
        String orgcode = et.getText().toString().trim();
        if (StringUtil.isEmpty(orgcode)) {
            NormalUtil.showToast(mBaseActivity, R.string.orgcode_hint);
        } else {
            EditText et1 = (EditText) findViewById(R.id.edt_phone);
            String phone = et1.getText().toString().trim();
            if (StringUtil.isEmpty(phone)) {
                NormalUtil.showToast(mBaseActivity, R.string.phone_hint);
            } else if (!StringUtil.isMobilPhoneNumber(mBaseActivity, phone)) {
                NormalUtil.showToast(mBaseActivity, R.string.phone_error);
            } else {
                showLoadingView();
                FindPasswordRequest request = new FindPasswordRequest(BaseEntity.class, orgcode, phone);
                FindPasswordResponse response = new FindPasswordResponse();
                HttpManager.startRequest(mBaseActivity, request, response);
            }
        }
    }

    // 按钮监听
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.ib_accesspw:
                    findPassword();
                    break;
            }
        }
    };

    @Override
    protected void broadcastHttp(HttpResponse response) {
        // 广播消息
        if (response instanceof FindPasswordResponse) {
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                BaseEntity entity = response.getBaseEntity();
                // Code 0 means the reset went through. Other codes show a fixed message rather
                // than a reason from the server.
                if (entity.getCode() == 0) {
                    showPromptDialog();
                } else {
                    NormalUtil.showToast(mBaseActivity, R.string.findpassword_error);
                }
            } else {
                NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
            }
            // 隐藏加载视图
            dismissLoadingView();
        }
    }

    // 提示对话框
    private void showPromptDialog() {
        // The activity closes only when the user confirms, so the success message stays up until
        // then.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(FindPasswordActivity.this);
        builder.setTitle(R.string.msg_alert_title);
        builder.setMessage(R.string.findpassword_successed);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.create().show();
    }
}
