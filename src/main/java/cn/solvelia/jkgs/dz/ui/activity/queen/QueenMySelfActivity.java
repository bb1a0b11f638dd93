/*
 * Shows the signed-in user's place in a department queue. It first fills the number labels from
 * intent extras, then requests the queue detail on a background thread and redraws everything when
 * the reply arrives. onCreate wires the views before initData touches them. Both the initial load
 * and the refresh button send the same GET with message code 1, which handleMessage routes to
 * loadQueue. loadQueue rebuilds the list adapter from the queue array and recomputes the
 * people-ahead count and the wait estimate.
 */
package cn.solvelia.jkgs.dz.ui.activity.queen;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.GsQueenWait;
import cn.solvelia.jkgs.dz.ui.adapter.QueenMyListAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class QueenMySelfActivity extends BaseActivity {
	private Button btn_back;
	private TextView tv_jzxh,tv_dqxh,tv_my01,tv_my02;
	private ListView lv_queen_myself; 
	private ImageView iv_refresh;
	/**
	 * Queue entries from the latest successful reply; they are replaced, together with the
	 * adapter, on each load that carries a queue array.
	 */
	List<GsQueenWait>queenWaits;
	QueenMyListAdapter queueAdapter=null;
	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, so the loading view shown by the refresh button is hidden even
		// for unknown codes.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			loadQueue(msg);
			break;
		default:
			break;
		}
	}
	
	private void loadQueue(Message msg) {
		Bundle b = msg.getData();
		
		Log.i("msg",b.getString("result"));
	    JSONObject retObj = JSONObject.parseObject(b.getString("result"));
		// Only code 200 updates the screen; any other code shows the server's msg text and leaves
		// the current values in place.
		if (retObj.getIntValue("code") == 200) {
			JSONObject ret=JSONObject.parseObject(retObj.getString("data"));
    		queenWaits = JSONObject.parseArray(ret.getString("queue"), GsQueenWait.class);
			// When the queue array is absent, the list keeps its previous adapter.
			if(queenWaits!=null){
				queueAdapter= new QueenMyListAdapter(mBaseActivity, queenWaits);
				lv_queen_myself.setAdapter(queueAdapter);
			}
			int jzxh=ret.getIntValue("queueingNo");
			int myNo=ret.getIntValue("myNo");
			tv_dqxh.setText(queenFormat(jzxh+"")+"号");
			tv_jzxh.setText(queenFormat(myNo+"")+"号");
			// The wait is five minutes per person ahead: myNo 12 and queueingNo 7 give 5 ahead and
			// 25 minutes. When the user's number is not ahead of the called number, both labels
			// show zero.
			if(myNo>jzxh){
				tv_my01.setText("您之前还有"+(myNo-jzxh)+"位");
				tv_my02.setText("预计时间"+(myNo-jzxh)*5+"分钟");
			}else{
				tv_my01.setText("您之前还有"+0+"位");
				tv_my02.setText("预计时间"+0+"分钟");
			}
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queen_myself);

		mBaseActivity = this;
		initViews();
		initData();
	}
	
	/**
	 * The extras give the currently called number as an int and the user's own number as a string,
	 * so the screen has values before the server answers.
	 */
	private void initData(){
		int dqxh=getIntent().getIntExtra("dqxh", 0);
		String jzxh=getIntent().getStringExtra("jzxh");
		tv_jzxh.setText(queenFormat(jzxh)+"号");
		tv_dqxh.setText(queenFormat(dqxh+"")+"号");
		// The two hint labels are filled here only when the user's number is still ahead;
		// otherwise they keep their layout text until the reply arrives.
		if(dqxh<Integer.parseInt(jzxh)){
			tv_my01.setText("您之前还有"+(Integer.parseInt(jzxh)-dqxh)+"位");
			tv_my02.setText("预计时间"+(Integer.parseInt(jzxh)-dqxh)*5+"分钟");
		}
		PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
		// The 1 passed here must match case 1 in handleMessage so the reply reaches loadQueue.
		// The ksdm extra defaults to 0.
		new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS+"iosserver/querySelfDetail.do?" +
				"departmentCode="+getIntent().getIntExtra("ksdm", 0)+"&idcardNo="+entity.getIdCard()+"&clinicNumber="+entity.getOutpatientcard(), null, 1,
				Constants.HTTP_GET)).start();
	}
	
	private void initViews(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		tv_jzxh=(TextView)findViewById(R.id.tv_jzxh);
		tv_dqxh=(TextView)findViewById(R.id.tv_dqxh);
		iv_refresh=(ImageView)findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(new ButtonClick());
		tv_my01=(TextView)findViewById(R.id.tv_my01);
		tv_my02=(TextView)findViewById(R.id.tv_my02);
		lv_queen_myself=(ListView)findViewById(R.id.lv_queen_myself);
	}
	
	/**
	 * Left-pads a number string to three digits, e.g. "7" becomes "007" and "42" becomes "042";
	 * strings of three or more characters come back unchanged.
	 */
	private String queenFormat(String ygrs){
		if(ygrs.length()==1){
			ygrs="00"+ygrs;
		}else if(ygrs.length()==2){
			ygrs="0"+ygrs;
		}
		return ygrs;
	}
	
	class ButtonClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_refresh:
				// Shown here so the user sees the reload; handleMessage hides it when the reply
				// comes back.
				showLoadingView();
				PersonEntity entity = GlobalManager.getAccount(mBaseActivity);
				new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS+"iosserver/querySelfDetail.do?" +
						"departmentCode="+getIntent().getIntExtra("ksdm", 0)+"&idcardNo="+entity.getIdCard()+"&clinicNumber="+entity.getOutpatientcard(), null, 1,
						Constants.HTTP_GET)).start();
				break;
			default:
				break;
			}
		}
	}
}
