/*
 * Robolectric tests of the news side of MainActivity and of WebActivity. setUp stores a first
 * launch five days back so MainActivity shows its news tab. The tests then check the titled
 * channel pages, how each row's view type, date and images follow its data, the load that ends the
 * list, and WebActivity's title, in-page links and back button. They also check the log under tag
 * QUAD, which appears only on the tenth page opened after LoveAppcation.setNum(0).
 */
package com.pelbeto.zuowen;

import static com.pelbeto.zuowen.TestApi.await;
import static com.pelbeto.zuowen.TestApi.count;
import static com.pelbeto.zuowen.TestApi.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbeto.zuowen.activity.WebActivity;
import com.pelbeto.zuowen.utils.UserUtis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void setUp() throws Exception {
        TestApi.start();
        // Five days back is past the four-day mark, so the news pager is there.
        UserUtis.setTime(String.valueOf(System.currentTimeMillis() - 5 * 24L * 60 * 60 * 1000));
    }

    @Test
    public void channelsBecomeTitledPagesOfNewsRowsThatOpenTheWebPage() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView news = firstChannel(main);
        ViewPager channels = main.findViewById(R.id.news_pager);
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("国内最新", channels.getAdapter().getPageTitle(0));
        assertEquals("科技焦点", channels.getAdapter().getPageTitle(1));
        View first = row(news, 0);
        assertEquals("城市公园新增百条步道", ((TextView) first.findViewById(R.id.news_title)).getText().toString());
        long now = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at (5, 5), inside the row, make a tap through the
        // row's touch handling; it opens WebActivity with the item's link and title as extras.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example.com/1.html", web.getStringExtra("url"));
        assertEquals("城市公园新增百条步道", web.getStringExtra("title"));
    }

    @Test
    public void rowsFollowImageCountTypeDateLengthAndSkippedImages() throws Exception {
        final RecyclerView news = firstChannel(Robolectric.setupActivity(MainActivity.class));
        // one image and type 0, none, two, one image and type 1, three
        int[] types = {0, 1, 1, 2, 1};
        // So view type 1 serves rows with zero, two or three images alike, while one-image rows
        // split between 0 and 2 on their type.
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], news.getAdapter().getItemViewType(i));
        }
        // Dates show as year-month-day hour:minute.
        assertEquals("2026-12-17 08:30", ((TextView) row(news, 0).findViewById(R.id.news_time)).getText().toString());
        // Glide keeps its request in the tag of the view it loads into.
        assertNotNull(row(news, 0).findViewById(R.id.news_img).getTag());

        // Scrolling toward the end loads two more rows: 5 + 2 + the footer = 8, and this short
        // load ends the list with the no-more footer at position 7.
        news.smoothScrollToPosition(5);
        await(() -> count(news) == 8);
        assertEquals("没有更多了", ((TextView) row(news, 7)).getText().toString());
        // A fresh row: a recycled one keeps the tag of the image it showed before.
        RecyclerView.ViewHolder fresh = news.getAdapter().createViewHolder(news, 0);
        // Item 5's image is skipped: no Glide request is tagged on the view, and the zwt mipmap is
        // set on it directly.
        news.getAdapter().bindViewHolder(fresh, 5);
        ImageView skipped = fresh.itemView.findViewById(R.id.news_img);
        assertNull(skipped.getTag());
        assertEquals(R.mipmap.zwt, shadowOf(skipped.getDrawable()).getCreatedFromResId());
        assertEquals("2026-12-14 12:00", ((TextView) row(news, 6).findViewById(R.id.news_time)).getText().toString());
        // The three-image row reused for two images, the second one skipped, shows none of its own.
        View three = row(news, 4);
        // After item 2 is bound into the three-image holder, the skipped second image carries no
        // Glide tag, and the third image view turns INVISIBLE, so it keeps its space in the row.
        news.getAdapter().bindViewHolder(news.getChildViewHolder(three), 2);
        assertNull(three.findViewById(R.id.news_img2).getTag());
        assertEquals(View.INVISIBLE, three.findViewById(R.id.news_img3).getVisibility());
    }

    /** The news tab's first page once its five rows and footer are there. */
    private static RecyclerView firstChannel(MainActivity main) throws InterruptedException {
        final ViewPager channels = main.findViewById(R.id.news_pager);
        // Channel pages appear only after the channels arrive, so the list itself is awaited
        // before its rows.
        await(() -> channels.findViewById(R.id.base_list) != null);
        final RecyclerView news = channels.findViewById(R.id.base_list);
        // Five rows plus the footer make 6.
        await(() -> count(news) == 6);
        return news;
    }

    @Test
    public void webPageShowsTitleLoadsLinksInsideAndEveryTenthAsksForAnAd() {
        // With the counter reset to 0, only the tenth WebActivity built here logs under QUAD;
        // pages one to nine log nothing.
        LoveAppcation.setNum(0);
        ShadowLog.clear();
        WebActivity web = null;
        for (int page = 1; page <= 10; page++) {
            Intent intent = new Intent().putExtra("url", "http://news.example.com/" + page + ".html").putExtra("title", "新闻" + page);
            web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(page == 10 ? 1 : 0, ShadowLog.getLogsForTag("QUAD").size());
        }
        assertEquals("新闻10", ((TextView) web.findViewById(R.id.tool_text)).getText().toString());
        WebView view = web.findViewById(R.id.web_layout);
        assertEquals("http://news.example.com/10.html", shadowOf(view).getLastLoadedUrl());
        // The client returns true and loads the link in the same WebView, so a tapped link stays
        // inside this screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://news.example.com/11.html"));
        assertEquals("http://news.example.com/11.html", shadowOf(view).getLastLoadedUrl());
        // The toolbar's back view finishes the activity.
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
    }
}
