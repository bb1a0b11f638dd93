/*
 * Displays one fixed drawable under a title, reusing the layout shared by the other examination
 * detail screens. onCreate inflates the layout, records this activity in the base-class field,
 * then binds the views in initViews. That order matters because findViewById returns the views
 * only after inflation. Taps are dispatched by view id: back closes the screen and the top-right
 * button jumps to HomeActivity.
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

public class Examination03Activity extends BaseActivity {
	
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
		tv_title.setText("体检须知");
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_back.setOnClickListener(new ButtonClick());
		btn_app.setOnClickListener(new ButtonClick());
		
		iv_temp_image = (ImageView)findViewById(R.id.iv_temp_image);
		iv_temp_image.setBackgroundResource(R.drawable.temp_tj_06);
		iv_temp_image.setOnClickListener(new ButtonClick());
	}

	/**
	 * A single listener class handles every view; a tap on an id that has no case falls to default
	 * and is ignored.
	 */
	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_back:
				Examination03Activity.this.finish();
				break;
			// 点击右上角按钮
			case R.id.btn_app:
				Intent intent = new Intent(Examination03Activity.this,HomeActivity.class);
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
