/*
 * Robolectric tests for the health-news list and its article page. setUp logs in, launches the
 * list activity and polls until the first page of eight articles and the category tabs have
 * arrived; each test then clicks rows or tabs, or pulls up for more. Checks read the activity's
 * resarticles list directly rather than the rendered rows, so they see what was loaded even when
 * it is off screen. Opening an article goes through the Intent the list starts, which the test
 * launches itself and then waits on the detail page's own server reply.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.jkzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.TbInformationDetailsEntity;
import cn.solvelia.jkgs.dz.ui.widget.FooterListViewExt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Health news by category with paging and a banner; one article, as ApplicationHome2Activity's
 * "新闻资讯" point opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResarticleTest {
	/**
	 * The list activity launched in setUp; its resarticles field backs articles() and article().
	 */
	private ResarticleListActivity mList;
	/**
	 * The paging list; position 0 is the banner header, so article n sits at list position n + 1.
	 */
	private FooterListViewExt mListView;
	/**
	 * Container whose children are the category tab TextViews, filled once the tabs' reply
	 * arrives.
	 */
	private LinearLayout mTabs;

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
		mList = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ResarticleListActivity.class));
		mListView = (FooterListViewExt) mList.findViewById(R.id.listview_resarticles);
		mTabs = (LinearLayout) mList.findViewById(R.id.hsv_content);
		// Both conditions are needed because the articles and the tabs come from separate replies
		// that can land in either order.
		TestSupport.waitFor("the first page and the tabs", () -> articles() == 8 && mTabs.getChildCount() > 0);
	}

	@Test
	public void readTheNewestArticle() {
		assertEquals("健康资讯", ((TextView) mTabs.getChildAt(0)).getText().toString());
		// One indicator point per banner picture, so three pictures are expected.
		assertEquals(3, ((LinearLayout) mList.findViewById(R.id.gallery_point_linear)).getChildCount());
		// the banner above the list opens nothing
		mListView.performItemClick(null, 0, 0);
		assertNull(shadowOf(mList).getNextStartedActivity());
		// article(0) is the first data row, which the list shows at position 1, the row clicked
		// next.
		assertEquals("四季养生之春季篇", article(0).getTitle());
		mListView.performItemClick(null, 1, 0);
		Intent intent = TestSupport.waitForStarted(mList);
		// The list hands the article id and its time to the detail page as string extras; the
		// detail page shows that time unchanged.
		assertEquals("12", intent.getStringExtra("raid"));
		assertEquals("2025-03-25 09:30", intent.getStringExtra("time"));

		// The recorded Intent is launched by hand, as Robolectric only records started activities.
		ResarticleActivity article = TestSupport.launch(intent);
		TestSupport.waitForReply();
		assertEquals("四季养生之春季篇", ((TextView) article.findViewById(R.id.textview_article_title)).getText().toString());
		assertTrue(((TextView) article.findViewById(R.id.textview_article_content)).getText().toString().contains("舒展筋骨"));
		assertEquals("2025-03-25 09:30", ((TextView) article.findViewById(R.id.textview_article_time)).getText().toString());
		final ImageView image = (ImageView) article.findViewById(R.id.image_article);
		// The image is given a height before its picture arrives, so this holds even while the
		// drawable is still null.
		assertTrue(image.getLayoutParams().height > 0);
		// The picture loads asynchronously, so the test polls instead of asserting at once.
		TestSupport.waitFor("the article's picture", () -> image.getDrawable() != null);
	}

	@Test
	public void pagingEndsWithTheLastPage() {
		pullUp();
		TestSupport.waitForToast(mList.getString(R.string.no_more));
		// One pull adds the last four articles to the first eight, making 12; the list then counts
		// 12 rows plus the banner header, 13.
		assertEquals(12, articles());
		// no footer after the last page
		assertEquals(13, mListView.getCount());
	}

	@Test
	public void aCategoryPagesThroughItsOwnArticles() {
		// Clicking the first tab reloads the list with that category alone, replacing the mixed
		// first page.
		mTabs.getChildAt(0).performClick();
		TestSupport.waitForReply();
		pullUp();
		TestSupport.waitForToast(mList.getString(R.string.no_more));
		// Nine articles after one pull means the category's second page held one article past the
		// first page of eight.
		assertEquals(9, articles());
		assertEquals("口腔健康从刷牙开始", article(0).getTitle());
		assertEquals("春季流感高发，社区提醒接种疫苗", article(8).getTitle());

		mTabs.getChildAt(1).performClick();
		// The second tab replaces the list with its own two articles, so the count drops instead
		// of growing.
		TestSupport.waitFor("the second category", () -> articles() == 2);
		assertEquals("认识结核病", article(0).getTitle());
	}

	/**
	 * Scrolls to the footer, drags up and lets go.
	 */
	private void pullUp() {
		// the last article (the footer cannot be selected)
		mListView.setSelection(mListView.getCount() - 2);
		// Idling the main looper applies the selection before the touches, so the drag starts with
		// the footer on screen.
		shadowOf(Looper.getMainLooper()).idle();
		// All four events share this down time; their event times step by 50 ms so the gesture
		// reads as a drag.
		long t = SystemClock.uptimeMillis();
		// The finger moves up from y 400 to 200, the direction that pulls at the footer.
		float[] ys = { 400, 300, 200 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < ys.length; i++) {
			// Arguments are down time, event time, action, x, y and meta state; x stays at 100
			// throughout.
			mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
		// Releasing at the last move's y ends the gesture; the tests then wait for the page this
		// pull asks for.
		mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	private int articles() {
		// Before the first reply the list is null, and counting it as 0 lets waitFor poll without
		// throwing.
		return mList.resarticles == null ? 0 : mList.resarticles.size();
	}

	private TbInformationDetailsEntity article(int index) {
		// Index into the loaded data, with no banner offset.
		return mList.resarticles.get(index);
	}
}
