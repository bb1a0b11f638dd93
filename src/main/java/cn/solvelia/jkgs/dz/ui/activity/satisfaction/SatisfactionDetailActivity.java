/*
 * Shows one doctor's satisfaction entry and either lets the patient rate it or shows an earlier
 * rating read-only. onCreate binds the views first and then reads the intent extras. When extra
 * "pcbz" is "1", the bars and text boxes are filled from extras and locked, and the submit button
 * is hidden. Otherwise the shared rating listener keeps fwzl, fwtd and fwxl in step with the bars,
 * and the complete button posts them as JSON on a worker thread with request code 1. handleMessage
 * gets the reply and, on code 200, shows a toast and opens SatisfactionMainActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.satisfaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SatisfactionDetailActivity extends BaseActivity {

    private TextView tv_ygxm, tv_ksmc, tv_zc;
    private RatingBar rb_fwzl, rb_fwtd, rb_fwxl;
    private EditText et_fwtd, ed_fwzl, et_fwxl, et_feedback;
    private Button btn_back;
    private ImageButton btn_complete;
    /**
     * Whole-star scores sent on submit; the int cast truncates, so a bar showing 3.5 is sent as 3.
     */
    private int fwzl, fwtd, fwxl;
    /**
     * Ids copied from the launching intent in initData and echoed back in the submitted JSON; each
     * stays null when its extra is absent.
     */
    private String jzxh, ysdm, brxm, sfzh;

    /**
     * One listener serves all three bars, and the view id picks which score field to refresh.
     * RatingBar also calls it for programmatic setRating, so initData's read-only values reach
     * these fields too.
     */
    RatingBar.OnRatingBarChangeListener orbcl = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            switch (ratingBar.getId()) {
            case R.id.rb_fwzl:
                fwzl = (int) rb_fwzl.getRating();
                break;
            case R.id.rb_fwtd:
                fwtd = (int) rb_fwtd.getRating();
                break;
            case R.id.rb_fwxl:
                fwxl = (int) rb_fwxl.getRating();
                break;

            default:
                break;
            }

        }
    };

    @Override
    public void handleMessage(Message msg) {
        // The loading view is dismissed before dispatch, so every reply hides it, whatever its
        // what code.
        dismissLoadingView();
        switch (msg.what) {
        case 1:
            addSatisaction(msg);
            break;

        default:
            break;
        }
    }

    private void addSatisaction(Message msg) {
        Bundle bundle = msg.getData();
        Log.i("msg", bundle.getString("result"));
        JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));
        // Only a reply with code 200 gives feedback; any other code leaves the screen unchanged
        // with no message.
        if (retObj.getIntValue("code") == 200) {
            Toast.makeText(this, R.string.evaluate_sumbit_ok, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mBaseActivity, SatisfactionMainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satisfaction_detail);
        // mBaseActivity must be set before a reply can arrive, since addSatisaction uses it as the
        // intent context.
        mBaseActivity = this;
        // initViews must run first because initData writes into the views it looks up.
        initViews();
        initData();
    }

    private void initData() {

        Intent intent = getIntent();

        if (intent.getStringExtra("jzxh") != null) {
            jzxh = intent.getStringExtra("jzxh");
        }
        if (intent.getStringExtra("ysdm") != null) {
            ysdm = intent.getStringExtra("ysdm");
        }
        if (intent.getStringExtra("brxm") != null) {
            brxm = intent.getStringExtra("brxm");
        }
        if (intent.getStringExtra("sfzh") != null) {
            sfzh = intent.getStringExtra("sfzh");
        }

        // When an extra is missing, the label keeps whatever text the layout gave it.
        if (intent.getStringExtra("ygxm") != null)
            tv_ygxm.setText(intent.getStringExtra("ygxm"));
        if (intent.getStringExtra("ksmc") != null)
            tv_ksmc.setText("科室:" + intent.getStringExtra("ksmc"));
        if (intent.getStringExtra("zc") != null)
            tv_zc.setText("职称:" + intent.getStringExtra("zc"));

        // Read-only branch for an entry already rated: it shows the stored values and hides the
        // submit button.
        if (intent.getStringExtra("pcbz").equalsIgnoreCase("1")) {
            btn_complete.setVisibility(View.INVISIBLE);
            {

                // Each block has its own no; a missing or blank extra shows 0 stars, and "4" shows
                // four. setIsIndicator(true) then stops the user changing it.
                float no = 0;

                if (intent.getStringExtra("fwzl") != null && (!intent.getStringExtra("fwzl").trim().equals("")))
                    no = Float.parseFloat(intent.getStringExtra("fwzl"));
                rb_fwzl.setRating(no);
                rb_fwzl.setIsIndicator(true);

            }
            {
                float no = 0;

                if (intent.getStringExtra("fwtd") != null && (!intent.getStringExtra("fwtd").trim().equals("")))
                    no = Float.parseFloat(intent.getStringExtra("fwtd"));
                rb_fwtd.setRating(no);
                rb_fwtd.setIsIndicator(true);
            }
            {
                float no = 0;

                if (intent.getStringExtra("fwxl") != null && (!intent.getStringExtra("fwxl").trim().equals("")))
                    no = Float.parseFloat(intent.getStringExtra("fwxl"));
                rb_fwxl.setRating(no);
                rb_fwxl.setIsIndicator(true);
            }

            // Each comment box is hidden when no text came with the intent and is made
            // non-focusable so it can't be edited.
            if (intent.getStringExtra("fwtdbmy") != null) {
                et_fwtd.setText(intent.getStringExtra("fwtdbmy"));
            } else {
                et_fwtd.setVisibility(View.GONE);
            }
            et_fwtd.setFocusable(false);

            if (intent.getStringExtra("fwzlbmy") != null) {
                ed_fwzl.setText(intent.getStringExtra("fwzlbmy"));
            } else {
                ed_fwzl.setVisibility(View.GONE);
            }

            ed_fwzl.setFocusable(false);

            if (intent.getStringExtra("fwxlbmy") != null) {
                et_fwxl.setText(intent.getStringExtra("fwxlbmy"));
            } else {
                et_fwxl.setVisibility(View.GONE);
            }
            et_fwxl.setFocusable(false);
            if (intent.getStringExtra("yjfk") != null) {
                et_feedback.setText(intent.getStringExtra("yjfk"));
            } else {
                // The feedback box stays visible but its hint is cleared, so it shows as empty
                // instead of showing a prompt.
                et_feedback.setText("");
                et_feedback.setHint("");
            }
            et_feedback.setFocusable(false);
        }

    }

    private void initViews() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ButtonClick());

        btn_complete = (ImageButton) findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(new ButtonClick());

        tv_ygxm = (TextView) findViewById(R.id.tv_ygxm);
        tv_ksmc = (TextView) findViewById(R.id.tv_ksmc);
        tv_zc = (TextView) findViewById(R.id.tv_zc);

        rb_fwzl = (RatingBar) findViewById(R.id.rb_fwzl);// 服务质量
        rb_fwzl.setOnRatingBarChangeListener(orbcl);
        rb_fwtd = (RatingBar) findViewById(R.id.rb_fwtd);// 服务态度
        rb_fwtd.setOnRatingBarChangeListener(orbcl);
        rb_fwxl = (RatingBar) findViewById(R.id.rb_fwxl);// 服务效率
        rb_fwxl.setOnRatingBarChangeListener(orbcl);

        et_fwtd = (EditText) findViewById(R.id.et_fwtd);// 不满意
        ed_fwzl = (EditText) findViewById(R.id.ed_fwzl);
        et_fwxl = (EditText) findViewById(R.id.et_fwxl);
        et_feedback = (EditText) findViewById(R.id.et_feedback);// 意见反馈

        // Seeds the scores from the bars' starting ratings, so a submit without touching a bar
        // sends the layout's default.
        fwzl = (int) rb_fwzl.getRating();
        fwtd = (int) rb_fwtd.getRating();
        fwxl = (int) rb_fwxl.getRating();
    }

    class ButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_complete:
                // Text is read from all four boxes even when empty. ysdm goes out under key "ysgh"
                // and brxm under "pcr".
                JSONObject retObj = new JSONObject();
                retObj.put("jzxh", jzxh);
                retObj.put("fwzl", fwzl);
                retObj.put("fwzlbmy", ed_fwzl.getText().toString());
                retObj.put("fwtd", fwtd);
                retObj.put("fwtdbmy", et_fwtd.getText().toString());
                retObj.put("fwxl", fwxl);
                retObj.put("fwxlbmy", et_fwxl.getText().toString());
                retObj.put("yjfk", et_feedback.getText().toString());
                retObj.put("ysgh", ysdm);
                retObj.put("pcr", brxm);
                retObj.put("sfzh", sfzh);
                Map<String, String> params = new HashMap<String, String>();
                // The whole object travels as a single "data" form parameter.
                params.put("data", retObj.toString());
                showLoadingView();
                // The request runs off the main thread, and request code 1 routes the reply to
                // addSatisaction through handleMessage.
                new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS + "iosserver/add/mydpc", params, 1, Constants.HTTP_POST)).start();
                break;
            case R.id.btn_app:
                Intent intent = new Intent(SatisfactionDetailActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tab_num", 2);
                startActivity(intent);
                break;
            }
        }
    }
}
