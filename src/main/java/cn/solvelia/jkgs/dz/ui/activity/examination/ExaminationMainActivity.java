/*
 * Acts as the hub of the examination screens: it shows the activity_temp_main_image layout with
 * three tappable images, each of which starts one detail screen. onCreate inflates that layout
 * before initViews looks up the views, and every clickable view shares the ButtonClick listener,
 * which switches on view id. The first image opens Examination01Activity, the second
 * Examination02Activity and the third Examination03Activity. Back finishes the hub, and the
 * top-right button goes to HomeActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

public class ExaminationMainActivity extends BaseActivity {
	
 	private Button btn_app;
	private Button btn_back;
	private ImageView iv_temp_image;
	private ImageView iv_temp_image_02;
	private ImageView iv_temp_image_03;
    private TextView tv_title;
 	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the detail screens, this layout must also contain iv_temp_image_02 and
		// iv_temp_image_03; otherwise their lookups in initViews return null and setting their
		// listeners throws.
		setContentView(R.layout.activity_temp_main_image);
		mBaseActivity = this;
		initViews();
	}

	private void initViews() {
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("体检报告");
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_back.setOnClickListener(new ButtonClick());
		btn_app.setOnClickListener(new ButtonClick());
		
		iv_temp_image = (ImageView)findViewById(R.id.iv_temp_image);
		iv_temp_image.setOnClickListener(new ButtonClick());
		
		iv_temp_image_02 = (ImageView)findViewById(R.id.iv_temp_image_02);
		iv_temp_image_02.setOnClickListener(new ButtonClick());
		
		iv_temp_image_03 = (ImageView)findViewById(R.id.iv_temp_image_03);
		iv_temp_image_03.setOnClickListener(new ButtonClick());
		
	}

	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_back:
				ExaminationMainActivity.this.finish();
				break;
			// 点击右上角按钮
			case R.id.btn_app:
				// Same navigation as on each detail screen: HomeActivity with tab_num 2, with the
				// screens above it cleared.
				Intent intent = new Intent(ExaminationMainActivity.this,HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				break;
				
			// Detail screens are started without flags, so when one finishes, the user lands back
			// here.
			case R.id.iv_temp_image:
				Intent list_intent = new Intent(ExaminationMainActivity.this,Examination01Activity.class);
				startActivity(list_intent);
				break;
				
			case R.id.iv_temp_image_02:
				Intent list_intent2 = new Intent(ExaminationMainActivity.this,Examination02Activity.class);
				startActivity(list_intent2);
				break;
				
			case R.id.iv_temp_image_03:
				Intent list_intent3 = new Intent(ExaminationMainActivity.this,Examination03Activity.class);
				startActivity(list_intent3);
				break;


			default:
				break;
			}
		}
	}

}
