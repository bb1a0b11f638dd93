/*
 * Shows the family applications handed over in the launching intent and sends an accept or refuse
 * reply for one of them. loadData parses the applications from the extras and builds one list row
 * per application. appilyAccpet or appilyRefuse starts a ReplyAppily worker, which posts the reply
 * to the server and passes the response to myHandler on the main thread. On success the handler
 * drops the replied row. currentPosition is shared between the worker's constructor and the
 * handler, and loadData must run before either reply method because both read appliys.
 */
package cn.solvelia.jkgs.dz.ui.activity.family;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.FamilyGsPersonmapping;
import cn.solvelia.jkgs.dz.ui.adapter.FamilyApplyAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Description: 家庭申请审核
 *
 */

public class FamilyApplyActivity extends BaseActivity
{
	
	/**
	 * Sent as the status path segment of an accepted reply.
	 */
	private static String STATUS_OK = "1";
	/**
	 * Sent as the status path segment of a refused reply.
	 */
	private static String STATUS_REFUSE = "5";
	
	private Button btn_back;
	private TextView tv_family_numb;
	private ListView lv_apply_list;
	
    /**
     * getData replaces this list on each call, and dataSoures then refers to the same list object.
     */
    ArrayList<Map<String, Object>> listItem;
    /**
     * Row i of the adapter and appliys.get(i) describe the same application, so both lists must
     * always be shortened at the same index.
     */
    List<? extends Map<String, ?>> dataSoures = null;
    FamilyApplyAdapter adapter = null;
    List<FamilyGsPersonmapping> appliys = null;
	
    /**
     * Set in the ReplyAppily constructor on the caller's thread before the worker starts, and read
     * by replyAppily when the response arrives; -1 until a reply is sent.
     */
    private int currentPosition = -1;
    
    /**
     * Cleared each time a reply request starts.
     */
    private boolean backFlag = true;
	/**
     * 操作消息监听
     */
    @SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {

        // The handler is created while the activity is constructed, so messages are handled on the
        // main thread, where touching views is allowed.
        public void handleMessage(Message msg) {

            // 关闭加载层
            dismissLoadingView();
            
            // ReplyAppily is the only sender here, and it always uses what = 1.
            switch (msg.what) {
                case 1:
                	replyAppily(msg);
                    
                default:
                    break;
            }
        }
        
        /**
         * 处理回复申请的结果
         * @param msg
         */
        private void replyAppily(Message msg) {
        	
        	String result = msg.getData().get("result").toString();
            JSONObject json = JSONObject.parseObject(result);
            
            // On success the replied row leaves both lists; e.g. with three applications and a
            // reply at position 1, the former rows 0 and 2 become 0 and 1. If neither flag is
            // true, nothing is shown.
            if (json.getBooleanValue("success")) {
            	
            	NormalUtil.showToast(mBaseActivity,R.string.operation);
            	dataSoures.remove(currentPosition);
            	appliys.remove(currentPosition);
            	adapter.notifyDataSetChanged();
            	
            } else if (json.getBooleanValue("wserror")) {
            	NormalUtil.showToast(mBaseActivity,R.string.network_error);
            }
        }
    };

	
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// initViews must come before loadData, because loadData writes to the views it looks up.
		setContentView(R.layout.activity_family_apply);
		
		mBaseActivity = this;
		
		initViews();
		
		// The extras must hold familyNumb and appliysJson, as FamilyMainActivity puts them.
		Bundle bundle = this.getIntent().getExtras();
		
		loadData(bundle);
		
	}
	
	
	/*
	 *  初始化view
	 */
	private void initViews(){

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		
		tv_family_numb = (TextView)findViewById(R.id.tv_family_numb);
		lv_apply_list = (ListView)findViewById(R.id.lv_apply_list);
		
		// Row clicks do nothing; replies go only through appilyAccpet and appilyRefuse.
		lv_apply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
		});

	}
	
	/*
	 *  加载数据
	 */
	private void loadData(Bundle bundle){
		
		// The int is joined with an empty string because TextView.setText(int) would treat the
		// number as a string resource id.
		tv_family_numb.setText(bundle.getInt("familyNumb")+"");
		
		appliys = JSONObject.parseArray(bundle.getString("appliysJson"), FamilyGsPersonmapping.class);
		
		dataSoures = getData(appliys,null);
		adapter = new FamilyApplyAdapter(mBaseActivity, dataSoures);
    	lv_apply_list.setAdapter(adapter);
    	
	}
	
	/**
	 * 加载表格数据
	 * @return
	 */
	public List<? extends Map<String, ?>> getData(List<FamilyGsPersonmapping> familys,String key) {
		
		// Each row map has one key, applyInfo, holding the applicant's fname, in the same order as
		// the input list.
		listItem = new ArrayList<Map<String, Object>>();
		
		for(FamilyGsPersonmapping family: familys) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("applyInfo", family.getFname());
			listItem.add(map);
		}
		
		return listItem;
	}
	
	
	/**
	 * 同意申请
	 */
	public void appilyAccpet(int position) {
		
		// The loading view stays until myHandler receives the response and dismisses it.
		backFlag = false;
		showLoadingView();//加载层
    	new Thread(new ReplyAppily(position, STATUS_OK)).start();
	}
	
	/**
	 * 拒绝申请
	 */
	public void appilyRefuse(int position) {
		backFlag = false;
		showLoadingView();//加载层
		new Thread(new ReplyAppily(position, STATUS_REFUSE)).start();

	}
	
	
	/*
	 * 按钮点击
	 */
	class ButtonClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			
				case R.id.btn_back:
					finish();
					break;
			}
		}
	}
	
	
	/**
	 * 回复申请信息
	 *
	 */
	class ReplyAppily implements Runnable {
		

		/**
		 * Captured at construction so the worker reads the row chosen at the time of the request.
		 */
		private int position;
	    private String status;

	    public ReplyAppily(int position, String status) {
	        this.position = position;
	        this.status = status;
	        currentPosition = position;
	    }

	    @Override
	    public void run() {
	        // The path carries fmobilephone, tmobilephone, tidcard and status, each followed by a
	        // slash; an accepted reply therefore ends in "/1/". The network call runs on this
	        // worker thread.
	        String result = HttpClientUtil.doPost(mBaseActivity,
	        		Constants.CCBUSINESS_ADDRESS
	                        + "si/family/replyappily/"
	                        + appliys.get(position).getFmobilephone()+ "/"
	                        + appliys.get(position).getTmobilephone() + "/"
	                        + appliys.get(position).getTidcard() + "/"
	                        + status + "/", null, null);
	        Message msg = new Message();
	        Bundle bundle = new Bundle();
	        bundle.putString("result", result);
	        msg.setData(bundle);
	        msg.what = 1;
	        // The response string is handed to the main thread under the key result.
	        myHandler.sendMessage(msg);
	    }
	}
	
}
