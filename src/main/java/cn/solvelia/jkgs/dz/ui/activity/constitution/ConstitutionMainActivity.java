/*
 * Entry screen for the constitution assessment. onCreate records the app's databases folder and
 * asks the platform for the member's latest assessment. If records come back, the first one opens
 * ConstitutionResultActivity. Otherwise the start layout is shown, and a worker thread makes sure
 * the bundled SQLite file exists in the databases folder, copying it from a raw resource when
 * needed, before wiring the buttons. Back, whether the button or the key, returns result 500 to
 * the family screen for a member who is not current, otherwise reopens the home screen on tab 2.
 */
package cn.solvelia.jkgs.dz.ui.activity.constitution;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.ConstitutionModel;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstitutionMainActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(ConstitutionMainActivity.class);

	// 数据库名称
	public static String dbName = "zytzbs.db";

	// 数据库在手机里的路径: the app's databases folder, where DatabaseHelperZytzbs opens it
	private static String DATABASE_PATH;

	// 首先定义，好获取控件
	private Button btn_back;
	// 开始
	private Button btn_constitution_begin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The parent of getDatabasePath is the databases folder; the trailing slash lets
		// "DATABASE_PATH + dbName" form the full file path. It must be set before check(), because
		// checkDataBase and copyDataBase build their paths from it.
		DATABASE_PATH = getDatabasePath(dbName).getParent() + "/";
		check();

	}

	private void check() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalManager.getToken(mBaseActivity));
		// The SN ties the query to the member being viewed, who may not be the current user.
		map.put("sn", this.getCurrentMember().getSN());
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT
				+ "SelectMaxTimeMedConstitution", map, 1,Constants.HTTP_GET,false)).start();

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 判断返回的时间是否为空，若为空进行问卷调查，不为空查当前最大时间
		case 1:
			getconstitution(msg);
			break;
		}
	}

	// 有测评记录时跳转到结果页，
	// 否则显示问卷主页面
	private void getconstitution(Message msg) {

		dismissLoadingView();
		// The reply body is read from the "result" key of the message data.
		String result = msg.getData().get("result").toString();
		Log.i(TAG, result);
		JSONObject json = JSONObject.parseObject(result);
		boolean success = json.getBooleanValue("success");
		if (success) {

			List<ConstitutionModel> constitution = JSONObject.parseArray(
					json.getString("data"), ConstitutionModel.class);

			// 跳转到结果页
			if (constitution.size() > 0) {
				Intent intent = new Intent(mBaseActivity,
						ConstitutionResultActivity.class);
				intent.putExtra("forward", "yes");
				intent.putExtra("result", constitution.get(0).getResult());
				intent.putExtra("category", constitution.get(0).getMain());
				startActivity(intent);
			} else {
				this.setContentView(R.layout.activity_constitution_main);
				initData();
			}

		} else {
			// 进入主页面
			this.setContentView(R.layout.activity_constitution_main);
			initData();
		}

	}

	// 初始化数据
	private void initData() {

		// 数据库操作
		showLoadingView();
		// The database check and copy run off the UI thread, and the loading view stays up
		// meanwhile.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean dbExist = checkDataBase();
				if (dbExist) {
					Log.d(TAG, "db Exist");
					// 如果存在数据库则什么都不做
				} else {
					Log.d(TAG, "db not Exist");
					try {
						copyDataBase();
						Log.d(TAG, "do copy");
					} catch (IOException e) {
						Log.d(TAG, "copy error");
						// Throwing Error ends this worker thread, so initWidget and
						// dismissLoadingView are not reached.
						throw new Error("Error copying database");
					}
				}
				// Buttons are wired only after the database file is in place.
				initWidget();
				dismissLoadingView();
			}
		}).start();

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time
	 * you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DATABASE_PATH + dbName;
			// Opening read-only is used purely as an existence test; a missing or unreadable file
			// throws SQLiteException and leaves checkDB null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			// The handle is closed at once, because only whether the open succeeded matters.
			checkDB.close();

		}

		return checkDB == null ? false : true;
	}

	/**
	 * Copies the database from the raw resource into the databases folder,
	 * from where it can be accessed and handled. This is done by transfering
	 * bytestream.
	 * */
	public void copyDataBase() throws IOException {

		String databaseFilenames = DATABASE_PATH + dbName;
		File dir = new File(DATABASE_PATH);
		// 目录不存在则创建~
		if (!dir.exists()) {

			// Creates the databases folder on first run, before the output stream is opened inside
			// it.
			dir.mkdir();

		}

		// FileOutputStream creates or truncates the target, so the copy always starts from an
		// empty file.
		FileOutputStream os = new FileOutputStream(databaseFilenames);

		// 输入流

		InputStream is = this.getResources().openRawResource(R.raw.zytzbs);

		Log.d(TAG, "is:" + is.toString());

		byte[] buffer = new byte[8192];

		int count = 0;

		try {

			// read returns -1 at end of stream, so the loop ends there; each chunk of up to 8192
			// bytes is written as read.
			while ((count = is.read(buffer)) > 0) {

				os.write(buffer, 0, count);

				os.flush();

			}

		} catch (IOException e) {
			is.close();
			os.close();
			// Deleting the partly written file means the next checkDataBase call finds no database
			// and copies again.
			new File(databaseFilenames).delete();
			throw e;
		}

		try {

			is.close();

			os.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	// 在这里实例化控件
	private void initWidget() {
		// 返回键,功能使他重新返回首页
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);

		// 开始
		btn_constitution_begin = (Button) findViewById(R.id.btn_constitution_begin);
		btn_constitution_begin.setOnClickListener(mOnClickListener);
	}

	// 给按钮添加监听事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回键事件
			case R.id.btn_back:
				// For a member other than the current one, this returns to the family screen with
				// result code 500.
				if (!isCurrentMember()) {
					Intent intent = new Intent(ConstitutionMainActivity.this,
							FamilyMainActivity.class);
					setResult(500, intent);
					finish();
				} else {
					Intent intent = new Intent(ConstitutionMainActivity.this,
							HomeActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity and closes the
					// activities above it; tab_num 2 selects the tab to show.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("tab_num", 2);
					startActivity(intent);
					finish();
				}

				break;
			// 开始事件
			case R.id.btn_constitution_begin:

				Intent intent = new Intent(ConstitutionMainActivity.this,
						ConstitutionQuestionnaireActivity.class);
				startActivity(intent);

				break;

			}
		}
	};

	// 自己管理返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键响应
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			if (!isCurrentMember()) {
				Intent intent = new Intent(this,
						FamilyMainActivity.class);
				setResult(500, intent);
			} else {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("tab_num", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			// The key is consumed along both paths, mirroring the back button, except that the
			// family path here does not build its intent with a cleared top.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
