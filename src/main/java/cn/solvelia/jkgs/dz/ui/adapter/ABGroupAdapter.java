/*
 * Presents a flat list of group header rows, each followed by that group's person rows, with check
 * boxes at both levels. A position is mapped to a group by walking mGroups and summing each
 * group's getCount(). The first position in each group's range is its header, and the rest index
 * into getPersons() shifted by one. Person checks update the group flag, group checks set every
 * item, and a header tap opens or closes the group or hands it to the listener; each change
 * redraws the list.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.ABGroupEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.XxtUtil;
import cn.solvelia.jkgs.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

public class ABGroupAdapter extends BaseAdapter {

	private static final int VIEW_GROUP = 0;
	private static final int VIEW_ITEM = 1;
	/**
	 * Two view types keep group rows and item rows in separate recycling pools, so the tag cast in
	 * getGroupView and getItemView finds the holder its own layout filled.
	 */
	private static final int VIEW_COUNT = 2;
	private BaseActivity mBaseActivity;

	private LayoutInflater mLayoutInflater;
	/**
	 * Empty until setGroups, so getCount returns 0 at first; setGroups then holds the caller's
	 * list object itself.
	 */
	private List<ABGroupEntity> mGroups = new ArrayList<ABGroupEntity>();
	private OnAbListener mOnAbListener;

	public ABGroupAdapter(BaseActivity context) {
		mBaseActivity = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnAbListener(OnAbListener onAbListener) {
		mOnAbListener = onAbListener;
	}

	public void setGroups(List<ABGroupEntity> groups) {
		mGroups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Total rows is the sum of each group's getCount(), so that count has to include the
		// group's own header row.
		int aIntSumCount = 0;
		for (ABGroupEntity aGroupItem : mGroups) {
			aIntSumCount += aGroupItem.getCount();
		}
		return aIntSumCount;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int aSumCount = 0;
		int aGroupSize = mGroups.size();
		for (int i = 0; i < aGroupSize; i++) {
			ABGroupEntity aGroupItem = mGroups.get(i);
			int aCount = aGroupItem.getCount();
			aSumCount += aCount;

			// the first position of each group is its header
			if (position < aSumCount) {
				// Example with counts 3 and 2: the ranges are 0–2 and 3–4. Position 3 gives 3 >
				// 5-2 false, so it is a header; position 4 gives 4 > 3, so it is an item; position
				// 0 gives 0 > 0 false, so it is a header.
				if (position > (aSumCount - aCount)) {
					return VIEW_ITEM;
				} else {
					return VIEW_GROUP;
				}
			}
		}
		// Positions past the last group fall back to BaseAdapter's type 0, which equals
		// VIEW_GROUP.
		return super.getItemViewType(position);
	}

	@Override
	public Object getItem(int aIntPosition) {
		return null;
	}

	@Override
	public long getItemId(int aIntPosition) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int aType = getItemViewType(position);
		View aViewResult = null;
		if (aType == VIEW_GROUP) {
			aViewResult = getGroupView(position, convertView, parent);
		} else {
			aViewResult = getItemView(position, convertView, parent);
		}
		return aViewResult;
	}

	/**
	 * 子项数据
	 */
	private View getItemView(int aIntPosition, View convertView,
			ViewGroup parent) {
		PersonEntity data = null;
		ABGroupEntity aABGroupEntityData = null;
		int aSumCount = 0;
		int aGroupSize = mGroups.size();
		for (int i = 0; i < aGroupSize; i++) {
			ABGroupEntity aGroupItem = mGroups.get(i);
			int aCount = aGroupItem.getCount();
			aSumCount += aCount;

			if (aIntPosition < aSumCount) {
				aABGroupEntityData = mGroups.get(i);

				// Subtracting the start of the group's range plus one skips the header: with
				// counts 3 and 2, position 4 gives 4 - (5 - 2) - 1 = 0, the group's first person.
				int aIndex = aIntPosition - (aSumCount - aCount) - 1;
				data = aABGroupEntityData.getPersons().get(aIndex);
				break;
			}
		}

		// Final copies let the anonymous listeners below capture this row's person and group.
		final PersonEntity data2 = data;
		final ABGroupEntity aABGroupEntityData2 = aABGroupEntityData;
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_ab_item, null);
			holder.divAvatar = (DynamicImageView) convertView
					.findViewById(R.id.div_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ibCheck = (ImageButton) convertView
					.findViewById(R.id.ib_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(data.getRealName());

		// Department or class default avatars keep their background and get the bitmap cleared.
		// Any other person has the view registered with the activity through addBroadcastView,
		// then a round image requested from XxtUtil.getAvatarUrl.
		int aAvatarResid = XxtUtil.getDefaultAvatarResid(data.getSN());
		holder.divAvatar.setBackgroundResource(aAvatarResid);
		if (aAvatarResid == R.drawable.bg_dept_avatar
				|| aAvatarResid == R.drawable.bg_class_avatar) {
			holder.divAvatar.setImageBitmapNull();
		} else {
			String aStrUrl = XxtUtil.getAvatarUrl(data.getSN(), true);

			mBaseActivity.addBroadcastView(holder.divAvatar);
			holder.divAvatar
					.setImageType(ImageTask.ImageType.ROUND);
			holder.divAvatar.requestImage(aStrUrl);
		}

		// Listeners are set on every bind, not only at inflation, because a recycled row must act
		// on the person it now shows.
		holder.divAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnAbListener != null) {
					mOnAbListener.onClickAvatar(data2);
				}
			}
		});

		holder.ibCheck.setBackgroundResource(data.isChecked() ? R.drawable.btn_checked
				: R.drawable.btn_unchecked);

		// Tapping the whole row or only its check button toggles the same way.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkItem(data2, aABGroupEntityData2);
			}
		});

		holder.ibCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkItem(data2, aABGroupEntityData2);
			}
		});
		return convertView;
	}

	/**
	 * Toggles the person, then keeps the group flag in line: it becomes true only when
	 * isAllItemChecked reports every item checked after this check, and any uncheck clears it. The
	 * list is redrawn before the listener hears of the change.
	 */
	private void checkItem(PersonEntity data, ABGroupEntity aABGroupEntityData) {
		data.setChecked(!data.isChecked());

		if (data.isChecked()) {
			if (aABGroupEntityData.isAllItemChecked()) {
				aABGroupEntityData.setCheck(true);
			}
		} else {
			aABGroupEntityData.setCheck(false);
		}
		notifyDataSetChanged();

		if (mOnAbListener != null) {
			mOnAbListener.onNotifyCheckStatusChanged();
		}
	}

	/**
	 * 分组数据
	 */
	private View getGroupView(int position, View convertView, ViewGroup parent) {
		ABGroupEntity data = null;
		int aSumCount = 0;
		int aGroupSize = mGroups.size();
		for (int i = 0; i < aGroupSize; i++) {
			ABGroupEntity aGroupItem = mGroups.get(i);
			aSumCount += aGroupItem.getCount();

			if (position < aSumCount) {
				data = mGroups.get(i);
				break;
			}
		}
		final ABGroupEntity data2 = data;
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.item_ab_group, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivExpandIcon = (ImageView) convertView
					.findViewById(R.id.iv_expand_icon);
			holder.ivHeadIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.ibCheck = (ImageButton) convertView
					.findViewById(R.id.ib_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A down arrow marks an open group, a plain arrow a closed one.
		holder.ivExpandIcon.setBackgroundResource(data.isOpen() ? R.drawable.ic_arrow_down
				: R.drawable.ic_arrow);
		holder.tvName.setText(data.getName());
		holder.ivHeadIcon.setBackgroundResource(R.drawable.bg_dept_avatar);
		holder.ibCheck.setBackgroundResource(data.isCheck() ? R.drawable.btn_checked
				: R.drawable.btn_unchecked);

		// Flips the group flag and pushes the same value to all items through setItemsChecked;
		// here the listener is told before the redraw, the reverse of checkItem.
		holder.ibCheck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data2.isCheck()) {
					data2.setCheck(false);
					data2.setItemsChecked(false);
				} else {
					data2.setCheck(true);
					data2.setItemsChecked(true);
				}
				if (mOnAbListener != null) {
					mOnAbListener.onNotifyCheckStatusChanged();
				}
				notifyDataSetChanged();
			}
		});

		// A header tap closes an open group and opens a closed group that has persons. A closed
		// group whose persons list is null is not opened here; it is passed to onClickGroup, and
		// what happens next is up to the listener.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (data2.isOpen()) {
					data2.setOpen(false);
					notifyDataSetChanged();
				} else {
					if (data2.getPersons() == null) {
						if (mOnAbListener != null) {
							mOnAbListener.onClickGroup(data2);
						}
					} else {
						data2.setOpen(true);
						notifyDataSetChanged();
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * One holder type serves both layouts: group rows fill tvName, ivExpandIcon, ivHeadIcon and
	 * ibCheck, and item rows fill divAvatar, tvName and ibCheck.
	 */
	public static class ViewHolder {
		public TextView tvName;
		public ImageView ivExpandIcon;
		public ImageView ivHeadIcon;
		public ImageButton ibCheck;
		public DynamicImageView divAvatar;
	}
}
