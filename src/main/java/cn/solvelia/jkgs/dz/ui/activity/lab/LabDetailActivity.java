/*
 * Shows one lab test record. onCreate parses the "data" Intent extra into a header record and a
 * list of result rows. It fills the header text views and then lists the rows through an inner
 * adapter whose rows cannot be tapped. The order matters: initWidget must run before initData,
 * because initData sets the adapter on the ListView that initWidget looks up.
 */
package cn.solvelia.jkgs.dz.ui.activity.lab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.GsPtLabdetail;
import cn.solvelia.jkgs.dz.model.GsPtLabrecord;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabDetailActivity extends BaseActivity{
	private static final String TAG = LogUtil.makeLogTag(LabDetailActivity.class);
	private ListView listView;
	private TextView lab_ps_name,lab_lrname,lab_checktime,lab_tpye;
	
	ArrayList<HashMap<String, Object>> listItem;
	
	/**
	 * Starts as an empty list, so the adapter still gets a list when the response has no
	 * "resultinfo".
	 */
	List<GsPtLabdetail> labrecorddetils=new ArrayList<GsPtLabdetail>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lab_detail);
		// mBaseActivity must be set before initWidget, which passes it to getDisplay and to
		// btnAppClick.
		this.mBaseActivity=this;
		// The extra is JSON with two string fields: "labrecord", an object, and
		// "labrecorddetiles", JSON that may hold a "resultinfo" array.
		JSONObject data=JSONObject.parseObject(this.getIntent().getStringExtra("data"));
		GsPtLabrecord labrecord=JSONObject.parseObject(data.getString("labrecord"), GsPtLabrecord.class);
		JSONObject labrecorddetils_js=JSONObject.parseObject(data.getString("labrecorddetiles"));
		System.out.println(labrecorddetils_js);
		// The row list is replaced only when "resultinfo" is present; otherwise it stays empty.
		if(labrecorddetils_js.get("resultinfo")!=null)this.labrecorddetils=JSONObject.parseArray(labrecorddetils_js.getString("resultinfo"), GsPtLabdetail.class);
		
		initWidget(labrecord);
		
		initData(labrecorddetils);
	}
	
	private void initWidget(GsPtLabrecord labrecord) {
		View view = findViewById(R.id.btn_back);
		view.setOnClickListener(mOnClickListener);
		
		Button btn_app=(Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		lab_ps_name=(TextView)this.findViewById(R.id.lab_ps_name);
		lab_checktime=(TextView)this.findViewById(R.id.lab_checktime);
		lab_checktime.setText(DateUtil.dateFormate(labrecord.getChecktime(),"yyyy-MM-dd"));
		lab_lrname=(TextView)this.findViewById(R.id.lab_lrname);
		// The second argument is the display's "w" entry divided by 104 with integer division; a
		// width of 1080 gives 10.
		lab_lrname.setText(StringUtil.FormateToDot(labrecord.getExaminaim(), (Integer)SystemInfoUtil.getDisplay(this.mBaseActivity).get("w")/104));
		lab_tpye=(TextView)this.findViewById(R.id.lab_tpye);
		lab_tpye.setText(labrecord.getJgmc());
		
		listView=(ListView)this.findViewById(R.id.lab_detail_list);
		
		lab_ps_name.setText(getCurrentMember().getRealName());
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					LabDetailActivity.this.finish();
				break;
				case R.id.btn_app:
					btnAppClick(mBaseActivity);
				break;
			}
		}
	};
	
	private void initData(List<GsPtLabdetail> labrecorddetils) {
		
		MyAdapter adapter=new MyAdapter(this, labrecorddetils);
		listView.setAdapter(adapter);
		
	}

class MyAdapter extends BaseAdapter {

		Context mContext;
		List<GsPtLabdetail> mLabdetails;

		public MyAdapter(Context context, List<GsPtLabdetail> labdetails) {
			mContext = context;
			mLabdetails = labdetails;
		}

		@Override
		public int getCount() {
			return mLabdetails.size();
		}

		@Override
		public Object getItem(int position) {
			return mLabdetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public boolean isEnabled(int position) {
		     // Returns false for every position, so no row can be selected or clicked.
		     return false;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			
			// A new row is inflated on every call and convertView is never reused. The holder only
			// groups the lookups for this call.
			View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_lab, null);
			view.setEnabled(false);

			ViewHolder mHolder = new ViewHolder();
			GsPtLabdetail mLabdetail=mLabdetails.get(position);
			
			mHolder.textview_labitem_name = (TextView) view.findViewById(R.id.textview_labitem_name);
			// A null field leaves the text from the row layout; a non-null name is trimmed first.
			if(mLabdetail.getChinesename()!=null)mHolder.textview_labitem_name.setText(mLabdetail.getChinesename().trim());
			
			mHolder.textview_labitem_val = (TextView) view.findViewById(R.id.textview_labitem_val);
			if(mLabdetail.getTestresult()!=null){
				// The hint is appended to the result, so "5.2" with hint "↑" shows "5.2↑". Only
				// "↑" or "↓" turns the text red. Because each row is freshly inflated, the red
				// color never carries over to another row.
				String hint = mLabdetail.getHint() == null ? "" : mLabdetail.getHint().toString();
				mHolder.textview_labitem_val.setText(mLabdetail.getTestresult().toString() + hint);
				if(hint.equals("↓")||hint.equals("↑")){
					mHolder.textview_labitem_val.setTextColor(getResources().getColor(R.color.red));
				}
			}
			
			mHolder.textview_labitem_fanwei = (TextView) view.findViewById(R.id.textview_labitem_fanwei);
			if(mLabdetail.getCkfw()!=null)mHolder.textview_labitem_fanwei.setText(mLabdetail.getCkfw());
			mHolder.textview_labitem_danwei = (TextView) view.findViewById(R.id.textview_labitem_danwei);
			if(mLabdetail.getUnit()!=null)mHolder.textview_labitem_danwei.setText(mLabdetail.getUnit());
			
			return view;
		}

		public class ViewHolder {
			public TextView textview_labitem_name;
			public TextView textview_labitem_val;
			public TextView textview_labitem_fanwei;
			public TextView textview_labitem_danwei;
		}
		
		public boolean isNumeric(String str){
			  for (int i = str.length();--i>=0;){   
			   if (!Character.isDigit(str.charAt(i))&&!String.valueOf(str.charAt(i)).equals(".")){
			    System.out.println(str.charAt(i));
				return false;
			   }
			  }
			  return true;
			 }
	}

}
