/*
 * Runs one screen end to end from system properties. It builds the launch Intent from
 * start.extras, starts an AuthService for tag extras, starts the screen through Host, taps the
 * named views and answers album requests with the given picture. It then waits for an outcome and
 * prints it. started gathers every screen launch across all steps, so show lists them in order.
 * The camera picture is static, so it is set before the screen starts, and the service is stopped
 * in finally.
 */
package com.jd.lib.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.nfc.IcodeTag;
import com.weltetia.authservice.AuthService;
import com.weltetia.jdsdk.config.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the host's part, not a test of the screen. It starts a screen the way the host does
 * (an Intent with extras), gives it the device's input, runs the main looper, prints the visible
 * view tree, each screen the module started, the last toast and dialog, and writes a screenshot. Run it
 * with the README's start command:
 * mvn -B test -Dtest=Start -Dstart.activity=... -Dstart.extras=name=value,name=int:1,name=tag:UID
 * -Dstart.camera=picture -Dstart.album=picture -Dstart.click=id,id
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {Host.DeviceCamera.class, IcodeTag.Radio.class})
public class Start {

    // Filled by collect, which drains Robolectric's queue, so each start is listed once even after
    // several taps.
    private final List<Intent> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Without start.activity, the scanner's CaptureActivity starts.
        String name = System.getProperty("start.activity", "com.jd.lib.scan.lib.zxing.client.android.CaptureActivity");
        String camera = System.getProperty("start.camera", "");
        String album = System.getProperty("start.album", "");
        // the back camera sees the picture: its preview frames and the shutter's picture
        byte[] picture = camera.isEmpty() ? null : Files.readAllBytes(new File(camera).toPath());
        // The lambda ignores the asked width and height, so the shutter returns the file's bytes
        // unchanged at any picture size.
        Host.DeviceCamera.picture = picture == null ? null : (width, height) -> picture;
        AuthService service = null;
        Intent intent = new Intent();
        String extras = System.getProperty("start.extras", "");
        // Pairs are split on commas, so a value cannot hold one; only the first = splits, so
        // "url=a=b" gives the name url and the value "a=b".
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            // Skips pieces with no = or an empty name, including the single empty piece of an
            // unset start.extras.
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (value.startsWith("int:")) {
                // A non-numeric int: value throws NumberFormatException and stops the run.
                intent.putExtra(pair.substring(0, eq), Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("tag:")) {
                // an NFC tag in the field; the authenticity service answers at authUrl for this run
                intent.putExtra(pair.substring(0, eq), Host.tagIntent(value.substring(4)));
                // Only the first tag extra starts a service, listening on the port of the
                // configured authUrl.
                if (service == null) {
                    service = AuthService.start(new URL(Configuration.getProperty("authUrl")).getPort());
                }
            } else {
                intent.putExtra(pair.substring(0, eq), value);
            }
        }
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Activity activity = Host.start(Class.forName(name).asSubclass(Activity.class), intent).get();
            // Collected right after the start, so an album request made in onCreate is answered
            // before any tap.
            collect(activity, album);
            for (String id : System.getProperty("start.click", "").split(",")) {
                if (!id.isEmpty()) {
                    // Taps run in the order given, and each is followed by collecting and
                    // answering the starts it caused.
                    click(activity, id);
                    collect(activity, album);
                }
            }
            // what the input leads to: a screen started, a toast, a dialog, or the screen closing
            byte[] frame = picture == null ? null : Host.frame(BitmapFactory.decodeByteArray(picture, 0, picture.length));
            // The boolean is ignored: after 10 s without an outcome, the screen is printed as it
            // stands.
            Host.await(frame, () -> shadowOf(activity).peekNextStartedActivity() != null
                    || ShadowToast.getLatestToast() != null || activity.isFinishing()
                    || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()), 10000);
            show(activity);
        } finally {
            if (service != null) {
                // Stopped even when the start or a tap throws, so its port is freed.
                service.stop();
            }
        }
    }

    /** Taps the view of this id name: on the screen, else in its latest popup or dialog. */
    private void click(Activity activity, String id) {
        // The name is resolved in the app's own package; a view on the screen wins over the popup,
        // and the popup wins over the dialog.
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        View view = activity.findViewById(resId);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing()) {
            view = popup.getContentView().findViewById(resId);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(resId);
        }
        System.out.println("== tap " + id + (view == null ? ": not shown" : ""));
        if (view != null) {
            // performClick runs the listener synchronously, and settle then lets its requests and
            // posted work finish.
            view.performClick();
            Host.settle();
        }
    }

    /** Takes the screens the module started; the album picker answers with the picture. */
    private void collect(Activity activity, String album) {
        // Each call removes the entry it returns, so the loop ends once every start so far has
        // been taken.
        for (ShadowActivity.IntentForResult screen; (screen = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            started.add(screen.intent);
            // Only the host album action is answered, with RESULT_OK and the picked file; other
            // starts are only recorded.
            if (!album.isEmpty() && "com.weltetia.host.ALBUM".equals(screen.intent.getAction())) {
                shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, Host.picked(new File(album).getAbsoluteFile()));
                Host.settle();
            }
        }
        // Draining the plain start queue too keeps await's peekNextStartedActivity condition from
        // firing on starts already recorded.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the same starts, listed once above
        }
    }

    private void show(Activity activity) throws Exception {
        // An empty album records late starts without answering them.
        collect(activity, "");
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(root, "");
        for (Intent screen : started) {
            StringBuilder line = new StringBuilder("== started: ").append(
                    screen.getComponent() != null ? screen.getComponent().getClassName() : screen.getAction());
            if (screen.getDataString() != null) {
                line.append(' ').append(screen.getDataString());
            }
            Bundle extras = screen.getExtras();
            for (String key : extras == null ? new ArrayList<String>() : new ArrayList<>(extras.keySet())) {
                Object value = extras.get(key);
                line.append(' ').append(key).append('=').append(text(value));
            }
            System.out.println(line);
        }
        // Prints null when no toast was shown.
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder shown = new StringBuilder("== dialog: ");
        if (dialog instanceof AlertDialog) {
            shown.append(shadowOf((AlertDialog) dialog).getTitle()).append(" | ").append(shadowOf((AlertDialog) dialog).getMessage());
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    shown.append(" [").append(button.getText()).append(']');
                }
            }
        } else {
            // Other dialogs show only their class name, and no dialog prints null.
            shown.append(dialog == null ? null : dialog.getClass().getName());
        }
        // A dialog that was shown and then dismissed is still the latest, so it is marked closed.
        System.out.println(shown.append(dialog != null && !dialog.isShowing() ? " (closed)" : ""));
        // Kept at least 1x1, since createBitmap rejects a zero size before layout.
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // One file per screen class under build.dir (default target), replaced by each run.
        File png = new File(System.getProperty("build.dir", "target") + "/start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** An extra as text; a holder of the host's own (such as the web page's URL map) with its fields. */
    private static String text(Object value) throws IllegalAccessException {
        if (value instanceof byte[]) {
            return "byte[" + ((byte[]) value).length + "]";
        }
        // Only classes under the host's package prefix are opened by reflection; everything else
        // prints through String.valueOf, so null prints "null".
        if (value == null || !value.getClass().getName().startsWith("com.weltetia.")) {
            return String.valueOf(value);
        }
        StringBuilder fields = new StringBuilder(value.getClass().getSimpleName()).append('{');
        // Lists only the class's own non-static fields, not inherited ones, e.g. a holder with a
        // url field prints Holder{url=...;}.
        for (Field field : value.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.append(field.getName()).append('=').append(field.get(value)).append(';');
            }
        }
        return fields.append('}').toString();
    }

    private static void print(View view, String indent) {
        // Hidden views are left out with their subtree, matching what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level indents by two more spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
