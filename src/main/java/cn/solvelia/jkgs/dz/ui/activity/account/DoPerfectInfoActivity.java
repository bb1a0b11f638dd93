/*
 * Edits one personal-info field chosen by the caller: the launching intent supplies a title, a key
 * naming the field and its current value. Typing turns the submit button on only when the trimmed
 * text is non-empty and differs from the old value. Submit validates the text, builds parameters
 * for the key and starts a background request to UpdatePatientInfo with message code 99.
 * handleMessage routes that reply to updateResult, which on success returns RESULT_OK to the
 * caller and closes the screen.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.IDCardValidate;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class DoPerfectInfoActivity extends BaseActivity {
    /** 控件对象 */
    private Button btn_submit;
    private EditText et_content;

    /** 全局变量 */
    private String mTitle;
    /**
     * Field selector read from the intent's "key" extra and compared against the
     * PerfectInformationActivity request constants; it is 0 when the extra is absent.
     */
    private int mKey;
    private String mOldValue;
    /**
     * Holds the trimmed editor text, refreshed by the text watcher on each edit and again at
     * submit time.
     */
    private String mNewValue;
    private Map<String, String> personInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doperfectinfo);
        initViews();
    }

    private void initViews() {
        // intent
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mKey = intent.getIntExtra("key", 0);
        mOldValue = intent.getStringExtra("value");
        mNewValue = "";
        personInfoMap = new HashMap<String, String>();
        // btn_back
        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(mOnClickListener);
        // btn_app
        v = findViewById(R.id.btn_app);
        v.setOnClickListener(mOnClickListener);
        // btn_submit
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(mOnClickListener);
        // The button starts disabled; only the text watcher turns it on.
        btn_submit.setClickable(false);
        btn_submit.setBackgroundColor(getResources().getColor(R.color.btn_unavailable));

        // et_content
        et_content = (EditText) this.findViewById(R.id.et_content);
        // The watcher is attached before setText below, so the prefilled value passes through it
        // once; because that value equals mOldValue, the button stays disabled.
        et_content.addTextChangedListener(mTextWatcher);
        et_content.setHint(this.getResources().getString(R.string.perfect_hint) + mTitle);
        et_content.setText(mOldValue);
        if (!StringUtil.isEmpty(mOldValue)) {
            et_content.setSelection(mOldValue.length());
        }
        // 输入类型
        if (mKey == PerfectInformationActivity.REQUEST_HEALTH_CARD) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mTitle);
    }

    /***************************************************************************************
     * 更新资料
     ***************************************************************************************/
    private void submit() {
        Map<String, String> map = new HashMap<String, String>();
        mNewValue = et_content.getText().toString().trim();
        if (StringUtil.isEmpty(mNewValue)) {
            NormalUtil.showToast(mBaseActivity, this.getResources().getString(R.string.perfect_hint) + mTitle);
            return;
        } else if (mNewValue.indexOf(" ") != -1) {
            NormalUtil.showToast(mBaseActivity, R.string.reg_blank);
            return;
        }

        switch (mKey) {
            // The health card case builds its own map, starts its own request and returns, so it
            // never reaches the shared request at the end.
            case PerfectInformationActivity.REQUEST_HEALTH_CARD:
            // 更新门诊卡号
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("token", getCurrentPersonEntity().getToken());
                map1.put("personid", getCurrentPersonEntity().getPatientid());
                map1.put("userid", getCurrentPersonEntity().getUserid());
                map1.put("outpatientCard", mNewValue);
                new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "UpdatePatientInfo", map1, 99,
                        Constants.HTTP_GET, true)).start();

                return;
            // The name and ID-card cases fill the shared map and break out to the common request
            // below.
            case PerfectInformationActivity.REQUEST_NAME:
            // 更新姓名
                map.put("token", getCurrentPersonEntity().getToken());
                map.put("personid", getCurrentPersonEntity().getPatientid());
                map.put("userid", getCurrentPersonEntity().getUserid());
                map.put("patientName", mNewValue);
                break;
            case PerfectInformationActivity.REQUEST_IDCARD:
            // 更新证件号
                try {
                    // An empty string from idCardValidate means the number is valid. Any other
                    // text blocks the update. A ParseException also blocks the update.
                    if (!IDCardValidate.idCardValidate(mNewValue).equals("")) {
                        NormalUtil.showToast(mBaseActivity, R.string.reg_idcard_Validate);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    NormalUtil.showToast(mBaseActivity, R.string.reg_idcard_Validate);
                    return;
                }
                map.put("token", getCurrentPersonEntity().getToken());
                map.put("personid", getCurrentPersonEntity().getPatientid());
                map.put("userid", getCurrentPersonEntity().getUserid());
                map.put("idCard", mNewValue);
                break;
        }

        // Only the breaking cases reach this point; the reply arrives as message 99.
        new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFTNEW + "UpdatePatientInfo", map, 99,
                Constants.HTTP_GET, true)).start();

    }

    /***************************************************************************************
     * 处理消息
     ***************************************************************************************/
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                dismissLoadingView();
                updateResult(msg);
                break;
        }
    }

    /**
     * 返回结果
     * 
     * @param msg
     */
    private void updateResult(Message msg) {
        // The worker's reply text is stored under "result". A true "success" flag counts as saved;
        // otherwise the server's "msg" is shown and the screen stays open for another try.
        JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
        if (retObj.getBooleanValue("success")) {
            JSONObject.parseObject(retObj.getString("data"));
            NormalUtil.showToast(mBaseActivity, getString(R.string.perfect_success));
            // 个人信息页面页面更新
            Intent intent = new Intent();
            // RESULT_OK with an empty intent tells the caller that the field changed; the new
            // value is not passed back.
            mBaseActivity.setResult(RESULT_OK, intent);
            finish();
        } else {
            NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
        }
    }

    /***************************************************************************************
     * 按钮监听器
     ***************************************************************************************/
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
                case R.id.btn_submit:
                    submit();
                    break;
            }
        }
    };

    /***************************************************************************************
     * 输入监听器
     ***************************************************************************************/
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mNewValue = s.toString().trim();
            // For example, an old value "Li" with typed text "Li " trims to "Li" and keeps the
            // button off, while typing "Lin" turns it on.
            if (!mNewValue.equals(mOldValue) && !StringUtil.isEmpty(mNewValue)) {
                btn_submit.setClickable(true);
                btn_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_common));
            } else {
                btn_submit.setClickable(false);
                btn_submit.setBackgroundColor(getResources().getColor(R.color.btn_unavailable));
            }
        }
    };

}
