/*
 * Shows a titled screen whose content is a single fixed drawable, using the shared
 * activity_temp_image layout, and routes taps from it. onCreate inflates the layout before
 * initViews runs, because the findViewById lookups need the inflated views. One ButtonClick
 * listener type serves all three clickable views and branches on view id. Back closes this screen,
 * the top-right button goes to HomeActivity, and tapping the image opens Examination04Activity.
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

public class Examination01Activity extends BaseActivity {
	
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
		tv_title.setText("我的报告");
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_back.setOnClickListener(new ButtonClick());
		btn_app.setOnClickListener(new ButtonClick());
		
		iv_temp_image = (ImageView)findViewById(R.id.iv_temp_image);
		iv_temp_image.setBackgroundResource(R.drawable.temp_tj_04);
		iv_temp_image.setOnClickListener(new ButtonClick());
	}

	/**
	 * Holds no state, so the separate instances created for each view behave identically.
	 */
	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_back:
				Examination01Activity.this.finish();
				break;
			// 点击右上角按钮
			case R.id.btn_app:
				Intent intent = new Intent(Examination01Activity.this,HomeActivity.class);
				// Removes any activities stacked above an existing HomeActivity in the task
				// instead of piling another one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				break;
				
 				
			case R.id.iv_temp_image:
				Intent list_intent = new Intent(Examination01Activity.this,Examination04Activity.class);
				startActivity(list_intent);
				break;

			default:
				break;
			}
		}
	}

}
