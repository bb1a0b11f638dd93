/*
 * Loads the current person's family mappings from the server on a worker thread and shows them in
 * a list, with the count and a notice of pending applications. LoadFamilys posts the response to
 * myHandler, whose loadFamilies orders the mappings and builds the rows. A long press picks a row
 * through longClickMenu, and the context menu then deletes that mapping through DelFamily or opens
 * the card update screen. gotoFamily makes the other side of a mapping the current member and
 * opens one of three screens. familyssort and dataSoures stay index-aligned, and every row-based
 * action assumes loadFamilies has already filled familyssort.
 */
package cn.solvelia.jkgs.dz.ui.activity.family;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.model.FamilyGsPersonmapping;
import cn.solvelia.jkgs.dz.ui.adapter.FamilyMainAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.CommUtil;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* Description: 家庭档案主页
*/

public class FamilyMainActivity extends BaseActivity
{
	/**
	 * Values of the type argument of gotoFamily; each one selects goLab, goMz or goJm.
	 */
	private final int FAMILY_APPLICATION_LAB = 1;// 跳转至检验单列表
	private final int FAMILY_APPLICATION_MZ = 2;// 申请跳转至门诊预约
	private final int FAMILY_APPLICATION_JM = 3;// 申请跳转至检查预约
	
	private Button btn_back;
	private TextView tv_family_numb,tv_notice;
	private LinearLayout llayout_notice;
	private Button btn_family_add;
	private ListView family_list;
	
    /**
     * After getData this is the same list object as dataSoures.
     */
    ArrayList<Map<String, Object>> listItem;
    FamilyMainAdapter adapter = null;
    /**
     * familys sets the count shown in tv_family_numb; familysall is the full response list from
     * which familyssort is built.
     */
    List<FamilyGsPersonmapping> familys = null;
    List<FamilyGsPersonmapping> familysall = null;
    /**
     * Starts empty and loadFamilies only appends, so each activity instance expects a single load.
     */
    List<FamilyGsPersonmapping> familyssort = new ArrayList<FamilyGsPersonmapping>();
    /**
     * Row i of the adapter is built from familyssort.get(i).
     */
    List<? extends Map<String, ?>> dataSoures = null;
    /**
     * Set by longClickMenu. The context menu delete and showDeleteResult read it as an index into
     * familyssort and dataSoures.
     */
    private int currentPosition = -1;
        
    /**
     * Null until a response carries an appliys field; it is passed unchanged to
     * FamilyApplyActivity.
     */
    private String appliysJson;//申请列表的JSONSString
    
	/**
     * 操作消息监听
     */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {

        // LoadFamilys sends what = 1 and DelFamily sends what = 2.
        public void handleMessage(Message msg) {

            // 关闭加载层
            dismissLoadingView();
            
            switch (msg.what) {
                case 1:
                	loadFamilies(msg);
                    break;
                case 2:
                	showDeleteResult(msg);
                	
                default:
                    break;
            }
        }
        
        /**
         * 删除家庭成员
         * @param msg
         */
        private void showDeleteResult(Message msg) {

        	String result = msg.getData().get("result").toString();
            JSONObject json = JSONObject.parseObject(result);
            
            if (json.getBooleanValue("success")) {
            	
            	// Both lists are shortened at the same index so that later positions still match
            	// between rows and mappings.
            	FamilyGsPersonmapping removed = familyssort.remove(currentPosition);
                dataSoures.remove(currentPosition);
            	adapter.notifyDataSetChanged();
            	// Decrements the number shown, e.g. "3" becomes "2", only when the removed row is
            	// in familys. It is read from the label, which loadFamilies set from familys.size().
            	if (removeFromFamilys(removed)) {
            		tv_family_numb.setText((Integer.parseInt(tv_family_numb.getText().toString())-1)+"");
            	}
            	
            } else if (json.getBooleanValue("wserror")) {
            	NormalUtil.showToast(mBaseActivity,R.string.network_error);
            }
        	
        }
        
        /**
    	 * 获取所有的家庭成员信息
    	 */
	    private void loadFamilies(Message msg) {

	        String result = msg.getData().get("result").toString();
	        JSONObject json = JSONObject.parseObject(result);
	        
	        if (json.getBooleanValue("success")) {
	            // The count comes from familys, not from familysall, so the label and the number
	            // of list rows can differ.
	            familys = JSONObject.parseArray(json.getString("familys"),
	                    FamilyGsPersonmapping.class);
	            
	            tv_family_numb.setText(familys.size()+"");
	            
	            familysall = JSONObject.parseArray(json.getString("familysall"),
	                    FamilyGsPersonmapping.class);

	            // 状态为"0"的排在前，状态为"1"的排在后
	            for(int i = 0; i< familysall.size(); i++) {
		            if(familysall.get(i).getStatus().equals("0")){
		            	familyssort.add(familysall.get(i));
		            }
	            }
	            for(int i = 0; i< familysall.size(); i++) {
		            if(familysall.get(i).getStatus().equals("1")) {
		            	familyssort.add(familysall.get(i));
		            }
	            }
	            
	            // 加载表格数据
	            dataSoures = getData(familyssort,null);
	            adapter = new FamilyMainAdapter(FamilyMainActivity.this, dataSoures);
            	family_list.setAdapter(adapter);
	            
	            // 判断申请列表是否为空，非空的话显示提示，并将申请列表值传到下一界面
	            if (json.getString("appliys") != null) {
	            	
	            	appliysJson = json.getString("appliys");
	            	List<FamilyGsPersonmapping> appliys = JSONObject.parseArray(json.getString("appliys"), FamilyGsPersonmapping.class);
	            	
	            	llayout_notice.setVisibility(View.VISIBLE);
	            	// The notice reads as the head string, the number of applications, then the
	            	// foot string.
	            	tv_notice.setText(getString(R.string.tv_notice_head) + appliys.size() + getString(R.string.tv_notice_foot));
	            }
	            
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
		setContentView(R.layout.activity_family_main);
		
		
		initViews();
		
		loadData();
	}
	
	
	/**
	 * 加载数据
	 */
	private void loadData() {

    	// The loading view is dismissed when myHandler receives the response.
    	showLoadingView();

	    new Thread(new LoadFamilys()).start();

	}
	
	
	/*
	 *  初始化view
	 */
	private void initViews(){

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		
		tv_family_numb = (TextView)findViewById(R.id.tv_family_numb);
		tv_notice = (TextView)findViewById(R.id.tv_notice);
		btn_family_add = (Button)findViewById(R.id.btn_family_add);
		btn_family_add.setOnClickListener(new ButtonClick());
		llayout_notice = (LinearLayout)findViewById(R.id.llayout_notice);
		llayout_notice.setOnClickListener(new ButtonClick());
		
		family_list = (ListView)findViewById(R.id.family_list);

	}
	
	/**
	 * 长按事件
	 */
	public void longClickMenu(ContextMenu menu, int position) {

		// The position is an index into familyssort and dataSoures.
		currentPosition = position;

		String pname = "";
		// The header shows tname when the current person is the f side of the mapping, and fname
		// otherwise.
		if(getCurrentPersonEntity().getIdCard().equals(familyssort.get(currentPosition).getFidcard())) {
			pname = familyssort.get(currentPosition).getTname();
		} else {
			pname = familyssort.get(currentPosition).getFname();
		}	
		
		menu.setHeaderTitle(pname);
		
		// Item ids 0 and 1 match the cases in onContextItemSelected.
		menu.add(0, 0, 0, getString(R.string.remove));
		menu.add(0, 1, 1, getString(R.string.update_card));

	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Case 0 deletes through a worker using the two phone numbers of the chosen mapping. Case
		// 1 opens the card update screen with that mapping as JSON under the key family.
		switch (item.getItemId()) {
		
			case 0:
				showLoadingView();//加载层
				new Thread(new DelFamily(familyssort.get(currentPosition).getFmobilephone(), 
						familyssort.get(currentPosition).getTmobilephone())).start();
				break;
			case 1:// 修改家人卡号
				JSONObject familyJson = new JSONObject();
				familyJson.put("family", familyssort.get(currentPosition));
				Intent cardIntent = new Intent(this, FamilyShCardUpdateActivity.class);
				cardIntent.putExtra("familyJson", familyJson.toJSONString());
				startActivity(cardIntent);
				break;
		}

		// The superclass result is returned for every item, handled or not.
		return super.onContextItemSelected(item);
	}
	
	
	/**
	 * 删除家人
	 */
	class DelFamily implements Runnable {
		
		private String fmobile;
		private String tmobile;
	    public DelFamily(String fmobile, String tmobile) {
	        this.fmobile = fmobile;
	        this.tmobile = tmobile;
	    }
	
	    @Override
	    public void run() {
	        // The path is delfamily followed by the f and t phone numbers, each ending in a slash.
	        String result = HttpClientUtil.doPost(mBaseActivity,
	        		Constants.CCBUSINESS_ADDRESS
	                        + "si/family/delfamily/"
	                        + fmobile + "/"
	                        + tmobile+ "/", null, null);
	        Message msg = new Message();
	        Bundle bundle = new Bundle();
	        bundle.putString("result", result);
	        msg.setData(bundle);
	        msg.what = 2;
	        myHandler.sendMessage(msg);
	    }
	}
	
	/**
	 * 加载数据
	 *
	 */
	class LoadFamilys implements Runnable {

        public LoadFamilys() {
        }

        @Override
        public void run() {
            // Runs on a worker thread. It lists mappings for the current person's user name, and
            // the result goes to loadFamilies as what = 1.
            String result = HttpClientUtil.doPost(mBaseActivity,
            		Constants.CCBUSINESS_ADDRESS
                            + "si/family/listfamilys/"
                            + getCurrentPersonEntity().getUserName() + "/", null, null);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            msg.setData(bundle);
            msg.what = 1;
            myHandler.sendMessage(msg);
        }
    }
	
	 /**
	  * The request code is not checked, so any started screen returning result code 500 resets the
	  * current member to getCurrentPersonEntity().
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	        if (resultCode == 500) {
	        	setCurrentMember(getCurrentPersonEntity());
	        }
	        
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
					
				case R.id.btn_family_add://添加家庭成员
					Intent addIntent= new Intent(FamilyMainActivity.this, FamilyAddActivity.class);
					FamilyMainActivity.this.startActivity(addIntent);
					break;
					
				case R.id.llayout_notice://申请审核
					Intent applyIntent= new Intent(FamilyMainActivity.this, FamilyApplyActivity.class);
					Bundle bundle = new Bundle();
					// familyNumb is the number of list rows, which can differ from the number
					// shown in tv_family_numb.
					bundle.putInt("familyNumb", dataSoures.size());
					bundle.putString("appliysJson", appliysJson);
					applyIntent.putExtras(bundle);
					FamilyMainActivity.this.startActivity(applyIntent);
					break;
			}
		}
	}
	/**
	 * Removes the entry of familys with the same two phone numbers as the given mapping.
	 * Returns true if one was found.
	 */
	private boolean removeFromFamilys(FamilyGsPersonmapping family) {
		// A null familys gives false, and only the first matching entry is removed.
		for (int i = 0; familys != null && i < familys.size(); i++) {
			if (TextUtils.equals(familys.get(i).getFmobilephone(), family.getFmobilephone())
					&& TextUtils.equals(familys.get(i).getTmobilephone(), family.getTmobilephone())) {
				familys.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载表格数据
	 * @return
	 */
	public List<? extends Map<String, ?>> getData(List<FamilyGsPersonmapping> familys,String key) {
		
		listItem = new ArrayList<Map<String, Object>>();
		
		for(FamilyGsPersonmapping family: familys) {
			// If the current person is the t side, the row shows the f side, and the other way
			// round. This matches the header choice in longClickMenu. pixid is that side's PIX
			// domain, which the adapter compares with the home-care organisation's.
			if (getCurrentPersonEntity().getIdCard().equals(family.getTidcard())) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("familyname", family.getFname());
				map.put("pixid", family.getFpixid());
				map.put("status", family.getStatus());
				listItem.add(map);
			}else {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("familyname", family.getTname());
				map.put("pixid", family.getTpixid());
				map.put("status", family.getStatus());
				listItem.add(map);
			}
		}
		
		return listItem;
	}
	
	/**
	 * 看视频
	 */
	public void watchVideo(int position) {
		// If the package named by VIDEO_PACKNAME is not installed, a dialog offers VIDEO_URL.
		// Otherwise an explicit ComponentName starts a fixed activity in the video app.
		if (!CommUtil.isAvilible(mBaseActivity, Constants.VIDEO_PACKNAME)) {// 若没有安装此App应用
			final String url = Constants.VIDEO_URL;// 点击下载后跳转到下载界面
			AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
			builder.setTitle("\u4e0b\u8f7d")
					.setMessage("\u9996\u6b21\u4f7f\u7528\u6b64\u529f\u80fd\u9700\u8981\u4e0b\u8f7d\u5c45\u5bb6\u517b\u8001APP,\u786e\u5b9a\u4e0b\u8f7d?")
					.setIcon(R.drawable.ic_download_w)
					.setPositiveButton("\u786e\u5b9a",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// ACTION_VIEW lets whichever installed app handles the URL
									// open it.
									Uri uri = Uri.parse(url);
									Intent it = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(it);
								}
							})
					.setNegativeButton("\u53d6\u6d88",
							new DialogInterface.OnClickListener() {
								// The cancel button only closes the dialog.
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		} else {
			ComponentName componetName = new ComponentName(
					"com.mhjkw.zsmh.video",
					"com.webcon.wp.activities.MonitoringVideoActivity");// 组件名
			Intent intent = new Intent();
			intent.setComponent(componetName);
			startActivity(intent);
		}
		
		
	}
    
	/**
	 * 跳至相对应板块
	 */
	@SuppressWarnings("static-access")
	public void gotoFamily(int position, int type)
	  {  
		// position indexes familyssort, the same order as the list rows.
		FamilyGsPersonmapping family =  familyssort.get(position);
		
		PersonEntity entity = new PersonEntity();
			// The entity takes the id card, outpatient card number and name of whichever side of
			// the mapping is not the current person.
			if(getCurrentPersonEntity().getIdCard().equals(family.getTidcard())) {
				entity.setIdCard(family.getFidcard());
				entity.setOutpatientcard(family.getFmzhm());
				entity.setRealName(family.getFname());
			}else {
				entity.setIdCard(family.getTidcard());
				entity.setOutpatientcard(family.getTmzhm());
				entity.setRealName(family.getTname());
			}			
		// The member is set before the screen starts, so the target screen begins with the chosen
		// relative as current member.
		setCurrentMember(entity);
		
		// For any other type the current member is still changed, but no screen opens.
		switch (type) {

		case (FAMILY_APPLICATION_LAB):
			goLab();
			break;

		case (FAMILY_APPLICATION_MZ):
			goMz();
			break;

		case (FAMILY_APPLICATION_JM):
			goJm();
			break;
		}
	  }
	
	/**
	 * 跳转检查预约 
	 */
	private void goJm() {
		Intent intent = new Intent(this, cn.solvelia.jkgs.dz.ui.activity.jmyy.JmyyMainActivity.class);
		// The result for request code 1 comes back in onActivityResult.
		this.startActivityForResult(intent, 1);
	}
	
	/**
	 * 跳转门诊预约
	 */
	private void goMz() {
		// 跳转门诊挂号
		Intent intent = new Intent(this, cn.solvelia.jkgs.dz.ui.activity.rtr.RtRegisteredActivity.class);//门诊预约
		// Started for a result so a 500 result code can reset the current member.
		this.startActivityForResult(intent, 1);
	}
	
	/**
	 * 跳转检验单列表
	 */
	private void goLab() {
		// Started for a result like the other two target screens.
		Intent intent = new Intent(this, cn.solvelia.jkgs.dz.ui.activity.lab.LabListActivity.class);//检验单列表
		this.startActivityForResult(intent, 1);
	}
}
