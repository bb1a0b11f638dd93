/*
 * Shows one health-information article. loadData reads the article id and an optional time from
 * the launching Intent, shows a loading view and requests the article content on a background
 * thread with message code 1. handleMessage dismisses the loading view and hands code 1 to
 * handleLoad. handleLoad fills the title, picture and HTML body, or shows a network-error toast
 * when the reply's success flag is not true. onCreate must set the layout before
 * initWidgetControls, because the views are found there and loadData runs last.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.jkzx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.ImageLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ResarticleActivity extends BaseActivity {
	private final String TAG = "ResarticleActivity";
	private Button btn_back;
	private Button btn_app;
	private TextView textview_article_title;//文章标题
	private ImageView image_article;//文章配图
	private TextView textview_article_content;//文章内容
	private TextView textview_article_time;//文章更新时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resarticle);
		initWidgetControls();
	}
	/**
	 * Back finishes this screen; the app button passes mBaseActivity to btnAppClick.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			}
		}
	};
	private void initWidgetControls() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		image_article = (ImageView) findViewById(R.id.image_article);		
		// Height is 5/9 of the screen width the picture fills, e.g. 900 px wide gives 500 px tall.
		int image_article_height = (int) ((getResources().getDisplayMetrics().widthPixels / 9f) * 5f);
		image_article.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,image_article_height));
		textview_article_title = (TextView) findViewById(R.id.textview_article_title);
		textview_article_content = (TextView) findViewById(R.id.textview_article_content);
		textview_article_time = (TextView) findViewById(R.id.textview_article_time);
		
		
		loadData();
	}
	/**
	 * The time view is set only when a "time" extra exists, otherwise it keeps its layout text. A
	 * missing "raid" extra still sends the request, with a null id value.
	 */
	private void loadData() {
		Intent intent = this.getIntent();
		String raid=intent.getStringExtra("raid");
		if (intent.getStringExtra("time")!=null){
		textview_article_time.setText(intent.getStringExtra("time"));
		}
		showLoadingView();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", raid);
		// The 1 given here is the message code that handleMessage routes to handleLoad.
		new Thread(new HttpForPlatformRunnable(Constants
				.HOST_BSOFT + "GetHealthInfoContent", params, 1,Constants.HTTP_GET, false)).start();
	}
	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			handleLoad(msg);
			break;
		}
	}
	private void handleLoad(Message msg) {
		JSONObject retObj = JSON
				.parseObject(msg.getData().getString("result"));
		// getBooleanValue treats a missing "success" key as false, so such replies also end in the
		// toast.
		if (retObj.getBooleanValue("success")) {
			TbInformationDetailsEntity mArticle= JSON.parseObject(retObj.getString("data"),
					TbInformationDetailsEntity.class);
			// The picture is fetched only for a non-empty icon path, which is appended to
			// Constants.image_url.
			if (!StringUtil.isEmpty(mArticle.getRes_icon())) {
				DisplayMetrics metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int screenWidth = metric.widthPixels;
				ImageLoader imageLoader = new ImageLoader(this,screenWidth);
				imageLoader.DisplayImage(Constants.image_url+mArticle.getRes_icon(), image_article);
				Log.d(TAG,"image_article_width:"+screenWidth);
				Log.d(TAG,"image_article_width:"+image_article.getWidth());
			}
			if (mArticle.getTitle()!=null) {
				textview_article_title.setText(mArticle.getTitle());
			}
			if (mArticle.getContent()!=null) {
				// The regex matches the literal four-character text backslash r backslash n, not
				// real line breaks; it is removed before Html.fromHtml renders the markup.
				String content=mArticle.getContent().replaceAll("\\\\r\\\\n", "").trim();
				textview_article_content.setText(Html.fromHtml(content));
			}
			
		} else {
			Toast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
		}
	}

	
}
