/*
 * Exercises the manual code entry screen and provides helpers that the history tests also call.
 * menuRow opens the scan screen's "more" popup and clicks a row. openInput turns row 0 into a
 * running entry screen, and enterCode types a code, submits it and returns whatever that screen
 * started. Before each menu click the main looper clock is moved forward, because the host's click
 * guard ignores taps that come too close together. The tests then check the submit, clear, history
 * and keyboard paths and what ScanCodeTable recorded.
 */
package com.jd.lib.scan.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Manual entry: the scan screen's "more" menu, row 0, then the code field. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeInputActivityTest {

    /** Menu rows tapped so far: each tap comes a second later than the last (the host's click guard). */
    private static int taps;

    /** Opens the scan screen's "more" menu, clicks a row and returns the screen it asked for. */
    static ShadowActivity.IntentForResult menuRow(int row) {
        // This overload owns its capture screen: the screen is started, used for a single click
        // and closed before the intent is returned.
        ActivityController<CaptureActivity> capture = Host.startCapture(null);
        ShadowActivity.IntentForResult next = menuRow(capture.get(), row);
        Host.close(capture);
        return next;
    }

    static ShadowActivity.IntentForResult menuRow(CaptureActivity capture, int row) {
        capture.findViewById(R.id.iv_scan_more).performClick();
        PopupWindow popup = shadowOf(capture.getApplication()).getLatestPopupWindow();
        // The popup must be open and hold exactly two rows: row 0 is manual entry and row 1 is
        // history.
        assertTrue(popup.isShowing());
        assertEquals(2, ((ListView) popup.getContentView()).getAdapter().getCount());
        // taps only grows, so each click is moved at least one second past the previous one on the
        // looper clock, e.g. 1 s, then 2 s, then 3 s.
        ShadowLooper.idleMainLooper(++taps, TimeUnit.SECONDS);
        ((ListView) popup.getContentView()).performItemClick(null, row, row);
        // Clicking a row dismisses the popup.
        assertFalse(popup.isShowing());
        return shadowOf(capture).getNextStartedActivityForResult();
    }

    static BarcodeInputActivity openInput() {
        Intent intent = menuRow(0).intent;
        assertEquals(BarcodeInputActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the entry screen through create, start and resume, so its fields and
        // buttons exist before they are used.
        BarcodeInputActivity input = Robolectric.buildActivity(BarcodeInputActivity.class, intent).setup().get();
        Host.settle();
        return input;
    }

    /** Types the code on the manual entry screen, submits it and returns the screen it opened. */
    public static Intent enterCode(String code) {
        BarcodeInputActivity input = openInput();
        input.inputField.setText(code);
        input.submitButton.performClick();
        Host.settle();
        // Returns null when the code produced a dialog instead of a new screen, as plain text
        // does.
        return shadowOf(input).getNextStartedActivity();
    }

    @Test
    public void typedCatalogueCodeOpensItsProduct() {
        Intent detail = enterCode("2000001001011");
        assertEquals("com.weltetia.host.PRODUCT_DETAIL", detail.getAction());
        assertEquals(100101L, detail.getLongExtra("id", 0));
        // The lookup saves the code together with the product name it found.
        BarcodeRecord saved = ScanCodeTable.getBarcodeRecordList().get(0);
        assertEquals("2000001001011", saved.content);
        assertEquals("男士休闲夹克", saved.getProductName());
    }

    @Test
    public void emptySubmitToastsAndClearEmptiesTheField() {
        BarcodeInputActivity input = openInput();
        assertEquals(View.INVISIBLE, input.clearButton.getVisibility());
        // Whitespace alone still counts as text, so the clear button appears.
        input.inputField.setText("   ");
        assertEquals(View.VISIBLE, input.clearButton.getVisibility());
        input.submitButton.performClick();
        Host.settle();
        // Submitting only spaces is refused with the empty tip, the field is emptied, the clear
        // button hides again and nothing is recorded.
        assertEquals(input.getString(R.string.barcode_input_tip_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("", input.inputField.getText().toString());
        assertEquals(View.INVISIBLE, input.clearButton.getVisibility());
        assertTrue(ScanCodeTable.getBarcodeRecordList().isEmpty());

        input.inputField.setText("abc");
        // Submit follows the field: it is enabled while there is text and disabled once clear
        // empties it.
        assertTrue(input.submitButton.isEnabled());
        input.clearButton.performClick();
        assertEquals("", input.inputField.getText().toString());
        assertEquals(View.INVISIBLE, input.clearButton.getVisibility());
        assertFalse(input.submitButton.isEnabled());
    }

    @Test
    public void theHistoryIconOpensHistoryAndScanInsteadGoesBackToScanning() {
        BarcodeInputActivity input = openInput();
        input.findViewById(R.id.barcode_input_history).performClick();
        assertEquals(BarcodeActivity.class.getName(),
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertFalse(input.isFinishing());
        // Tapping input_layout finishes the entry screen, whereas the history icon left it
        // running.
        input.findViewById(R.id.input_layout).performClick();
        assertTrue(input.isFinishing());
    }

    @Test
    public void keyboardActionSubmitsAndTheResultDialogReenablesSubmit() {
        BarcodeInputActivity input = openInput();
        input.inputField.setText("hello world");
        // The search action submits just like the button, and submit stays disabled until the
        // result dialog is dismissed.
        input.inputField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(input.submitButton.isEnabled());
        Host.settle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("hello world", shadowOf(dialog).getMessage().toString());
        assertEquals("text", ScanCodeTable.getBarcodeRecordList().get(0).type);
        // Dismissing the result dialog with its negative button re-enables submit.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertFalse(dialog.isShowing());
        assertTrue(input.submitButton.isEnabled());
    }
}
