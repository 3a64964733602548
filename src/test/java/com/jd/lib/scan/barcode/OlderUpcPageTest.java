/*
 * Starts UpcProductListActivity directly with a hand-built upcList and checks the product grid it
 * shows. product() makes minimal entries carrying the floorType 514 that LookupTest sees on
 * entries from a multi-goods lookup. start() builds the screen through setup() and lets pending
 * work settle before the grid is read. Each test closes its controller at the end.
 */
package com.jd.lib.scan.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The older UPC page, started by the host with a upcList of products. */
@RunWith(RobolectricTestRunner.class)
public class OlderUpcPageTest {

    private static PhotoBuyProductEntity product(String sku, String name) {
        PhotoBuyProductEntity product = new PhotoBuyProductEntity();
        product.setSku(sku);
        product.setWareName(name);
        // Same floorType as the entries a live multi-goods lookup puts in upcList.
        product.floorType = 514;
        return product;
    }

    private static ActivityController<UpcProductListActivity> start(ArrayList<PhotoBuyProductEntity> products) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcProductListActivity.class)
                .putParcelableArrayListExtra("upcList", products);
        ActivityController<UpcProductListActivity> controller = Robolectric.buildActivity(UpcProductListActivity.class, intent).setup();
        // Lets work queued during setup finish before the grid is read.
        Host.settle();
        return controller;
    }

    @Test
    public void showsEachProductOnceAndBackFinishes() {
        ArrayList<PhotoBuyProductEntity> products = new ArrayList<>();
        products.add(product("100101", "first"));
        products.add(product("100102", "second"));
        ActivityController<UpcProductListActivity> controller = start(products);
        UpcProductListActivity page = controller.get();

        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycler_upc_product_list);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Rows keep the order of upcList; getChildAt only reaches rows that have been laid out, so
        // both must be on screen here.
        assertEquals("first", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_upc_name)).getText().toString());
        assertEquals("second", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_upc_name)).getText().toString());

        page.findViewById(R.id.upc_product_list_title_back).performClick();
        // The title's back button finishes the page.
        assertTrue(page.isFinishing());
        Host.close(controller);
    }

    @Test
    public void anEmptyListShowsAnEmptyGrid() {
        ActivityController<UpcProductListActivity> controller = start(new ArrayList<>());
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler_upc_product_list);
        // An empty upcList still starts the page, with an adapter holding no items.
        assertEquals(0, grid.getAdapter().getItemCount());
        Host.close(controller);
    }
}
