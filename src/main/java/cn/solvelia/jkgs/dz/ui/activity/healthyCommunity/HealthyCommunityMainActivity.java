/*
 * Shows a health-community menu screen and sends each tap to the matching screen. onCreate
 * inflates the layout and then calls initWidget, which gives the back button and the three text
 * entries one shared click listener. That listener switches on the tapped view's id: it closes
 * this screen, or starts the survey, health tools or medicine-search activity. A dialog helper
 * offers a confirm button that opens whichever activity class it is given.
 */
package cn.solvelia.jkgs.dz.ui.activity.healthyCommunity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.medicine.MedicineSearchActivity;
import cn.solvelia.jkgs.dz.ui.activity.survey.SelfHealthSurveyActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

public class HealthyCommunityMainActivity extends BaseActivity {

	
	private static final String TAG = LogUtil.makeLogTag(HealthyCommunityMainActivity.class);
	
	private TextView health_survey,health_tools,medicine_search;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_healthy_community_main);
		
		// This must come after setContentView, because initWidget looks its views up in the layout
		// that was just inflated.
		initWidget();
	}
	

	private void initWidget() {
		//返回按钮
		View v = findViewById(R.id.btn_back);
		// The back button and the three entries share one listener, so adding an entry needs a new
		// case in its switch.
		v.setOnClickListener(mOnClickListener);			
		
		//自助调查
		health_survey = (TextView)findViewById(R.id.health_survey);
		health_survey.setOnClickListener(mOnClickListener);

		health_tools = (TextView)findViewById(R.id.health_tools);
		health_tools.setOnClickListener(mOnClickListener);
		
		medicine_search = (TextView)findViewById(R.id.medicine_search);
		medicine_search.setOnClickListener(mOnClickListener);
	}


	private View.OnClickListener mOnClickListener=new View.OnClickListener() {		
		@Override
		public void onClick(View v) {					
			switch(v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.health_survey:
				Intent intent = new Intent(HealthyCommunityMainActivity.this,SelfHealthSurveyActivity.class);
				startActivity(intent);
				break;
			case R.id.health_tools:
				Intent intentTools = new Intent(HealthyCommunityMainActivity.this.mBaseActivity,HealthyToolsActivity.class);
				startActivity(intentTools);
				break;
			case R.id.medicine_search:
				Intent intent2 = new Intent(HealthyCommunityMainActivity.this.mBaseActivity,MedicineSearchActivity.class);
				startActivity(intent2);
				break;
			// Any id without a case, including views wired up later, is ignored here.
			default:
				break;
			}
		}			
	};
	
	/**
	 * The positive button starts the given class. The negative button has a null listener, so it
	 * only dismisses the dialog.
	 */
	private void showHintDialog(String content, final Class mclass) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// 确定去完善信息
				Intent intent = new Intent(HealthyCommunityMainActivity.this.mBaseActivity, mclass);
				startActivity(intent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(content);
		builder.setPositiveButton("去完善", listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
}
