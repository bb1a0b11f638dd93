/*
 * Lets a user enter a name and a phone number, sends them through SoapUtils.getRemoteInfo on a
 * worker thread, and shows the text the reply carries. The ok-button handler checks both fields,
 * stores them in name and mobile, then starts UploadThread. That thread posts the raw result to
 * mHandler in a message with what 1, and the handler extracts the reply text, greys the button and
 * shows the text in a view and a toast. The back button only finishes the activity.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.utils.SoapUtils;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderActivity extends BaseActivity {
	// 链接服务器的返回值
	private TextView informations;
	//返回按钮
	private Button xm_seedoctor_back;
	//确定按钮
	private Button btn;
	//姓名,手机号
	private EditText names, iphones;
	//声明
	private String mobile, name;
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		initView();
	}
	
	private void initView() {
		informations = (TextView) findViewById(R.id.information);
		names = (EditText) findViewById(R.id.names);
		iphones = (EditText) findViewById(R.id.iphones);
		btn = (Button) findViewById(R.id.btn_ok);
		btn.setOnClickListener(mOnClickListener);
		xm_seedoctor_back = (Button) findViewById(R.id.xm_seedoctor_back);
		xm_seedoctor_back.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				// The fields are checked in order; the first empty one shows its toast and the
				// break leaves the switch, so no request is sent. Input made only of spaces counts
				// as filled.
				if(names.getText().length() > 0) {
					name = names.getText().toString();
				} else {
					//提示信息
					Toast.makeText(mBaseActivity, "请输入姓名...", Toast.LENGTH_LONG).show();
					break;
				}
				
				if(iphones.getText().length() > 0) {
					mobile = iphones.getText().toString();
				} else  {
					//提示信息
					Toast.makeText(mBaseActivity, "请输入电话号码...", Toast.LENGTH_LONG).show();
					break;
				}
				// name and mobile are written here on the main thread and read by the worker
				// thread started just below.
				showLoadingView();
				// 开启一个线程操作服务器
				/**
				 * PatientName	string	患者姓名	     
				 * PatientPhone	string	患者手机号      
				 */
				UploadThread uploadThread = new UploadThread();
				new Thread(uploadThread).start();
				break;
			case R.id.xm_seedoctor_back:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 个人信息上传到服务器
	 *
	 */
	private class UploadThread implements Runnable {
		@Override
		public void run() {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("PatientName", name);
			maps.put("PatientPhone", mobile);
			System.out.println("处理事件");
			// The remote call runs on this worker thread; its result travels to mHandler in the
			// bundle under the key "data".
			String result = SoapUtils.getRemoteInfo(name, mobile);
			System.out.println("正在处理事件");
			Message msgMessage = new Message();
			msgMessage.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("data", result);
			msgMessage.setData(bundle);
			// mHandler was created while the activity was being constructed on the main thread, so
			// its handleMessage runs there and may touch views.
			mHandler.sendMessage(msgMessage);
		}
	}
	
	// 定义handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The spinner is hidden before parsing so it clears whether or not the parse
				// succeeds.
				dismissLoadingView();
				//接收msg传递过来的参数
				String datas = (String) msg.getData().get("data");
				// 解析数据
				try {
					System.out.println("datas的值是" + datas);
					// This takes the text between the first "=" and the first ";": for
					// "Queue_SearchResponse{Queue_SearchResult=OK; }" it gives "OK". With no ";"
					// the end index is -1 and the call throws, and a null result throws as well;
					// both cases fall through to the catch below.
					String information = datas.substring(datas.indexOf("=") + 1, datas.indexOf(";"));
					System.out.println(information);
					//设置color
					 btn.setBackgroundColor(getResources().getColor(R.color.grey));
					//设置信息
					informations.setText(information);
					Toast.makeText(mBaseActivity, information, Toast.LENGTH_LONG).show();
					 
				 } catch (Exception e) {
					e.printStackTrace();
					// Any parse failure shows this fixed text instead of anything from the reply.
					Toast.makeText(mBaseActivity, "为查找到相关预约记录..", Toast.LENGTH_LONG).show();
				} 
				 break;
			}
		};
	};
}
