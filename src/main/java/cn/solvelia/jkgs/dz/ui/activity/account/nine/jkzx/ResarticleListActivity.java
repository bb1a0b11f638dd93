/*
 * Lists the health articles of one category with paging, a row of category tabs and an
 * auto-advancing image banner in the list header. onCreate sets paging to 8 items from page 1,
 * builds the banner and list, loads the first page of Constants.rtid and then requests the
 * categories. Background requests report back through handleMessage: code 1 replaces the list, 2
 * appends a page, 3 builds the tabs and 4 moves the banner. pageNumber, hasFooter and reid are
 * shared by every load, and a tap on a tab resets paging. A Timer and a watcher thread drive the
 * banner until onDestroy.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.jkzx;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkgs.dz.ui.adapter.ImageAdapter;
import cn.solvelia.jkgs.dz.ui.widget.FooterListViewExt;
import cn.solvelia.jkgs.dz.ui.widget.GuideGallery;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.ImageLoader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ResarticleListActivity extends BaseActivity {
	private final String TAG = "ResarticleListActivity";
	private Button btn_back;
	private FooterListViewExt listview_resarticles;
	/**
	 * Items per request; a reply with fewer items than this is treated as the last page.
	 */
	private int pageSize;
	/**
	 * Page number of the next request; it grows by one after each full page and goes back to 1
	 * when a tab is tapped.
	 */
	private int pageNumber;
	/**
	 * Whether the list's load-more footer is attached; it is passed to doActionUp and doActionMove
	 * and cleared once the last page arrives.
	 */
	private boolean hasFooter;
	private boolean isFirst;
	/**
	 * Category id of the list shown: Constants.rtid at start, then the tapped tab's id; load-more
	 * requests reuse it.
	 */
	private String reid;
	private MyAdapter adapterResarticles;
	/**
	 * handleLoad replaces this list and hands the new one to the adapter, while load-more appends
	 * into it, so row taps and the adapter stay on the same items.
	 */
	List<TbInformationDetailsEntity> resarticles;
	private int count;
	Long rtid;
	private LinearLayout mLinearLayout;
	public GuideGallery images_ga;
	View headerView;
	LinearLayout pointLinear;
	int nextGalleryPosition = 0;
	public ImageTimerTask galleryTimerTask = null;
	private Thread timeThread = null;
	private boolean isExit = false;
	Timer autoGallery = new Timer();
	private int currentPointIndex = 0;
	/**
	 * The watcher thread checks this every 1.5 s. When onResume has set it false, the thread wakes
	 * the banner task once and sets it back to true.
	 */
	public boolean timeFlag = true;
	/**
	 * There are exactly 9 tab slots. handlenavigate fills one slot per returned category, and
	 * initNav builds a button only for filled slots, so unfilled slots stay null.
	 */
	private String[] tabNames = new String[9];
	private String[] categoryIds = new String[9];
	/**
	 * Tag of the tab last drawn as pressed; the click listener unhighlights it before highlighting
	 * the new one.
	 */
	private int currentTabIndex;
	public static Integer[] titles = { R.string.one, R.string.two, R.string.three,};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resarticle_list);
		pageSize = 8;
		pageNumber = 1;
		hasFooter = true;
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
		currentTabIndex = 0;
		// init must follow initWidgetControls, because it inflates the header against
		// listview_resarticles and adds it there. mLinearLayout is found first so initNav can fill
		// it later.
		initWidgetControls();
		init();
		this.initData();
	}

	/**
	 * Adds one button per filled slot, tagged with its Integer slot index; findViewWithTag
	 * compares tags with equals, so an autoboxed int finds the button again.
	 */
	private void initNav() {
		for (int i = 0; i < tabNames.length; i++) {
			if (tabNames[i] == null) {
				continue;
			}
			Button view = new Button(this);
			view.setPadding(10, 5, 10, 5);
			view.setText(tabNames[i]);
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_survey_main_unpress));
			view.setOnClickListener(myClickListener);
			view.setTag(i);
			mLinearLayout.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Asks for the category list with no parameters; the reply comes back as code 3 and ends in
	 * handlenavigate.
	 */
	private void initData() {
		new Thread(new HttpForPlatformRunnable(Constants
				.HOST_BSOFT + "GetHeathInformationcategoryList", null, 3,
				Constants.HTTP_GET, false)).start();
	}

	/**
	 * The banner timer starts before the list exists, and the first page request goes out here
	 * with isFirst true.
	 */
	private void initWidgetControls() {
		createGuideGallery();
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		listview_resarticles = (FooterListViewExt) findViewById(R.id.listview_resarticles);
		resarticles = new ArrayList<TbInformationDetailsEntity>();
		adapterResarticles = new MyAdapter(resarticles, this);
		listview_resarticles.setAdapter(adapterResarticles);
		reid = Constants.rtid;
		isFirst = true;
		loadData(reid, isFirst);
		listview_resarticles
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long arg3) {
						// The header view occupies list position 0, so the article for a row is at
						// index position - 1; a tap on the header opens nothing.
						if (position > 0 && position <= resarticles.size()) {
							String newdate = resarticles.get(position - 1)
									.getCreatedtime();
							// Date(String) parses createdtime with the legacy Date.parse rules.
							// The result is reformatted as yyyy-MM-dd HH:mm and passed to the
							// detail screen as its time text.
							Date date = new Date(newdate);
							DateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							String sStartDate = df.format(date);
							Intent intent = new Intent(
									ResarticleListActivity.this,
									ResarticleActivity.class);
							intent.putExtra("raid", resarticles
									.get(position - 1).getId() + "");
							intent.putExtra("time", sStartDate);
							startActivity(intent);
						}
					}
				});
		// Every event is passed on to the list's own onTouchEvent, whose result is returned. Up
		// and move events first call doActionUp or doActionMove with hasFooter.
		listview_resarticles.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent ev) {
				HashMap<String, String> map = new HashMap<String, String>();
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:

					// A doActionUp result of 1 requests the page at the current pageNumber of the
					// category shown. The reply arrives as what = 2 and is appended.
					switch (listview_resarticles
							.doActionUp(hasFooter)) {
					case 1:
						isFirst = true;
						Map<String, String> params = new HashMap<String, String>();
						params.put("category_id", reid);
						params.put("pagenumber", "" + pageNumber);
						params.put("pagesize", "" + pageSize);
						params.put("isFirstLoad", String.valueOf(isFirst));
						new Thread(new HttpForPlatformRunnable(
								Constants.HOST_BSOFT + "GetHealthInfoList",
								params, 2, Constants.HTTP_GET, false)).start();
						break;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					listview_resarticles.doActionMove(ev.getY(),
							hasFooter);
					break;

				}
				return listview_resarticles
						.onTouchEvent(ev);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		timeFlag = false;
	}

	@Override
	protected void onDestroy() {
		// stops the banner's timer and its watcher thread
		isExit = true;
		autoGallery.cancel();
		super.onDestroy();
	}

	/**
	 * Moves the highlight from dot currentPointIndex to dot cur. With 0 current and cur 2, dot 0
	 * gets the normal image, dot 2 the current one, and the index becomes 2. An index with no
	 * child, such as 3, changes nothing.
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(currentPointIndex);
		View curView = pointLinear.getChildAt(cur);
		// The highlight moves only when both dots exist. currentPointIndex always names the dot currently
		// drawn as current.
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			currentPointIndex = cur;
		}
	}

	/**
	 * Builds the list header: a banner gallery bound to ImageAdapter and three dots below it, with
	 * dot 0 drawn as current to match currentPointIndex 0.
	 */
	private void init() {
		LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = lif.inflate(R.layout.header,
				listview_resarticles, false);
		BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher);
		images_ga = (GuideGallery) headerView
				.findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(this);
		ImageAdapter imageAdapter = new ImageAdapter(this);
		images_ga.setAdapter(imageAdapter);
		pointLinear = (LinearLayout) headerView
				.findViewById(R.id.gallery_point_linear);
		pointLinear.removeAllViews();
		// An alpha of 0 makes the dot row's background fully transparent, whatever the RGB values.
		pointLinear.setBackgroundColor(Color.argb(0, 135, 135, 152));
		for (int i = 0; i < 3; i++) {
			ImageView pointView = new ImageView(this);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView);
		}
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		listview_resarticles.addHeaderView(headerView);

	}

	/**
	 * Runs ImageTimerTask at a fixed rate, first after 5000 ms and then every 5000 ms. It also
	 * starts a watcher thread that loops every 1500 ms until isExit is set.
	 */
	private void createGuideGallery() {
		galleryTimerTask = new ImageTimerTask();
		autoGallery.scheduleAtFixedRate(galleryTimerTask, 5000, 5000);
		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Locking on galleryTimerTask is required for notifyAll, and it is the same monitor
					// ImageTimerTask waits on.
					synchronized (galleryTimerTask) {
						if (!timeFlag) {
							galleryTimerTask.timeCondition = true;
							galleryTimerTask.notifyAll();
						}
					}
					// Reset on each pass whether or not the task was woken, so a new onResume is
					// needed for the next wake-up.
					timeFlag = true;
				}
			};
		};
		timeThread.start();
	}

	/**
	 * Runs on the Timer's thread. It waits on its own monitor while timeCondition is false, then
	 * picks the gallery item after the selected one and sends code 4 so setSelection happens in
	 * handleMessage.
	 */
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				while (!this.timeCondition) {
					try {
						Thread.sleep(400);
						this.wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}

				}
			}
			// Catching here keeps an exception from escaping run, which would end the Timer's
			// thread and stop all later banner ticks; for example, with item 2 selected,
			// nextGalleryPosition becomes 3.
			try {
				nextGalleryPosition = images_ga.getSelectedItemPosition() + 1;
				mHandler.sendEmptyMessage(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;
			}
		}
	};

	/**
	 * Requests page pageNumber of category id with code 1, so the reply replaces the whole list
	 * rather than appending to it.
	 */
	private void loadData(String id, boolean isFirst) {
		showLoadingView();
		Map<String, String> params = new HashMap<String, String>();
		params.put("category_id", id);
		params.put("pagenumber", "" + pageNumber);
		params.put("pagesize", "" + pageSize);
		params.put("isFirstLoad", String.valueOf(isFirst));
		new Thread(new HttpForPlatformRunnable(Constants
				.HOST_BSOFT + "GetHealthInfoList", params, 1,
				Constants.HTTP_GET, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			handleLoad(msg);
			break;
		case 2:
			handleLoadMoreData(msg);
			break;
		case 3:
			handlenavigate(msg);
			break;
		case 4:
			images_ga.setSelection(nextGalleryPosition);
			break;
		}
	}

	/**
	 * Fills slot i of tabNames and categoryIds from the i-th category, then builds the buttons; a
	 * failed or empty reply leaves the tab row empty.
	 */
	private void handlenavigate(Message msg) {
		dismissLoadingView();
		Bundle b = msg.getData();
		Log.d(TAG, b.getString("result"));
		JSONObject retObj = JSON.parseObject(b.getString("result"));
		if (retObj.getBooleanValue("success")) {
			List<TbInformationDetailsEntity> categories = JSON.parseArray(
					retObj.getString("data"),
					TbInformationDetailsEntity.class);
			if (categories != null && categories.size() > 0) {
				for (int i = 0; i < categories.size(); i++) {
					tabNames[i] = categories.get(i).getTitle();
					Log.i(TAG, tabNames[i]);
					categoryIds[i] = categories.get(i).getId();

				}
				initNav();

			}
		}
	}

	/**
	 * A full page keeps the footer and advances paging, and a short page removes the footer. For
	 * example, 8 items on page 1 make pageNumber 2, while 5 items remove the footer and leave
	 * pageNumber at 1. A footer removed for an earlier category is put back first.
	 */
	private void handleLoad(Message msg) {
		dismissLoadingView();
		JSONObject retObj = JSON
				.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success")) {
			resarticles = JSON.parseArray(
					retObj.getString("data"),
					TbInformationDetailsEntity.class);
			count = resarticles.size();
			if (!hasFooter) {
				listview_resarticles.addFooter();
				hasFooter = true;
			}
			if (resarticles.size() < pageSize) {
				// 最后一页设置无数据显示
				listview_resarticles.removeFooter();
				hasFooter = false;
			} else {
				pageNumber++;
			}
			Log.d(TAG, "count:" + listview_resarticles.getCount());
			adapterResarticles.refresh(resarticles);
		} else {
			Toast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Appends a page to resarticles, the list the adapter already holds. A null page counts as
	 * empty, and a page shorter than pageSize shows the no-more toast and removes the footer.
	 */
	private void handleLoadMoreData(Message msg) {
		dismissLoadingView();
		Bundle b = msg.getData();
		Log.d(TAG, b.getString("result"));
		JSONObject retObj = JSON.parseObject(b.getString("result"));
		if (retObj.getBooleanValue("success")) {
			List<TbInformationDetailsEntity> mResarticles = JSON.parseArray(
					retObj.getString("data"),
					TbInformationDetailsEntity.class);
			if (mResarticles != null) {
				resarticles.addAll(mResarticles);
			}
			adapterResarticles.refresh(resarticles);
			if (mResarticles == null || mResarticles.size() < pageSize) {
				Toast.makeText(this, R.string.no_more,
						Toast.LENGTH_SHORT).show();
				listview_resarticles.removeFooter();
				hasFooter = false;
			} else {
				pageNumber++;
			}
			Log.d(TAG, "count:" + listview_resarticles.getCount());
		}
		// stopLoad runs even when the reply is not a success, so the list's loading state always
		// ends.
		listview_resarticles.stopLoad();
	}

	/**
	 * Adapter over a list reference it does not copy; refresh swaps the reference, and getItemId
	 * returns 0 for every row.
	 */
	class MyAdapter extends BaseAdapter {
		List<TbInformationDetailsEntity> mResarticles;
		private Context mContext;

		public MyAdapter(List<TbInformationDetailsEntity> resarticles,
				Context context) {
			mResarticles = resarticles;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mResarticles.size();
		}

		@Override
		public Object getItem(int position) {
			return mResarticles.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			ViewHolder holder;
			// A new row is inflated once and its child views are cached in a ViewHolder stored as
			// the row's tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_resarticle, null);
				holder = new ViewHolder();
				holder.image_articlelist = (ImageView) convertView
						.findViewById(R.id.image_articlelist);
				holder.textview_articlelist_title = (TextView) convertView
						.findViewById(R.id.textview_articlelist_title);
				holder.textview_articlelist_introduction = (TextView) convertView
						.findViewById(R.id.textview_articlelist_introduction);
				holder.textview_articlelist_time = (TextView) convertView
						.findViewById(R.id.textview_articlelist_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TbInformationDetailsEntity mArticle = mResarticles.get(position);
			// A recycled row without an icon has its image cleared, so the previous row's image
			// is not shown.
			if (!StringUtil.isEmpty(mArticle.getRes_icon())) {
				ImageLoader imageLoader = new ImageLoader(
						ResarticleListActivity.this);
				imageLoader.DisplayImage(Constants.image_url+mArticle.getRes_icon(),
						holder.image_articlelist);
			} else {
				holder.image_articlelist.setImageDrawable(null);
			}
			// Missing fields are set to empty text rather than skipped, so a recycled row never
			// keeps an earlier article's text.
			if (mArticle.getTitle() != null) {
				holder.textview_articlelist_title.setText(mArticle.getTitle());

			} else {
				holder.textview_articlelist_title.setText("");
			}
			if (mArticle.getSummary() != null) {
				String summary = mArticle.getSummary().replaceAll("\\\\r\\\\n",
						"").trim();
				holder.textview_articlelist_introduction.setText(summary);

			} else {
				holder.textview_articlelist_introduction.setText("");
			}
			if (mArticle.getCreatedtime() != null) {
				String newdate = mArticle.getCreatedtime();
				Date date = new Date(newdate);
				// The pattern prints only month and day, each followed by its Chinese unit
				// character.
				DateFormat df = new SimpleDateFormat("MM月dd日");
				String sStartDate = df.format(date);
				holder.textview_articlelist_time.setText(sStartDate);

			} else {
				holder.textview_articlelist_time.setText("");
			}
			return convertView;
		}

		public void refresh(List<TbInformationDetailsEntity> articles) {
			mResarticles = articles;
			this.notifyDataSetChanged();
		}

		public class ViewHolder {
			public ImageView image_articlelist;
			public TextView textview_articlelist_title;//文章标题
			public TextView textview_articlelist_introduction;//文章简介
			public TextView textview_articlelist_time;//文章更新时间
		}
	}

	/**
	 * Maps the tapped button's tag to its category, resets paging to page 1 and reloads with code
	 * 1, which replaces the list; isFirst is sent as false here.
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int nextTabIndex = 0;
			// The tag is the tab index 0..8 set in initNav, so it indexes categoryIds directly.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 0:
				nextTabIndex = 0;
				reid = categoryIds[0];
				break;
			case 1:
				nextTabIndex = 1;
				reid = categoryIds[1];
				break;
			case 2:
				nextTabIndex = 2;
				reid = categoryIds[2];
				break;
			case 3:
				nextTabIndex = 3;
				reid = categoryIds[3];
				break;
			case 4:
				nextTabIndex = 4;
				reid = categoryIds[4];
				break;
			case 5:
				nextTabIndex = 5;
				reid = categoryIds[5];
				break;
			case 6:
				nextTabIndex = 6;
				reid = categoryIds[6];
				break;
			case 7:
				nextTabIndex = 7;
				reid = categoryIds[7];
				break;
			case 8:
				nextTabIndex = 8;
				reid = categoryIds[8];
				break;
			}
			pageNumber = 1;
			loadData(reid, false);
			// currentTabIndex starts at 0, so the first click unhighlights tab 0 before
			// highlighting the chosen tab.
			mLinearLayout.findViewWithTag(currentTabIndex)
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.btn_survey_main_unpress));
			mLinearLayout.findViewWithTag(nextTabIndex)
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.btn_survey_main_press));
			currentTabIndex = nextTabIndex;
		}
	};
}
