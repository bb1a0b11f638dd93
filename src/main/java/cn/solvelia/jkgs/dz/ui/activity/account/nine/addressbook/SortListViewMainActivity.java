/*
 * Shows the whole address book as a list sorted by pinyin, with a letter sidebar, a search box,
 * pull-to-refresh, tap to write a message and long press to delete a contact. onCreate loads the
 * contacts from the cached JSON in ShareManager when it holds any; otherwise it requests
 * GetXXTTelBook. handleMessage code 1 parses and caches that reply, assigns sort letters, sorts
 * the list and builds the SortAdapter. A long press stores longPressedContact and shows a popup
 * that sends DeleteContact. Code 2 then removes that contact from contact_list and from the cache
 * and reapplies the search filter. contact_list, adapter and longPressedContact are the state
 * shared by these paths.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils.CharacterParser;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils.ClearEditText;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils.PinyinComparator;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils.SideBar;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils.SortAdapter;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils.SwipeRefreshLayout;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.ErrorMsg;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.Linkman;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示所有人
 */
public class SortListViewMainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    private Button sort_seek;
    /**
     * The master list: it is replaced by the cached or fetched JSON, gets its sort letters from
     * filledData and is sorted in place; filterData derives every visible list from it.
     */
    private List<Linkman> contact_list = new ArrayList<Linkman>();
    /**
     * Pull-to-refresh container; its listener reissues the address book request.
     */
    SwipeRefreshLayout swipe;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类

     */
    private PinyinComparator pinyinComparator;
    /**
     * initView must run before the cache branch below, because that branch uses sideBar,
     * sortListView and pinyinComparator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zssz_listview_sort_main);
        initView();
        // A cached value that is null, empty or "[]" counts as no cache and leads to a server
        // fetch instead.
        if(ShareManager.getContacts(mBaseActivity)!= null && !"[]".equals(ShareManager.getContacts(mBaseActivity)) && !"".equals(ShareManager.getContacts(mBaseActivity))){
            System.out.println(ShareManager.getContacts(mBaseActivity));

            Gson gson=new Gson();
            java.lang.reflect.Type contactListType=new TypeToken<List<Linkman>>(){}.getType();
            contact_list = gson.fromJson(ShareManager.getContacts(mBaseActivity),contactListType);//直接使用fromJson方法获得java对象
            if(contact_list!= null && contact_list.size()>0){
                sideBar.setVisibility(View.VISIBLE);
                // Sort letters are assigned first and the list is then sorted in place, so the
                // adapter receives the already ordered list.
                filledData(contact_list);

                Collections.sort(contact_list, pinyinComparator);
                adapter = new SortAdapter(mBaseActivity, contact_list);
                sortListView.setAdapter(adapter);

                // 绑定字母索引、触摸事件

                sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        int position = adapter.getPositionForSection(s
                                .charAt(0));
                        // -1 means no contact falls under the touched letter, so the list is left
                        // where it is.
                        if (position != -1) {
                            sortListView.setSelection(position);
                        }

                    }
                });
            }
        }else{
            // The fetch is skipped, with a toast, only when neither check reports a connection.
            if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
                NormalUtil.showToast(mBaseActivity, R.string.network_error);
                return;
            }
            showLoadingView();
            requestHttps();
        }

    }
    /**
     * 設置索引
     */

    public void initView(){

        // 实例化汉字转拼音类

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);

        dialog = (TextView) findViewById(R.id.dialog);

        sort_seek = (Button) findViewById(R.id.sort_seek);
        sort_seek.setOnClickListener(mOnClickListener);

        sideBar.setTextView(dialog);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        swipe.setOnRefreshListeners(new SwipeRefreshLayout.OnRefreshListeners() {
            @Override
            public void onRefresh() {
                // After a one-second delay the spinner is stopped and a new request is sent if a
                // network is reported; the notify below only redraws the current data, because new
                // data arrives later through handleMessage code 1.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipe.setRefreshing(false);
                        if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
                            NormalUtil.showToast(mBaseActivity, R.string.network_error);
                        } else {
                            showLoadingView();
                            requestHttps();
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            System.out.println("下拉刷新");
                        }
                    }
                }, 1000);
            }
        });
        swipe.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Row taps go to onItemClick and long presses to onItemLongClick, both of which read items
        // from the adapter.
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(this);
        sortListView.setOnItemLongClickListener(this);

        mClearEditText = (ClearEditText)  findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表

                filterData(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,

                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // A single Intent field is reused and overwritten on each click.
        Intent intent;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sort_seek:
                    intent = new Intent(mBaseActivity,ContactsSeekActivity.class);
                    startActivity(intent);
                    break;


            }
        }
    };

    /**
     * Sends the token and state "1"; the 1 passed to the runnable is the code that handleMessage
     * uses to route the reply to comboMessage.
     */
    private void requestHttps() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalManager.getToken(mBaseActivity));
        map.put("state", "1");

        new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
                + "SSL.svc/GetXXTTelBook", map, 1, Constants.HTTP_GET,true)).start();
    }

    private void requestHttps2() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalManager.getToken(mBaseActivity));
        map.put("state", "1");

        new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
                + "SSL.svc/GetXXTTelBook", map, 3, Constants.HTTP_GET,true)).start();
    }

    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:// 服务器数据获取
                comboMessage(msg);
                // comboMessage leaves contact_list unchanged on a failed reply, so an earlier
                // non-empty list is rebuilt the same way; a null or empty list leaves the current
                // adapter and sidebar as they are.
                if (contact_list != null && contact_list.size() > 0) {
                    sideBar.setVisibility(View.VISIBLE);
                    filledData(contact_list);

                    // 根据a-z进行排序源数据

                    Collections.sort(contact_list, pinyinComparator);
                    adapter = new SortAdapter(mBaseActivity, contact_list);
                    sortListView.setAdapter(adapter);

                    // 绑定字母索引、触摸事件

                    sideBar
                            .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    // 该字母首次出现的位置
                                    int position = adapter.getPositionForSection(s
                                            .charAt(0));
                                    if (position != -1) {
                                        sortListView.setSelection(position);
                                    }

                                }
                            });
                }

                break;
            case 2:
                // Once the server has deleted it, the long-pressed contact is removed from the
                // local list by reference and from the cached contacts.
                if (!deleteMessage(msg)) {
                    break;
                }
                contact_list.remove(longPressedContact);
                // The cache is rewritten from the remaining list, so a later onCreate that loads
                // from the cache no longer shows the deleted contact.
                ShareManager.setContacts(mBaseActivity, new Gson().toJson(contact_list));
                // Reapplies the current search text, so the visible rows match the shortened list
                // and not the one shown before the delete.
                filterData(mClearEditText.getText().toString());
                adapter.notifyDataSetChanged();
                // The sidebar is hidden once no contacts remain.
                if(contact_list==null||contact_list.size()==0)
                {
                    sideBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Returns true only on a successful reply; on failure it shows the server's reason or a
     * generic error and returns false, so case 2 stops before changing the list. The loading view
     * is dismissed in both cases.
     */
    private boolean deleteMessage(android.os.Message msg)
    {
        dismissLoadingView();
        Bundle b = msg.getData();
        JSONObject retObj = JSON.parseObject(b.getString("result"));
        if (retObj.getBooleanValue("success")) {
            Toast.makeText(mBaseActivity, "已删除好友...", Toast.LENGTH_LONG).show();
            return true;
        } else {
            String json = retObj.getString("msg");
            // Only a msg that is a JSON object is parsed as ErrorMsg. Anything else gets the
            // generic error toast.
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
        return false;
    }

    /**
     * 获取通讯录Json
     * @param msg
     */
    private void comboMessage(android.os.Message msg){
        // Ends the loading view shown before requestHttps, whatever the outcome.
        dismissLoadingView();
        Bundle b = msg.getData();
        JSONObject retObj = JSON.parseObject(b.getString("result"));
        if (retObj.getBooleanValue("success")) {
            String json = retObj.getString("data");
            System.out.println("我需要的参数是"+json);
            // The raw "data" text is cached before parsing, so the next onCreate can load the list
            // without a request.
            ShareManager.setContacts(mBaseActivity, json);
            Gson gson=new Gson();
            java.lang.reflect.Type contactListType=new TypeToken<List<Linkman>>(){}.getType();
            contact_list = gson.fromJson(json,contactListType);//直接使用fromJson方法获得java对象
        } else {
            String json = retObj.getString("msg");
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The SN is trimmed and written back onto the adapter's item, and that same item is then
        // used for the send, so the trimmed value stays on the contact.
        String sn = ((Linkman) adapter.getItem(position)).getSN().trim();
        ((Linkman) adapter.getItem(position)).setSN(sn);
        Linkman contact = (Linkman) adapter.getItem(position);
        //start send
        contact.setStatus("1");
        // The message screen receives one recipient, its SN and real name, in the "extra_sends"
        // extra.
        SendEntity sendEntity = new SendEntity();
        sendEntity.setSNs(contact.getSN());
        sendEntity.setNames(contact.getRealName());
        Intent intent = new Intent(mBaseActivity, SendMessageActivity.class);
        intent.putExtra("extra_sends", sendEntity);
        startActivity(intent);
    }

    /**
     * Holds the contact that was last long-pressed; when the delete reply arrives, case 2 of
     * handleMessage removes whichever contact this field refers to at that time.
     */
    Linkman longPressedContact;
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        longPressedContact = (Linkman) adapter.getItem(position);
        // A null item gets an error toast and no popup.
        if(longPressedContact!=null)
        {
            addPopWindow = new AddPopWindow(mBaseActivity,longPressedContact);
            addPopWindow.showPopupWindow(view);
        }
        else
            android.widget.Toast.makeText(mBaseActivity, "请求错误...", 1000).show();
        // Returning true consumes the long press, so the ordinary item click does not fire as
        // well.
        return true;
    }
    /**
     * The popup that is currently open; its delete handler dismisses it through this field.
     */
    AddPopWindow addPopWindow ;
    public class AddPopWindow extends PopupWindow{

        private View contentView;

        /**
         * Builds a focusable popup that closes on an outside touch, with a transparent background;
         * its width is half the screen plus 50 pixels, for example 1080 / 2 + 50 = 590 on a screen
         * 1080 pixels wide.
         */
        public AddPopWindow(final Activity context,final Linkman contact) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            contentView = inflater.inflate(R.layout.zssz_add_popup_dialog, null);

            int w = context.getWindowManager().getDefaultDisplay().getWidth();

            // 设置SelectPicPopupWindow的View
            this.setContentView(contentView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(w/2+50);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置SelectPicPopupWindow弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // 设置SelectPicPopupWindow弹出窗体的背景
            this.setBackgroundDrawable(dw);

            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimationPreview);



            // Tapping this row deletes the given contact by ID on the server, after the same
            // network check, and closes the popup; the list itself changes only in handleMessage
            // code 2.
            LinearLayout teamMemberLayout = (LinearLayout) contentView.findViewById(R.id.team_member_layout);
            teamMemberLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
                        NormalUtil.showToast(mBaseActivity, R.string.network_error);
                        return;
                    }
                    showLoadingView();
                    deleteRequestHttps(contact.getID());
                    addPopWindow.dismiss();
                }

            });

        }

        /**
         * Works as a toggle: it opens the popup below the anchor, shifted right by half of the
         * anchor's layout width (a width of 200 gives 100) and 18 down, or closes it if it is
         * already showing.
         */
        public void showPopupWindow(View parent) {

            if (!this.isShowing()) {
                // 以下拉方式显示popupwindow
                this.showAsDropDown(parent ,parent.getLayoutParams().width / 2, 18);

            } else {
                this.dismiss();
            }
        }

    }
    /**
     * 好友删除
     *
     * @param id
     */
    private void deleteRequestHttps(String id) {
        // Sends the contact ID and token to DeleteContact; the 2 is the code that handleMessage
        // routes to deleteMessage.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("token", GlobalManager.getToken(mBaseActivity));
        new Thread(new HttpForPlatformRunnable(Constants.HOST_ADDRESS
                + "DCS.svc/DeleteContact", map, 2, Constants.HTTP_GET,true)).start();
    }


    /**
     * Gives each contact the uppercased first letter of its name's pinyin spelling: a spelling
     * starting with "zhang" gets "Z", and one starting with any character outside A–Z gets "#".
     */
    private void filledData(List<Linkman> data) {
        for (int i = 0; i < data.size(); i++) {
            String sortString = characterParser.getSpelling(data.get(i)
                    .getRealName()).substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                data.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                data.get(i).setSortLetters("#");
            }
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView

     * @param filterStr
     */

    private void filterData(String filterStr) {

        // An empty filter uses contact_list itself, not a copy, so the sort below then reorders
        // the master list in place. Otherwise a contact is kept when its real name contains the
        // text or its pinyin spelling starts with it, both case-sensitive; for example, "zh"
        // matches a spelling "zhangsan".
        List<Linkman> filteredList = new ArrayList<Linkman>();
        if (TextUtils.isEmpty(filterStr)) {
            filteredList = contact_list;
        } else {
            filteredList.clear();
            for (Linkman contact : contact_list) {
                String name = contact.getRealName();
                if (name.indexOf(filterStr) != -1
                        || characterParser.getSpelling(name).startsWith(
                        filterStr)) {
                    filteredList.add(contact);
                }
            }
        }

        // 根据a-z进行排序

        Collections.sort(filteredList, pinyinComparator);

        // Results, including an empty one, are pushed to the adapter once it exists. A search with
        // no match shows no rows.
        if (adapter != null) {
            adapter.updateListView(filteredList);
        }

    }

}
