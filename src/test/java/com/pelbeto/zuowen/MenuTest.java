/*
 * Robolectric tests of MainActivity's menu pager, whose tabs follow the category history saved
 * under typelist. setUp writes categories 101 and 201 into that history before any activity is
 * built, so MainActivity reads them at creation. The second test adds a third category while the
 * activity is stopped and checks that the tabs pick it up when the activity comes back.
 */
package com.pelbeto.zuowen;

import static com.pelbeto.zuowen.TestApi.await;
import static com.pelbeto.zuowen.TestApi.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pelbeto.zuowen.activity.TypeActivity;
import com.pelbeto.zuowen.bean.TypeInfo;
import com.pelbeto.zuowen.utils.SaveArrayListUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The history written so far: each open() appends one entry and rewrites the whole list, so
     * tabs keep the order the categories were opened in.
     */
    private final List<TypeInfo.ResultBean> history = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApi.start();
        open(101, "三年级");
        open(201, "写人");
    }

    /** Saves a category in the history as TypeActivity does when it is opened. */
    private void open(int id, String name) {
        TypeInfo.ResultBean bean = new TypeInfo.ResultBean();
        bean.setId(id);
        bean.setName(name);
        history.add(bean);
        new SaveArrayListUtil(RuntimeEnvironment.getApplication(), "typelist").setDataList("typelist", history);
    }

    @Test
    public void savedCategoriesAreTitledTabsListingTheirCompositions() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager tabs = main.findViewById(R.id.menu_pager);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("三年级", tabs.getAdapter().getPageTitle(0));
        assertEquals("写人", tabs.getAdapter().getPageTitle(1));
        // The first tab lists category 101's compositions: 50 rows plus the footer.
        final RecyclerView firstPage = tabs.findViewById(R.id.base_list);
        await(() -> count(firstPage) == 51);
    }

    @Test
    public void theEntryOpensThePickerAndTheTabsFollowTheHistoryOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The entry view starts TypeActivity.
        main.findViewById(R.id.type_entry).performClick();
        assertEquals(TypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Stopping and restarting the activity plays a return from the picker; category 102,
        // written in between, becomes a third tab titled after it.
        controller.pause().stop();
        open(102, "四年级");
        controller.restart().resume();
        ViewPager tabs = main.findViewById(R.id.menu_pager);
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("四年级", tabs.getAdapter().getPageTitle(2));
    }
}
