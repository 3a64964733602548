/*
 * Robolectric tests, with native graphics and the Host.DeviceCamera shadow, that drive the
 * photo-buy tab: the shutter, the camera flip, the album, the recent-photo tip, the history button
 * and the independent entry's guide. Every picture is red on its left half and blue on its right,
 * so assertSearch can tell from the search bitmap which half ended up on top and thus how the
 * picture was turned. Every screen started is kept in screens and closed after each test. Starts
 * are read off the activity shadow's queue, each at most once. pickFromAlbum is public and static
 * because ScanManagerTest uses it too.
 */
package com.jd.lib.scan.lib.zxing.client.android.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.camera.CameraManager;
import com.jd.lib.scan.photobuy.PhotoBuyActivity;
import com.jd.lib.scan.photobuy.history.PhotoBuyHistoryActivity;
import com.jd.lib.scan.photobuy.widget.NoviceGuideDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Tab 1: the shutter, the camera flip, the album, its recent-photo tip, the history and the guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.DeviceCamera.class)
public class PhotoBuyFragmentTest {

    /** The device's media store: one picture, the newest, with the id and age the test sets. */
    public static class RecentPhotos extends ContentProvider {
        /**
         * Static, so the test sets them before registering the provider and they last until
         * overwritten; each test that uses the provider sets all three.
         */
        static File photo;
        static String id;
        static long ageSeconds;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Returns one row whatever the uri, selection or order asked, with the columns in the
            // order requested. DATA gets the file path, _ID gets the id, and every other column
            // gets epoch seconds minus ageSeconds, so an age of 5 yields a time five seconds ago.
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? photo.getPath()
                        : MediaStore.Images.Media._ID.equals(columns[i]) ? id
                        : String.valueOf(System.currentTimeMillis() / 1000 - ageSeconds);
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle options) throws FileNotFoundException {
            // Opens the same photo read-only for any uri or type, with unknown length so it is
            // read to end of file.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }

        // nothing else is asked of it
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Each screen started in a test, in order, so screens.get(0) is the first one.
     */
    private final List<ActivityController<CaptureActivity>> screens = new ArrayList<>();

    /**
     * The camera's pictures: the left half red and the right half blue (the sensor's landscape
     * view).
     */
    @Before
    public void pictures() {
        // The camera shadow calls this with its picture size and gets back JPEG bytes; a test sets
        // it to null to make the camera deliver no picture.
        Host.DeviceCamera.picture = (width, height) -> halves(width, height, Bitmap.CompressFormat.JPEG);
    }

    /** The scan screen ends before the next test starts, as the host's single one would. */
    @After
    public void close() {
        // Closes restarts made within a test as well as the first screen, so none leak into the
        // next test.
        for (ActivityController<CaptureActivity> screen : screens) {
            Host.close(screen);
        }
        screens.clear();
    }

    private CaptureActivity start(String name, Object value) {
        Intent extras = new Intent();
        // An Integer goes in as an int extra and any other non-null value is cast to String; a
        // null value adds no extra.
        if (value instanceof Integer) {
            extras.putExtra(name, (Integer) value);
        } else if (value != null) {
            extras.putExtra(name, (String) value);
        }
        screens.add(Host.startCapture(extras));
        return screens.get(screens.size() - 1).get();
    }

    static byte[] halves(int width, int height, Bitmap.CompressFormat format) {
        // For a 400x300 picture, x 0 to 199 is red and x 200 to 399 is blue; the bytes are
        // compressed at quality 95 in the given format.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, width / 2f, height, red);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 95, out);
        return out.toByteArray();
    }

    private File photo(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows only the name's ending: .png gets PNG bytes and every other name
            // gets JPEG, so "photo.gif" holds JPEG bytes.
            out.write(halves(400, 300, name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG));
        }
        return file;
    }

    /** Taps the album button and answers the album screen it opened (for the request) with the result. */
    public static void pickFromAlbum(Activity activity, int albumButton, int request, int resultCode, Intent data) {
        // The empty body loops until both queues return null, dropping starts left from before so
        // the reads below belong to this tap.
        while (shadowOf(activity).getNextStartedActivityForResult() != null || shadowOf(activity).getNextStartedActivity() != null) {
            // older starts are not this tap's
        }
        activity.findViewById(albumButton).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        // Drops any plain start this tap queued, so later reads see only what the album result
        // produced.
        shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltetia.host.ALBUM", album.intent.getAction());
        assertEquals(request, album.requestCode);
        // Hands the result to the activity as the answer to the album intent, then lets the posted
        // work run.
        shadowOf(activity).receiveResult(album.intent, resultCode, data);
        Host.settle();
    }

    static Intent shoot(CaptureActivity activity, View shutter) {
        shutter.performClick();
        Host.settle();
        // Null when the tap started nothing, which the refused-shot checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The photo search opened with these extras; gives which half of the picture is up. */
    static int assertSearch(Intent search, int srcType, String path, String mainBody) {
        assertEquals(PhotoBuyActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(srcType, search.getIntExtra("srcType", -1));
        assertEquals(path, search.getStringExtra("path"));
        assertEquals(mainBody, search.getStringExtra("mainBodyRectangle"));
        byte[] jpeg = search.getByteArrayExtra("bmpByte");
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Samples the top centre, five rows down: a red channel above 128 counts as RED, anything
        // else as BLUE, which tells which of the picture's halves was turned to the top.
        return Color.red(bitmap.getPixel(bitmap.getWidth() / 2, 5)) > 128 ? Color.RED : Color.BLUE;
    }

    @Test
    public void barShutterOpensPhotoSearchWithThePicture() {
        CaptureActivity activity = start(null, null);
        activity.findViewById(R.id.layout_photobuy_bar).performClick();
        // Runs 600 ms of fake main-looper time so the tab's delayed work is done before the
        // surfaces are made.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Host.createSurfaces(activity);
        View shutter = activity.findViewById(R.id.btn_capture);
        assertTrue(shutter.isShown());
        // the back camera's 800x600 picture, turned upright
        assertEquals(Color.RED, assertSearch(shoot(activity, shutter), 1, "2", "0,0|600,800"));
    }

    @Test
    public void flipTurnsToTheFrontCameraWhosePictureIsTurnedTheOtherWay() {
        // the front camera previews in a size of its own
        Host.addCameras();
        // The front camera gets its preview sizes before the screen starts, so a width of 352
        // after the flip proves the new camera's own parameters were applied.
        Camera front = Camera.open(1);
        front.getParameters().set("preview-size-values", "352x288");
        front.release();
        CaptureActivity activity = start("position", 1);
        // Kept so the test can check it was released by the flip.
        Camera back = CameraManager.get().getCamera();
        activity.findViewById(R.id.btn_camera_reverse).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        assertEquals(352, CameraManager.get().getCamera().getParameters().getPreviewSize().width);
        // The front picture turns the other way, so the blue right half comes out on top, in the
        // same 600x800 rectangle.
        assertEquals(Color.BLUE, assertSearch(shoot(activity, activity.findViewById(R.id.btn_capture)), 1, "2", "0,0|600,800"));
    }

    @Test
    public void shutterWaitsForTheScreenToComeBackAndRefusesAnUnreadablePicture() {
        CaptureActivity activity = start("position", 1);
        View shutter = activity.findViewById(R.id.btn_capture);
        assertNotNull(shoot(activity, shutter));
        // a second tap while the photo search opens takes no second picture
        assertNull(shoot(activity, shutter));

        // Pausing and resuming the first screen makes the shutter take a picture again.
        screens.get(0).pause().resume();
        Host.settle();
        // With no picture bytes the third shot starts nothing and shows the illegal-picture toast.
        Host.DeviceCamera.picture = null;
        assertNull(shoot(activity, shutter));
        assertEquals(activity.getString(R.string.camera_picture_illegal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPhotoIsTurnedByItsExifAndSearched() throws Exception {
        CaptureActivity activity = start("position", 1);
        File photo = photo("photo.jpg");
        // An EXIF rotate-90 tag makes the search picture 300 wide and 400 high, with the red left
        // half on top.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        pickFromAlbum(activity, R.id.btn_photobuy_album, 2, Activity.RESULT_OK, Host.picked(photo));
        // srcType 0 is what an album pick from this tab must carry.
        assertEquals(Color.RED, assertSearch(shadowOf(activity).getNextStartedActivity(), 0, "2", "0,0|300,400"));
    }

    @Test
    public void albumRefusesOtherFormatsAndACancelledPick() throws Exception {
        CaptureActivity activity = start("position", 1);
        // Refused although the bytes are JPEG: the toast names the format, and no search starts.
        pickFromAlbum(activity, R.id.btn_photobuy_album, 2, Activity.RESULT_OK, Host.picked(photo("photo.gif")));
        assertEquals(activity.getString(R.string.camera_picture_error_format), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A cancelled result is ignored even for a PNG, a format the album accepts.
        pickFromAlbum(activity, R.id.btn_photobuy_album, 2, Activity.RESULT_CANCELED, Host.picked(photo("photo.png")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyButtonOpensPhotoBuyHistory() {
        start("position", 1).findViewById(R.id.iv_photobuy_history).performClick();
        Intent history = shadowOf(screens.get(0).get()).getNextStartedActivity();
        assertEquals(PhotoBuyHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen carries the same path "2" as this tab's searches.
        assertEquals("2", history.getStringExtra("path"));
    }

    @Test
    public void independentCameraShowsItsGuideOnceAndMarksItsSearches() throws Exception {
        CaptureActivity activity = start("independent", "photobuy");
        // The guide dialog shows on the first independent start.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoviceGuideDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // its own shutter, the history and the album mark the independent entry
        View shutter = activity.findViewById(R.id.layout_fragment_container).findViewById(R.id.btn_capture);
        // Independent shutter pictures carry srcType 7 and path "1". The album pick below carries
        // 6 and "1", and its PNG has no EXIF tag, so it keeps its 400x300 shape.
        assertSearch(shoot(activity, shutter), 7, "1", "0,0|600,800");
        activity.findViewById(R.id.iv_history_photobuy_independent).performClick();
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
        pickFromAlbum(activity, R.id.btn_photobuy_album, 2, Activity.RESULT_OK, Host.picked(photo("photo.png")));
        assertSearch(shadowOf(activity).getNextStartedActivity(), 6, "1", "0,0|400,300");
        activity.findViewById(R.id.iv_back_photobuy_independent).performClick();
        // The independent back button finishes the screen.
        assertTrue(activity.isFinishing());

        // Clearing the dialog record means a null latest dialog after the restart proves the guide
        // was not shown again.
        ShadowDialog.reset();
        start("independent", "photobuy");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recentPhotoTipIsSearchedShownOnceAndOnlyForANewPhoto() throws Exception {
        RecentPhotos.photo = photo("recent.jpg");
        RecentPhotos.id = "7";
        RecentPhotos.ageSeconds = 5;
        // Registers the provider under the "media" authority that MediaStore uris use, so the
        // tab's query for recent photos reaches it.
        Robolectric.setupContentProvider(RecentPhotos.class, "media");
        CaptureActivity activity = start("position", 1);
        View tip = activity.findViewById(R.id.iv_album_tips_img);
        // A photo five seconds old with a not-yet-offered id makes the tip show at start.
        assertTrue(tip.isShown());
        tip.performClick();
        assertSearch(shadowOf(activity).getNextStartedActivity(), 2, "2", "0,0|400,300");
        // After five seconds of fake main-looper time the tip is hidden.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(tip.isShown());
        // Ends the first screen mid-test, so the restarts below see only what it stored; @After
        // then closes only the restarts.
        close();

        // the same photo is not offered again, nor one older than a minute
        assertNull(start("position", 1).findViewById(R.id.iv_album_tips_img));
        // A new id that is 120 seconds old fails the one-minute limit, so again no tip view is
        // made.
        RecentPhotos.id = "8";
        RecentPhotos.ageSeconds = 120;
        assertNull(start("position", 1).findViewById(R.id.iv_album_tips_img));
    }
}
