/*
 * Covers the results screen's interactive parts: the filter chips and panel, the hot-category
 * card, the search-more row, back-to-top, row clicks that start other screens, and the slide panel
 * moved by synthetic touches. row() scrolls the selected page's list so that a row is bound before
 * its view is read, and rowOf() finds a row's position by its adapter view type. touch() and
 * drag() send raw MotionEvents to the window's decor view and go through the same dispatch as a
 * finger. The crop and rows tests reuse row(), rowOf() and touch().
 */
package com.jd.lib.scan.photobuy;

import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.click;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.photo;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.products;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The result screen's filter, rows and clicks, and its slide panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PhotoBuyControlsTest {

    /**
     * The first six names of the unfiltered first page, in order; the tests compare against it
     * before filtering and after a reset.
     */
    static final String ALL_COATS = "[男士休闲夹克, 男士商务衬衫, 男士运动卫衣, 女士短款夹克, 女士真丝衬衫, 女士连帽卫衣]";

    /** Scrolls a page's list to a row and gives its view. */
    static View row(PhotoBuyActivity a, int position) {
        // This works on the selected page, so switch tabs before calling it. Scrolling and then
        // settling lays the row out; findViewHolderForAdapterPosition gives null for a position
        // that is not laid out.
        RecyclerView list = a.recyclerViews.get(a.currentPage);
        list.scrollToPosition(position);
        Host.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The first row of a kind (PhotoBuyAdapter's view types) in the selected page, -1 if none. */
    static int rowOf(PhotoBuyActivity a, int type) {
        // It scans the adapter's entities, not the laid-out rows, so it finds a row anywhere in
        // the list and returns only the first match.
        PhotoBuyAdapter adapter = a.pagerAdapter.productAdapters.get(a.currentPage);
        for (int i = 0; i < adapter.entities.size(); i++) {
            if (adapter.getContentViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    static void touch(View root, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        root.dispatchTouchEvent(event);
        // MotionEvent.obtain takes events from a pool, so each one is recycled once it has been
        // dispatched.
        event.recycle();
    }

    /** A finger put down at (x, y0), moved to y1 and lifted; then the animations run. */
    static void drag(View root, float x, float y0, float y1) {
        touch(root, MotionEvent.ACTION_DOWN, x, y0);
        // The midway move means the view sees two movement steps rather than a single jump to y1.
        touch(root, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2);
        touch(root, MotionEvent.ACTION_MOVE, x, y1);
        touch(root, MotionEvent.ACTION_UP, x, y1);
        // Advances the main looper by one second, so the panel's animations have finished when the
        // caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * The first count product names of the selected page; subList throws if the page has fewer.
     */
    static String head(PhotoBuyActivity a, int count) {
        return products(a, a.currentPage).subList(0, count).toString();
    }

    @Test
    public void filterChoiceNarrowsTheProductsAndResetShowsAllAgain() {
        PhotoBuyActivity a = start(photo(600, 900));
        assertEquals(ALL_COATS, head(a, 6));
        assertEquals(20, products(a, 0).size());

        // the top row: All, 夹克, 衬衫, 卫衣; a choice asks again with the chosen ids; while it runs the
        // chips are locked, so a second tap changes nothing
        ViewGroup chips = a.findViewById(R.id.filter_view_tabs);
        // Only the first tap must be handled. The second tap's return value is ignored and it is
        // made before settling, so it lands while the first query is still running.
        assertTrue(chips.getChildAt(2).performClick());
        chips.getChildAt(3).performClick();
        Host.settle();
        assertEquals("[男士商务衬衫, 女士真丝衬衫]", products(a, 0).toString());
        // Choosing a chip sets cat3Selected's index to "102", and the narrowed list has no
        // search-more row (type 13).
        assertEquals("102", a.cat3Selected.index);
        assertEquals(-1, rowOf(a, 13));

        // the panel's groups: sex, style, brand; 女 narrows further
        click(a.findViewById(R.id.filter_btn));
        ViewGroup panel = a.findViewById(R.id.filiter_extend_viewgroup);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The third child of the panel's second child is the 女 choice; it narrows the list to one
        // product and sets sexSelected's index to "2".
        click(((ViewGroup) panel.getChildAt(1)).getChildAt(2));
        assertEquals("[女士真丝衬衫]", products(a, 0).toString());
        assertEquals("2", a.sexSelected.index);

        // Reset brings back the six leading coats, sets cat3Selected back to "0" and restores the
        // search-more row.
        click(a.findViewById(R.id.filter_reset));
        assertEquals(ALL_COATS, head(a, 6));
        assertEquals("0", a.cat3Selected.index);
        assertTrue(rowOf(a, 13) > 0);

        // a tab shown again (its neighbour page built anew) keeps its own filter: 箱包's 双肩包
        click(a.tabStrip.tabsContainer.getChildAt(3));
        // Tabs 3, 4 and then 3 again, so page 3 is shown anew. The chip tapped afterwards filters
        // 箱包 by its own choices and gives only its two backpacks.
        click(a.tabStrip.tabsContainer.getChildAt(4));
        click(a.tabStrip.tabsContainer.getChildAt(3));
        click(chips.getChildAt(1));
        assertEquals("[男士电脑双肩包, 轻便运动双肩包]", products(a, 3).toString());
    }

    @Test
    public void hotCategoryLoadsItsProducts() {
        PhotoBuyActivity a = start(photo(600, 900));
        // the card after the fifth ware: this category's cat3s, then those of the next ones
        GridView card = row(a, rowOf(a, 2)).findViewById(R.id.photo_buy_hot_category_gridview);
        // The card's grid holds six entries. Tapping the second one narrows the current page to
        // the two shirts and does not change the page.
        assertEquals(6, card.getAdapter().getCount());
        click(card.getChildAt(1));
        assertEquals("[男士商务衬衫, 女士真丝衬衫]", products(a, 0).toString());
        assertEquals(0, a.currentPage);

        click(a.findViewById(R.id.filter_reset));
        // After the reset the card is found and bound again because the list was rebuilt. Its
        // fourth entry gives the two jeans, yet the result stays on page 0.
        card = row(a, rowOf(a, 2)).findViewById(R.id.photo_buy_hot_category_gridview);
        click(card.getChildAt(3));
        assertEquals("[男士直筒牛仔裤, 女士高腰牛仔裤]", products(a, 0).toString());
    }

    @Test
    public void rowsShowMoreScrollBackAndOpenTheirScreens() {
        PhotoBuyActivity a = start(photo(600, 900));
        // search-more: 31 goods answered, the row gives way to the 11 past the first 20
        click(row(a, rowOf(a, 13)));
        assertEquals(31, products(a, 0).size());
        assertEquals("天然矿泉水 550ml", products(a, 0).get(30));
        // Once clicked, the search-more row is gone from the list.
        assertEquals(-1, rowOf(a, 13));

        RecyclerView list = a.recyclerViews.get(0);
        // A 5000 px scroll makes the back-to-top button visible. Clicking it hides the button and
        // brings the first visible position back to 0.
        list.scrollBy(0, 5000);
        Host.settle();
        assertEquals(View.VISIBLE, a.backTopView.getVisibility());
        click(a.backTopView);
        assertEquals(View.GONE, a.backTopView.getVisibility());
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Clicking the first product row starts the host's detail action, with the ware's id as a
        // long extra.
        click(row(a, rowOf(a, 1)));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.host.PRODUCT_DETAIL", detail.getAction());
        assertEquals(100101L, detail.getLongExtra("id", 0));

        // the help row's link: the host's word search
        click(row(a, rowOf(a, 4)).findViewById(R.id.photo_buy_help_text));
        // The started intent's data has the host serachactivity.
        assertEquals("serachactivity", shadowOf(a).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void slidePanelPeeksAndExpandsAgain() {
        PhotoBuyActivity a = start(photo(600, 900));
        // Touches go to the decor view, so they reach the slide panel through normal touch
        // dispatch.
        View root = a.getWindow().getDecorView();
        int[] header = new int[2];
        a.headerLayout.getLocationOnScreen(header);
        // The header's screen top is 326 in this configuration; each drag starts 3 px below it.
        assertEquals(326, header[1]);

        // Dragging 147 px down from the header leaves the panel peeking: contentLayout's count
        // becomes 2 and it is translated down by about 335.
        drag(root, 50, header[1] + 3, header[1] + 150);
        assertEquals(2, a.contentLayout.getCount());
        assertEquals(335f, a.contentLayout.getTranslationY(), 0.5f);

        // the filter button brings the panel back up
        click(a.findViewById(R.id.filter_btn));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, a.contentLayout.getCount());
        assertEquals(0f, a.contentLayout.getTranslationY(), 0.5f);

        // so does a drag up from the peek
        click(a.findViewById(R.id.filter_btn));
        drag(root, 50, header[1] + 3, header[1] + 150);
        // The header moved with the peek, so its position is read again and the 200 px upward drag
        // starts on it.
        a.headerLayout.getLocationOnScreen(header);
        drag(root, 50, header[1] + 3, header[1] - 200);
        assertEquals(1, a.contentLayout.getCount());
    }
}
