/*
 * Second image screen, titled 选择专家, which shows the temp_02 drawable and opens Temp03Activity when
 * the image is tapped. Back finishes this screen and app returns to HomeActivity with tab_num 2.
 * All three views share the ButtonClick type, which dispatches on the clicked view's id.
 */
package cn.solvelia.jkgs.dz.ui.activity.temp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

public class Temp02Activity extends BaseActivity {

    private TextView tv_title;
    private Button btn_back;
    private Button btn_app;
    private ImageView iv_temp_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_image);
        mBaseActivity = Temp02Activity.this;
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择专家");

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_app = (Button) findViewById(R.id.btn_app);
        btn_back.setOnClickListener(new ButtonClick());
        btn_app.setOnClickListener(new ButtonClick());

        iv_temp_image = (ImageView) findViewById(R.id.iv_temp_image);
        // The drawable is set as the view background rather than its image source.
        iv_temp_image.setBackgroundResource(R.drawable.temp_02);
        iv_temp_image.setOnClickListener(new ButtonClick());
    }

    class ButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_app:
                    Intent intent = new Intent(Temp02Activity.this, HomeActivity.class);
                    // Clears every activity above HomeActivity, so both this screen and any
                    // Temp03Activity above it go away.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tab_num", 2);
                    startActivity(intent);
                    break;
                // Opens the next screen with no flags, stacking it on top so back from there
                // returns here.
                case  R.id.iv_temp_image:
                    Intent intent1 = new Intent(Temp02Activity.this, Temp03Activity.class);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    }
}
