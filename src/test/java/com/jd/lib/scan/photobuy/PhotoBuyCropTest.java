/*
 * Checks that changing the searched area of the photo runs a new search. The area can change by
 * dragging the crop box's top edge or by tapping a main-body point given in the start extras.
 * box() gives the crop view's edges in view pixels as "left,top|right,bottom". mainBodyRect holds
 * the area in photo pixels, so the two differ by the display scale of 0.6. Touches go through
 * PhotoBuyControlsTest.touch to the decor view.
 */
package com.jd.lib.scan.photobuy;

import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.click;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.photo;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.products;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.shownTitles;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.start;
import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.tabs;
import static com.jd.lib.scan.photobuy.PhotoBuyControlsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.lib.zxing.client.android.view.CropDragView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The crop box and the main-body points search again on the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PhotoBuyCropTest {

    static String box(CropDragView crop) {
        return crop.getCropLeft() + "," + crop.getCropTop() + "|" + crop.getCropRight() + "," + crop.getCropBottom();
    }

    @Test
    public void draggingTheCropBoxSearchesTheNewArea() {
        // 600 x 900 shown 360 wide (scale 0.6); the search found the middle of the photo, a tall body
        PhotoBuyActivity a = start(photo(600, 900));
        View root = a.getWindow().getDecorView();
        // Divided by the 0.6 scale, this box covers about 60,90 to 540,810 of the 600 x 900 photo.
        assertEquals("36,54|324,486", box(a.cropDragView));
        assertEquals("上装", tabs(a).get(0));
        int[] at = new int[2];
        a.cropDragView.getLocationOnScreen(at);
        // The screen y of the box's top edge is the crop view's own top plus the box top of 54.
        int top = at[1] + 54;

        // a tap on the box that leaves it as it was asks nothing
        touch(root, MotionEvent.ACTION_DOWN, 180, top);
        touch(root, MotionEvent.ACTION_UP, 180, top);
        // The loading frame stays gone, which shows that no request was started.
        assertEquals(View.GONE, a.loadingFrame.getVisibility());

        // its top edge pulled down 220 px: a wide box, asked for again as the user's rectangle
        touch(root, MotionEvent.ACTION_DOWN, 180, top);
        touch(root, MotionEvent.ACTION_MOVE, 180, top + 100);
        touch(root, MotionEvent.ACTION_MOVE, 180, top + 220);
        touch(root, MotionEvent.ACTION_UP, 180, top + 220);
        // Only the top edge moved, to 54 + 220 = 274, so the box is now 288 wide and 212 high.
        assertEquals("36,274|324,486", box(a.cropDragView));
        // The loading frame shows at once, before the answer has settled.
        assertEquals(View.VISIBLE, a.loadingFrame.getVisibility());
        Host.settle();

        assertEquals(1, a.cropSourceFlag);
        // cropSourceFlag becomes 1, and the new photo rectangle is roughly the box divided by 0.6;
        // the top, for example, is 274 / 0.6 ≈ 456.
        assertEquals("59,456|540,809", a.mainBodyRect);
        assertEquals(View.GONE, a.loadingFrame.getVisibility());
        // The wide area's search puts 鞋靴 first and reorders the remaining tabs.
        assertEquals("[鞋靴, 数码, 上装, 裤装, 箱包, 饰品, 食品]", tabs(a).toString());
        assertEquals("[男士跑步鞋, 男士商务皮鞋, 女士休闲运动鞋, 女士浅口皮鞋]", products(a, 0).subList(0, 4).toString());
        assertTrue(shownTitles(a, 0).startsWith("男士跑步鞋;"));
        // the next tab's page is built again for its new category
        assertEquals("蓝牙耳机 白色", products(a, 1).get(0));
        // Page 1's RecyclerView uses the same adapter object that productAdapters holds for that
        // page.
        assertEquals(a.pagerAdapter.productAdapters.get(1), a.recyclerViews.get(1).getAdapter());
    }

    /**
     * The screen is started with srcType 4 and isScanQuery, plus two bodies in photo pixels as a
     * JSON array; the first body decides the first search.
     */
    @Test
    public void tappingAMainBodyPointSearchesThatBody() {
        // opened from the scan tab's tag with the two bodies it recognised: a tall one and a wide one
        PhotoBuyActivity a = start(photo(600, 900).putExtra("srcType", 4).putExtra("path", "4").putExtra("isScanQuery", "1")
                .putExtra("mainBodyCoordinatesListsStr", "[{\"left\":330,\"top\":60,\"right\":570,\"bottom\":840,\"label\":\"上装\"},"
                        + "{\"left\":30,\"top\":90,\"right\":300,\"bottom\":250,\"label\":\"鞋靴\"}]"));
        assertEquals("上装", tabs(a).get(0));
        assertEquals(2, a.mainBodyPoints.size());
        // the searched body's point is hidden, the other one shown
        assertEquals(View.GONE, a.mainBodyPoints.get(0).getVisibility());
        assertEquals(View.VISIBLE, a.mainBodyPoints.get(1).getVisibility());
        // The first body, 330,60|570,840, times 0.6 gives the box 198,36|342,504.
        assertEquals("198,36|342,504", box(a.cropDragView));

        // Tapping the second point copies its coordinates into mainBodyRect unchanged. The box
        // becomes 30×0.6=18, 90×0.6=54, 300×0.6=180 and 250×0.6=150, and the two points swap
        // visibility.
        click(a.mainBodyPoints.get(1));
        assertEquals("30,90|300,250", a.mainBodyRect);
        assertEquals("18,54|180,150", box(a.cropDragView));
        assertEquals("[鞋靴, 数码, 上装, 裤装, 箱包, 饰品, 食品]", tabs(a).toString());
        assertEquals("男士跑步鞋", products(a, 0).get(0));
        assertEquals("蓝牙耳机 白色", products(a, 1).get(0));
        assertEquals(View.VISIBLE, a.mainBodyPoints.get(0).getVisibility());
        assertEquals(View.GONE, a.mainBodyPoints.get(1).getVisibility());

        // back to the first body
        click(a.mainBodyPoints.get(0));
        assertEquals("330,60|570,840", a.mainBodyRect);
        assertEquals("男士休闲夹克", products(a, 0).get(0));
    }
}
