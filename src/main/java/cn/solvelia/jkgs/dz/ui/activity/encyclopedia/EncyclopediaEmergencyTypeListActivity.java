/*
 * Shows the names listed under one emergency type, where the type is passed in the "data" extra
 * and is also the screen title. initData posts the type to the server on a worker thread, and
 * LoadLabRecord hands the raw reply to myHandler on the main thread. The handler parses the reply,
 * keeps the full list in names and shows it through a SimpleAdapter. Each edit in the search box
 * rebuilds the adapter from names, and getData replaces listItem each time so that row clicks
 * index the rows now shown. A tapped row opens EncyclopediaEmergencyDetailActivity with its name
 * and the type.
 */
package cn.solvelia.jkgs.dz.ui.activity.encyclopedia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.MedDisease;
import cn.solvelia.jkgs.dz.model.PtLabrecord;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncyclopediaEmergencyTypeListActivity extends BaseActivity {
    private static final String TAG = LogUtil
            .makeLogTag(EncyclopediaEmergencyTypeListActivity.class);
    private String curtUsid;
    /**
     * Read from the "data" extra in initData, then used as the title, as the request parameter,
     * and as the "type" extra passed to the detail screen.
     */
    private String type;
    // tv
    private TextView tv_title;// 标题
    private ImageView iv_search;
    private EditText edittext_search;
    /**
     * Result code that onActivityResult checks for request code 0 before copying the "FromCapture"
     * extra into the search box.
     */
    private static final int CAPTURE_BACK = 250;
    private ListView list_lab;
    /**
     * Full unfiltered name list from the server; it stays null until the first successful reply,
     * so edits made earlier leave the list unchanged.
     */
    private List<String> names;
    SimpleAdapter adapter = null;
    /**
     * Rows now shown, each a map with the single key "lrname"; getData replaces it on every call.
     */
    ArrayList<Map<String, Object>> listItem;
    private List<MedDisease> diseases;
    List<PtLabrecord> labrecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encyclopedia_type_list);

        // Must be set before initData starts the loader thread, which passes it to HttpClientUtil,
        // and before the list touch listener uses it.
        mBaseActivity = this;

        initWidget();
        curtUsid = getCurrentMember().getStuNumber();
        initData();

    }

    /**
     * 初始化
     */
    private void initWidget() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(mOnClickListener);
        Button btn_app = (Button) findViewById(R.id.btn_app);
        btn_app.setOnClickListener(mOnClickListener);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        edittext_search = (EditText) findViewById(R.id.et_search);
        // The box starts non-focusable; touching it turns focus on, and touching the list turns
        // focus off again.
        edittext_search.setFocusableInTouchMode(false);
        edittext_search.setFocusable(false);
        edittext_search.addTextChangedListener(watcher);
        edittext_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                case R.id.et_search:
                    EditText et = (EditText) findViewById(R.id.et_search);
                    et.setFocusableInTouchMode(true);
                    et.setFocusable(true);
                    break;

                default:
                    break;
                }
                // Returning false lets the EditText still handle the touch, so the same tap that
                // enables focus also focuses the box.
                return false;
            }
        });

        list_lab = (ListView) findViewById(R.id.list_lab);
        list_lab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(
                        EncyclopediaEmergencyTypeListActivity.this,
                        EncyclopediaEmergencyDetailActivity.class);
                // position indexes listItem, which holds the filtered rows the current adapter was
                // built from, not the full names list.
                intent.putExtra("name", (String) listItem.get(position).get("lrname"));
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        list_lab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Hides the keyboard on any list touch; returning false still lets scrolling and
                // item clicks happen.
                NormalUtil
                        .hideSoftInput(mBaseActivity, edittext_search);
                edittext_search.setFocusableInTouchMode(false);
                edittext_search.setFocusable(false);

                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // 对应于获得条码的结果与data
            if (resultCode == EncyclopediaEmergencyTypeListActivity.CAPTURE_BACK) {
                // Read only for the CAPTURE_BACK result; setting the text fires the watcher and so
                // filters the list.
                String num = data.getStringExtra("FromCapture");
                edittext_search.setText(num);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(EncyclopediaEmergencyTypeListActivity.this,
                        "扫描失败！", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        type = getIntent().getStringExtra("data");
        tv_title.setText(type);

        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // Dismissed in loadLabRecord when the message with what 1 arrives, whether or not the
        // reply reports success.
        showLoadingView();
        // The handle number 1 routes the reply to the loadLabRecord case of myHandler.
        new Thread(new LoadLabRecord("si/encyclopedia/getemergencyname/", map,
                1)).start();

    }

    /**
     * Builds adapter rows from datas and stores them in listItem as a side effect. When
     * StringUtil.isNotNull rejects search, every name is kept, nulls included. Otherwise only
     * non-null names containing search are kept, and the match is case-sensitive. For example,
     * ["Burn", "Burn care", "Choking"] with search "Burn" gives two rows.
     */
    public List<? extends Map<String, ?>> getData(List<String> datas,
            String search) {
        listItem = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = null;
        for (String lr : datas) {
            if (!StringUtil.isNotNull(search)) {
                map = new HashMap<String, Object>();
                map.put("lrname", lr);
                listItem.add(map);
            } else {
                if (lr != null && lr.contains(search)) {
                    map = new HashMap<String, Object>();
                    map.put("lrname", lr);
                    listItem.add(map);
                }
            }
        }
        return listItem;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 返回
            case R.id.btn_back:
                // The 500 result is set only when isCurrentMember is false; finish runs in both
                // cases.
                if (!isCurrentMember()) {
                    Intent intent = new Intent(
                            EncyclopediaEmergencyTypeListActivity.this,
                            FamilyMainActivity.class);
                    setResult(500, intent);
                }
                finish();
                break;
            case R.id.btn_app:
                btnAppClick(mBaseActivity);
                break;
            }
        }
    };

    /**
     * Created with the no-argument constructor during field setup on the main thread, so messages
     * sent from the worker thread are handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 取出名称列表
            case 1:
                loadLabRecord(msg);
                break;

            default:
                break;
            }

        }

        /**
         * 初始化时将名称列表保存
         * 
         * @param msg
         */
        private void loadLabRecord(Message msg) {
            // Runs first for every reply, so the loading view goes away even when the reply
            // reports failure.
            dismissLoadingView();
            String result = msg.getData().get("result").toString();
            JSONObject json = JSONObject.parseObject(result);
            Log.i(TAG, result);
            if (json.getBoolean("success")) {
                // 名称List
                names = JSONObject.parseArray(json.getString("list"),
                        String.class);

                // Built with no filter, so any text already in the search box is not applied until
                // the next edit.
                adapter = new SimpleAdapter(
                        EncyclopediaEmergencyTypeListActivity.this,
                        getData(names, null),
                        R.layout.activity_encyclopedia_list_list,
                        new String[] { "lrname" },
                        new int[] { R.id.disease_type });
                list_lab.setAdapter(adapter);
            } else {
                // On failure a toast appears only when "wserror" is true; otherwise the list stays
                // empty without any message.
                if (json.getBooleanValue("wserror")) {
                    Toast.makeText(EncyclopediaEmergencyTypeListActivity.this,
                            R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 搜索框改变
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            if (names != null && names.size() > 0) {

                // A new adapter is built on every keystroke from the full names list, so deleting
                // characters brings earlier rows back.
                adapter = new SimpleAdapter(
                        EncyclopediaEmergencyTypeListActivity.this,
                        getData(names, edittext_search.getText().toString()),
                        R.layout.activity_encyclopedia_list_list,
                        new String[] { "lrname" },
                        new int[] { R.id.disease_type });
                list_lab.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isCurrentMember()) {
                Intent intent = new Intent(
                        EncyclopediaEmergencyTypeListActivity.this,
                        FamilyMainActivity.class);
                // Same result handling as the back button, so the hardware key and the on-screen
                // button leave the screen the same way.
                setResult(500, intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取出名称列表（http）
     */
    class LoadLabRecord implements Runnable {

        /* WSDL地址 */
        private String mWsdlUrl;

        /* 参数Map */
        private Map<String, String> mParamsMap;

        /* 是否调用处理队列 */
        private int mHandleNum;

        /* 请求类型(0为get,1为post) */
        private int mHttpType;

        /**
         * Sets the request type to 1, so run sends a POST with paramsMap.
         */
        public LoadLabRecord(String wsdlUrl,
                Map<String, String> paramsMap, int num) {
            this.mParamsMap = paramsMap;
            this.mWsdlUrl = wsdlUrl;
            this.mHandleNum = num;
            this.mHttpType = 1;
        }

        @Override
        public void run() {
            String resultData = null;
            if (this.mHttpType == 0) {
                resultData = HttpClientUtil.doGet(mBaseActivity,
                        Constants.CCBUSINESS_ADDRESS + this.mWsdlUrl, null);
            } else {
                resultData = HttpClientUtil.doPost(mBaseActivity,
                        Constants.CCBUSINESS_ADDRESS + this.mWsdlUrl,
                        mParamsMap, null);
            }

            // Only a nonzero handle number sends a message; its value becomes msg.what and picks
            // the handler case.
            if (mHandleNum != 0) {
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("result", resultData);
                msg.setData(b);
                msg.what = mHandleNum;
                // 发送消息到Handler
                myHandler.sendMessage(msg);
            }
        }

    }
}
