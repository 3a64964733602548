/*
 * Checks the banner, the hot-sale title row and the hot-sale row on the first results page. Taps
 * on them start the host's jump, detail and ranking intents, and the test checks each intent's
 * action and extras. Rows are found by adapter view type with rowOf() and bound with row().
 * Started intents are read from the activity's shadow, and each call takes the next intent in
 * order.
 */
package com.jd.lib.scan.photobuy;

import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.click;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.photo;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.start;
import static com.jd.lib.scan.photobuy.PhotoBuyControlsTest.row;
import static com.jd.lib.scan.photobuy.PhotoBuyControlsTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jd.lib.scan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The banner, hot-sale and ranking rows of the results, from the catalogue's banners and sales. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PhotoBuyRowsTest {

    @Test
    public void bannerJumpsAndBestSellersOpenTheirWareAndTheRanking() {
        PhotoBuyActivity a = start(photo(600, 900));

        // the chosen category's banner leads the list; a tap runs its jump (the host's web page)
        assertEquals(0, rowOf(a, 9));
        View banner = row(a, 0);
        assertEquals("上装新品季", ((TextView) banner.findViewById(R.id.tv_first_line)).getText().toString());
        // The banner tap starts the JUMP action, with des "web" and the page address as string
        // extras.
        click(banner.findViewById(R.id.layout_banner));
        Intent jump = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.host.JUMP", jump.getAction());
        assertEquals("web", jump.getStringExtra("des"));
        assertEquals("https://m.shop.example/topic/coat", jump.getStringExtra("url"));

        // the hot sales after the title row: the coats by units sold, the best seller first
        int hot = rowOf(a, 6);
        // The hot-sale title row (type 10) sits directly above the hot-sale row (type 6).
        assertEquals(hot - 1, rowOf(a, 10));
        View hotSale = row(a, hot);
        GridView wares = hotSale.findViewById(R.id.photo_buy_hot_sale_gridview);
        assertEquals(6, wares.getAdapter().getCount());
        // The grid's first cell is the best seller; clicking its second cell opens ware 100102.
        assertEquals("女士连帽卫衣", ((TextView) wares.getChildAt(0).findViewById(R.id.photo_buy_hot_sale_title)).getText().toString());
        click(wares.getChildAt(1));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.host.PRODUCT_DETAIL", detail.getAction());
        assertEquals(100102L, detail.getLongExtra("id", 0));

        // "more": the host's ranking screen around the best seller
        click(hotSale.findViewById(R.id.photo_buy_hot_sale_more));
        Intent ranking = shadowOf(a).getNextStartedActivity();
        assertEquals("com.weltetia.host.REACT_COMMON", ranking.getAction());
        assertEquals("JDReactRankingList", ranking.getStringExtra("modulename"));
        // skuId is "100106", the best seller's id, not the id of the ware clicked before.
        assertEquals("100106", ranking.getStringExtra("skuId"));
    }
}
