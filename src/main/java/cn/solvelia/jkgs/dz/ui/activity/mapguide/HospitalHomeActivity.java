/*
 * Shows the details of one hospital whose id arrives as the "hosId" intent extra. initData shows
 * the loading view and starts a background GET to the GetTFHospitalInfo service, sending the login
 * token and the id as orgcode. The answer comes back to handleMessage, which hides the loading
 * view and, for code 1, fills the text views from the first hospital in the returned list. On
 * failure the server's msg text is shown as a toast.
 */
package cn.solvelia.jkgs.dz.ui.activity.mapguide;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.TbHospital;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalHomeActivity extends BaseActivity {
    private static final String TAG = LogUtil.makeLogTag(HospitalHomeActivity.class);
    private TextView tv_hospital_name;
    private TextView tv_addr;
    private TextView tv_zipcode;
    private TextView tv_tel;
    private TextView tv_fax;
    private TextView tv_traffic;
    private TextView tv_introduction;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_home);
        Log.i("12121",getIntent().getStringExtra("hosId"));
        // initWidget runs before initData so the text views exist when the response fills them.
        this.initWidget();
        this.initData(getIntent().getStringExtra("hosId"));
    }

    private void initWidget() {
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_zipcode = (TextView) findViewById(R.id.tv_zipcode);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_fax = (TextView) findViewById(R.id.tv_fax);
        tv_traffic = (TextView) findViewById(R.id.tv_traffic);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        tv_title = (TextView) findViewById(R.id.tv_title);

        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(mOnClickListener);
        Button btn_app = (Button) findViewById(R.id.btn_app);
        btn_app.setOnClickListener(mOnClickListener);
    }

    /**
     * 初始化数据
     */
    private void initData(String hosId) {
        showLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalManager.getToken(mBaseActivity));
        map.put("orgcode", hosId);
        // The 1 is the message code handleMessage matches for this response, and the request is
        // sent as an HTTP GET.
        new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "GetTFHospitalInfo", map, 1, Constants.HTTP_GET, false)).start();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_app:
                    // btnAppClick is inherited from BaseActivity and receives this activity.
                    btnAppClick(mBaseActivity);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        // Dismissed for every message code, so the loading view also goes away when the code is
        // not 1.
        dismissLoadingView();
        switch (msg.what) {
            case 1:
                loadHospital(msg);
                break;
        }
    }

    private void loadHospital(Message msg) {
        JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
        // The "data" field is parsed as a list of TbHospital and only its first entry is shown; an
        // empty list would make get(0) throw.
        if (retObj.getBoolean("success")) {
            List<TbHospital> hospitalWithBLOBs = JSONObject.parseArray(
                    retObj.getString("data"), TbHospital.class);
            TbHospital hospitalWithBLOBs1=hospitalWithBLOBs.get(0);
            tv_hospital_name.setText(hospitalWithBLOBs1.getName());
            tv_addr.setText(hospitalWithBLOBs1.getAddress());
            tv_zipcode.setText(hospitalWithBLOBs1.getZipCode());
            tv_tel.setText(hospitalWithBLOBs1.getTelephone());
            // The description goes through StringUtil.delHTMLTag before it is displayed.
            tv_introduction.setText(StringUtil.delHTMLTag(hospitalWithBLOBs1.getDescribe()));
            // The header title shows the hospital name as well.
            tv_title.setText(hospitalWithBLOBs1.getName());
        } else {
            NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
        }

    }

}
