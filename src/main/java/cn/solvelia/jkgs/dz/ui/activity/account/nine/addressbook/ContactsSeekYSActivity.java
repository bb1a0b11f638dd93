/*
 * Shows the doctors of one department, which arrives as the "depa" Intent extra. The code reads
 * the department, shows its name in the header and, if a network is reported, shows a loading view
 * and requests GetDeptTeacher on a background thread. The reply comes back through handleMessage
 * with code 1. YSMessage parses it into LinkmanList, and then a fresh ContactsSeekYS adapter lists
 * each doctor's real name. Tapping a row opens ContactsExpatiationActivity for that Linkman. The
 * back buttons and the back key close the screen.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.DepartmentInformation;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.ErrorMsg;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.Linkman;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
     * 科室根据ys搜索结果
     */
    public class ContactsSeekYSActivity extends BaseActivity implements AdapterView.OnItemClickListener {

        private LinearLayout image_back;
        private ImageButton totalmessage_log_back;
        private Button contacts_add_back;
        private TextView zssz_ks_name;
        private ListView seek_ys;
        /**
         * Starts empty and is replaced wholesale by the parsed reply; the adapter and onItemClick
         * both index this list, so row positions match it only because handleMessage builds the
         * adapter from it right after parsing.
         */
        private List<Linkman> LinkmanList = new ArrayList<Linkman>();
        /**
         * The department from the "depa" extra; its org code and SN are the two keys of the
         * request.
         */
        DepartmentInformation depa;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.seek_list_ys);

            // initView must run first because initData writes the department name into
            // zssz_ks_name.
            initView();
            initData();
        }

        private void initView() {
            zssz_ks_name = (TextView) findViewById(R.id.zssz_ks_name);

            contacts_add_back = (Button) findViewById(R.id.contacts_add_back);
            contacts_add_back.setOnClickListener(mOnClickListener);
            image_back =(LinearLayout) findViewById(R.id.image_back);
            image_back.setOnClickListener(mOnClickListener);
            totalmessage_log_back = (ImageButton) findViewById(R.id.totalmessage_log_back);
            totalmessage_log_back.setOnClickListener(mOnClickListener);

            seek_ys = (ListView) findViewById(R.id.seek_ys);
            seek_ys.setOnItemClickListener(this);
        }

        /**
         * 初始化数据
         */
        private void initData() {
            depa = (DepartmentInformation) getIntent().getSerializableExtra(
                    "depa");
            // The request is made only when both the org code and the SN are non-null; otherwise
            // the header stays blank and no list is ever set.
            if(depa.getOrgCode()!=null && depa.getSN()!=null && !"".equals(depa) ){
                zssz_ks_name.setText(depa.getName());
                // The request is skipped, with a toast, only when neither check reports a
                // connection.
                if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
                    NormalUtil.showToast(mBaseActivity, R.string.network_error);
                    return;
                }
                // The loading view shown here is dismissed in YSMessage when the reply arrives,
                // whether it succeeded or failed.
                showLoadingView();
                requestHttpsYS(depa.getOrgCode(), depa.getSN());
            }
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.contacts_add_back:

                        finish();
                        break;

                    case R.id.totalmessage_log_back:
                    case R.id.image_back:

                        finish();
                        break;
                }
            }
        };

        /**
         * Puts Token, orgCode and DeptSN into the query map and runs the request on a new thread;
         * the 1 passed here is the message code that handleMessage matches.
         */
        private void requestHttpsYS(String orgCode,String DeptSN) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Token", GlobalManager.getToken(mBaseActivity));
            map.put("orgCode", orgCode);
            map.put("DeptSN", DeptSN);

            new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
                    + "SSL.svc/GetDeptTeacher", map, 1, Constants.HTTP_GET,true)).start();
        }

        /**
         * For code 1 the reply is parsed first and a new adapter is then always set, so after a
         * failed reply the list shows whatever LinkmanList already held, which is empty on a first
         * load.
         */
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 服务器数据获取
                    YSMessage(msg);
                    seek_ys.setAdapter(new ContactsSeekYS(mBaseActivity,
                            LinkmanList, R.layout.zssz_ys));
                    break;
            }
        }

        /**
         * 获取通讯录Json
         * @param msg
         */
        private void YSMessage(android.os.Message msg){

            dismissLoadingView();
            Bundle b = msg.getData();
            // "result" carries the raw reply text; it is parsed as a JSON object whose boolean
            // "success" picks the branch below.
            JSONObject retObj = JSON.parseObject(b.getString("result"));
            System.out.println("接收的jsondate是"+ b.getString("result").toString());
            if (retObj.getBooleanValue("success")) {
                String json = retObj.getString("data");
                Gson gsonYS=new Gson();
                // The anonymous TypeToken subclass captures the generic type List<Linkman>, so
                // Gson builds Linkman elements from the "data" array text instead of plain maps.
                java.lang.reflect.Type typeYS=new TypeToken<List<Linkman>>(){}.getType();
                LinkmanList = gsonYS.fromJson(json,typeYS);//直接使用fromJson方法获得java对象
            } else {
                // On failure the server's explanation is read from "msg" as text.
                String json = retObj.getString("msg");
                // Only a msg that is a JSON object is parsed as ErrorMsg. Any other text, or a null
                // msg, gets the generic error toast.
                if (json != null && json.trim().startsWith("{"))
                {
                    Gson gson=new Gson();
                    java.lang.reflect.Type type=new TypeToken<ErrorMsg>(){}.getType();
                    ErrorMsg en = gson.fromJson(json,type);//直接使用fromJson方法获得java对象
                    if (en.getErrReason() != null) {
                        Toast.makeText(mBaseActivity, en.getErrReason(), Toast.LENGTH_LONG).show();
                    } else {
                        NormalUtil.showToast(mBaseActivity,getString(R.string.errors));
                    }
                } else {
                    NormalUtil.showToast(mBaseActivity,getString(R.string.errors));
                }
            }
        }

        /**
         * 医生列表适配器
         */
        class ContactsSeekYS extends BaseAdapter {

            private Context context;

            private List<Linkman> list;

            private int layoutId;

            /**
             * Keeps the given list by reference, so the rows reflect that list object, not a
             * snapshot of it.
             */
            public ContactsSeekYS(Context context, List<Linkman> list, int layoutId) {

                this.context = context;

                this.list = list;

                this.layoutId = layoutId;
            }

            public int getCount() {

                return list.size();
            }

            public Object getItem(int position) {

                return list.get(position);
            }

            /**
             * The row id is simply its position.
             */
            public long getItemId(int position) {

                return position;
            }

            /**
             * Inflates a new row on every call instead of reusing convertView, and fills only the
             * real name into zssz_ys_name.
             */
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = LayoutInflater.from(context)
                        .inflate(layoutId, null);
                TextView seek_name = (TextView) view
                        .findViewById(R.id.zssz_ys_name);

                Linkman doctor = list.get(position);
                seek_name.setText(doctor.getRealName());
                return view;
            }

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // The position indexes LinkmanList directly, which works because the adapter was built
            // from this same list.
            Linkman lin = LinkmanList.get(position);
            Intent intent = new Intent(mBaseActivity,
                    ContactsExpatiationActivity.class);
            // The whole Linkman is sent as the "contact" extra for the detail screen.
            intent.putExtra("contact", lin);
            startActivity(intent);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The activity finishes, and the event still goes on to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }
