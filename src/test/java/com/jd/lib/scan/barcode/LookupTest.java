/*
 * Feeds codes of each kind to the live scanner and checks which screen, dialog or popup follows
 * and what record the scan left. scan() starts the capture screen, optionally on the photo-buy
 * tab, and feeds one frame until the record for that exact content exists. started() then looks
 * for the next intent at application level first and on the activity second. The controller field
 * holds the current capture screen. Tests that scan more than once call close() between scans so
 * each scan starts fresh, and the @After methods close whatever is left and clear the signed-in
 * user.
 */
package com.jd.lib.scan.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.ResourceIds;
import com.jd.lib.scan.barcode.upc.UpcProductListActivity;
import com.jd.lib.scan.entity.PhotoBuyProductEntity;
import com.jd.lib.scan.lib.zxing.client.android.CaptureActivity;
import com.jd.lib.scan.lib.zxing.client.android.LiveScanTest;
import com.jd.lib.scan.photobuy.widget.ScanPopupView;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.utils.CommonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

/** A scanned code is looked up; each kind of answer is shown and recorded. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    private ActivityController<CaptureActivity> controller;

    @After
    public void close() {
        // Guarded because a test may already have closed its last screen; nulling the field makes
        // a second call do nothing.
        if (controller != null) {
            Host.close(controller);
            controller = null;
        }
    }

    @After
    public void signOut() {
        System.clearProperty("host.user");
    }

    /** Starts the scan screen (tab 0, or the photo-buy tab that decodes too) and scans the content. */
    private CaptureActivity scan(String content, boolean photoBuyTab) throws Exception {
        Intent extras = new Intent();
        if (photoBuyTab) {
            // position 1 with merge "on" opens the photo-buy tab.
            extras.putExtra("position", 1).putExtra("merge", "on");
        }
        controller = Host.startCapture(extras);
        // Thirteen digits are encoded as EAN-13 and anything else as a QR code, e.g. 2000001001011
        // becomes EAN_13 and "plain text 10" becomes QR_CODE.
        BarcodeFormat format = content.matches("\\d{13}") ? BarcodeFormat.EAN_13 : BarcodeFormat.QR_CODE;
        // Matching the record's content, not just its presence, keeps a record left by an earlier
        // scan of a different code from ending the wait.
        LiveScanTest.preview(LiveScanTest.frame(content, format),
                () -> LiveScanTest.record() != null && content.equals(LiveScanTest.record().content));
        return controller.get();
    }

    private static Intent started(CaptureActivity activity) {
        // Some screens are started from the application context and others from the activity, so
        // both are checked; the result is null when neither started anything.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        // The latest dialog must actually be showing, not only created.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static ViewGroup popup(CaptureActivity activity) {
        ViewGroup container = activity.getPopupContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ScanPopupView) {
                // Returns the first child of the first ScanPopupView, which is what the tests tap;
                // returns null when the container holds no popup.
                return (ViewGroup) ((ViewGroup) container.getChildAt(i)).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void productBarcodeOpensItsDetailAndIsRecorded() throws Exception {
        CaptureActivity activity = scan("2000001001011", false);
        Intent detail = started(activity);
        assertEquals("com.weltetia.host.PRODUCT_DETAIL", detail.getAction());
        // 2000001001011 maps to ware 100101, and the record keeps its type, format, name, price
        // and image path.
        assertEquals(100101L, detail.getLongExtra("id", 0));
        BarcodeRecord record = LiveScanTest.record();
        assertEquals("itemInfo", record.type);
        assertEquals("EAN_13", record.format);
        assertEquals("100101", record.wareId);
        assertEquals("男士休闲夹克", record.getProductName());
        assertEquals("299.00", record.productPrice);
        assertEquals("p/100101.jpg", record.imageUrl);
    }

    @Test
    public void codeOnSeveralGoodsOpensTheUpcPage() throws Exception {
        // A code shared by several goods opens UpcProductListActivity with all three in upcList.
        CaptureActivity activity = scan("2000001007013", false);
        Intent page = started(activity);
        assertEquals(UpcProductListActivity.class.getName(), page.getComponent().getClassName());
        ArrayList<PhotoBuyProductEntity> list = page.getParcelableArrayListExtra("upcList");
        assertEquals(3, list.size());
        assertEquals(514, list.get(0).floorType);
        assertTrue(list.get(2).jump.contains("2000001007013"));
        assertNotNull(LiveScanTest.record()); // written before the lookup
    }

    @Test
    public void linksOpenTheWebPageOrAskFirst() throws Exception {
        // A link on a trusted host opens in the host's web page, with the link as the "to" target.
        CaptureActivity activity = scan("https://m.shop.example/x", false);
        assertEquals("https://m.shop.example/x", webPage(started(activity)));
        assertEquals("othersinwhitelist", LiveScanTest.record().type);
        close();

        // A link on any other host starts nothing at first; a dialog whose message ends with the
        // link asks before leaving.
        activity = scan("http://other.example/x", false);
        assertNull(started(activity));
        assertEquals("notinwhitelist", LiveScanTest.record().type);
        AlertDialog dialog = dialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith("http://other.example/x"));
        // Keeps the current decode handler so the test can check that it is replaced once the
        // dialog is answered.
        Handler decoder = activity.getHandler();
        // The positive button opens the link in a browser through ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        Intent browser = started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/x", browser.getDataString());
        assertNotSame(decoder, activity.getHandler()); // scanning again
        assertNotNull(activity.getHandler());
    }

    @Test
    public void plainTextShowsTheTextWithCopy() throws Exception {
        // Plain text gets a dialog showing the text; its positive button copies it, shows a toast,
        // dismisses the dialog and resumes decoding with a new handler.
        CaptureActivity activity = scan("plain text 10", false);
        assertEquals("text", LiveScanTest.record().type);
        AlertDialog dialog = dialog();
        assertEquals("plain text 10", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Handler decoder = activity.getHandler();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("plain text 10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.alert_message_barcode_copyed), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNotSame(decoder, activity.getHandler());
        assertNotNull(activity.getHandler());
    }

    @Test
    public void photoBuyTabShowsPopups() throws Exception {
        // text: a popup; a tap on it shows the text with copy
        CaptureActivity activity = scan("popup text 10", true);
        assertEquals("text", LiveScanTest.record().type);
        // On this tab a text result appears as a popup; tapping it removes the popup and shows the
        // text dialog instead.
        popup(activity).performClick();
        Host.settle();
        assertNull(popup(activity));
        assertEquals("popup text 10", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        close();

        // a link outside the trusted hosts: the external-link popup; a tap opens the browser
        activity = scan("http://other.example/y", true);
        popup(activity).performClick();
        // On this tab the external-link popup opens the browser directly, without tab 0's confirm
        // dialog.
        assertEquals("http://other.example/y", started(activity).getDataString());
        // the popup slides back after 3 s and goes
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(popup(activity));
        close();

        // a code on several goods: the first one in a popup; a tap opens the UPC page with all
        activity = scan("2000001006030", true);
        // The popup shows only the first of the two goods, while the UPC page it opens receives
        // both.
        ViewGroup popup = popup(activity);
        assertEquals("20W快充充电器", ((TextView) popup.findViewById(R.id.tv_upc_name)).getText().toString());
        popup.performClick();
        Intent page = started(activity);
        assertEquals(UpcProductListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getParcelableArrayListExtra("upcList").size());
    }

    private static Object webPage(Intent web) {
        assertEquals("com.weltetia.host.WEB", web.getAction());
        // The web intent keeps its parameters in a serializable wrapper whose private field map
        // holds the target URL under "to", so it is read by reflection.
        return ((Map<?, ?>) ReflectionHelpers.getField(web.getSerializableExtra("urlParamMap"), "map")).get("to");
    }

    @Test
    public void signInAndPayCodesOpenTheirScreensForASignedInUser() throws Exception {
        // With nobody signed in, the sign-in code k42 starts the host's sign-in, and the record is
        // typed loginin.
        CaptureActivity activity = scan("https://passport.shop.example/qr/k42", false);
        assertEquals("com.weltetia.host.LOGIN", started(activity).getAction()); // nobody signed in
        assertEquals("loginin", LiveScanTest.record().type);
        close();

        // With host.user set, the login screen opens by its deep link, carrying the code's key k43
        // and fromHistory false because this came from a live scan.
        System.setProperty("host.user", "alice");
        activity = scan("https://passport.shop.example/qr/k43", false);
        Intent login = started(activity);
        assertEquals("jingdong://scancodeloginactivity", login.getDataString());
        assertEquals("k43", login.getStringExtra("key"));
        assertFalse(login.getBooleanExtra("fromHistory", true));
        close();

        // A pay code becomes the host's web page for the pay URL, with the code P77 added as its
        // code parameter.
        activity = scan("https://pay.shop.example/qr/P77", false);
        assertEquals("https://m.shop.example/pay?code=P77", webPage(started(activity)));
    }

    @Test
    public void shopActivityAndOrderCodesOpenTheirPagesAndNameTheRecord() throws Exception {
        CaptureActivity activity = scan("https://shop.example/store/1001", false);
        Intent shop = started(activity);
        assertEquals("com.weltetia.host.SHOP", shop.getAction());
        // The shop intent carries the shop id inside a JSON string extra.
        assertEquals("1001", new JSONObject(shop.getStringExtra("brand.json")).getString("shopId"));
        assertEquals("js", LiveScanTest.record().type);
        close();

        activity = scan("https://hd.shop.example/1207", false);
        // An activity code becomes a web page whose resourceValue is the id with a_ prefixed, so
        // 1207 gives a_1207.
        assertEquals("https://m.shop.example/activity/1207?resourceType=wareIdByBarCodeList&resourceValue=a_1207",
                webPage(started(activity)));
        assertEquals("othersinwhitelist", LiveScanTest.record().type);
        close();

        // an order that can be checked: its check page opens as a web page
        activity = scan("https://order.shop.example/500001", false);
        assertEquals("https://m.shop.example/order/check?orderId=500001", webPage(started(activity)));
        assertEquals("orderInfo", LiveScanTest.record().type);
        assertEquals(activity.getString(R.string.barcode_scan_order_ok), LiveScanTest.record().getProductName());
        close();

        // This order opens nothing and records the message "该订单已核销" as its name.
        activity = scan("https://order.shop.example/500002", false);
        assertNull(started(activity));
        assertEquals("该订单已核销", LiveScanTest.record().getProductName());
        close();

        // An unknown order records the order-error string as its name.
        activity = scan("https://order.shop.example/599999", false);
        assertEquals(activity.getString(R.string.barcode_scan_order_error), LiveScanTest.record().getProductName());
    }

    @Test
    public void tokenPutsItsWareInTheCartAndTheRecord() throws Exception {
        CaptureActivity activity = scan("SHOP-TOKEN:100102", false);
        // A token adds one of its ware to the cart_<ware> counter in the shared preferences and
        // records that ware.
        assertEquals(1, CommonUtil.getJdSharedPreferences().getInt("cart_100102", 0));
        BarcodeRecord record = LiveScanTest.record();
        assertEquals("itemInfo", record.type);
        assertEquals("100102", record.wareId);
        assertEquals("男士商务衬衫", record.getProductName());
        close();

        // A token whose ware is unknown records the no-data string as its name.
        activity = scan("SHOP-TOKEN:999", false);
        assertEquals(activity.getString(R.string.barcode_no_data), LiveScanTest.record().getProductName());
    }

    @Test
    public void jumpAppLinkAndRouteCodesGoThroughTheHost() throws Exception {
        CaptureActivity activity = scan("https://go.shop.example/coupon?batch=12", false);
        Intent jump = started(activity);
        assertEquals("com.weltetia.host.JUMP", jump.getAction());
        // The jump URL's path becomes des and its query parameters become extras, so batch=12
        // gives batch "12".
        assertEquals("coupon", jump.getStringExtra("des"));
        assertEquals("12", jump.getStringExtra("batch"));
        assertEquals("jump", LiveScanTest.record().barcodeType);
        close();

        activity = scan("https://app.shop.example/cart", false);
        Intent app = started(activity);
        assertEquals("com.weltetia.host.OPEN_APP", app.getAction());
        assertEquals("shopapp://cart", app.getDataString());
        close();

        activity = scan("https://route.shop.example/host/coupons?tab=2", false);
        Intent route = started(activity);
        assertEquals("com.weltetia.host.ROUTE", route.getAction());
        assertEquals("router://host/coupons?tab=2", route.getStringExtra("url"));
        assertEquals("jdroute", LiveScanTest.record().barcodeType);
        close();

        // a route this host doesn't have: the no-information dialog
        activity = scan("https://route.shop.example/host/lottery", false);
        assertNull(started(activity));
        assertEquals("无法获取信息", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void failedLookupLeavesARecordAndNoCrash() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the lookup fails.
        shadowOf(network).setActiveNetworkInfo(null);
        CaptureActivity activity = scan("2000001001011", false);
        BarcodeRecord record = LiveScanTest.record();
        // The record is still written, but untyped and named with the no-data string; the same
        // text is toasted, nothing starts and the scan screen stays open.
        assertNull(record.type);
        assertEquals(activity.getString(R.string.barcode_no_data), record.getProductName());
        assertEquals(activity.getString(R.string.barcode_no_data), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void setCodeOpensTheProductListWhoseRowOpensItsDetail() throws Exception {
        CaptureActivity activity = scan("2000001009017", false);
        Intent intent = started(activity);
        assertEquals(BarcodeProductListActivity.class.getName(), intent.getComponent().getClassName());
        // Host.start runs the list screen from the captured intent so its rows can be clicked.
        BarcodeProductListActivity list = Host.start(BarcodeProductListActivity.class, intent).get();
        ListView rows = (ListView) list.findViewById(ResourceIds.ScanIds.barcode_product_list);
        assertEquals(2, rows.getAdapter().getCount());
        // Clicking row 1 opens its product, id 100201, which is also passed as csku.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(100201L, detail.getLongExtra("id", 0));
        assertEquals("100201", detail.getStringExtra("csku"));
    }
}
