/*
 * Shows a static image screen titled 家庭管理 using the shared activity_temp_image layout. The back
 * button closes it and the app button returns to HomeActivity; onCreate must call setContentView
 * before initViews, because initViews looks every view up in that layout.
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

public class Temp01Activity extends BaseActivity {

    private TextView tv_title;
    private Button btn_back;
    private Button btn_app;
    private ImageView iv_temp_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_image);
        // Points the inherited mBaseActivity field at this instance before the views are wired.
        mBaseActivity = Temp01Activity.this;
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("家庭管理");

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_app = (Button) findViewById(R.id.btn_app);
        btn_back.setOnClickListener(new ButtonClick());
        btn_app.setOnClickListener(new ButtonClick());

        iv_temp_image = (ImageView) findViewById(R.id.iv_temp_image);
        iv_temp_image.setOnClickListener(new ButtonClick());
    }

    class ButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Closes only this screen, returning to whatever started it.
                    finish();
                    break;
                case R.id.btn_app:
                    Intent intent = new Intent(Temp01Activity.this, HomeActivity.class);
                    // CLEAR_TOP finishes every activity above an existing HomeActivity in the
                    // task, this one included, so the app button jumps straight home; the extra
                    // passes 2 under the key tab_num.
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
