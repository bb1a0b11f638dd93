/*
 * Shows a fixed list of organisation names and returns the one the user taps to the calling
 * activity. initWidget fills two parallel lists, binds the names to the list view, and on a tap
 * puts the matching code and name into the result intent as "jgid" and "jgName" with RESULT_OK.
 * The back button finishes with RESULT_CANCELED instead.
 */
package cn.solvelia.jkgs.dz.ui.activity.management;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MagOrgsActivity extends BaseActivity {

	//1. 构造机构名称与机构编码列表，显示在listview上
	//2. 点击列表项：intent.put（id,name） --> 返回调用方 ResultOK
	
	List<String> jdNameList = null;
	/**
	 * Parallel to jdNameList: the entry at each index is the code for the name at the same index,
	 * so both lists must be edited together and kept the same length.
	 */
	List<String> jdIdList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_address);
		
		initWidget();
	}
	
	private void initWidget() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		
		getIntent();

		jdNameList = new ArrayList<String>();
		jdNameList.add("拱墅区卫生局");
		jdNameList.add("米市巷街道社区卫生服务中心");
		jdNameList.add("小河湖墅街道社区卫生服务中心");
		jdNameList.add("大关上塘街道社区卫生服务中心");
		jdNameList.add("康桥街道社区卫生服务中心");
		jdNameList.add("半山街道社区卫生服务中心");
		jdNameList.add("祥符街道社区卫生服务中心");
		
		jdIdList= new ArrayList<String>();
		jdIdList.add("330105");
		jdIdList.add("330105001");
		jdIdList.add("330105002");
		jdIdList.add("330105007");
		jdIdList.add("330105102");
		jdIdList.add("330105103");
		jdIdList.add("330105104");

		ListView lv = (ListView) findViewById(R.id.lv_address);
		
		//--用机构名称列表构造adapter
		ArrayAdapter adapter = new ArrayAdapter(MagOrgsActivity.this, R.layout.item_activate_address,R.id.tv_address,jdNameList);
		lv.setAdapter(adapter);
		
		//--设置 listview 点击事件，点击返回 ：intent.put（id,name） --> ResultOK
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes both lists, which works because the adapter shows jdNameList in
				// its stored order.
				intent.putExtra("jgid", jdIdList.get(position));
				intent.putExtra("jgName", jdNameList.get(position));
				
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	

	
	//对该Activity的点击事件处理
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				Intent intent = new Intent(MagOrgsActivity.this,MagMainActivity.class);
				// The caller only reads the result when it is RESULT_OK, so cancelling leaves its
				// current organisation unchanged.
				setResult(RESULT_CANCELED, intent);
				finish();
				break;
			}
		}
	};
	
	
}
