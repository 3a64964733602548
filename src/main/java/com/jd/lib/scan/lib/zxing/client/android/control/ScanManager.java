/*
 * Coordinates barcode handling for the scan screen. Live camera results become text for
 * BarcodeScanHandler, with a beep. Album photos are decoded on a worker thread through DecodeTask,
 * retrying at several sample sizes, and images with no barcode are compressed and sent to
 * PhotoBuyActivity. The single instance keeps the activity it was first created with, plus the
 * progress dialog, beep manager and cancel flag that DecodeTask and CancelListener read and write.
 * The "more" menu is built lazily, and release clears the instance so the next getInstance binds a
 * new activity.
 */
package com.jd.lib.scan.lib.zxing.client.android.control;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jd.lib.scan.R;
import com.jd.lib.scan.barcode.BarcodeScanHandler;
import com.jd.lib.scan.lib.zxing.client.android.InactivityTimer;
import com.jd.lib.scan.lib.zxing.client.android.RGBLuminanceSource;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.weltetia.common.BaseActivity;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.secure.Base64;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class ScanManager {
    private static String TAG = "Barcode_ScanManager";
    BaseActivity activity;
    private ArrayList<Integer> imageIds;
    private InactivityTimer inactivityTimer;
    BarcodeScanHandler resultHandler;
    ProgressDialog progressDialog;
    private AlbumPhotoManager photoProcessor;
    private MoreMenuClickListener menuPopup;
    private ArrayList<Integer> titleIds;
    /**
     * Set by CancelListener and reset by DecodeTask; decodeFile checks it between sample sizes to
     * stop early.
     */
    boolean cancelled;
    private static ScanManager instance;
    BeepManager beepManager;

    /**
     * The activity argument is used only on the first call; later calls return the existing
     * instance until release.
     */
    public static ScanManager getInstance(BaseActivity activity) {
        if (instance == null)
           instance = new ScanManager(activity);
        return instance;
    }

    private ScanManager(BaseActivity activity) {
        this.activity = activity;
        this.resultHandler = new BarcodeScanHandler(activity);
        this.photoProcessor = AlbumPhotoManager.getInstance();
        this.inactivityTimer = new InactivityTimer(activity);
    }

    public final void release() {
        if(beepManager != null)
            beepManager.close();
        // Clearing the static instance lets the next getInstance build a manager for a new
        // activity.
        instance = null;
    }

    public final void stop() {
        if (inactivityTimer != null)
            inactivityTimer.stop();
    }

    /**
     * Called for each camera decode: it resets the inactivity timer, beeps, then normalises the
     * text before handing it on.
     */
    public final void handleResult(Result result) {
        if (inactivityTimer != null)
            inactivityTimer.resetInactivityTimer();
        if (beepManager == null)
            beepManager = new BeepManager(activity);
        beepManager.playBeepAndVibrate();
        String rawResult = result.getText();
        String scanFormat = result.getBarcodeFormat().name();
        // Text starting with "D:" is Base64-encoded from its ISO-8859-1 bytes. Other text that
        // fits ISO-8859-1 is reread as UTF-8, so "Ã©" becomes "é". Anything else is kept as it is.
        if(!TextUtils.isEmpty(rawResult) && rawResult.startsWith("D:")){
            try {
                rawResult = Base64.encodeBytes(rawResult.getBytes("ISO-8859-1"));
            } catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
            if (Log.D)
                Log.d(TAG, "is fucai . result:" + rawResult);
        } else if (Charset.forName("ISO-8859-1").newEncoder().canEncode(rawResult)){
            try {
                rawResult = new String(rawResult.getBytes("ISO-8859-1"),"UTF-8");
            } catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
            if (Log.D)
                Log.d(TAG, "is iso : " + rawResult);
        } else {
            if (Log.D)
                Log.d(TAG, "is not iso");
        }

        // An empty result shows a failure toast instead of reaching the handler.
        if("".equals(rawResult)){
            ToastUtils.showToast(activity, "Scan failed!");
        } else {
            this.resultHandler.processBarcodeScanned(rawResult, scanFormat, "Scan");
        }
    }

    /**
     * Reads a .jpg or .png file into memory and compresses it through AlbumPhotoManager with the
     * given orientation. It then opens PhotoBuyActivity with the bytes, srcType, path and a
     * rectangle covering the whole compressed image. An empty path does nothing.
     */
    public final void processImagePath(String imgPath, int orientation, String path, int srcType) {
        byte[] bmpByte = null;
        FileInputStream fis  = null;
        if (!TextUtils.isEmpty(imgPath)) {
            // The extension check ignores case, so "IMG.JPG" passes; any other format gets a toast
            // and returns.
            if(!imgPath.toLowerCase().endsWith(".jpg") && !imgPath.toLowerCase().endsWith(".png")){
                ToastUtils.shortToast(activity, activity.getString(R.string.camera_picture_error_format));
                return;
            }
            try{
                fis = new FileInputStream(imgPath);
                bmpByte = readStream(fis);
            }catch (OutOfMemoryError e){
                ToastUtils.shortToast(activity, R.string.picture_is_too_big);
                return;
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(fis != null)
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

            if (this.photoProcessor != null) {
                this.photoProcessor.updateOrientation(imgPath);
                if (this.photoProcessor.compressImage(bmpByte, true, orientation, true)) {
                    Intent intent = new Intent(this.activity, PhotoBuyActivity.class);
                    intent.putExtra("bmpByte", photoProcessor.getCompressedImage());
                    intent.putExtra("srcType", srcType);
                    intent.putExtra("path", path);
                    // Formatted as "0,0|width,height"; for example, a 720 by 960 image gives
                    // "0,0|720,960".
                    intent.putExtra("mainBodyRectangle", "0,0|" + photoProcessor.getImageWidth() + "," + photoProcessor.getImageHeight());
                    this.activity.startActivity(intent);
                } else {
                    ToastUtils.shortToast(this.activity, this.activity.getString(R.string.camera_picture_illegal));
                }
            }
        }
    }

    /**
     * Creates the cancellable spinner dialog once and reuses it, then starts a new thread per
     * call; ShowProgressTask relies on the dialog already existing.
     */
    public final void recognizePhoto(String photoPath, String path, int srcType) {
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtils.showToast(activity, activity.getString(R.string.alert_message_wrong_file_select));
            return;
        }
        Log.i(TAG, "photo path: " + photoPath);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getString(R.string.alert_message_scanning));
            // Touches outside the dialog don't dismiss it, but cancelling it, for example with the
            // back key, triggers CancelListener.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new CancelListener(this));
        }
        Thread decodeThread = new Thread(new DecodeTask(this, photoPath, path, srcType));
        decodeThread.start();
    }

    /**
     * Decodes a barcode from an image file. It returns null when the path is empty, the file is
     * missing, nothing is found at any sample size, loading fails or the run is cancelled.
     */
    final Result decodeFile(String path) {
        Result result = null;
        if (TextUtils.isEmpty(path))
            Log.w(TAG, "path for scanning image is empty");
        else {
            File imgFile = new File(path);
            if (imgFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the image header without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;

                int[] sample;
                MultiFormatReader decoder = new MultiFormatReader();
                int[] sampleByLargeImages = new int[] {1, 2, 4, 8};
                int[] sampleBySmallImages = new int[] {8, 4, 2, 1};
                // Files under 2 MiB (2097152 bytes) try sample sizes 1, 2, 4, 8, and larger files
                // try 8, 4, 2, 1, so each file gets at most four attempts. For example, a 3 MB
                // photo is first decoded at one eighth of its width and height.
                if (imgFile.length() < 2097152L)// 2M
                    sample = sampleByLargeImages;
                else
                    sample = sampleBySmallImages;
                int i = 0;
                while (i < 4 && !cancelled) {
                    options.inSampleSize = sample[i];
                    try {
                        Bitmap image = BitmapFactory.decodeFile(path, options);
                        RGBLuminanceSource source = new RGBLuminanceSource(image);
                        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                        image.recycle();
                        // A cancel between loading and decoding skips the decode and leaves result
                        // null.
                        if (cancelled)
                            break;
                        result = decoder.decode(bitmap);
                    } catch (NotFoundException e) {
                        result = null;
                    } catch(Exception e){
                        ToastUtils.showToast(activity, activity.getString(R.string.picture_load_error));
                        result = null;
                    } catch(OutOfMemoryError e){
                        ToastUtils.showToast(activity, activity.getString(R.string.low_menory));
                        result = null;
                    }
                    if (result != null)
                        break;
                    else
                        i++;
                }
            } else
                Log.e(TAG, "file for scanning image not exist: " + path);
        }
        return result;
    }

    /**
     * Rereads text that fits ISO-8859-1 as GB2312 bytes. Other text is returned unchanged, and an
     * unsupported charset yields an empty string.
     */
    static String toGb2312(String text) {
        try {
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(text))
                text = new String(text.getBytes("ISO-8859-1"), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    /**
     * Copies the whole stream in 1024-byte chunks into one byte array; the caller closes the
     * stream.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.flush();
        return outputStream.toByteArray();
    }

    /**
     * Needs setupMenu to have run first, since menuPopup is created there.
     */
    public final void onMenuClick(View v) {
        this.menuPopup.onClick(v);
    }

    /**
     * Builds the menu listener only once; later calls just reset the icon and keep the first
     * ImageView.
     */
    public final void setupMenu(ImageView scanmore) {
        scanmore.setImageResource(R.drawable.saoasao_more_click);

        if (this.menuPopup == null) {
            if (this.imageIds == null)
                this.imageIds = new ImageIdList(this);
            if (this.titleIds == null)
                this.titleIds = new TitleIdList(this);
            this.menuPopup = new MoreMenuClickListener(this.activity, scanmore, this.imageIds, this.titleIds);
        }
    }
}
