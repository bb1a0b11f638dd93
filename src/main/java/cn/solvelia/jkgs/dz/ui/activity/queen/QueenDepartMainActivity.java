/*
 * Lists the departments of one organisation for the current account's outpatient card. The list is
 * fetched from the service once on creation and again on each pull-to-refresh. Both requests carry
 * id 1, so their replies reach loadDeparts through handleMessage. loadDeparts parses the list,
 * reorders it with createNewDeparts, and hands the list and the count of own departments to the
 * adapter. The reordered list is also kept in the departs field, which the item-click handler
 * indexes to open the queue detail for the patient's own department.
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

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.Depart;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.adapter.DepartCommonAdapter;
import cn.solvelia.jkgs.dz.ui.widget.PullToRefreshBaseView;
import cn.solvelia.jkgs.dz.ui.widget.PullToRefreshListView;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class QueenDepartMainActivity extends BaseActivity {

    private Button btn_back;
    /**
     * Holds the list in display order. It stays null until the first successful reply, and click
     * positions index into it.
     */
    List<Depart> departs;
    ArrayList<Map<String, Object>> listItem;
    DepartCommonAdapter adapter;
    PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private String organId;
    /**
     * Number of entries flagged as the patient's own (brbz equal to "1"). They sit at the front of
     * departs, and the adapter receives this count alongside the list.
     */
    private int myGh = 0;

    @Override
    public void handleMessage(Message msg) {
        dismissLoadingView();
        switch (msg.what) {
            case 1:
                loadDeparts(msg);
                break;
            default:
                break;
        }
    }

    private void loadDeparts(Message msg) {
        Bundle b = msg.getData();
        Log.i("msg", b.getString("result"));
        JSONObject retObj = JSONObject.parseObject(b.getString("result"));
        // Only code 200 updates the list. Any other code shows the server's 'msg' text and leaves
        // the current list as it was.
        if (retObj.getIntValue("code") == 200) {
            List<Depart> departList = JSONObject.parseArray(retObj.getString("data"), Depart.class);
            departs = createNewDeparts(departList);
            adapter.setDepartList(departs);
            adapter.setMyghsize(myGh);
        } else {
            NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
        }

    }

    /**
     * 排序
     */
    private List<Depart> createNewDeparts(List<Depart> departList) {
        // Splits the input by brbz. Entries equal to "1" go to ownDeparts in their original order,
        // and the rest are sorted. For example, [A(brbz 0, ygrs 3), B(brbz 1), C(brbz 0, ygrs 7)]
        // gives own [B] and others sorted to [C, A], so the result is [B, C, A] with myGh 1.
        List<Depart> departs = new ArrayList<Depart>();
        List<Depart> ownDeparts = new ArrayList<Depart>();
        for (int i = 0; i < departList.size(); i++) {
            if (!departList.get(i).getBrbz().equals("1")) {
                departs.add(departList.get(i));
            } else {
                ownDeparts.add(departList.get(i));
            }
        }
        myGh = ownDeparts.size();
        //按余挂人数降序排序
        Comparator<Depart> comparator = new Comparator<Depart>() {
            // Orders by ygrs from high to low. Equal values return 0, and since Collections.sort
            // is stable, such entries keep their server order.
            public int compare(Depart dep01, Depart dep02) {
                if (dep01.getYgrs() > dep02.getYgrs()) {
                    return -1;
                } else if (dep01.getYgrs() == dep02.getYgrs()) {
                    return 0;
                } else {
                    return 1;
                }

            }
        };
        Collections.sort(departs, comparator);

        //调整桌面科室顺序--自己就诊的科室
        for (int i = 0; i < ownDeparts.size(); i++) {
            // Inserting at index i places the own entries at the front in their original order
            // rather than reversed.
            departs.add(i, ownDeparts.get(i));
        }
        return departs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queen_depart);
        // The field is set before initViews and initData, which both pass it as the context.
        mBaseActivity = this;
        // organId comes from QueenMainActivity's item click and is placed into the request URL as
        // organizationCode.
        organId = getIntent().getStringExtra("organId");
        initViews();
        initData();
    }

    private void initData() {
        PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
        // 就诊卡为空时，提示完善信息
        if (entity.getOutpatientcard() == null || "".equals(entity.getOutpatientcard())) {
            NormalUtil.showToast(mBaseActivity, "请先维护门诊卡号!");
            // Returning here skips both the loading view and the request, so the list stays empty
            // until a card number is on the account.
            return;
        }
        showLoadingView();
        // Request id 1 is the msg.what value that handleMessage routes to loadDeparts.
        new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS + "iosserver/queryDepInfo.do?organizationCode=" + organId + "&idcardNo=" + entity.getIdCard() + "&clinicNumber=" + entity.getOutpatientcard(), null, 1, Constants.HTTP_GET)).start();
    }

    private void initViews() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ButtonClick());
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_queen_depart);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
                // Sends the same request as initData with id 1, so its reply also goes through
                // loadDeparts. The refresh indicator is ended right after the thread starts,
                // before the reply arrives.
                new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS + "iosserver/queryDepInfo.do?organizationCode=" + organId + "&idcardNo=" + entity.getIdCard() + "&clinicNumber=" + entity.getOutpatientcard(), null, 1, Constants.HTTP_GET)).start();
                mPullRefreshListView.onRefreshComplete();
            }
        });
        adapter = new DepartCommonAdapter(mBaseActivity);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the patient's own departments open the detail page, which receives dqxh,
                // jzxh and ksdm from the chosen entry. Taps on other rows do nothing.
                if (departs.get(position).getBrbz().equals("1")) {
                    Intent intent = new Intent(mBaseActivity, QueenMySelfActivity.class);
                    intent.putExtra("dqxh", departs.get(position).getDqxh());
                    intent.putExtra("jzxh", departs.get(position).getJzxh());
                    intent.putExtra("ksdm", departs.get(position).getKsdm());
                    startActivity(intent);
                }
            }
        });
    }

    class ButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    QueenDepartMainActivity.this.finish();
                    break;
                case R.id.btn_app:
                    Intent intent = new Intent(QueenDepartMainActivity.this, HomeActivity.class);
                    // With CLEAR_TOP, activities above an existing HomeActivity instance are
                    // cleared, and tab_num 2 is passed in the extras.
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
