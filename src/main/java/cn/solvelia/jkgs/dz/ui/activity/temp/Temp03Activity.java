/*
 * Last image screen of the chain, titled 选择专家 and showing temp_03, reached by tapping the image in
 * Temp02Activity. Only the back and app buttons get listeners, so the image tap leads nowhere and
 * the chain ends here.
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

public class Temp03Activity extends BaseActivity {

    private TextView tv_title;
    private Button btn_back;
    private Button btn_app;
    private ImageView iv_temp_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_image);
        mBaseActivity = Temp03Activity.this;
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
        // No click listener is attached to the image, unlike in Temp02Activity.
        iv_temp_image.setBackgroundResource(R.drawable.temp_03);
    }

    class ButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // When opened from Temp02Activity, finishing returns to that screen.
                    finish();
                    break;
                case R.id.btn_app:
                    Intent intent = new Intent(Temp03Activity.this, HomeActivity.class);
                    // Returns to HomeActivity, finishing the whole temp chain above it, and passes
                    // 2 under tab_num.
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
