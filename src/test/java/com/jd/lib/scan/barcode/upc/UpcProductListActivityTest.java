/*
 * Drives the UPC product list screen under Robolectric and reads back what it shows. Each test
 * builds an Intent, either by typing a code into the barcode input screen through
 * BarcodeInputActivityTest.enterCode or by hand. It then opens the page through open, which runs
 * the lifecycle and then Host.settle. floors turns the adapter's view types into one string, name
 * reads a product row's title from a laid-out child, and exposures gathers the logged exposure
 * events. Exposure events appear only after a pause, so the tests pause wherever they count them.
 */
package com.jd.lib.scan.barcode.upc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.barcode.BarcodeInputActivityTest;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.common.entity.SourceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The UPC page: a code with several wares, entered by hand, then the page it opens. */
@RunWith(RobolectricTestRunner.class)
public class UpcProductListActivityTest {

    private static ActivityController<UpcProductListActivity> open(Intent intent) {
        // setup() takes the activity through create, start and resume; Host.settle runs before the
        // page is handed back, so the tests read it only after that.
        ActivityController<UpcProductListActivity> page = Robolectric.buildActivity(UpcProductListActivity.class, intent).setup();
        Host.settle();
        return page;
    }

    private static ActivityController<UpcProductListActivity> openFor(String code) {
        Intent intent = BarcodeInputActivityTest.enterCode(code);
        // The typed code must route to this activity; the assertion stops here rather than opening
        // another screen's Intent as a UPC page.
        assertEquals(UpcProductListActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /**
     * Joins the adapter's view types with single spaces, e.g. three items of types 514, 514 and
     * 515 give "514 514 515"; trim drops the trailing space, and an empty adapter gives an empty
     * string.
     */
    private static String floors(UpcProductListActivity page) {
        StringBuilder floors = new StringBuilder();
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            floors.append(page.adapter.getItemViewType(i)).append(' ');
        }
        return floors.toString().trim();
    }

    private static String name(UpcProductListActivity page, int child) {
        // child indexes the RecyclerView's attached children, not adapter positions, so only rows
        // that are laid out can be read; a child without tv_upc_name makes findViewById return
        // null and the cast line throw.
        return ((TextView) page.recyclerView.getChildAt(child).findViewById(R.id.tv_upc_name)).getText().toString();
    }

    /** The exposure events sent so far (the analytics stand-in logs them). */
    private static List<String> exposures() {
        List<String> sent = new ArrayList<>();
        // The whole log for the tag is read on every call, so counts are cumulative over the test:
        // after a second pause the first event is still in the list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JDMtaUtils")) {
            if (item.msg.contains("ScanScan_RecommendProductExpo")) {
                sent.add(item.msg);
            }
        }
        return sent;
    }

    @Test
    public void aCodeWithSeveralWaresOpensThemThenTheirRecommendations() {
        ActivityController<UpcProductListActivity> controller = openFor("2000001007013");
        UpcProductListActivity page = controller.get();

        // Nine rows: positions 0 to 2 are 514, 3 is 515, 4 to 7 are 516 and 8 is 518. So children
        // 0 and 2 are wares, child 3 is the heading and child 4 the first 516 row.
        assertEquals("514 514 514 515 516 516 516 516 518", floors(page));
        assertEquals("全麦饼干 原味", name(page, 0));
        assertEquals("全麦饼干 海苔味", name(page, 2));
        assertEquals(page.getString(R.string.guess_you_want),
                ((TextView) page.recyclerView.getChildAt(3)).getText().toString());
        assertEquals("全麦饼干 芝麻味", name(page, 4));

        // A ware row and a 516 row both start the product detail action; only the source type they
        // carry tells them apart, so each click is checked against its own sourceType.
        page.recyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals("com.weltetia.host.PRODUCT_DETAIL", detail.getAction());
        assertEquals(100701L, detail.getLongExtra("id", 0));
        assertEquals("wareIdByBarCodeList", ((SourceEntity) detail.getSerializableExtra("source")).sourceType);
        page.recyclerView.getChildAt(4).performClick();
        detail = shadowOf(page).getNextStartedActivity();
        assertEquals(100702L, detail.getLongExtra("id", 0));
        assertEquals("barcodeRankSku", ((SourceEntity) detail.getSerializableExtra("source")).sourceType);
        controller.pause();
    }

    @Test
    public void recommendationsTakeOneColumnAndTheShownOnesAreReportedOncePerPause() {
        ActivityController<UpcProductListActivity> controller = openFor("2000001006030");
        UpcProductListActivity page = controller.get();
        GridLayoutManager grid = (GridLayoutManager) page.recyclerView.getLayoutManager();
        String floors = floors(page);
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            // The span lookup says how many grid columns an item fills: every 516 row must take 1
            // and every other row 2, and the floors string doubles as the failure message.
            assertEquals(floors, floors.split(" ")[i].equals("516") ? 1 : 2, grid.getSpanSizeLookup().getSpanSize(i));
        }

        // The first pause sends exactly one exposure event, containing "1#"; a resume and pause
        // with no scrolling sends nothing, so the count stays 1.
        controller.pause();
        assertEquals(1, exposures().size());
        assertTrue(exposures().get(0), exposures().get(0).contains("1#"));
        controller.resume().pause();
        assertEquals(1, exposures().size());
        controller.resume();
        // Host.settle lets the jump to the last item lay out before the further 10-pixel scroll;
        // only after both does the next pause add a second event, which contains "3#".
        page.recyclerView.scrollToPosition(page.adapter.getItemCount() - 1);
        Host.settle();
        page.recyclerView.scrollBy(0, 10);
        controller.pause();
        assertEquals(2, exposures().size());
        assertTrue(exposures().get(1), exposures().get(1).contains("3#"));
    }

    @Test
    public void anEmptyListShowsNoDataAndAFailedRecommendationLeavesTheWares() {
        // The Intent is built directly with an empty upcList, so the input screen is not involved.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UpcProductListActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("upcList", new ArrayList<PhotoBuyProductEntity>());
        intent.putExtras(extras);
        ActivityController<UpcProductListActivity> controller = open(intent);
        UpcProductListActivity page = controller.get();
        // An empty list shows the no-data layout, hides the list and never sets an adapter, and
        // its pause sends no exposure.
        assertEquals(View.VISIBLE, page.findViewById(R.id.upc_no_data_layout).getVisibility());
        assertEquals(View.GONE, page.recyclerView.getVisibility());
        assertNull(page.recyclerView.getAdapter());
        controller.pause();
        assertTrue(exposures().isEmpty());

        // The same extras now hold one ware of floor type 514 with an sku of its own; the page
        // shows that single row and hides the no-data layout, which the test name reads as a
        // failed recommendation leaving the wares in place.
        PhotoBuyProductEntity unknown = new PhotoBuyProductEntity();
        unknown.setSku("999999");
        unknown.floorType = 514;
        ArrayList<PhotoBuyProductEntity> list = new ArrayList<>();
        list.add(unknown);
        extras.putParcelableArrayList("upcList", list);
        intent.putExtras(extras);
        page = open(intent).get();
        assertEquals("514", floors(page));
        assertFalse(page.findViewById(R.id.upc_no_data_layout).isShown());
    }
}
