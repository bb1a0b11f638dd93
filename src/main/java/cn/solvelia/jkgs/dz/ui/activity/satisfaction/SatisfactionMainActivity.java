/*
 * Loads the current member's satisfaction entries, lists them with pcbz "0" entries ahead of "1"
 * entries, and opens SatisfactionDetailActivity for the one tapped. onCreate binds the views, then
 * initData starts a GET with request code 1. handleMessage passes the reply to loadSatisfactions,
 * which parses it, fills sortedSatisfactions and sets the adapter. A tap copies the fields of the
 * entry at that position into intent extras and adds stored scores and comments only for pcbz "1".
 */
package cn.solvelia.jkgs.dz.ui.activity.satisfaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.DocSatisfaction;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.adapter.SatisfactionListAdapter;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SatisfactionMainActivity extends BaseActivity {

    private Button btn_back;
    private ListView lv_satisfaction_myself;
    SatisfactionListAdapter satisfactionAdapter = null;
    /**
     * Entries in the order the server returned them.
     */
    List<DocSatisfaction> satisfactions;
    /**
     * Display order, built once per successful reply; the adapter and the item click both index
     * into it.
     */
    List<DocSatisfaction> sortedSatisfactions = new ArrayList<DocSatisfaction>();
    private String mzhm;

    @Override
    public void handleMessage(Message msg) {
        // The loading view is dismissed before dispatch, so any reply hides it.
        dismissLoadingView();
        switch (msg.what) {
        case 1:
            loadSatisfactions(msg);
            break;

        default:
            break;
        }
    }

    private void loadSatisfactions(Message msg) {
        Bundle bundle = msg.getData();
        Log.i("msg", bundle.getString("result"));
        JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));
        // On a reply other than 200 no adapter is set and the list stays empty.
        if (retObj.getIntValue("code") == 200) {
            satisfactions = JSONObject.parseArray(retObj.getString("data"), DocSatisfaction.class);
            // unrated entries first, then rated ones
            for (int i = 0; i < satisfactions.size(); i++) {
                // Two passes keep server order within each group: server order A(1), B(0), C(1)
                // becomes B, A, C. Entries whose pcbz is neither "0" nor "1" are left out of the
                // list.
                if (satisfactions.get(i).getPcbz().equals("0")) {
                    sortedSatisfactions.add(satisfactions.get(i));
                }

            }

            for (int i = 0; i < satisfactions.size(); i++) {

                if (satisfactions.get(i).getPcbz().equals("1")) {
                    sortedSatisfactions.add(satisfactions.get(i));
                }

            }
            // The adapter is backed by sortedSatisfactions. The item click reads the same list by
            // position, so the two must stay the same list.
            satisfactionAdapter = new SatisfactionListAdapter(mBaseActivity, sortedSatisfactions);
            lv_satisfaction_myself.setAdapter(satisfactionAdapter);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satisfaction_main);
        mBaseActivity = this;
        initViews();
        initData();
    }

    private void initData() {
        mzhm = getCurrentMember().getOutpatientcard();
        // The spinner stays up until handleMessage dismisses it.
        showLoadingView();
        // The query uses the member's outpatient card number and ID card. Request code 1 routes
        // the reply to loadSatisfactions.
        new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS+"iosserver/queryPatientInfo?mzhm="+mzhm+"&sfzh="+getCurrentMember().getIdCard(), null, 1, Constants.HTTP_GET)).start();
    }

    private void initViews() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ButtonClick());
        lv_satisfaction_myself = (ListView) findViewById(R.id.lv_satisfaction_myself);
        lv_satisfaction_myself.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mBaseActivity, SatisfactionDetailActivity.class);
                // position indexes sortedSatisfactions, the same list the adapter shows, so the
                // tapped row and the copied entry match.
                intent.putExtra("jzxh", sortedSatisfactions.get(position).getJzxh());
                intent.putExtra("ygxm", sortedSatisfactions.get(position).getYgxm());
                intent.putExtra("ksmc", sortedSatisfactions.get(position).getKsmc());
                intent.putExtra("zc", sortedSatisfactions.get(position).getZc());
                // pcbz is passed as given; the detail screen compares it with "1" ignoring case.
                intent.putExtra("pcbz", sortedSatisfactions.get(position).getPcbz());
                intent.putExtra("ysdm", sortedSatisfactions.get(position).getYsdm());
                intent.putExtra("brxm", sortedSatisfactions.get(position).getBrxm());
                // sfzh comes from the current member's ID card, not from the entry.
                intent.putExtra("sfzh", getCurrentMember().getIdCard());
                // Only rated entries carry their scores and comments; for other entries the detail
                // screen keeps its bars editable.
                if (sortedSatisfactions.get(position).getPcbz().equals("1")) {
                    intent.putExtra("pcbz", "1");
                    intent.putExtra("fwzl", sortedSatisfactions.get(position).getFwzl());
                    intent.putExtra("fwzlbmy", sortedSatisfactions.get(position).getFwzlbmy());
                    intent.putExtra("fwtd", sortedSatisfactions.get(position).getFwtd());
                    intent.putExtra("fwtdbmy", sortedSatisfactions.get(position).getFwtdbmy());
                    intent.putExtra("fwxl", sortedSatisfactions.get(position).getFwxl());
                    intent.putExtra("fwxlbmy", sortedSatisfactions.get(position).getFwxlbmy());
                    intent.putExtra("yjfk", sortedSatisfactions.get(position).getYjfk());
                }

                startActivity(intent);
            }
        });
    }

    /**
     * Back finishes this screen. btn_app opens HomeActivity on tab 2 with CLEAR_TOP, so activities
     * above an existing HomeActivity in the task are removed.
     */
    class ButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_app:
                Intent intent = new Intent(SatisfactionMainActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tab_num", 2);
                startActivity(intent);
                break;
            }
        }
    }
}
