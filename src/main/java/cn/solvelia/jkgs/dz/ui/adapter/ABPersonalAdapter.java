/*
 * Lists single persons with avatar, name and, for teacher accounts, a check box. Each getView
 * binds the person at that position into a new or recycled row and reattaches listeners so they
 * act on that person. XxtUtil.isTeacherAccount decides both how the row is drawn and what a row
 * tap does. Teachers toggle the checked flag and trigger onNotifyCheckStatusChanged; other
 * accounts pass the person to onSendMessage.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.XxtUtil;
import cn.solvelia.jkgs.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

public class ABPersonalAdapter extends BaseAdapter {

	private BaseActivity mBaseActivity;

	private LayoutInflater mLayoutInflater;
	/**
	 * Empty until setPersons, which then holds the caller's list object itself.
	 */
	private List<PersonEntity> mPersons = new ArrayList<PersonEntity>();
	private OnAbListener mOnAbListener;

	public ABPersonalAdapter(BaseActivity context) {
		mBaseActivity = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnAbListener(OnAbListener onAbListener) {
		mOnAbListener = onAbListener;
	}

	public void setPersons(List<PersonEntity> persons) {
		mPersons = persons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPersons.size();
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
	public View getView(int aIntPosition, View aViewConvert, ViewGroup aViewGroup) {
		View view = aViewConvert;
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.item_abpersonal,
					null);
			holder.divAvatar = (DynamicImageView) view
					.findViewById(R.id.div_avatar);
			holder.tvName = (TextView) view.findViewById(R.id.tv_name);
			holder.ibCheck = (ImageButton) view.findViewById(R.id.ib_check);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Final so the listeners below can capture the person bound to this row.
		final PersonEntity item = mPersons.get(aIntPosition);

		// Department or class default avatars clear the bitmap. Any other person has the view
		// registered with the activity and a round image requested from the SN's avatar URL.
		int aAvatarResid = XxtUtil.getDefaultAvatarResid(item.getSN());
		holder.divAvatar.setBackgroundResource(aAvatarResid);
		if (aAvatarResid == R.drawable.bg_dept_avatar
				|| aAvatarResid == R.drawable.bg_class_avatar) {
			holder.divAvatar.setImageBitmapNull();
		} else {
			String aStrUrl = XxtUtil.getAvatarUrl(item.getSN(), true);

			mBaseActivity.addBroadcastView(holder.divAvatar);
			holder.divAvatar
					.setImageType(ImageTask.ImageType.ROUND);
			holder.divAvatar.requestImage(aStrUrl);
		}

		holder.tvName.setText(item.getRealName());

		// Non-teacher rows hide the check box, and this bind sets no check or avatar listener for
		// them.
		if (!XxtUtil.isTeacherAccount(mBaseActivity)) {
			holder.ibCheck.setVisibility(View.GONE);
		} else {
			holder.ibCheck.setVisibility(View.VISIBLE);

			holder.ibCheck
					.setBackgroundResource(item.isChecked() ? R.drawable.btn_checked
							: R.drawable.btn_unchecked);

			holder.ibCheck.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the person and redraws before telling the listener, so the check
					// drawable already matches the new state.
					item.setChecked(!item.isChecked());
					notifyDataSetChanged();

					if (mOnAbListener != null) {
						mOnAbListener.onNotifyCheckStatusChanged();
					}
				}
			});

			holder.divAvatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnAbListener != null) {
						mOnAbListener.onClickAvatar(item);
					}
				}
			});
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The account type is read again at tap time, so the tap follows the account state
				// at that moment rather than at bind time.
				if (XxtUtil.isTeacherAccount(mBaseActivity)) {
					item.setChecked(!item.isChecked());
					notifyDataSetChanged();

					if (mOnAbListener != null) {
						mOnAbListener.onNotifyCheckStatusChanged();
					}
				} else {
					if (mOnAbListener != null) {
						mOnAbListener.onSendMessage(item);
					}
				}
			}
		});
		return view;
	}

	public static class ViewHolder {
		public TextView tvName;
		public TextView tvCoursename;
		public ImageButton ibCheck;
		public DynamicImageView divAvatar;
	}
}
