/*
 * A single list screen serves two modes, chosen by the "type" extra: "xzyy" loads institutions,
 * and any other value loads the departments of the institution passed as "yyid". Each mode's reply
 * arrives in handleMessage with its own what value (1 or 2). The reply is parsed into organs or
 * departs and shown through a SimpleAdapter bound to one text view. Tapping a row returns that
 * entry's id and name to the caller with RESULT_OK. The map list is built in the same order as the
 * parsed list, so a row's position indexes the parsed list directly.
 */
package cn.solvelia.jkgs.dz.ui.activity.rtr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.GsDepart;
import cn.solvelia.jkgs.dz.model.Organ;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 挂号机构/科室选择界面
 */
public class RtrSelectActivity extends BaseActivity {
    private ListView lv_address;
    private TextView tv_title;
    /**
     * Rebuilt on every load, with one map per parsed entry in the same order.
     */
    ArrayList<Map<String, Object>> listItem;
    SimpleAdapter adapter = null;
    List<Organ> organs;
    List<GsDepart> departs;

    @Override
    public void handleMessage(Message msg) {
        // The loading view is dismissed for either reply before dispatching on what.
        dismissLoadingView();
        switch (msg.what) {
            case 1:
                loadHospitals(msg);
                break;
            case 2:
                loadDeparts(msg);
                break;
        }
    }

    // 科室
    private void loadDeparts(Message msg) {
        Bundle b = msg.getData();
        Log.i("msg", b.getString("result"));
        // The whole department reply is lowercased before parsing, so its keys and string values,
        // including msg and department names, arrive in lowercase. The institution reply is not
        // lowercased.
        JSONObject retObj = JSONObject.parseObject(b.getString("result").toLowerCase());
        if (retObj.getIntValue("code") == 200) {
            departs = JSONObject.parseArray(retObj.getString("data"),
                    GsDepart.class);
            // Department names are stored under the "orgname" key, so the same binding to
            // tv_orgname serves both modes.
            adapter = new SimpleAdapter(mBaseActivity,
                    getDepartData(departs), R.layout.list_rtr_departs,
                    new String[]{"orgname"}, new int[]{R.id.tv_orgname});
            lv_address.setAdapter(adapter);
        } else {
            NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
        }
    }

    /**
     * Builds one map per department in list order. This keeps ListView positions aligned with the
     * departs indices used in onItemClick.
     */
    private List<? extends Map<String, ?>> getDepartData(List<GsDepart> departs) {
        listItem = new ArrayList<Map<String, Object>>();
        for (GsDepart depart : departs) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("orgname", depart.getKsmc());
            listItem.add(map);
        }
        return listItem;
    }

    private void loadHospitals(Message msg) {
        Bundle b = msg.getData();
        Log.i("msg", b.getString("result"));
        JSONObject retObj = JSONObject.parseObject(b.getString("result"));
        if (retObj.getIntValue("code") == 200) {
            organs = JSONObject.parseArray(retObj.getString("data"),
                    Organ.class);
            adapter = new SimpleAdapter(mBaseActivity,
                    getHospData(organs), R.layout.list_queen_organs,
                    new String[]{"orgname"}, new int[]{R.id.tv_orgname});
            lv_address.setAdapter(adapter);
        } else {
            NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
        }
    }

    /**
     * Builds one map per institution, keyed "orgname" with the entry's jgmc, in list order. This
     * keeps positions aligned with organs.
     */
    private List<? extends Map<String, ?>> getHospData(List<Organ> organs) {
        listItem = new ArrayList<Map<String, Object>>();
        for (Organ organ : organs) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("orgname", organ.getJgmc());
            listItem.add(map);
        }
        return listItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_address);
        initWidget();
        // The "type" extra must be present, because equals is called on it directly. Any value
        // other than "xzyy" selects department mode.
        if (getIntent().getStringExtra("type").equals("xzyy")) {
            initHospitals();
        } else {
            initDepartments(getIntent().getStringExtra("yyid"));
        }
    }

    private void initDepartments(String yyid) {
        showLoadingView();
        // The id 2 routes this reply to loadDeparts.
        new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS
                + "iosserver/queryKSPB.reg?jgid="
                + yyid, null, 2, Constants.HTTP_GET)).start();
    }

    private void initHospitals() {
        showLoadingView();
        // Takes no parameters. The id 1 routes the reply to loadHospitals.
        new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS
                + "iosserver/queryOrganizationInfo.do", null, 1,
                Constants.HTTP_GET)).start();
    }

    private void initWidget() {
        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(mOnClickListener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title follows the same "type" test that onCreate uses to pick the request.
        if (getIntent().getStringExtra("type").equals("xzyy")) {
            tv_title.setText("机构列表");
        } else {
            tv_title.setText("科室列表");
        }
        lv_address = (ListView) findViewById(R.id.lv_address);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                Intent intent = new Intent();
                // The mode is read again from the intent. position indexes whichever list the
                // matching loader filled: jgId/jgName come from organs, and deptId/deptName from
                // departs.
                if (getIntent().getStringExtra("type").equals("xzyy")) {
                    intent.putExtra("jgId", organs.get(position).getJgid());
                    intent.putExtra("jgName", organs.get(position).getJgmc());
                } else {
                    // RtRegisteredActivity reads deptId with getIntExtra and jgId with
                    // getStringExtra.
                    intent.putExtra("deptId", departs.get(position).getKsdm());
                    intent.putExtra("deptName", departs.get(position).getKsmc());
                }
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    Intent intent = new Intent(RtrSelectActivity.this,
                            RtRegisteredActivity.class);
                    // RESULT_CANCELED makes RtRegisteredActivity ignore the result and keep its
                    // earlier selection.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
            }
        }
    };
}
