/*
 * Lists organisations fetched from the service when the page is created, and opens the department
 * list for the one tapped. The request is tagged 1, and its reply reaches loadHospitals through
 * handleMessage. loadHospitals parses the organisations into the organs field and builds a
 * SimpleAdapter over the maps made by getData. The click handler relies on organs and the adapter
 * rows sharing the same order, since the tapped position indexes organs to pick the jgid passed on
 * as organId.
 */
package cn.solvelia.jkgs.dz.ui.activity.queen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.Organ;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueenMainActivity extends BaseActivity {

    private Button btn_back;
    private ListView lv_queen_hospitals;
    /**
     * Stays null until a reply with code 200 arrives, and the list has no rows before then.
     */
    List<Organ> organs;
    SimpleAdapter adapter = null;
    ArrayList<Map<String, Object>> listItem;


    @Override
    public void handleMessage(Message msg) {
        dismissLoadingView();
        switch (msg.what) {
            case 1:
                loadHospitals(msg);
                break;
            default:
                break;
        }
    }

    private void loadHospitals(Message msg) {
        Bundle b = msg.getData();
        Log.i("msg", b.getString("result"));
        JSONObject retObj = JSONObject.parseObject(b.getString("result"));
        // A code other than 200 shows the server's 'msg' and leaves any earlier list in place.
        if (retObj.getIntValue("code") == 200) {
            organs = JSONObject.parseArray(retObj.getString("data"), Organ.class);
            // The 'orgname' key must match the one written in getData, and it binds to tv_orgname
            // in each row layout.
            adapter = new SimpleAdapter(mBaseActivity, getData(organs), R.layout.list_queen_organs, new String[]{"orgname"}, new int[]{R.id.tv_orgname});
            lv_queen_hospitals.setAdapter(adapter);
        } else {
            NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
        }
    }

    public List<? extends Map<String, ?>> getData(List<Organ> organs) {
        // Builds one map per organisation in list order, holding only jgmc under 'orgname'. Each
        // call replaces listItem with a new list.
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
        setContentView(R.layout.activity_queen_main);
        mBaseActivity = this;
        initViews();
        initData();
    }

    private void initData() {
        // No parameters are passed. Request id 1 routes the reply to loadHospitals through
        // handleMessage.
        new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS + "iosserver/queryOrganizationInfo.do", null, 1, Constants.HTTP_GET)).start();
    }

    private void initViews() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ButtonClick());
        lv_queen_hospitals = (ListView) findViewById(R.id.lv_queen_hospitals);
        lv_queen_hospitals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mBaseActivity, QueenDepartMainActivity.class);
                Log.i("当前社区编号", organs.get(position).getJgid());
                // The extra name organId must match the key QueenDepartMainActivity reads in
                // onCreate.
                intent.putExtra("organId", organs.get(position).getJgid());
                startActivity(intent);
            }
        });
    }

    class ButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Back finishes only this page. The app button returns to HomeActivity with CLEAR_TOP
            // and tab_num 2 in the extras.
            switch (v.getId()) {
                case R.id.btn_back:
                    QueenMainActivity.this.finish();
                    break;
                case R.id.btn_app:
                    Intent intent = new Intent(QueenMainActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tab_num", 2);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
