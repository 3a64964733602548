/*
 * Feeds drawn preview frames to CaptureActivity and checks what becomes of each decoded code:
 * saved as a barcode record, returned as the activity's result, or posted on the EventBus. frame
 * draws a code with zxing's writer into an upright bitmap sized from the camera's preview size,
 * and Host.frame turns that bitmap into an NV21 frame. preview hands the frame to Host.await until
 * the condition holds, failing after 20 s. record gives the first saved scan or null, so tests can
 * tell whether the normal path stored one. @After closes the last screen, and tests may call close
 * themselves before starting another.
 */
package com.jd.lib.scan.lib.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.jd.lib.scan.Host;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Codes in the camera preview are decoded by zxing and handed on. */
@RunWith(RobolectricTestRunner.class)
public class LiveScanTest {

    private ActivityController<CaptureActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            Host.close(controller);
            controller = null;
        }
    }

    private CaptureActivity start(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            // Takes name/value pairs; a value that is exactly one digit becomes an int extra and
            // anything else stays a string, so "1" gives int 1 while "ON" or "10" stay strings.
            if (extras[i + 1].matches("\\d")) {
                intent.putExtra(extras[i], Integer.parseInt(extras[i + 1]));
            } else {
                intent.putExtra(extras[i], extras[i + 1]);
            }
        }
        controller = Host.startCapture(intent);
        return controller.get();
    }

    /**
     * An NV21 landscape preview frame that, turned upright as the decoder turns it, shows the code
     * (or nothing when text is null) in the middle.
     */
    public static byte[] frame(String text, BarcodeFormat format) throws Exception {
        Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // The bitmap is h wide and w tall, the preview turned a quarter, because the decoder turns
        // the landscape frame upright before reading it.
        Bitmap upright = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        upright.eraseColor(Color.WHITE);
        if (text != null) {
            // side is two thirds of the shorter edge, and a QR code gets a square of that size
            // while other formats get half its height; a 320x240 preview gives side 160, so a
            // 160x80 linear code.
            int side = Math.min(w, h) * 2 / 3;
            BitMatrix code = new MultiFormatWriter().encode(text, format, side,
                    format == BarcodeFormat.QR_CODE ? side : side / 2);
            // Centres the code: left is half the spare width and top half the spare height of the
            // upright bitmap.
            int left = (h - code.getWidth()) / 2, top = (w - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        upright.setPixel(left + x, top + y, Color.BLACK);
                    }
                }
            }
        }
        return Host.frame(upright);
    }

    /** Like a camera: the frame keeps coming until done. */
    public static void preview(byte[] frame, BooleanSupplier done) throws Exception {
        // Host.await gets the frame as well as the condition, so the frame keeps coming while done
        // is polled.
        assertTrue("not decoded in time", Host.await(frame, done, 20000));
    }

    public static BarcodeRecord record() {
        List<BarcodeRecord> records = ScanCodeTable.getBarcodeRecordList();
        // null when nothing has been saved yet.
        return records.isEmpty() ? null : records.get(0);
    }

    @Test
    public void qrCodeInThePreviewIsRecordedAndLookedUp() throws Exception {
        start();
        preview(frame("live scan 9", BarcodeFormat.QR_CODE), () -> record() != null);
        BarcodeRecord record = record();
        assertEquals("live scan 9", record.content);
        assertEquals("QR_CODE", record.format);
        assertEquals("text", record.type); // the lookup answered
    }

    @Test
    public void frameWithoutCodeAsksForTheNextOne() throws Exception {
        // Tab 1 decodes too when merge is "on"; the first frame holds no code.
        start("position", "1", "merge", "ON");
        byte[] blank = frame(null, null);
        // The blank frame is delivered once by hand; the following preview is decoded only if the
        // decoder asks for another frame after finding nothing in this one.
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(blank);
        preview(frame("2000001001011", BarcodeFormat.EAN_13), () -> record() != null);
        assertEquals("2000001001011", record().content);
        assertEquals("EAN_13", record().format);
    }

    @Test
    public void tabOneWithoutMergeDoesNotDecode() {
        CaptureActivity activity = start("position", "1");
        // Without merge, tab 1 never creates the decode handler.
        assertNull(activity.getHandler());
    }

    /** The host's side of the EventBus. */
    public static final class Subscriber {
        /**
         * EventBus delivers each posted BaseEvent to the onEvent method by its name, so this list
         * holds every event posted while the subscriber is registered.
         */
        final List<BaseEvent> events = new ArrayList<>();

        public void onEvent(BaseEvent event) {
            events.add(event);
        }
    }

    @Test
    public void callbackModesReturnTheContentWithoutRecord() throws Exception {
        // needCallback finishes with RESULT_OK and the content in the result intent, and saves no
        // record.
        CaptureActivity activity = start("needCallback", "1");
        preview(frame("callback 9", BarcodeFormat.QR_CODE), activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("callback 9", shadowOf(activity).getResultIntent().getStringExtra("content"));
        assertNull(record());
        close();

        Subscriber subscriber = new Subscriber();
        List<BaseEvent> events = subscriber.events;
        // Unregistered in finally so a failing assertion can't leave the subscriber on the default
        // bus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            // With a source, an order scan posts one event whose type is the source and whose
            // message is the content; isFromSam without a source posts none, so the count stays 1.
            activity = start("isFromOrderScan", "1", "source", "orderScan");
            preview(frame("order 9", BarcodeFormat.QR_CODE), activity::isFinishing);
            assertEquals("order 9", shadowOf(activity).getResultIntent().getStringExtra("content"));
            assertEquals(1, events.size());
            assertEquals("orderScan", events.get(0).getType());
            assertEquals("order 9", events.get(0).getMessage());
            close();

            activity = start("isFromSam", "1");
            preview(frame("sam 9", BarcodeFormat.QR_CODE), activity::isFinishing);
            assertEquals("sam 9", shadowOf(activity).getResultIntent().getStringExtra("content"));
            assertEquals(1, events.size()); // no source, no event
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // None of the three callback modes saved a record.
        assertNull(record());
    }

    @Test
    public void textIsReadAsUtf8AndDContentAsBase64() throws Exception {
        CaptureActivity activity = start("needCallback", "1");
        // UTF-8 bytes without a charset mark, as many printed codes are: they decode as ISO-8859-1.
        String utf8Bytes = new String("扫码测试".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        preview(frame(utf8Bytes, BarcodeFormat.QR_CODE), activity::isFinishing);
        // The ISO-8859-1 text is read again as UTF-8, giving back the original characters.
        assertEquals("扫码测试", shadowOf(activity).getResultIntent().getStringExtra("content"));
        close();

        activity = start("needCallback", "1");
        // Content beginning with "D:" comes back Base64-encoded from its ISO-8859-1 bytes rather
        // than as text.
        preview(frame("D:0123456789", BarcodeFormat.QR_CODE), activity::isFinishing);
        assertEquals(Base64.getEncoder().encodeToString("D:0123456789".getBytes(StandardCharsets.ISO_8859_1)),
                shadowOf(activity).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void resultOfAFrameDecodingWhilePausedIsDropped() throws Exception {
        CaptureActivity activity = start();
        // The frame is handed over and the screen paused before its decode can be used; after
        // waiting, nothing is recorded, the handler is gone and the screen is not finishing.
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame("paused 9", BarcodeFormat.QR_CODE));
        controller.pause();
        Thread.sleep(500);
        Host.settle();
        assertNull(record());
        assertNull(activity.getHandler());
        assertFalse(activity.isFinishing());
    }
}
