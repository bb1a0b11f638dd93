/*
 * Shows the current member's immunization booking screen: it either reports an existing booking or
 * lists vaccines that can be booked. onCreate reads the member's ids and calls initWidget to find
 * views. It then calls initData, which shows a loading view and runs HttpThread off the main
 * thread to post to "si/jmyy/check". The thread passes the raw response to myHandler as message 1,
 * and check parses that JSON on the main thread and changes views and fields. When the user
 * presses the booking button, the checked rows are joined into comma lists, stored in MyApp, and
 * JmyydoclistActivity opens.
 */
package cn.solvelia.jkgs.dz.ui.activity.jmyy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.AppJzWsyy;
import cn.solvelia.jkgs.dz.model.ViewJmyyKyyxx;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.ui.adapter.JmyyMainAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JmyyMainActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(JmyyMainActivity.class);
	/**
	 * Filled in onCreate from the current member. curtUsid and curtCardid are the request
	 * parameters in initData.
	 */
	private String curtUsid,curtCardid,curtName;
	private TextView   tv_title,tv_cname;
	private Button btn_back;
	private ListView list_jmyy_kyyxx;
	private List<ViewJmyyKyyxx> kyyxxlist=new ArrayList<ViewJmyyKyyxx>();
	String yymc;
	SimpleAdapter adapter = null;
	String yyrq;
	String yyrqnew;
	String yyrq1;
	String wsyyhm;
	String querytime;
	private JmyyMainAdapter jmyymainAdapter;
	private Button btn_jmyy_yy;
	String yydm;
	String yfsb;
	String ymmc;
	String cardid;
	String jzfy;
	/**
	 * Parallel lists: index i in all three refers to the same checked adapter row. They are
	 * cleared on every button press.
	 */
	List<String> listItemID = new ArrayList<String>();
	List<String> listItemYmmc = new ArrayList<String>();
	List<Integer> listItemZc = new ArrayList<Integer>();
	String payflag1;
	long id;
	int len;
	int responseFlag = 0;
	TextView textview_ymxx;
	TextView textview_tx;
	/**
	 * Set by check: "1" when fewer vaccines are booked than planned, "0" when a booking exists and
	 * none are left, "2" when no booking exists and the list is shown.
	 */
	String bzw = "2";
	LinearLayout ll_tt;
	LinearLayout ll_bt;
	RelativeLayout rl_bottom;
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);                                         
		setContentView(R.layout.activity_jmyy_main);
		curtUsid = this.getCurrentMember().getStuNumber();
		curtCardid = this.getCurrentMember().getCardNumber();
		curtName = this.getCurrentMember().getRealName();
		initWidget();
		// Runs after initWidget because the handler's response code writes to the views found
		// there.
		initData();
	}
	
	
	
	private void initData() {
		showLoadingView();
        
		Map<String, String> map=new HashMap<String, String>();        	
       	map.put("logicid", curtUsid);
    	map.put("cardid", curtCardid);	
    	
   
        // handleNum 1 routes the response to check in myHandler.
        Thread thread = new Thread(new HttpThread("si/jmyy/check",map,1)); // 新建并启动线程
        thread.start();
		
	}

	class HttpThread implements Runnable {
				
        private Map<String,String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum;
		private int mHttpType;
		
        public HttpThread(String wsdlUrl,Map<String,String> paramsMap,int handleNum) {	
        	mParamsMap=paramsMap;	
        	mWsdlUrl = wsdlUrl;
        	mHandleNum = handleNum;
        	// The constructor always sets type 1, so run takes the doPost branch with the
        	// parameter map.
        	mHttpType=1;
        }
        
		@Override
		public void run() {
			
			String result="";
			if(mHttpType==0){//0get,1post
				result = HttpClientUtil.doGet(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap, null);
			}		
			
			// A handleNum of 0 means the response is discarded and no message is sent.
			if(mHandleNum!=0){
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				// The handler was built when the activity was constructed on the main thread, so
				// handleMessage can touch views.
				myHandler.sendMessage(msg);
			}
		}
	}
	
	@SuppressLint("HandlerLeak") 
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case (1):
				check(msg);
				break;
			}
		}
		
		@SuppressWarnings("deprecation")
		private void check(Message msg) {
				dismissLoadingView();
			
			Bundle b = msg.getData();
			String result = b.get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			
			Log.i(TAG,result);
			
			// yyjlflag marks an existing booking record. Only the first record in "list" is read.
			if(json.getBooleanValue("yyjlflag"))
			{
				List<AppJzWsyy> appjzwsjjlist =JSONObject.parseArray(json.getString("list"),AppJzWsyy.class);
				JmyyMainActivity.this.id = appjzwsjjlist.get(0).getId();
				String yydh = appjzwsjjlist.get(0).getWsyyhm().toString();
				String hosidyy = appjzwsjjlist.get(0).getHosid();
				appjzwsjjlist.get(0).getYfsb();
				appjzwsjjlist.get(0).getKssj();
				appjzwsjjlist.get(0).getYmjg();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = appjzwsjjlist.get(0).getWsyysj();
				
					if(json.getBooleanValue("yes"))
					{
						yymc = json.getString("yymc");
					}
				
				String mm = appjzwsjjlist.get(0).getYmxx();
				// The vaccine string may end with a comma. For example, "A,B," is trimmed to "A,B"
				// and then split into 2 names.
				String yymm = mm.substring(mm.length()-1);
				if(yymm.equals(","))
				{
					mm = mm.substring(0,mm.length()-1);
				}
				String [] ymmcs=mm.split(",");
				String String1 = sdf.format(date);
				
				String payflag1 = appjzwsjjlist.get(0).getPayflag();
				JmyyMainActivity.this.payflag1 = payflag1;
				if(json.getBooleanValue("return"))
				{
					List<ViewJmyyKyyxx> vj = JSONObject.parseArray(json.getString("list1"),ViewJmyyKyyxx.class);
					int jhjzs = vj.size();
					// Compares booked names with planned rows in list1. For example, 2 booked and
					// 3 planned gives j = 1, bzw "1", and a notice that 1 vaccine is still
					// unbooked.
					if(ymmcs.length < jhjzs)
					{
						int j = jhjzs - ymmcs.length;
						bzw = "1";
						yyrq1 = String1;
						wsyyhm = yydh;
						querytime = String1 + " " + appjzwsjjlist.get(0).getKssj();
						yydm = hosidyy;
						yfsb = appjzwsjjlist.get(0).getYfsb().toString();
						ymmc = appjzwsjjlist.get(0).getYmmc();
						
						cardid = curtCardid;
						jzfy = String.valueOf(appjzwsjjlist.get(0).getYmjg());
						// When payflag is "0", the plain existing-booking notice appears instead
						// of the remaining count.
						if(payflag1.equals("0"))
						{
							ll_bt.setVisibility(View.GONE);
							rl_bottom.setVisibility(View.GONE);
							textview_ymxx.setVisibility(View.INVISIBLE);
							String sstand_1 = "*温馨提示: <br>" +"您已有预约记录,请在\"更多-计划免疫\"里进行查看";
		                    textview_tx.setText(Html.fromHtml(sstand_1));
		                    textview_tx.setTextColor(getResources().getColor(R.color.red));
		                    textview_tx.setVisibility(View.VISIBLE);
						}
						else
						{
							ll_bt.setVisibility(View.GONE);
							rl_bottom.setVisibility(View.GONE);
							textview_ymxx.setVisibility(View.INVISIBLE);
							String sstand_1 = "*温馨提示: <br> 您还有<font color= 'blue'>"+ j +"项"+ "</font>疫苗未进行预约.若你想继续接种该疫苗，可取消之前全部预约后重新预约或拨打客服热线4000000000.";
							textview_tx.setText(Html.fromHtml(StringUtil.ToDBC(sstand_1)));
		                    textview_tx.setTextColor(getResources().getColor(R.color.red));
		                    textview_tx.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						// Everything planned is booked, so the booking controls are hidden and the
						// existing booking's details are kept in fields.
						textview_ymxx.setVisibility(View.INVISIBLE);
						ll_bt.setVisibility(View.GONE);
						rl_bottom.setVisibility(View.GONE);
						textview_tx.setText(Html.fromHtml("*温馨提示: <br>"+"您已有预约记录,请在\"更多-计划免疫\"里进行查看"));
						textview_tx.setVisibility(View.VISIBLE);
						bzw = "0";
						yyrq1 = String1;
						wsyyhm = yydh;
						querytime = String1 + " " + appjzwsjjlist.get(0).getKssj();
						yydm = hosidyy;
						yfsb = appjzwsjjlist.get(0).getYfsb().toString();
						ymmc = appjzwsjjlist.get(0).getYmmc();
						cardid = curtCardid;
						jzfy = String.valueOf(appjzwsjjlist.get(0).getYmjg());
					}
				}
				else
				{
					// A booking exists but no "return" list came back, so this is handled the same
					// as fully booked.
					textview_ymxx.setVisibility(View.INVISIBLE);
					ll_bt.setVisibility(View.GONE);
					rl_bottom.setVisibility(View.GONE);
					textview_tx.setText(Html.fromHtml("*温馨提示: <br>"+"您已有预约记录,请在\"更多-计划免疫\"里进行查看"));
					textview_tx.setVisibility(View.VISIBLE);
					bzw = "0";
					yyrq1 = String1;
					wsyyhm = yydh;
					querytime = String1 + " " + appjzwsjjlist.get(0).getKssj();
					yydm = hosidyy;
					yfsb = appjzwsjjlist.get(0).getYfsb().toString();
					ymmc = appjzwsjjlist.get(0).getYmmc();
					cardid = curtCardid;
					jzfy = String.valueOf(appjzwsjjlist.get(0).getYmjg());
				}
			}
			else
			{
				// No existing booking. wserror shows a network toast, "return" fills the list, and
				// otherwise a no-information toast is shown.
				if(json.getBooleanValue("wserror")){
					//当调用出现异常时，弹出错误出来。			
					
					btn_jmyy_yy.setVisibility(View.INVISIBLE);	
				    Toast.makeText(JmyyMainActivity.this , R.string.network_error , Toast.LENGTH_SHORT).show();
				}
				else if(json.getBooleanValue("return")){
					btn_jmyy_yy.setVisibility(View.VISIBLE);	
					List<ViewJmyyKyyxx> vj = JSONObject.parseArray(json.getString("list1"),ViewJmyyKyyxx.class);
					kyyxxlist = vj;
					 // Reads the date of list1's first row, so this branch expects at least one
					 // row. yyrqnew keeps the time and is passed on as "yyrq".
					 yyrq = DateUtil.dateTostring(vj.get(0).getYyrq(), "yyyy-MM-dd");
					 yyrqnew = DateUtil.dateTostring(vj.get(0).getYyrq(), "yyyy-MM-dd HH:mm:ss");
					jmyymainAdapter = new JmyyMainAdapter(JmyyMainActivity.this,kyyxxlist);
					list_jmyy_kyyxx.setAdapter(jmyymainAdapter);	
					bzw = "2";
				}
				else if(json.getBooleanValue("wserror")){
					//当调用出现异常时，弹出错误出来。			
					
					btn_jmyy_yy.setVisibility(View.GONE);	
				    Toast.makeText(JmyyMainActivity.this , R.string.network_error , Toast.LENGTH_SHORT).show();
				}
				else{	
					btn_jmyy_yy.setVisibility(View.INVISIBLE);	
					NormalUtil.showToast(mBaseActivity, getString(R.string.jmyy_have_no_jzxx));
				}
			}
		}
	
	};

	
	
	
	private void initWidget() {
	   tv_cname=(TextView)findViewById(R.id.tv_cname);//成员姓名
	   tv_cname.setText(getCurrentMember().getRealName());
	   textview_ymxx = (TextView)findViewById(R.id.textview_ymxx);
	   ll_tt = (LinearLayout) findViewById(R.id.ll_tt);
	   ll_bt = (LinearLayout)findViewById(R.id.ll_bt);
	   rl_bottom = (RelativeLayout)findViewById(R.id.rl_bottom);
	   textview_tx = (TextView)findViewById(R.id.textview_tx);
	//返回按钮
	   btn_back = (Button)findViewById(R.id.btn_back);
	   btn_back.setOnClickListener(mOnClickListener);	
	   list_jmyy_kyyxx = (ListView) findViewById(R.id.list_jmyy_kyyxx);
	   btn_jmyy_yy = (Button)findViewById(R.id.btn_jmyy_yy);
	   ((MyApp) getApplicationContext()).setItemids(null);
	   
	   btn_jmyy_yy.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			listItemID.clear();
			listItemZc.clear();
			listItemYmmc.clear();
			// isSelected and list in the adapter are indexed by row, so only checked rows are
			// copied into the three lists.
			for(int i = 0; i<jmyymainAdapter.isSelected.size();i++){
				//isSelected.get(i) 判断checkbox哪个被选中了；
				if (jmyymainAdapter.isSelected.get(i)){ 
					listItemID.add((jmyymainAdapter.list.get(i).getYmcode()));
					listItemZc.add((jmyymainAdapter.list.get(i).getZc()));
					listItemYmmc.add((jmyymainAdapter.list.get(i).getYmmc()));
				}
			}
			if(listItemID.size() == 0)
			{
				Toast.makeText(JmyyMainActivity.this, R.string.checked_null, Toast.LENGTH_SHORT).show();
			}
			else
			{
				((MyApp) getApplicationContext()).setLen(listItemID.size());
                StringBuilder sb=new StringBuilder();
                StringBuilder sb3=new StringBuilder();
                StringBuilder sb1 = new StringBuilder();
                
				// Each value is appended with a trailing comma. For example, codes A and B give
				// "A,B,".
				for(int i = 0; i<listItemID.size(); i++)
				{	
					 sb.append(listItemID.get(i)+",");
					 sb3.append(listItemZc.get(i)+",");
					 sb1.append(listItemYmmc.get(i)+",");
				}
				String ymmc = sb1.toString();
				// The size check above guarantees at least one append, so the last character is a
				// comma and gets trimmed.
				String yymm = ymmc.substring(ymmc.length()-1);
				if(yymm.equals(","))
				{
					ymmc = ymmc.substring(0,ymmc.length()-1);
				}
				
				String temp = sb.toString();
				String jr = temp.substring(temp.length()-1);
				if(jr.equals(","))
				{
					temp = temp.substring(0,temp.length()-1);
				}
				
				String ymmc1 = ymmc;
				String yymm1 = ymmc1.substring(ymmc1.length()-1);
				if(yymm1.equals(","))
				{
					ymmc1 = ymmc1.substring(0,ymmc1.length()-1);
				}
				
				String Zc = sb3.toString();
				String ZC = Zc.substring(Zc.length()-1);
				if(ZC.equals(","))
				{
					Zc = Zc.substring(0,Zc.length()-1);
				}
				
				((MyApp) getApplicationContext()).setYmmcs(ymmc1);
				((MyApp) getApplicationContext()).setYmbms(temp);
				((MyApp) getApplicationContext()).setZcs(Zc);
				Intent intent = new Intent(JmyyMainActivity.this,JmyydoclistActivity.class);
				// The next screen receives the untrimmed name string with its trailing comma,
				// while MyApp holds the trimmed forms.
				intent.putExtra("ymmc", sb1.toString());
				intent.putExtra("yyrq",yyrqnew);
				startActivity(intent);
			}
		}
	});
	   
	}


   private View.OnClickListener mOnClickListener=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {					
			switch(v.getId()) {
			case R.id.btn_back:
				// For a member who is not the current one, this returns result code 500 and
				// closes. Otherwise it goes through btnAppClick.
				if (!isCurrentMember()) {
					Intent intent = new Intent(JmyyMainActivity.this,
							FamilyMainActivity.class);
					setResult(500, intent);
					finish();
				} else {
					btnAppClick(mBaseActivity);
				}
				break;
			}
		}			
	};

	//改变软件按键点击事件		
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always goes through btnFamilyClick and finishes without calling
        // super, whatever member is shown.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	btnFamilyClick(mBaseActivity);
           finish();
           return false;   
        }     
        return super.onKeyDown(keyCode, event);
    }	
}
