/*
 * Robolectric tests of the composition screens: the category picker's four grids and its saved
 * history, the paged composition list with its footer row, the detail screen, and how each screen
 * reacts to failed or malformed answers. Replies arrive on other threads, so checks wait with
 * TestApi.await until a RecyclerView's row count or a text reaches the expected value before
 * asserting. Tests that send requests elsewhere with TestApi.proxy call TestApi.start again
 * afterwards, so later requests get the normal answers.
 */
package com.pelbeto.zuowen;

import static com.pelbeto.zuowen.TestApi.await;
import static com.pelbeto.zuowen.TestApi.count;
import static com.pelbeto.zuowen.TestApi.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbeto.zuowen.activity.BaseListActivity;
import com.pelbeto.zuowen.activity.DetailActivity;
import com.pelbeto.zuowen.activity.TypeActivity;
import com.pelbeto.zuowen.bean.TypeInfo;
import com.pelbeto.zuowen.utils.SaveArrayListUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CompositionTest {

    @Before
    public void setUp() throws Exception {
        TestApi.start();
    }

    @Test
    public void categoryPickerFillsFourGridsAndSavesATappedCategoryOnce() throws Exception {
        TypeActivity activity = Robolectric.setupActivity(TypeActivity.class);
        int[] grids = {R.id.type_list1, R.id.type_list2, R.id.type_list3, R.id.type_list4};
        String[] firstNames = {"三年级", "写人", "300字", "春节"};
        for (int i = 0; i < 4; i++) {
            final RecyclerView grid = activity.findViewById(grids[i]);
            await(() -> count(grid) > 0);
            assertEquals(firstNames[i], ((TextView) row(grid, 0)).getText().toString());
        }
        RecyclerView grades = activity.findViewById(R.id.type_list1);
        // The same cell is tapped twice, yet the history holds it once, so a category already
        // saved is not added again; the tap opens BaseListActivity with category id 101.
        row(grades, 0).performClick();
        row(grades, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("id", 0));
        // History is read back through SaveArrayListUtil under the key typelist, the same key the
        // picker writes.
        List<TypeInfo.ResultBean> history = new SaveArrayListUtil(activity, "typelist").getDataList("typelist");
        assertEquals(1, history.size());
        assertEquals("三年级", history.get(0).getName());
    }

    @Test
    public void compositionListPagesUntilAShortPage() throws Exception {
        // Category 101 answers with a full page: 50 compositions plus the footer make 51 rows, and
        // the footer at position 50 shows the loading text.
        BaseListActivity activity = Robolectric.buildActivity(BaseListActivity.class, new Intent().putExtra("id", 101)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.base_list);
        await(() -> count(list) == 51);
        assertEquals("正在加载…", ((TextView) row(list, 50)).getText().toString());
        // The first four rows carry the four rating labels, in this order.
        String[] levels = {"差", "中", "良", "优"};
        for (int i = 0; i < 4; i++) {
            assertEquals(levels[i], ((TextView) row(list, i).findViewById(R.id.tv_type)).getText().toString());
        }
        // Row 4's ten-character title is split over two text views, its first five characters in
        // tv_name1 and the last five in tv_name2, which is made visible.
        View longName = row(list, 4);
        assertEquals("秋天的校园", ((TextView) longName.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("里的银杏树", ((TextView) longName.findViewById(R.id.tv_name2)).getText().toString());
        assertEquals(View.VISIBLE, longName.findViewById(R.id.tv_name2).getVisibility());
        // The same row reused for a short name shows it on one line.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(longName), 0);
        assertEquals(View.GONE, longName.findViewById(R.id.tv_name2).getVisibility());

        // A page that gets no answer is told of, and asked for again at the next scroll to the bottom.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        TestApi.proxy(String.valueOf(closed.getLocalPort()));
        list.smoothScrollToPosition(50);
        await(() -> "加载失败，请检查网络".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // With the normal answers back, the next scroll to the bottom asks for the same page
        // again; it brings 5 compositions, so 50 + 5 + the footer = 56 rows, and being shorter
        // than a page it ends the list with the no-more footer at position 55.
        TestApi.start();
        row(list, 0);
        list.smoothScrollToPosition(50);
        await(() -> count(list) == 56);
        assertEquals("没有更多了", ((TextView) row(list, 55)).getText().toString());

        // Tapping a row opens DetailActivity with the composition's id, author and title as
        // extras.
        row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("id", 0));
        assertEquals("学生1", detail.getStringExtra("name"));
        assertEquals("我的妈妈", detail.getStringExtra("title"));
    }

    @Test
    public void aShortFirstPageEndsTheList() throws Exception {
        // Category 102 answers with a single composition, fewer than a page, so the first load
        // already ends the list: one row plus the no-more footer.
        BaseListActivity activity = Robolectric.buildActivity(BaseListActivity.class, new Intent().putExtra("id", 102)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.base_list);
        await(() -> count(list) == 2);
        assertEquals("没有更多了", ((TextView) row(list, 1)).getText().toString());
    }

    @Test
    public void detailShowsTitleAndAuthorAtOnceThenTheComposition() throws Exception {
        // Title and author come from the intent extras that detail() sets, so they are there at
        // once; teacher, body and comment arrive with the answer, awaited through tv_pj turning
        // non-empty.
        final DetailActivity activity = detail(1001);
        assertEquals("我的妈妈", text(activity, R.id.tv_toptitle));
        assertEquals("学生1", text(activity, R.id.tv_name));
        await(() -> !text(activity, R.id.tv_pj).isEmpty());
        assertEquals("王老师", text(activity, R.id.tv_name2));
        assertEquals("第1篇，很好。", text(activity, R.id.tv_content).trim());
        assertEquals("名师评价：通顺。", text(activity, R.id.tv_pj));
    }

    @Test
    public void anUnknownIdAnErrorReplyOrAnAnswerThatDoesNotParseLeavesTheScreenAsItWas() throws Exception {
        // An exception on OkHttp's thread would end the app on a device.
        final List<Throwable> crashes = new ArrayList<>();
        // Exceptions thrown on any thread without a handler of their own land in crashes, which
        // must still be empty at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        final AtomicInteger answered = new AtomicInteger();
        final AtomicInteger typeLists = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back with getAddress().getPort().
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", exchange -> {
            // The second category request gets an error reply without a result, the others HTML.
            boolean error = exchange.getRequestURI().getPath().endsWith("typeList") && typeLists.incrementAndGet() == 2;
            byte[] body = (error ? "{\"reason\":\"超过每日可允许请求次数\",\"result\":null,\"error_code\":10012}"
                    : "<html>busy</html>").getBytes(StandardCharsets.UTF_8);
            // Connection: close and a fixed body length make each reply end with its exchange, so
            // answered counts whole replies.
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.incrementAndGet();
        });
        garbage.start();
        try {
            TestApi.proxy(String.valueOf(garbage.getAddress().getPort()));
            DetailActivity unparsed = detail(1001);
            TypeActivity types = Robolectric.setupActivity(TypeActivity.class);
            TypeActivity refused = Robolectric.setupActivity(TypeActivity.class);
            // Three replies are expected: one detail and two category requests. The sleep leaves
            // time for reply handling on other threads, and the await with an always-true
            // condition runs before the screens are read.
            await(() -> answered.get() == 3);
            Thread.sleep(200);
            await(() -> true);
            // Only the title from the intent shows; the unparsed answer leaves teacher, body and
            // comment empty.
            assertEquals(Arrays.asList("我的妈妈", "", "", ""), Arrays.asList(text(unparsed, R.id.tv_toptitle),
                    text(unparsed, R.id.tv_name2), text(unparsed, R.id.tv_content), text(unparsed, R.id.tv_pj)));
            assertEquals(0, count(types.findViewById(R.id.type_list1)));
            assertEquals(0, count(refused.findViewById(R.id.type_list1)));
        } finally {
            garbage.stop(0);
            TestApi.start();
        }
        // An id with no composition behind it leaves body and comment empty.
        DetailActivity unknown = detail(9);
        Thread.sleep(500);
        await(() -> true);
        assertTrue(text(unknown, R.id.tv_content).isEmpty());
        assertTrue(text(unknown, R.id.tv_pj).isEmpty());
        // Comparing with an empty list puts any recorded exception into the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /**
     * Opens DetailActivity with the same extras a row tap sends: the id, plus a fixed title and
     * author.
     */
    private static DetailActivity detail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("id", id).putExtra("title", "我的妈妈").putExtra("name", "学生1");
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
