/*
 * Opens the outfit screen with a sku extra and checks its grid rows and prices, the root
 * background colour, the error panel with its retry, and the detail intent a tap starts. Error
 * answers reach the screen as CollocationEvent posts on the default EventBus. The Errors
 * subscriber counts them, and one test posts such an event itself before retrying. Each test
 * destroys its own controller, and the retry test does so inside a finally block together with
 * unregistering its subscriber.
 */
package com.jd.lib.scan.photobuy.collocation.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.scan.Host;
import com.jd.lib.scan.R;
import com.jd.lib.scan.photobuy.collocation.model.CollocationEvent;
import com.weltetia.common.entity.SourceEntity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
public class DressCollocationTest {
    /**
     * These are the expected solid colours of the root layout's GradientDrawable, as background()
     * reads them.
     */
    private static final int MALE = 0xFFDCE6F2;
    private static final int FEMALE = 0xFFF6E0E6;

    /** Counts the outfit answers that came back as errors. */
    public static class Errors {
        /**
         * Incremented once for each error event; the value is read after Host.settle has run the
         * main-thread delivery.
         */
        int count;

        /**
         * EventBus finds this handler by its onEventMainThread name and calls it on the main
         * thread.
         */
        public void onEventMainThread(CollocationEvent event) {
            if ("TYPE_SHOW_ERROR".equals(event.getType())) {
                count++;
            }
        }
    }

    /** The outfit screen as the host starts it. */
    private static ActivityController<DressCollocationActivity> open(String sku) {
        return Host.start(DressCollocationActivity.class, new Intent().putExtra("sku", sku));
    }

    private static RecyclerView grid(DressCollocationActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_collocation);
    }

    private static String price(RecyclerView grid, int position) {
        // getChildAt indexes the laid-out children. These match adapter positions here only
        // because every row is laid out starting from the top.
        TextView price = (TextView) grid.getChildAt(position).findViewById(R.id.tv_one_price);
        // A price view that is not VISIBLE reads as null, as in the fifth row of the first test.
        return price.getVisibility() == View.VISIBLE ? price.getText().toString() : null;
    }

    private static int background(DressCollocationActivity activity) {
        return ((GradientDrawable) activity.findViewById(R.id.layout_root).getBackground()).getColor().getDefaultColor();
    }

    private static View errorLayout(DressCollocationActivity activity) {
        return activity.findViewById(R.id.loading_error_tips_layout);
    }

    @Test
    public void showsTheOutfitAndATapOpensTheProduct() {
        // a men's jacket: the outfit around it, its own slot (coat) left empty
        ActivityController<DressCollocationActivity> controller = open("100101");
        DressCollocationActivity activity = controller.get();
        RecyclerView grid = grid(activity);
        // The expected view type and price for each position; null marks a row whose price is not
        // shown.
        int[] types = {257, 259, 259, 259, 258, 258};
        String[] prices = {"¥299", "¥89", "¥219", "¥399", null, "¥199"};
        assertEquals(types.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], grid.getAdapter().getItemViewType(i));
            assertEquals(prices[i], price(grid, i));
        }
        assertEquals(MALE, background(activity));
        assertEquals(View.GONE, errorLayout(activity).getVisibility());

        // The second row's image opens product 100504, with a source extra whose sourceType is
        // "photobuy".
        grid.getChildAt(1).findViewById(R.id.iv_one).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltetia.host.PRODUCT_DETAIL", product.getAction());
        assertEquals(100504L, product.getLongExtra("id", 0));
        assertEquals("photobuy", ((SourceEntity) product.getSerializableExtra("source")).sourceType);

        activity.findViewById(R.id.dress_collocation_title_back).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void anUnknownSkuShowsTheErrorAndRetryAsksAgain() {
        // Sku 999 fails: the tip shows the cart_error_fail string and the grid never gets an
        // adapter.
        ActivityController<DressCollocationActivity> controller = open("999");
        DressCollocationActivity activity = controller.get();
        assertEquals(View.VISIBLE, errorLayout(activity).getVisibility());
        assertEquals(activity.getString(R.string.cart_error_fail), ((TextView) activity.findViewById(R.id.jd_tip_tv1)).getText().toString());
        assertNull(grid(activity).getAdapter());

        // The subscriber is registered only around the retry and unregistered in finally, so a
        // failing assertion cannot leave it on the shared default bus.
        Errors errors = new Errors();
        EventBus.getDefault().register(errors);
        try {
            activity.findViewById(R.id.jd_tip_button).performClick();
            Host.settle();
            // The retry gives exactly one error event, and the panel stays visible.
            assertEquals(1, errors.count);
            assertEquals(View.VISIBLE, errorLayout(activity).getVisibility());
        } finally {
            EventBus.getDefault().unregister(errors);
            controller.destroy();
        }
    }

    @Test
    public void aRetryAfterAFailedReloadShowsTheOutfitWithOneSpacing() {
        ActivityController<DressCollocationActivity> controller = open("100101");
        DressCollocationActivity activity = controller.get();
        // the network fails: the listener posts the error
        EventBus.getDefault().post(new CollocationEvent("TYPE_SHOW_ERROR"));
        Host.settle();
        assertEquals(View.VISIBLE, errorLayout(activity).getVisibility());

        // The retry after the posted error rebuilds the grid with six rows and exactly one item
        // decoration.
        activity.findViewById(R.id.jd_tip_button).performClick();
        Host.settle();
        assertEquals(View.GONE, errorLayout(activity).getVisibility());
        assertEquals(6, grid(activity).getAdapter().getItemCount());
        assertEquals(1, grid(activity).getItemDecorationCount());
        controller.destroy();
    }

    @Test
    public void backgroundFollowsTheSexAndAnEmptySlotIsNoProduct() {
        // a women's jacket, then a unisex backpack (no sex: the female background)
        ActivityController<DressCollocationActivity> women = open("100104");
        assertEquals(FEMALE, background(women.get()));
        // the coat slot is the jacket's own category: empty, so a tap opens nothing
        grid(women.get()).getChildAt(4).findViewById(R.id.iv_one).performClick();
        // Child 4 is the empty slot, and tapping its image starts no activity.
        assertNull(shadowOf(women.get()).getNextStartedActivity());
        women.destroy();

        ActivityController<DressCollocationActivity> unisex = open("100402");
        // The unisex backpack also gets the FEMALE colour and still fills six rows.
        assertEquals(FEMALE, background(unisex.get()));
        assertEquals(6, grid(unisex.get()).getAdapter().getItemCount());
        unisex.destroy();
    }
}
