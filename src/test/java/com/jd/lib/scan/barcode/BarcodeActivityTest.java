/*
 * Drives the scan history screen end to end. Codes are first entered through the manual entry
 * screen, which records them. The history is then opened from row 1 of the scan screen's "more"
 * menu, using the intent that the click produced. Rows are built straight from the list's adapter
 * so its click and long-click listeners can be fired, and Host.settle() follows each step whose
 * result is read next. One test signs a user in through the host.user system property, which the
 * @After method clears so later tests start signed out.
 */
package com.jd.lib.scan.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.LiveScanTest;
import com.weltetia.common.database.table.ScanCodeTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Scan history: the "more" menu's row 1, after codes were entered by hand. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeActivityTest {

    @After
    public void signOut() {
        // host.user is process-wide, so leaving it set would make later tests see a signed-in
        // user.
        System.clearProperty("host.user");
    }

    /** Enters each code on the manual entry screen, then opens the history from the menu. */
    private static BarcodeActivity historyAfter(String... codes) {
        for (String code : codes) {
            // Each call opens a fresh manual entry screen, so codes entered later end up newer in
            // the history.
            BarcodeInputActivityTest.enterCode(code);
        }
        ShadowActivity.IntentForResult opened = BarcodeInputActivityTest.menuRow(1);
        assertEquals(BarcodeActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1002, opened.requestCode);
        BarcodeActivity history = Robolectric.buildActivity(BarcodeActivity.class, opened.intent).setup().get();
        Host.settle();
        return history;
    }

    private static ListView list(BarcodeActivity history) {
        return (ListView) history.findViewById(R.id.barcode_history);
    }

    /** The row that the list shows for this position, with the listeners the adapter sets on it. */
    private static View row(BarcodeActivity history, int position) {
        // Passing null as the recycled view makes the adapter build a new row with its listeners
        // attached, so position 0 is always the top entry.
        return list(history).getAdapter().getView(position, null, list(history));
    }

    private static TextView rowView(BarcodeActivity history, int position, int id) {
        return (TextView) row(history, position).findViewById(id);
    }

    private static String clipboardText(BarcodeActivity history) {
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; this throws if nothing was ever copied,
        // because getPrimaryClip() then returns null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void entriesAreListedNewestFirstAndATapLooksOneUpAgain() {
        // The second code entered is the newest, so it is expected at position 0 and the first
        // code at position 1.
        BarcodeActivity history = historyAfter("2000001001011", "2000001001028");

        assertEquals(2, list(history).getAdapter().getCount());
        assertEquals("男士商务衬衫", rowView(history, 0, R.id.barcode_history_item_product_name).getText().toString());
        assertEquals("2000001001028", rowView(history, 0, R.id.barcode_history_item_content).getText().toString());
        assertEquals("男士休闲夹克", rowView(history, 1, R.id.barcode_history_item_product_name).getText().toString());
        // Row 1 holds the older code, 2000001001011; tapping it looks the code up again and opens
        // product 100101.
        row(history, 1).performClick();
        Host.settle();

        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals("com.weltetia.host.PRODUCT_DETAIL", detail.getAction());
        assertEquals(100101L, detail.getLongExtra("id", 0));
    }

    @Test
    public void aLongPressCopiesTheContentOrDeletesTheRecordUntilNoHistoryShows() {
        BarcodeActivity history = historyAfter("2000001001011", "2000001001028");

        row(history, 1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the long-press menu is copy, so row 1's content 2000001001011 should land on
        // the clipboard.
        assertEquals(history.getString(R.string.barcode_scan_copy_content), shadowOf(menu).getItems()[1].toString());
        shadowOf(menu).clickOnItem(1);
        assertEquals("2000001001011", clipboardText(history));
        // Copying leaves both records in the table.
        assertEquals(2, ScanCodeTable.getBarcodeRecordList().size());

        // Deletes the top row twice: after the first delete one entry is left, after the second
        // none, and both the adapter and ScanCodeTable must agree each time.
        for (int left = 1; left >= 0; left--) {
            row(history, 0).performLongClick();
            menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // Item 0 of the long-press menu is delete.
            assertEquals(history.getString(R.string.delete), shadowOf(menu).getItems()[0].toString());
            shadowOf(menu).clickOnItem(0);
            Host.settle();
            assertEquals(left, list(history).getAdapter().getCount());
            assertEquals(left, ScanCodeTable.getBarcodeRecordList().size());
        }
        // With no records left, the list is hidden and the empty-history layout is shown in its
        // place.
        assertEquals(View.GONE, list(history).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.barcode_no_history_layout).getVisibility());
    }

    @Test
    public void aTextRecordTappedOffersItsCopyToTheClipboard() {
        BarcodeActivity history = historyAfter("hello world");
        // A plain text record has no price, so the price view is hidden.
        assertEquals(View.GONE, rowView(history, 0, R.id.barcode_history_item_product_price).getVisibility());

        row(history, 0).performClick();
        Host.settle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("hello world", shadowOf(dialog).getMessage().toString());
        // The positive button copies the text, shows the copied toast and dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();

        assertEquals("hello world", clipboardText(history));
        assertEquals(history.getString(R.string.alert_message_barcode_copyed), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLoginThatAsksToCloseClosesHistoryAndScanner() throws Exception {
        ActivityController<CaptureActivity> capture = Host.startCapture(null);
        // The capture screen is fed one QR frame holding a sign-in code; the lambda passed with it
        // checks that a record has been written.
        LiveScanTest.preview(LiveScanTest.frame("https://passport.shop.example/qr/k42", BarcodeFormat.QR_CODE),
                () -> LiveScanTest.record() != null);
        // with nobody signed in, the host's sign-in first
        assertEquals("com.weltetia.host.LOGIN", shadowOf(capture.get()).getNextStartedActivityForResult().intent.getAction());
        // Only the sign-in was started from the scan; nothing else is queued.
        assertNull(shadowOf(capture.get()).getNextStartedActivityForResult());
        // The history is opened from this same capture screen, which stays open so the history's
        // result can later be delivered to it.
        ShadowActivity.IntentForResult opened = BarcodeInputActivityTest.menuRow(capture.get(), 1);
        BarcodeActivity history = Robolectric.buildActivity(BarcodeActivity.class, opened.intent).setup().get();
        Host.settle();
        // the login code looked up again from its row
        System.setProperty("host.user", "alice");
        row(history, 0).performClick();
        Host.settle();
        Intent login = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals("k42", login.getStringExtra("key"));
        assertTrue(login.getBooleanExtra("fromHistory", false));

        // A closeSelf of 0 leaves the history open; the row is then tapped again so there is a new
        // login request to answer.
        shadowOf(history).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("closeSelf", 0));
        assertFalse(history.isFinishing());
        row(history, 0).performClick();
        Host.settle();
        // closeSelf 1 makes the history finish with RESULT_OK, but the scan screen stays open
        // until that result reaches it.
        shadowOf(history).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("closeSelf", 1));
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertFalse(capture.get().isFinishing());

        // Handing the history's result intent back to the scan screen makes the scan screen finish
        // too.
        shadowOf(capture.get()).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        assertTrue(capture.get().isFinishing());
        Host.close(capture);
    }
}
