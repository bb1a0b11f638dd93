/*
 * Shows one address-book contact and lets the user create it, view it, edit it or delete it,
 * sending each change to the server. onCreate reads three intent extras into fields, and initViews
 * then picks a mode: add (editable fields, blank or prefilled), view (read-only text with call
 * icons) or edit. Every field exists twice, once as an EditText and once as a TextView.
 * refreshViews fills both from mPersonEntity, and setEditTextVisible decides which of the pair
 * shows. Clicks go through mOnClickListener to addPerson, editPerson or deletePerson, which show a
 * loading view and start a request. broadcastHttp tells the results apart by response class.
 */
package cn.solvelia.jkgs.dz.ui.activity.addressbook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.http.request.AddPersonRequest;
import cn.solvelia.jkgs.dz.http.request.ChangePersonRequest;
import cn.solvelia.jkgs.dz.http.request.DeletePersonRequest;
import cn.solvelia.jkgs.dz.http.response.AddPersonResponse;
import cn.solvelia.jkgs.dz.http.response.ChangePersonResponse;
import cn.solvelia.jkgs.dz.http.response.DeletePersonResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkgs.dz.util.android.ComponentInteractive;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

public class PersonInfoActivity extends BaseActivity {

	/**
	 * Intent extra keys read in initDatas: a boolean for creating a new contact, a Serializable
	 * PersonEntity for the contact to show, and a boolean to open an existing contact directly in
	 * edit mode.
	 */
	public final static String EXTRA_ADD="extra_add";
	public final static String EXTRA_PERSON_INFO="extra_person_info";
	public final static String EXTRA_EDIT_MODE="extra_edit_mode";

	/**
	 * True when creating a contact; set once in initDatas and never changed, so the complete
	 * button always calls addPerson in this mode.
	 */
	private boolean mAdd;
	/**
	 * Contact being shown; may be null in add mode (initViews refreshes only when it is set).
	 * After a successful change it is replaced by the edited copy that editPerson built.
	 */
	private PersonEntity mPersonEntity;
	/**
	 * Toggled by the complete button and reset after a successful change; it also decides whether
	 * ib_send_message deletes the contact or opens the message screen.
	 */
	private boolean mEditMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView( R.layout.activity_person_info);
		// initDatas must run before initViews, because initViews branches on mAdd and mEditMode
		// and reads mPersonEntity.
		initDatas();
		initViews();
	}
	
	private void initDatas()
	{
		// Both booleans default to false, so an intent with no extras opens view mode, which calls
		// refreshViews and therefore needs EXTRA_PERSON_INFO to be present.
		mAdd=getIntent().getBooleanExtra( EXTRA_ADD, false);
		mPersonEntity=(PersonEntity)getIntent().getSerializableExtra( EXTRA_PERSON_INFO);
		mEditMode=getIntent().getBooleanExtra( EXTRA_EDIT_MODE, false);
	}

	private void initViews()
	{
		View v=findViewById( R.id.btn_back);
		v.setOnClickListener( mOnClickListener);
		v=findViewById( R.id.ib_send_message);
		v.setOnClickListener( mOnClickListener);
		v=findViewById( R.id.iv_mobile_call);
		v.setOnClickListener( mOnClickListener);
		v=findViewById( R.id.iv_tel_call);
		v.setOnClickListener( mOnClickListener);
		Button btnComplete=(Button)findViewById( R.id.btn_complete);
		btnComplete.setOnClickListener( mOnClickListener);
		View head=findViewById( R.id.ll_head);
		TextView tv=(TextView)findViewById( R.id.tv_title);
		// Add mode hides the header and always shows editable fields; they are prefilled only when
		// the caller passed a contact.
		if(mAdd) {
			head.setVisibility( View.GONE);
			tv.setText( R.string.person_info_title_add);
			if( mPersonEntity!=null) {
				refreshViews();
			} 
			setEditTextVisible( true);
		}
		else {
			tv.setText( R.string.person_info_title_edit);
			// The button label names its next action: "edit" switches to edit mode, "complete"
			// submits the changes.
			if( mEditMode) {
				btnComplete.setText( R.string.complete);
			}
			else {
				btnComplete.setText( R.string.edit);
			}
			refreshViews();
			setEditTextVisible( mEditMode);
		}
	}

	/**
	 * Writes each property into both the EditText and the TextView of its field, so a later
	 * visibility swap shows the same values without another copy. mPersonEntity must be non-null
	 * here.
	 */
	private void refreshViews()
	{
		EditText etName=(EditText)findViewById( R.id.et_name);
		etName.setText( mPersonEntity.getRealName());
		EditText etMobile=(EditText)findViewById( R.id.et_mobile);
		etMobile.setText( mPersonEntity.getMobile());
		EditText etTel=(EditText)findViewById( R.id.et_tel);
		etTel.setText( mPersonEntity.getTel());
		EditText etQq=(EditText)findViewById( R.id.et_qq);
		etQq.setText( mPersonEntity.getQQ());
		EditText etMsn=(EditText)findViewById( R.id.et_msn);
		etMsn.setText( mPersonEntity.getMSN());
		EditText etEmail=(EditText)findViewById( R.id.et_email);
		etEmail.setText( mPersonEntity.getEmail());
		EditText etHomePage=(EditText)findViewById( R.id.et_home_page);
		etHomePage.setText( mPersonEntity.getHomepage());
		EditText etAddress=(EditText)findViewById( R.id.et_address);
		etAddress.setText( mPersonEntity.getAddress());
		EditText etRemark=(EditText)findViewById( R.id.et_remark);
		etRemark.setText( mPersonEntity.getMemo());
		TextView tvName=(TextView)findViewById( R.id.tv_name);
		tvName.setText( mPersonEntity.getRealName());
		TextView tvMobile=(TextView)findViewById( R.id.tv_mobile);
		tvMobile.setText( mPersonEntity.getMobile());
		TextView tvTel=(TextView)findViewById( R.id.tv_tel);
		tvTel.setText( mPersonEntity.getTel());
		TextView tvQq=(TextView)findViewById( R.id.tv_qq);
		tvQq.setText( mPersonEntity.getQQ());
		TextView tvMsn=(TextView)findViewById( R.id.tv_msn);
		tvMsn.setText( mPersonEntity.getMSN());
		TextView tvEmail=(TextView)findViewById( R.id.tv_email);
		tvEmail.setText( mPersonEntity.getEmail());
		TextView tvHomePage=(TextView)findViewById( R.id.tv_home_page);
		tvHomePage.setText( mPersonEntity.getHomepage());
		TextView tvAddress=(TextView)findViewById( R.id.tv_address);
		tvAddress.setText( mPersonEntity.getAddress());
		TextView tvRemark=(TextView)findViewById( R.id.tv_remark);
		tvRemark.setText( mPersonEntity.getMemo());
	}

	/**
	 * Gives each EditText and its matching TextView opposite visibility, so exactly one of the
	 * pair shows: editable when visible is true, read-only otherwise. INVISIBLE, rather than GONE,
	 * keeps the hidden view's space in the layout.
	 */
	private void setEditTextVisible( boolean visible)
	{
		EditText etName=(EditText)findViewById( R.id.et_name);
		etName.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		EditText etMobile=(EditText)findViewById( R.id.et_mobile);
		etMobile.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		EditText etTel=(EditText)findViewById( R.id.et_tel);
		etTel.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		EditText etQq=(EditText)findViewById( R.id.et_qq);
		etQq.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		EditText etMsn=(EditText)findViewById( R.id.et_msn);
		etMsn.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		EditText etEmail=(EditText)findViewById( R.id.et_email);
		etEmail.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		EditText etHomePage=(EditText)findViewById( R.id.et_home_page);
		etHomePage.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		EditText etAddress=(EditText)findViewById( R.id.et_address);
		etAddress.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		EditText etRemark=(EditText)findViewById( R.id.et_remark);
		etRemark.setVisibility( visible?View.VISIBLE:View.INVISIBLE);
		TextView tvName=(TextView)findViewById( R.id.tv_name);
		tvName.setVisibility( visible?View.INVISIBLE:View.VISIBLE);
		TextView tvMobile=(TextView)findViewById( R.id.tv_mobile);
		tvMobile.setVisibility( visible?View.INVISIBLE:View.VISIBLE);
		TextView tvTel=(TextView)findViewById( R.id.tv_tel);
		tvTel.setVisibility( visible?View.INVISIBLE:View.VISIBLE);
		TextView tvQq=(TextView)findViewById( R.id.tv_qq);
		tvQq.setVisibility( visible?View.INVISIBLE:View.VISIBLE);
		TextView tvMsn=(TextView)findViewById( R.id.tv_msn);
		tvMsn.setVisibility( visible?View.INVISIBLE:View.VISIBLE);
		TextView tvEmail=(TextView)findViewById( R.id.tv_email);
		tvEmail.setVisibility( visible?View.INVISIBLE:View.VISIBLE);
		TextView tvHomePage=(TextView)findViewById( R.id.tv_home_page);
		tvHomePage.setVisibility( visible?View.INVISIBLE:View.VISIBLE);
		TextView tvAddress=(TextView)findViewById( R.id.tv_address);
		tvAddress.setVisibility( visible?View.INVISIBLE:View.VISIBLE);
		TextView tvRemark=(TextView)findViewById( R.id.tv_remark);
		tvRemark.setVisibility( visible?View.INVISIBLE:View.VISIBLE);

		ImageView iv=(ImageView)findViewById( R.id.ib_send_message);
		// Restyles the shared button to match what a click on it will do: a delete look while
		// editing, a send-SMS look while read-only.
		iv.setBackgroundResource( visible?R.drawable.btn_delete:R.drawable.btn_login);
		iv.setImageResource( visible?R.drawable.text_delete:R.drawable.text_send_sms);
		// Call icons are handled only outside add mode, since mPersonEntity can be null there. An
		// icon shows only when the fields are read-only and its number is non-empty; for example,
		// a mobile of "" keeps the mobile call icon hidden even in view mode.
		if(!mAdd) {
			ImageView ivMobileCall=(ImageView)findViewById( R.id.iv_mobile_call);
			if(StringUtil.isEmpty( mPersonEntity.getMobile())||visible) {
				ivMobileCall.setVisibility( View.INVISIBLE);
			}
			else {
				ivMobileCall.setVisibility( View.VISIBLE);
			}
			ImageView ivTelCall=(ImageView)findViewById( R.id.iv_tel_call);
			if(StringUtil.isEmpty( mPersonEntity.getTel())||visible) {
				ivTelCall.setVisibility( View.INVISIBLE);
			}
			else {
				ivTelCall.setVisibility( View.VISIBLE);
			}
		}
	}

	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick( View v) {
			// Dispatches on the clicked view's id; every id registered in initViews has a case
			// here.
			switch(v.getId()) {
				case R.id.btn_back :
					finish();
					break;
				case R.id.btn_complete :
					if(mAdd) {
						addPerson();
					} else {
						if(mEditMode) {
							editPerson();
						}
						else {
							// In view mode the first press only unlocks the fields and relabels
							// the button; the second press, now in edit mode, submits through
							// editPerson.
							mEditMode=true;
							setEditTextVisible( true);
							((TextView)findViewById( R.id.btn_complete)).setText( R.string.complete);
						}
					}
					break;
				case R.id.iv_mobile_call :
					// Reachable only when the icon is visible, which setEditTextVisible allows
					// only for a non-empty stored number.
					String mobile=mPersonEntity.getMobile();
					ComponentInteractive.launchPhone( mBaseActivity, mobile);
					break;
				case R.id.iv_tel_call :
					String tel=mPersonEntity.getTel();
					ComponentInteractive.launchPhone( mBaseActivity, tel);
					break;
				case R.id.ib_send_message :
					// While editing, this button asks to delete the contact. Otherwise it opens
					// SendMessageActivity with this contact's SN and real name as the only
					// recipient, packed in a SendEntity under "extra_sends".
					if(mEditMode) {
						showDeletePersonDialog();
					}
					else {
						SendEntity sendEntity=new SendEntity();
						sendEntity.setSNs( mPersonEntity.getSN());
						sendEntity.setNames( mPersonEntity.getRealName());
						Intent intent=new Intent( mBaseActivity, SendMessageActivity.class);
						intent.putExtra( "extra_sends", sendEntity);
						startActivity( intent);
					}
					break;
				default :
					break;
			}
		}
	};

	/** 添加联系人 -------------------------------------------------------------------------------- */

	private void addPerson()
	{
		// Checks run in order: name non-empty, mobile non-empty, then mobile format. The first
		// failure shows a toast and no request is sent. Input is trimmed first, so a name of "  "
		// counts as empty.
		EditText etName=(EditText)findViewById( R.id.et_name);
		String name=etName.getText().toString().trim();
		if(StringUtil.isEmpty( name)) {
			NormalUtil.showToast( mBaseActivity, R.string.person_info_name_prompt);
		}
		else {
			EditText etMobile=(EditText)findViewById( R.id.et_mobile);
			String mobile=etMobile.getText().toString().trim();
			if(StringUtil.isEmpty( mobile)) {
				NormalUtil.showToast( mBaseActivity, R.string.person_info_mobile_prompt);
			}
			else if(!StringUtil.isMobilPhoneNumber(PersonInfoActivity.this, mobile)){
				NormalUtil.showToast(mBaseActivity, R.string.phone_error);
			}
			else {
				// Optional fields are sent as their trimmed text, which may be empty.
				EditText etTel=(EditText)findViewById( R.id.et_tel);
				String tel=etTel.getText().toString().trim();
				EditText etQq=(EditText)findViewById( R.id.et_qq);
				String qq=etQq.getText().toString().trim();
				EditText etMsn=(EditText)findViewById( R.id.et_msn);
				String msn=etMsn.getText().toString().trim();
				EditText etEmail=(EditText)findViewById( R.id.et_email);
				String email=etEmail.getText().toString().trim();
				EditText etHomePage=(EditText)findViewById( R.id.et_home_page);
				String homePage=etHomePage.getText().toString().trim();
				EditText etAddress=(EditText)findViewById( R.id.et_address);
				String address=etAddress.getText().toString().trim();
				EditText etRemark=(EditText)findViewById( R.id.et_remark);
				String remark=etRemark.getText().toString().trim();
				// Shown before the request starts; broadcastHttp dismisses it in every branch that
				// handles AddPersonResponse.
				showLoadingView();
				AddPersonRequest request=new AddPersonRequest( BaseEntity.class,
						GlobalManager.getToken( mBaseActivity),
						name, mobile, tel,
						qq,msn,email,
						homePage,address,remark);
				// The class of this response object is what lets broadcastHttp know which request
				// finished.
				AddPersonResponse response=new AddPersonResponse();
				HttpManager.startRequest( mBaseActivity, request, response);
			}
		}
	}

	/** 删除 联系人 -------------------------------------------------------------------------------- */

	private void showDeletePersonDialog()
	{
		// The delete request is sent only after the user confirms; the negative button has no
		// listener and just closes the dialog.
		DialogInterface.OnClickListener okListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick( DialogInterface dialog, int which) {
				deletePerson();
			}
		};
		AlertDialog.Builder builder=new AlertDialog.Builder( this);
		builder.setTitle( R.string.prompt);
		builder.setMessage( R.string.person_info_delete_prompt);
		builder.setPositiveButton( R.string.confirm, okListener);
		builder.setNegativeButton( R.string.cancel, null);
		builder.create().show();
	}

	private void deletePerson()
	{
		showLoadingView();
		// The contact to delete is identified by its ID together with the current user's token.
		DeletePersonRequest request=new DeletePersonRequest( BaseEntity.class,
				GlobalManager.getToken( mBaseActivity), mPersonEntity.getID());
		DeletePersonResponse response=new DeletePersonResponse();
		HttpManager.startRequest( mBaseActivity, request, response);
	}

	/** 修改联系人 -------------------------------------------------------------------------------- */

	private void editPerson()
	{
		EditText etName=(EditText)findViewById( R.id.et_name);
		String name=etName.getText().toString().trim();
		if(StringUtil.isEmpty( name)) {
			NormalUtil.showToast( mBaseActivity, R.string.person_info_name_prompt);
		}
		else {
			EditText etMobile=(EditText)findViewById( R.id.et_mobile);
			String mobile=etMobile.getText().toString().trim();
			if(StringUtil.isEmpty( mobile)) {
				NormalUtil.showToast( mBaseActivity, R.string.person_info_mobile_prompt);
			}else if(!StringUtil.isMobilPhoneNumber(PersonInfoActivity.this, mobile)){
				NormalUtil.showToast(mBaseActivity, R.string.phone_error);
			}
			else {
				EditText etTel=(EditText)findViewById( R.id.et_tel);
				String tel=etTel.getText().toString().trim();
				EditText etQq=(EditText)findViewById( R.id.et_qq);
				String qq=etQq.getText().toString().trim();
				EditText etMsn=(EditText)findViewById( R.id.et_msn);
				String msn=etMsn.getText().toString().trim();
				EditText etEmail=(EditText)findViewById( R.id.et_email);
				String email=etEmail.getText().toString().trim();
				EditText etHomePage=(EditText)findViewById( R.id.et_home_page);
				String homePage=etHomePage.getText().toString().trim();
				EditText etAddress=(EditText)findViewById( R.id.et_address);
				String address=etAddress.getText().toString().trim();
				EditText etRemark=(EditText)findViewById( R.id.et_remark);
				String remark=etRemark.getText().toString().trim();
				showLoadingView();
				ChangePersonRequest request=new ChangePersonRequest( BaseEntity.class,
						GlobalManager.getToken( mBaseActivity),
						mPersonEntity.getID(),
						name, mobile, tel,
						qq,msn,email,
						homePage,address,remark);
				// Merges the fields that cannot be edited (ID, SN, Userid, CreateData, OrgCode)
				// from the current contact with the edited values, and hands the result to the
				// response object. On success broadcastHttp adopts it without fetching the contact
				// again. mPersonEntity stays unchanged until then, so a failed save leaves the
				// read-only values as they were.
				PersonEntity entity=new PersonEntity();
				entity.setID( mPersonEntity.getID());
				entity.setSN( mPersonEntity.getSN());
				entity.setUserid( mPersonEntity.getUserid());
				entity.setCreateData( mPersonEntity.getCreateData());
				entity.setOrgCode( mPersonEntity.getOrgCode());
				entity.setRealName( name);
				entity.setMobile( mobile);
				entity.setTel( tel);
				entity.setQQ( qq);
				entity.setMSN( msn);
				entity.setEmail( email);
				entity.setHomepage( homePage);
				entity.setAddress( address);
				entity.setMemo( remark);
				ChangePersonResponse response=new ChangePersonResponse( entity);
				HttpManager.startRequest( mBaseActivity, request, response);
			}
		}
	}

	@Override
	protected void broadcastHttp( HttpResponse response) {
		if( response instanceof AddPersonResponse) {
			if( response.getTaskError()==AsyncTask.TaskError.NONE) {
				BaseEntity entity=response.getBaseEntity();
				if( entity.getCode()==0) {
					NormalUtil.showToast( mBaseActivity, R.string.person_info_add_success);
					// After a successful add the screen closes and control returns to the calling
					// screen.
					finish();
				}
				else {
					NormalUtil.showToast( mBaseActivity, entity.getErrReason());
				}
			}
			else {
				NormalUtil.showToast( mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
		else if( response instanceof DeletePersonResponse) {
			if( response.getTaskError()==AsyncTask.TaskError.NONE) {
				BaseEntity entity=response.getBaseEntity();
				if( entity.getCode()==0) {
					NormalUtil.showToast( mBaseActivity, R.string.person_info_delete_success);
					finish();
				}
				else {
					NormalUtil.showToast( mBaseActivity, entity.getErrReason());
				}
			}
			else {
				NormalUtil.showToast( mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
		else if( response instanceof ChangePersonResponse) {
			if( response.getTaskError()==AsyncTask.TaskError.NONE) {
				BaseEntity entity=response.getBaseEntity();
				if( entity.getCode()==0) {
					NormalUtil.showToast( mBaseActivity, R.string.person_info_change_success);
					ChangePersonResponse changePersonResponse=(ChangePersonResponse)response;
					// mPersonEntity must be replaced before setEditTextVisible runs, because that
					// method reads the mobile and tel numbers to decide whether the call icons
					// show. The view then returns to read-only, with edit mode and the button
					// label reset to match.
					mPersonEntity=changePersonResponse.getPersonEntity();
					refreshViews();
					setEditTextVisible( false);
					mEditMode=false;
					((Button)findViewById( R.id.btn_complete)).setText( R.string.edit);
				}
				else {
					NormalUtil.showToast( mBaseActivity, entity.getErrReason());
				}
			}
			else {
				NormalUtil.showToast( mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
	}

}
