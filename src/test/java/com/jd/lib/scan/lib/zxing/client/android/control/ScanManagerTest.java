/*
 * Robolectric tests with native graphics that draw a picture file, hand it to the scan tab's album
 * button through pickFromAlbum, and poll for what the photo's decode thread sends back. A picture
 * holding a black-on-white QR code or a coloured EAN-13 code opens the product detail, stores a
 * barcode record and logs the event. A picture without a code opens the photo search with the
 * picture's bytes. An empty or missing pick, or a denied storage permission, starts nothing.
 * awaitResult polls because decoding runs off the main thread, while the looper still has to be
 * settled for its results to land.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import static com.jd.lib.scan.lib.zxing.client.android.view.fragment.PhotoBuyFragmentTest.pickFromAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Tab 0's album: a barcode in the picked picture is looked up, else the picture is searched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanManagerTest {

    /**
     * Holds the drawn picture files, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<CaptureActivity> screen;

    @After
    public void close() {
        Host.close(screen);
    }

    private CaptureActivity startScanTab() {
        screen = Host.startCapture(null);
        return screen.get();
    }

    /** A picture file: the code (if any) in the ink colour, centred on the paper colour. */
    private File picture(String name, BarcodeFormat format, int width, int height, int ink, int paper) throws Exception {
        // The sheet is 100 px wider and taller than the code, and the code is drawn from offset
        // 50. A 300x300 QR therefore sits on a 400x400 sheet from 50 to 349, with a paper margin
        // on every side.
        Bitmap bitmap = Bitmap.createBitmap(width + 100, height + 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(paper);
        if (format != null) {
            // Every format encodes the same content, so the stored record and the log line can be
            // checked against one value; the writer scales the code to the given width and height.
            BitMatrix code = new MultiFormatWriter().encode("2000001001011", format, width, height);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    // Only set modules take the ink colour and everything else keeps the paper
                    // colour, so a null format leaves a plain sheet.
                    if (code.get(x, y)) {
                        bitmap.setPixel(50 + x, 50 + y, ink);
                    }
                }
            }
        }
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the drawn colours reach the
            // decoder unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets the photo's decode thread and what it sends end: until a screen starts or the toast says so. */
    private static Intent awaitResult(Activity activity, String toast) throws InterruptedException {
        // 200 rounds, each sleeping 25 ms after a looper settle, give about five seconds of
        // waiting before the test fails.
        for (int i = 0; i < 200; i++) {
            Host.settle();
            // Each poll takes the next start off the shadow's queue, so a returned intent is
            // consumed and later checks will not see it again.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // A null toast waits only for a started screen. A given text also ends the wait once
            // that toast is the latest, and then null is returned because nothing was started.
            if (started != null || (toast != null && toast.equals(ShadowToast.getTextOfLatestToast()))) {
                return started;
            }
            Thread.sleep(25);
        }
        fail("the picked picture was not handled");
        return null;
    }

    @Test
    public void qrCodeInAnAlbumPictureIsLookedUp() throws Exception {
        CaptureActivity activity = startScanTab();
        pickFromAlbum(activity, R.id.btn_scan_album, 0, Activity.RESULT_OK,
                Host.picked(picture("qr.png", BarcodeFormat.QR_CODE, 300, 300, Color.BLACK, Color.WHITE)));

        Intent product = awaitResult(activity, null);
        assertEquals("com.weltetia.host.PRODUCT_DETAIL", product.getAction());
        assertEquals("100101", String.valueOf(product.getExtras().get("id")));
        // The progress dialog shown while the picture is handled must be gone once the product
        // opens.
        assertFalse(ScanManager.getInstance(activity).progressDialog.isShowing());
        BarcodeRecord record = ScanCodeTable.getBarcodeRecordList().get(0);
        assertEquals("2000001001011", record.content);
        assertEquals("QR_CODE", record.format);
        // Some message under the JDMtaUtils tag must contain this exact joined text.
        assertTrue(logged("Photo&&&itemInfo&&&2000001001011"));
    }

    @Test
    public void colouredBarcodeIsReadToo() throws Exception {
        CaptureActivity activity = startScanTab();
        // Dark red ink on pale green paper: neither colour is black or white, so a successful read
        // shows the decode does not depend on black on white.
        pickFromAlbum(activity, R.id.btn_scan_album, 0, Activity.RESULT_OK,
                Host.picked(picture("ean.png", BarcodeFormat.EAN_13, 400, 120, Color.rgb(120, 0, 40), Color.rgb(170, 255, 230))));

        assertEquals("com.weltetia.host.PRODUCT_DETAIL", awaitResult(activity, null).getAction());
        assertEquals("EAN_13", ScanCodeTable.getBarcodeRecordList().get(0).format);
    }

    @Test
    public void pictureWithoutACodeGoesToPhotoSearch() throws Exception {
        CaptureActivity activity = startScanTab();
        pickFromAlbum(activity, R.id.btn_scan_album, 0, Activity.RESULT_OK,
                Host.picked(picture("plain.png", null, 300, 300, 0, Color.WHITE)));

        Intent search = awaitResult(activity, null);
        assertEquals(PhotoBuyActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(activity.getString(R.string.cannot_find_barcode), ShadowToast.getTextOfLatestToast());
        assertEquals(3, search.getIntExtra("srcType", -1));
        assertEquals("4", search.getStringExtra("path"));
        // The main body covers the whole 400x400 picture, from its corner at 0,0 to 400,400.
        assertEquals("0,0|400,400", search.getStringExtra("mainBodyRectangle"));
        assertTrue(search.getByteArrayExtra("bmpByte").length > 0);
        // the photo's decode thread ends once it has handed the picture on
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A thread matches only while some frame of its stack is inside DecodeTask, so a match
            // must end within the two-second join.
            if (Arrays.toString(thread.getStackTrace()).contains(DecodeTask.class.getName())) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void emptyOrUnreadablePickIsReported() throws Exception {
        CaptureActivity activity = startScanTab();
        // An empty list under "selcteMedias" is reported straight away as a wrong selection, with
        // no wait needed.
        pickFromAlbum(activity, R.id.btn_scan_album, 0, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selcteMedias", new ArrayList<>()));
        assertEquals(activity.getString(R.string.alert_message_wrong_file_select), ShadowToast.getTextOfLatestToast());

        // This file was never written, so reading it fails: the illegal-picture toast ends the
        // wait with nothing started, and no barcode record is stored.
        pickFromAlbum(activity, R.id.btn_scan_album, 0, Activity.RESULT_OK, Host.picked(new File(folder.getRoot(), "gone.jpg")));
        assertNull(awaitResult(activity, activity.getString(R.string.camera_picture_illegal)));
        assertTrue(ScanCodeTable.getBarcodeRecordList().isEmpty());
    }

    @Test
    public void albumWithStorageDeniedOpensNothing() {
        CaptureActivity activity = startScanTab();
        // Denied after the screen has started, so only the album tap meets the denial.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_scan_album).performClick();
        Host.settle();
        // Neither the album's request for a result nor any plain start may follow the tap.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static boolean logged(String text) {
        // Every item under the tag is searched for the text as a substring, so any text around the
        // event does not matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JDMtaUtils")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
