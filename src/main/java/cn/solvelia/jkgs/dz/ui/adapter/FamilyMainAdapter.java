/*
 * Binds each family map to a row showing its name, a status label, an application button panel and
 * a video button. A tap on the row stores its position in currentApplicationsIndex and calls
 * notifyDataSetChanged, so getView runs again and opens the panel on that row only. ButtonClick
 * sends taps on the video and application buttons to the hosting FamilyMainActivity, passing the
 * row position. LongClick sends context-menu creation to that activity. Both listener classes cast
 * context to FamilyMainActivity, so the adapter only works inside that activity.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 家庭主页面 家庭列表 
 */
public class FamilyMainAdapter extends BaseAdapter {

	/**
	 * Each map must have non-null "status" and "pixid" values, because getView calls equals on
	 * them; "familyname" is cast to CharSequence.
	 */
	private List<? extends Map<String, ?>> data;
	private List<Button> jmApplications = new ArrayList<Button>();
	/**
	 * -1 is never a valid position, so while it holds -1 no row has its panel open.
	 */
	private int currentApplicationsIndex = -1; // 当前被点击的家庭列表
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * These view fields are reassigned on every getView call, so they always hold the views of the
	 * most recently bound row.
	 */
	LinearLayout ll_family_list;
	LinearLayout ll_application;
	ImageButton ib_video;

	/**
	 * Type codes passed to FamilyMainActivity.gotoFamily to say which application the button asked
	 * for.
	 */
	private final int FAMILY_APPLICATION_LAB = 1; //申请化验
	private final int FAMILY_APPLICATION_MZ = 2; //申请门诊
	private final int FAMILY_APPLICATION_JM = 3;
	
	public FamilyMainAdapter(Context context,
			List<? extends Map<String, ?>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returning false for every position means the list handles no item clicks itself; taps reach
	 * ll_family_list's own listeners instead.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_family_main_list, null);
			// A reused convertView skips this branch, so everything below is bound again on each
			// call.
			convertView.setEnabled(false);
		}
		
		// 最上级layout事件
		ll_family_list = (LinearLayout) convertView.findViewById(R.id.ll_family_list);
		ll_application = (LinearLayout) convertView.findViewById(R.id.ll_application);
		// New listeners carrying this position replace those of whatever row the reused view
		// showed before.
		ll_family_list.setOnClickListener(new ButtonClick(position));
		ll_family_list.setOnCreateContextMenuListener(new LongClick(position));
		// 只有当前被点击的行显示申请按钮列表(状态为"0"的行不显示)
		ll_application.setVisibility(position == currentApplicationsIndex
				&& !data.get(position).get("status").equals("0") ? View.VISIBLE : View.GONE);
		
		TextView familyName = (TextView) convertView
				.findViewById(R.id.tv_family_name);
		familyName.setText((CharSequence) data.get(position).get("familyname"));
		
		ib_video = (ImageButton) convertView.findViewById(R.id.ib_video);
		
		// 申请化验检验
		Button btn_famliy_lab = (Button) convertView
				.findViewById(R.id.btn_famliy_lab);
		btn_famliy_lab.setOnClickListener(new ButtonClick(position));
		
		// 申请门诊检验
		Button btn_famliy_mz = (Button) convertView
				.findViewById(R.id.btn_famliy_mz);
		btn_famliy_mz.setOnClickListener(new ButtonClick(position));
		
		// 状态为"1"时隐藏状态标识
		TextView status = (TextView) convertView.findViewById(R.id.tv_family_status);
		// Only status "1" hides the label; any other value shows it.
		status.setVisibility(data.get(position).get("status").equals("1") ? View.GONE : View.VISIBLE);
		
		// 仅指定机构(PIX-124171266090462) 显示视频按钮; 点击状态为"0"的行后隐藏
		if (data.get(position).get("pixid").equals("PIX-124171266090462")
				&& !(position == currentApplicationsIndex && data.get(position).get("status").equals("0"))) {
			// Example: row 4 has the fixed pixid; it shows the video button unless row 4 is the
			// open row and its status is "0".
			ib_video.setVisibility(View.VISIBLE);
			ib_video.setOnClickListener(new ButtonClick(position));
		} else {
			ib_video.setVisibility(View.GONE);
		}

		return convertView;
	}

	// 事件监听类
	class ButtonClick implements View.OnClickListener {
		private int position;
		
		public ButtonClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The cast happens at click time, so a non-FamilyMainActivity context throws
			// ClassCastException only when a button is tapped.
			final FamilyMainActivity familyActivity = (FamilyMainActivity) context;
			// Any view id not listed here does nothing.
			switch (view.getId()) {
			case R.id.ll_family_list: // 弹出申请按钮列表
				applicationClick();
				break;
			case R.id.ib_video: // 视频点击
				familyActivity.watchVideo(position);
				break;
			case R.id.btn_famliy_lab: // 申请化验
				familyActivity.gotoFamily(position, FAMILY_APPLICATION_LAB);
				break;
			case R.id.btn_famliy_mz: // 申请门诊
				familyActivity.gotoFamily(position, FAMILY_APPLICATION_MZ);
				break;
			}
		}
		
		// 点击家庭列表，显示或隐藏申请按钮列表: getView shows the panel of the clicked row only
		// (状态为"0"时隐藏申请按钮列表和视频按钮)
		private void applicationClick() {
			// 当前没有显示则显示否则隐藏
			currentApplicationsIndex = position != currentApplicationsIndex ? position : -1;
			// Rebinding the visible rows makes getView read the new index and show or hide each
			// panel.
			notifyDataSetChanged();
		}
	}
	
	// 长按监听类
	class LongClick implements View.OnCreateContextMenuListener {
		private int position;
		
		public LongClick(int position) {
			this.position = position;
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			final FamilyMainActivity familyActivity = (FamilyMainActivity) context;
			// The activity fills the menu; this class only adds the position of the pressed row.
			familyActivity.longClickMenu(menu, position);
		}
		
	}
}
