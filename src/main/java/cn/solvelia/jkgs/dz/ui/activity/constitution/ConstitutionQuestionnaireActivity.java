package cn.solvelia.jkgs.dz.ui.activity.constitution;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.database.DatabaseHelperZytzbs;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The TCM constitution questionnaire, one question at a time, from the bundled database
 * (zytzbs.db, copied where missing): the questions of zytzbs_question that fit the
 * member's sex (xbsx empty or the member's sex), each answered 1 (没有) to 5 (总是). The answers
 * are scored per constitution type as zytzbs_sstz assigns the questions; the result is saved
 * for the member and shown by ConstitutionResultActivity.
 */
public class ConstitutionQuestionnaireActivity extends BaseActivity {
	private static final int SAVE = 1;
	/** The balanced type; all the others are biased types. */
	private static final String PHZ = "平和质";

	private List<String> qids = new ArrayList<String>();
	private List<String> questions = new ArrayList<String>();
	private int[] answers;
	private int index;
	private String result;
	private String main;

	private TextView tv_question_index;
	private TextView tv_question;
	private RadioGroup rg_answer;
	private Button btn_prev;
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constitution_questionnaire);
		copyDataBase();
		SQLiteDatabase db = new DatabaseHelperZytzbs(this).getReadableDatabase();
		String sex = getCurrentMember().getSex();
		Cursor cursor = db.rawQuery("SELECT qid, tcmquestion FROM zytzbs_question"
				+ " WHERE xbsx = '' OR xbsx = ? ORDER BY qid", new String[] { sex == null ? "" : sex });
		while (cursor.moveToNext()) {
			qids.add(cursor.getString(0));
			questions.add(cursor.getString(1));
		}
		cursor.close();
		db.close();
		answers = new int[questions.size()];
		initWidget();
		showQuestion();
	}

	/**
	 * Copies the bundled database where it is missing, as ConstitutionMainActivity does on its
	 * start page: the result page's 重新测试 comes here without passing that page.
	 */
	private void copyDataBase() {
		File file = getDatabasePath(ConstitutionMainActivity.dbName);
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		try (InputStream is = getResources().openRawResource(R.raw.zytzbs);
				FileOutputStream os = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
		} catch (IOException e) {
			file.delete();
			throw new Error("Error copying database");
		}
	}

	private void initWidget() {
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		tv_question_index = (TextView) findViewById(R.id.tv_question_index);
		tv_question = (TextView) findViewById(R.id.tv_question);
		rg_answer = (RadioGroup) findViewById(R.id.rg_answer);
		// Option i is answer i: its id is the score it gives.
		String[] options = getResources().getStringArray(R.array.constitution_options);
		for (int i = 0; i < options.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i + 1);
			rb.setText(options[i]);
			rg_answer.addView(rb);
		}
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_prev.setOnClickListener(mOnClickListener);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(mOnClickListener);
	}

	private void showQuestion() {
		tv_question_index.setText((index + 1) + "/" + questions.size());
		tv_question.setText(questions.get(index));
		rg_answer.clearCheck();
		if (answers[index] > 0) {
			rg_answer.check(answers[index]);
		}
		btn_prev.setEnabled(index > 0);
		btn_next.setText(index == questions.size() - 1 ? R.string.submit : R.string.constitution_next);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_prev:
				index--;
				showQuestion();
				break;
			case R.id.btn_next:
				if (rg_answer.getCheckedRadioButtonId() < 1) {
					Toast.makeText(mBaseActivity, R.string.constitution_choose, Toast.LENGTH_SHORT).show();
					return;
				}
				answers[index] = rg_answer.getCheckedRadioButtonId();
				if (index < questions.size() - 1) {
					index++;
					showQuestion();
				} else {
					save();
				}
				break;
			}
		}
	};

	/**
	 * Scores each type as the standard scale does: (sum - n) / (4n) * 100 over its n answered
	 * questions. A biased type of 40 or more "是", of 30 to 39 "倾向是"; with neither the member
	 * is 平和质, "基本是" when its own score is under 60. The main type is the highest of the
	 * biased types found, so a "是" type before any "倾向是" one.
	 */
	private void save() {
		Map<String, Integer> sums = new LinkedHashMap<String, Integer>();
		Map<String, Integer> counts = new HashMap<String, Integer>();
		SQLiteDatabase db = new DatabaseHelperZytzbs(this).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT tz, qid FROM zytzbs_sstz ORDER BY tid", null);
		while (cursor.moveToNext()) {
			String tz = cursor.getString(0);
			int i = qids.indexOf(cursor.getString(1));
			if (i >= 0) {
				sums.put(tz, (sums.containsKey(tz) ? sums.get(tz) : 0) + answers[i]);
				counts.put(tz, (counts.containsKey(tz) ? counts.get(tz) : 0) + 1);
			}
		}
		cursor.close();
		db.close();
		StringBuilder yes = new StringBuilder();
		StringBuilder lean = new StringBuilder();
		main = null;
		double mainScore = -1;
		for (String tz : sums.keySet()) {
			if (tz.equals(PHZ)) {
				continue;
			}
			int n = counts.get(tz);
			double score = (sums.get(tz) - n) * 100.0 / (4 * n);
			if (score >= 40) {
				yes.append(yes.length() > 0 ? "、" : "").append(tz);
			} else if (score >= 30) {
				lean.append(lean.length() > 0 ? "、" : "").append(tz);
			} else {
				continue;
			}
			if (score > mainScore) {
				main = tz;
				mainScore = score;
			}
		}
		if (main == null) {
			int n = counts.get(PHZ);
			main = PHZ;
			result = ((sums.get(PHZ) - n) * 100.0 / (4 * n) >= 60 ? "是：" : "基本是：") + PHZ;
		} else {
			result = (yes.length() > 0 ? "是：" + yes : "")
					+ (yes.length() > 0 && lean.length() > 0 ? "；" : "")
					+ (lean.length() > 0 ? "倾向是：" + lean : "");
		}
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalManager.getToken(mBaseActivity));
		map.put("sn", getCurrentMember().getSN());
		map.put("result", result);
		map.put("main", main);
		new Thread(new HttpForPlatformRunnable(Constants.HOST_BSOFT + "InsertMedConstitution", map,
				SAVE, Constants.HTTP_POST, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case SAVE:
			JSONObject json = JSONObject.parseObject(msg.getData().getString("result"));
			if (json.getBooleanValue("success")) {
				Intent intent = new Intent(mBaseActivity, ConstitutionResultActivity.class);
				intent.putExtra("result", result);
				intent.putExtra("category", main);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(mBaseActivity, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
