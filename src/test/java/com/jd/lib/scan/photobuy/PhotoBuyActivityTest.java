/*
 * Starts the photo search results screen with a generated JPEG and checks the refused starts, the
 * category tabs, the per-page product lists, the history record and the error panels with retry.
 * The static helpers are shared by the other photo-buy test classes. photo() builds the start
 * extras and start() launches the activity through Host. tabs(), products() and shownTitles() read
 * the activity's tab strip, per-page adapters and laid-out rows directly. setOnline() switches the
 * shadow connectivity manager's active network, and click() settles pending work, so answers have
 * arrived before the next assertion.
 */
package com.jd.lib.scan.photobuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.weltetia.common.database.table.PhotoBuySearchHistoryTable;
import com.weltetia.common.entity.PhotobuyRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The photo search results screen, started as the photo-buy tab starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PhotoBuyActivityTest {

    /** The photo-buy tab's extras: a w x h JPEG, taken with the camera (srcType 1, path "1"). */
    static Intent photo(int w, int h) {
        // A single-colour bitmap of the requested size is compressed at JPEG quality 90, and the
        // resulting bytes become the bmpByte extra.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // mainBodyRectangle covers the whole picture in the form "left,top|right,bottom"; for
        // example, photo(600, 900) gives "0,0|600,900".
        return new Intent().putExtra("bmpByte", out.toByteArray()).putExtra("srcType", 1).putExtra("path", "1")
                .putExtra("mainBodyRectangle", "0,0|" + w + "," + h);
    }

    static PhotoBuyActivity start(Intent extras) {
        // Only the activity is returned and the controller is dropped, so callers of this helper
        // do not close the activity themselves.
        return Host.start(PhotoBuyActivity.class, extras).get();
    }

    /** The tab titles shown. */
    static List<String> tabs(PhotoBuyActivity a) {
        List<String> titles = new ArrayList<>();
        // Every child of the strip's container is cast to TextView, so a tab child of any other
        // view type would throw here.
        for (int i = 0; i < a.tabStrip.tabsContainer.getChildCount(); i++) {
            titles.add(((TextView) a.tabStrip.tabsContainer.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The names of the product rows of a page's list. */
    static List<String> products(PhotoBuyActivity a, int page) {
        List<String> names = new ArrayList<>();
        PhotoBuyAdapter adapter = a.pagerAdapter.productAdapters.get(page);
        // If the page's adapter is null, the loop guard ends the loop at once and an empty list is
        // returned.
        for (int i = 0; adapter != null && i < adapter.entities.size(); i++) {
            // Only rows of view type 1 count as products; footers, banners and cards are other
            // types and are skipped.
            if (adapter.getContentViewType(i) == 1) {
                names.add(adapter.entities.get(i).getWareName());
            }
        }
        return names;
    }

    /** The titles of the product rows laid out on a page's list, each followed by ";". */
    static String shownTitles(PhotoBuyActivity a, int page) {
        StringBuilder titles = new StringBuilder();
        // Unlike products(), this walks only the rows currently laid out as children of the
        // RecyclerView, so it reflects what is on screen; children without a title view add
        // nothing.
        RecyclerView list = a.recyclerViews.get(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.photo_buy_product_title);
            if (title != null) {
                titles.append(title.getText()).append(';');
            }
        }
        return titles.toString();
    }

    /** The device's network on (wifi) or off, as the host's network sees it. */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline sets the active network info to null; the failed-search test shows that
        // the screen then fails its search and shows the error panel.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void click(View view) {
        // The assertion fails if no click listener handled the click. Host.settle then runs the
        // queued work, so the answers are in place when the caller asserts.
        assertTrue(view.performClick());
        Host.settle();
    }

    @Test
    public void photoShowsCategoriesAsTabsAndTheirProducts() {
        // a picture too wide to search (108 px high on screen) is refused: nothing is asked or saved
        PhotoBuyActivity refused = start(photo(1000, 300));
        assertEquals(refused.getString(R.string.camera_picture_illegal), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        // so is a start without a picture, or with bytes that are none
        assertTrue(start(new Intent().putExtra("srcType", 1)).isFinishing());
        assertTrue(start(new Intent().putExtra("bmpByte", new byte[] {1, 2, 3})).isFinishing());
        // None of the three refused starts left a history record.
        assertTrue(PhotoBuySearchHistoryTable.getPhotobuyRecordList().isEmpty());

        // A 600 x 900 photo is accepted, giving seven tabs and 20 products on the first page.
        PhotoBuyActivity a = start(photo(600, 900));

        // a tall photo: the tall goods' categories lead; the scan line gave way to the results
        assertEquals("[上装, 裤装, 鞋靴, 箱包, 饰品, 数码, 食品]", tabs(a).toString());
        assertEquals(View.GONE, a.scanView.getVisibility());
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
        assertEquals(0, a.viewPager.getCurrentItem());
        List<String> coats = products(a, 0);
        assertEquals("男士休闲夹克", coats.get(0));
        assertEquals(20, coats.size());
        // The first two laid-out titles match the adapter's first two names, so the list really
        // displays them and does not only hold them.
        assertTrue(shownTitles(a, 0).startsWith("男士休闲夹克;男士商务衬衫;"));

        // Tapping the tab at index 3 selects page 3 and fills that page's adapter.
        click(a.tabStrip.tabsContainer.getChildAt(3));
        assertEquals(3, a.currentPage);
        assertEquals("[男士电脑双肩包, 轻便运动双肩包, 女士托特手提包, 女士通勤手提包]", products(a, 3).subList(0, 4).toString());
        assertTrue(shownTitles(a, 3).startsWith("男士电脑双肩包;"));

        // the search went into the photo-buy history once, with the photo's server path
        List<PhotobuyRecord> records = PhotoBuySearchHistoryTable.getPhotobuyRecordList();
        assertEquals(1, records.size());
        assertTrue(records.get(0).imageUrl.startsWith("upload/"));
        // The saved record has isFromAlbum 1 for these extras.
        assertEquals(1, records.get(0).isFromAlbum);
    }

    @Test
    public void failedSearchShowsTheErrorPanelAndRetryLoadsAgain() {
        // Offline from the start, the first search fails: the error panel shows, the content stays
        // gone and no tabs are built.
        setOnline(false);
        PhotoBuyActivity a = start(photo(600, 900));
        assertEquals(View.VISIBLE, a.loadingErrorLayout.getVisibility());
        assertEquals(View.GONE, a.contentLayout.getVisibility());
        assertEquals(0, tabs(a).size());

        setOnline(true);
        View retry = a.findViewById(R.id.jd_tip_button);
        assertTrue(retry.performClick());
        // The retry shows the scanning view and the cancel button at once. Only after Host.settle
        // do the results replace the error panel.
        assertEquals(View.VISIBLE, a.scanView.getVisibility());
        assertEquals(View.VISIBLE, a.loadingCancelButton.getVisibility());
        Host.settle();
        assertEquals(View.GONE, a.loadingErrorLayout.getVisibility());
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
        assertEquals(7, tabs(a).size());
        assertEquals("男士休闲夹克", products(a, 0).get(0));

        // a new tab's page fails: its list says there is no data; retry loads that tab's category
        setOnline(false);
        click(a.tabStrip.tabsContainer.getChildAt(3));
        assertEquals(View.VISIBLE, a.loadingErrorLayout.getVisibility());
        // The failed page's list holds a footer entity as its first row, with footer type 3.
        PhotoBuyProductEntity footer = a.pagerAdapter.productAdapters.get(3).entities.get(0);
        assertEquals(1, footer.isFooterEntity());
        assertEquals(3, footer.getFooterType());
        setOnline(true);
        // The same retry button now reloads only the selected tab's category, filling page 3.
        click(retry);
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
        assertEquals("男士电脑双肩包", products(a, 3).get(0));

        // the loading view's cancel closes the screen
        a.loadingCancelButton.performClick();
        assertTrue(a.isFinishing());
    }
}
