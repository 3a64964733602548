/*
 * Robolectric tests that fill the photo-buy search history, either by running a search through
 * PhotoBuyActivity or by writing rows straight into PhotoBuySearchHistoryTable, then start
 * PhotoBuyHistoryActivity and check its list, title buttons, confirm dialog and the intents it
 * starts. The list is checked through the adapter's item count and view types (256 where a day
 * header shows, 257 for a picture, 258 for a last item) and through its laid-out children. Each
 * test therefore fills the table before it opens the history screen it checks. The helpers only
 * find views or seed data, and every assertion stays in the tests.
 */
package com.jd.lib.scan.photobuy.history;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.weltetia.common.database.HostDatabase;
import com.weltetia.common.database.table.PhotoBuySearchHistoryTable;
import com.weltetia.common.entity.PhotobuyRecord;
import com.weltetia.common.ui.JDDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Native graphics make createBitmap, eraseColor and compress give real JPEG bytes. The 1000dp
 * height lets every item of these short lists be laid out at once, which getChildAt(i) needs,
 * since a RecyclerView only has children for items on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class PhotoBuyHistoryTest {

    /** A photo search as the photo-buy tab starts it; PhotoBuyActivity saves it to the history. */
    private static void searchPhoto(int color) {
        // A solid 300x400 picture; each search uses its own color, so two searches give two
        // different pictures and, as the first test expects, two history entries.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The extras mimic the tab's start: srcType 1, path "2" and a main-body rectangle spanning
        // the whole 300x400 picture. The activity is destroyed at once because only the history
        // record it saved is checked later.
        Host.start(PhotoBuyActivity.class, new Intent().putExtra("bmpByte", jpeg.toByteArray())
                .putExtra("srcType", 1).putExtra("path", "2").putExtra("mainBodyRectangle", "0,0|300,400")).destroy();
    }

    /** The history screen as the photo-buy tab's history button starts it. */
    private static PhotoBuyHistoryActivity openHistory() {
        return Host.start(PhotoBuyHistoryActivity.class, new Intent().putExtra("path", "2")).get();
    }

    private static RecyclerView list(PhotoBuyHistoryActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.photobuy_history);
    }

    private static View titleButton(PhotoBuyHistoryActivity activity, int index) {
        // As the tests use it, child 0 of the title bar closes the screen and child 2 clears the
        // history.
        return ((ViewGroup) activity.findViewById(R.id.title_view)).getChildAt(index);
    }

    private static View button(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches contained text case-insensitively, so the first match is
        // taken; with no match get(0) throws IndexOutOfBoundsException and the test fails there.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void save(String imageUrl, String timeStamp) {
        PhotobuyRecord record = new PhotobuyRecord();
        record.imageUrl = imageUrl;
        // The record carries only its URL; the tests expect a row left this way to fall under the
        // today header.
        PhotoBuySearchHistoryTable.insertOrUpdatePhotobuyRecord(record);
        // A given time is then written over the stored one, matched by imageUrl, so "2024-01-02
        // 09:00:00" puts the row under the header "2024-01-02".
        if (timeStamp != null) {
            ContentValues values = new ContentValues();
            values.put("timeStamp", timeStamp);
            HostDatabase.get().update(PhotoBuySearchHistoryTable.TABLE, values, "imageUrl = ?", new String[] {imageUrl});
        }
    }

    @Test
    public void searchesAreListedSearchedAgainAndCleared() {
        searchPhoto(0xFFCC3333);
        searchPhoto(0xFF3333CC);

        PhotoBuyHistoryActivity activity = openHistory();
        RecyclerView list = list(activity);
        // 4 items: the today header, two pictures and the type-258 last item.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.today), ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(257, list.getAdapter().getItemViewType(1));
        assertEquals(257, list.getAdapter().getItemViewType(2));
        assertEquals(258, list.getAdapter().getItemViewType(3));
        assertEquals(View.GONE, activity.findViewById(R.id.photobuy_no_history_layout).getVisibility());

        // a tap searches that picture again
        list.getChildAt(1).findViewById(R.id.iv_history_img).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBuyActivity.class.getName(), again.getComponent().getClassName());
        // The repeat search is marked srcType 99 where the first search used 1, while path and
        // rectangle come back unchanged and the picture bytes are sent again.
        assertEquals(99, again.getIntExtra("srcType", 0));
        assertEquals("2", again.getStringExtra("path"));
        assertEquals("0,0|300,400", again.getStringExtra("mainBodyRectangle"));
        assertTrue(again.getByteArrayExtra("bmpByte").length > 0);

        // clear-all asks first, then empties the table and the list
        titleButton(activity, 2).performClick();
        // OK in the JDDialog must close it, empty the table and the adapter (0 items, not even the
        // last item) and show the empty layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof JDDialog && dialog.isShowing());
        button(dialog, activity.getString(R.string.ok)).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PhotoBuySearchHistoryTable.getPhotobuyRecordList().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photobuy_no_history_layout).getVisibility());

        titleButton(activity, 0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachDayGetsItsHeaderAndRowsOfThree() {
        save("upload/1.jpg", "2024-01-02 09:00:00");
        save("upload/2.jpg", "2024-01-02 18:00:00");
        save("upload/3.jpg", "2024-01-03 12:00:00");
        save("upload/4.jpg", null);

        PhotoBuyHistoryActivity activity = openHistory();
        RecyclerView list = list(activity);
        // Expected order: today (the row saved with no time), then 2024-01-03, then 2024-01-02
        // with its two pictures, then the last item: 3 headers + 4 pictures + 1 = 8.
        int[] types = {256, 257, 256, 257, 256, 257, 257, 258};
        String[] headers = {activity.getString(R.string.today), null, "2024-01-03", null, "2024-01-02"};
        assertEquals(types.length, list.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals("item " + i, types[i], list.getAdapter().getItemViewType(i));
            if (i < headers.length && headers[i] != null) {
                assertEquals(headers[i], ((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        // newest first; a day's pictures share a row, a header has one of its own
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(4));
        assertEquals(list.getChildAt(5).getTop(), list.getChildAt(6).getTop());
        assertTrue(list.getChildAt(4).getBottom() <= list.getChildAt(5).getTop());
        assertTrue(list.getChildAt(5).getRight() <= list.getChildAt(6).getLeft());
    }

    @Test
    public void clearAsksOnlyWhenThereIsHistoryAndCancelKeepsIt() {
        // With an empty table the empty layout shows, the adapter still reports one item, and the
        // clear button opens no dialog at all.
        PhotoBuyHistoryActivity empty = openHistory();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.photobuy_no_history_layout).getVisibility());
        assertEquals(1, list(empty).getAdapter().getItemCount());
        titleButton(empty, 2).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        save("upload/kept.jpg", null);
        PhotoBuyHistoryActivity activity = openHistory();
        titleButton(activity, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog but keeps the row and the 3 items: header, picture and last
        // item.
        button(dialog, activity.getString(R.string.button_cancel)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, PhotoBuySearchHistoryTable.getPhotobuyRecordList().size());
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.photobuy_no_history_layout).getVisibility());
    }

    /**
     * Only 320dp high, so few cells fit on screen and scrolling makes the RecyclerView reuse them.
     */
    @Test
    @Config(qualifiers = "h320dp")
    public void aCellScrolledInSearchesOnlyItsOwnPicture() {
        // Seconds run from 10 to 24 so each time keeps two digits, such as "2024-01-02 09:00:10";
        // these 15 older rows name pictures the image server does not have.
        for (int i = 10; i < 25; i++) {
            save("upload/gone" + i + ".jpg", "2024-01-02 09:00:" + i);
        }
        searchPhoto(0xFFCC3333);
        PhotoBuyHistoryActivity activity = openHistory();
        RecyclerView list = list(activity);
        // the loaded picture's cell scrolls away and comes back for pictures the server does not have
        for (int i = 0; i < 30; i++) {
            // 30 steps of 100 px, each followed by Host.settle, move well past the top rows, so
            // the cell of today's loaded picture is reused for older, unloadable ones.
            list.scrollBy(0, 100);
            Host.settle();
        }
        // Every picture cell still attached is tapped, and none may start a search.
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i).findViewById(R.id.iv_history_img);
            if (cell != null) {
                cell.performClick();
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
    }

    @Test
    public void aPictureThatDidNotLoadIsNotSearched() {
        // the image server has no picture under this path
        save("upload/gone.jpg", null);
        PhotoBuyHistoryActivity activity = openHistory();
        // Here the cell's search button is tapped, not the picture; since the picture never
        // loaded, only the failure toast may follow.
        list(activity).getChildAt(1).findViewById(R.id.iv_search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.history_picture_loader_failed), ShadowToast.getTextOfLatestToast());
    }
}
