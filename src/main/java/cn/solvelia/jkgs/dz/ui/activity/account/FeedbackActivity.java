/*
 * Sends free-text feedback. The send button trims the text, rejects it when empty, shows the
 * loading view and starts a FeedbackRequest with the session token and the platform tag "Android".
 * The reply comes back through broadcastHttp, which checks that it is a FeedbackResponse, reports
 * the outcome and closes the screen on result code 0. The loading view is hidden once a
 * FeedbackResponse arrives.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.http.request.FeedbackRequest;
import cn.solvelia.jkgs.dz.http.response.FeedbackResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    private void initViews() {
        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(mOnClickListener);

        v = findViewById(R.id.btn_send);
        v.setOnClickListener(mOnClickListener);

        EditText et = (EditText) findViewById(R.id.et_feedback);
        et.addTextChangedListener(mTextWatcher);
    }

    // 发送反馈
    private void sendFeedback() {
        // The editor is looked up again at send time instead of being kept in a field.
        EditText et = (EditText) findViewById(R.id.et_feedback);
        String message = et.getText().toString().trim();
        if (StringUtil.isEmpty(message)) {
            NormalUtil.showToast(mBaseActivity, R.string.feedback_hint);
        } else {
            showLoadingView();
            FeedbackRequest request = new FeedbackRequest(BaseEntity.class,
                    GlobalManager.getToken(mBaseActivity), message, "Android");
            FeedbackResponse response = new FeedbackResponse();
            HttpManager.startRequest(mBaseActivity, request, response);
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
                case R.id.btn_send:
                    sendFeedback();
                    break;
            }
        }
    };

    // 输入监听
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This only warns. At 230 characters or more a toast appears on every further edit,
            // but the text is not cut and can still be sent.
            if (s.toString().length() >= 230) {
                NormalUtil.showToast(mBaseActivity, R.string.feedback_text_size_err);
            }
        }
    };

    @Override
    protected void broadcastHttp(HttpResponse response) {
        // 广播消息
        if (response instanceof FeedbackResponse) {
            if (response.getTaskError() == AsyncTask.TaskError.NONE) {
                BaseEntity entity = response.getBaseEntity();
                // Code 0 means success and closes the screen. Any other code shows the server's
                // reason and keeps the text for a retry.
                if (entity.getCode() == 0) {
                    NormalUtil.showToast(mBaseActivity, R.string.feedback_success);
                    finish();
                } else {
                    NormalUtil.showToast(mBaseActivity, entity.getErrReason());
                }
            } else {
                NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
            }
            // 隐藏加载视图
            dismissLoadingView();
        }
    }

}
