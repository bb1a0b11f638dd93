/*
 * Presents one fixed drawable under a title, using the layout shared with the other examination
 * detail screens; the image in Examination01Activity opens this screen. Views are bound in
 * initViews after setContentView inflates them. The back button finishes only this screen,
 * returning to whatever launched it. The top-right button opens HomeActivity with tab_num 2 and
 * clears the activities above it.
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

public class Examination04Activity extends BaseActivity {
	
 	private Button btn_app;
	private Button btn_back;
	private ImageView iv_temp_image;
    private TextView tv_title;
 	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_image);
		mBaseActivity = this;
		initViews();
	}

	private void initViews() {
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的体检");
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_back.setOnClickListener(new ButtonClick());
		btn_app.setOnClickListener(new ButtonClick());
		
		iv_temp_image = (ImageView)findViewById(R.id.iv_temp_image);
		iv_temp_image.setBackgroundResource(R.drawable.temp_tj_07);
		iv_temp_image.setOnClickListener(new ButtonClick());
	}

	/**
	 * Each registered view gets its own instance; because the class keeps no fields, all instances
	 * behave the same.
	 */
	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_back:
				Examination04Activity.this.finish();
				break;
			// 点击右上角按钮
			case R.id.btn_app:
				Intent intent = new Intent(Examination04Activity.this,HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				break;
				
 				

			default:
				break;
			}
		}
	}

}
