/*
 * Shows one student's details from the launching intent: avatar, real name, SN line, and up to
 * three relation rows with masked mobile numbers. onCreate reads the extra before it builds or
 * refreshes any view, because every refresh method and the click listener read mPersonEntity. One
 * shared listener handles the back button, dials a relation's full mobile number by fixed index,
 * and opens SendMessageActivity addressed to this student.
 */
package cn.solvelia.jkgs.dz.ui.activity.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.RelationEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.manager.XxtUtil;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkgs.dz.util.android.ComponentInteractive;
import cn.solvelia.jkgs.dz.util.network.downloads.image.ImageTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.ui.widget.DynamicImageView;

public class StudentInfoActivity extends BaseActivity {

	/**
	 * Intent extra key whose value must be a Serializable PersonEntity. Callers must supply it,
	 * because refreshViews and the listener dereference the entity without a null check.
	 */
	public static final String 		EXTRA_STUDENT_INFO = "extra_student_info";
	
	private PersonEntity 					mPersonEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_info);
		
		// initDatas has to run first, since both initViews and refreshViews depend on
		// mPersonEntity being set.
		initDatas();
		initViews();
		
		refreshViews();
	}
	
	private void initDatas() {
		Intent intent = getIntent();
		mPersonEntity = (PersonEntity) intent.getSerializableExtra(EXTRA_STUDENT_INFO);
	}
	
	private void initViews() {
		View v = null;
		
		v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		
		// All three call buttons get listeners whatever the relation count. refreshViews makes the
		// needed ones visible, and each click reads the relation at a fixed index 0, 1 or 2.
		v = findViewById(R.id.iv_user1_call);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.iv_user2_call);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.iv_user3_call);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.ib_send_sms);
		v.setOnClickListener(mOnClickListener);
	}
	
	private void refreshViews() {
		refreshUserHead();
		
		refreshUsername();
		
		refreshUserSN();
		
		// At most the first three relations show rows. Zero leaves every row and call
		// button in its layout default.
		int size = Math.min(mPersonEntity.getRelations().size(), 3);
		// falls through so every relation up to the count is shown
		switch (size) {
		// Example: with two relations, size is 2 and entry is at case 2. It fills rl_user2 from
		// index 1, then rl_user1 from index 0, and leaves rl_user3 and its call button as the
		// layout has them.
		case 3:
			refreshUser(R.id.rl_user3, 2);
			ImageView iv_call3 = (ImageView) findViewById(R.id.iv_user3_call);
			iv_call3.setVisibility(View.VISIBLE);
		case 2:
			refreshUser(R.id.rl_user2, 1);
			ImageView iv_call2 = (ImageView) findViewById(R.id.iv_user2_call);
			iv_call2.setVisibility(View.VISIBLE);
		case 1:
			refreshUser(R.id.rl_user1, 0);
			ImageView iv_call1 = (ImageView) findViewById(R.id.iv_user1_call);
			iv_call1.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void refreshUserHead() {
		DynamicImageView div = (DynamicImageView) findViewById(R.id.div_user_logo);
		// The SN-based default avatar goes in as the background. The remote avatar URL is
		// requested separately below, with the reload flag set and round cropping.
		int resId = XxtUtil.getDefaultAvatarResid(mPersonEntity.getSN());
		div.setBackgroundResource(resId);
		String url = XxtUtil.getAvatarUrl(mPersonEntity.getSN(), true);
		addBroadcastView(div);
		div.setReload(true);
		div.setImageType(ImageTask.ImageType.ROUND);
		div.requestImage(url);
	}
	
	private void refreshUsername(){
		TextView tv = (TextView) findViewById(R.id.tv_name);
		tv.setText(mPersonEntity.getRealName());
	}
	
	private void refreshUserSN() {
		TextView tv = (TextView) findViewById(R.id.tv_sn);
		// The SN is passed as the format argument of the studentinfo_sn string resource.
		String str = getString(R.string.studentinfo_sn, mPersonEntity.getSN());
		tv.setText(str);
	}
	
	/**
	 * Fills one relation row by child position: child 0 gets the relation header, and child 1 gets
	 * the mobile number masked by XxtUtil.getHidePhoneNumber. The layout must keep those two
	 * TextViews first and in that order. index is 0-based into getRelations().
	 */
	private void refreshUser(int parentResId, int index) {
		RelationEntity relation = (RelationEntity) mPersonEntity.getRelations().get(index);
		RelativeLayout parent = (RelativeLayout) findViewById(parentResId);
		TextView tv = (TextView) parent.getChildAt(0);
		tv.setText(relation.getHeader());
		tv = (TextView) parent.getChildAt(1);
		String phoneNumber = relation.getMobile();
		phoneNumber = XxtUtil.getHidePhoneNumber(phoneNumber);
		tv.setText(phoneNumber);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_user1_call:
				{
					// Dials the unmasked number read from the relation list, not the masked text
					// shown in the row.
					String 				mobile = ((RelationEntity) mPersonEntity.getRelations().get(0)).getMobile();
					ComponentInteractive.launchPhone(mBaseActivity, mobile);
					break;
				}
			case R.id.iv_user2_call:
				{
					String 				mobile = ((RelationEntity) mPersonEntity.getRelations().get(1)).getMobile();
					ComponentInteractive.launchPhone(mBaseActivity, mobile);
					break;
				}
			case R.id.iv_user3_call:
				{
					String 				mobile = ((RelationEntity) mPersonEntity.getRelations().get(2)).getMobile();
					ComponentInteractive.launchPhone(mBaseActivity, mobile);
					break;
				}
			case R.id.ib_send_sms:
				{
					// Builds a send target holding only this student's SN and real name. It is
					// passed under "extra_sends" for SendMessageActivity to read.
					SendEntity 				sendEntity = new SendEntity();
					sendEntity.setSNs(mPersonEntity.getSN());
					sendEntity.setNames(mPersonEntity.getRealName());
					
					Intent intent = new Intent(mBaseActivity, SendMessageActivity.class);
					intent.putExtra("extra_sends", sendEntity);
					startActivity(intent);
				}
			}
		}
	};
	
}
