package com.jd.lib.scan.photobuy;

import static com.jd.lib.scan.photobuy.PhotoBuyActivityTest.*;
import static com.jd.lib.scan.photobuy.PhotoBuyControlsTest.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import com.jd.lib.scan.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class PhotoBuyCropTest {

    @Test
    public void explore() {
        PhotoBuyActivity a = start(photo(600, 900));
        View root = a.getWindow().getDecorView();
        int[] loc = new int[2];
        a.cropDragView.getLocationOnScreen(loc);
        System.out.println("root " + root.getHeight() + " crop view at " + loc[1] + " crop " + a.cropDragView.getCropLeft() + "," + a.cropDragView.getCropTop() + "|" + a.cropDragView.getCropRight() + "," + a.cropDragView.getCropBottom() + " frame " + a.loadingFrame.getVisibility() + " rect " + a.mainBodyRect + " tabs " + tabs(a));
        int top = loc[1] + a.cropDragView.getCropTop();
        if (Boolean.getBoolean("offline")) setOnline(false);
        touch(root, MotionEvent.ACTION_DOWN, 180, top);
        touch(root, MotionEvent.ACTION_MOVE, 180, top + 100);
        touch(root, MotionEvent.ACTION_MOVE, 180, top + 220);
        touch(root, MotionEvent.ACTION_UP, 180, top + 220);
        System.out.println("crop " + a.cropDragView.getCropLeft() + "," + a.cropDragView.getCropTop() + "|" + a.cropDragView.getCropRight() + "," + a.cropDragView.getCropBottom() + " frame " + a.loadingFrame.getVisibility() + " rect " + a.mainBodyRect + " flag " + a.cropSourceFlag);
        Host.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("err " + a.loadingErrorLayout.getVisibility());
        System.out.println("crop " + a.cropDragView.getCropLeft() + "," + a.cropDragView.getCropTop() + "|" + a.cropDragView.getCropRight() + "," + a.cropDragView.getCropBottom() + " frame " + a.loadingFrame.getVisibility() + " rect " + a.mainBodyRect + " def " + a.defaultMainBodyRect + " tabs " + tabs(a));
        for (int i = 0; i < 3; i++) System.out.println(i + " " + products(a, i));
        System.out.println(a.recyclerViews.size() + " " + shownTitles(a, 0) + " / " + (a.recyclerViews.get(1) == null ? null : a.recyclerViews.get(1).getAdapter() == a.pagerAdapter.productAdapters.get(1)));
    }

    @Test
    public void points() {
        android.content.Intent scan = photo(600, 900).putExtra("srcType", 4).putExtra("path", "4").putExtra("isScanQuery", "1").putExtra("imgUrl", "")
                .putExtra("mainBodyCoordinatesListsStr", "[{\"left\":330,\"top\":60,\"right\":570,\"bottom\":840,\"label\":\"上装\"},{\"left\":30,\"top\":90,\"right\":300,\"bottom\":250,\"label\":\"鞋靴\"}]");
        PhotoBuyActivity a = start(scan);
        System.out.println("tabs " + tabs(a) + " rect " + a.mainBodyRect + " points " + (a.mainBodyPoints == null ? null : a.mainBodyPoints.size()) + " crop " + a.cropDragView.getCropTop() + " " + a.cropLayout.getTranslationY());
        for (com.jd.lib.scan.lib.zxing.client.android.view.MainBodyPointView p : a.mainBodyPoints) { int[] l = new int[2]; p.getLocationOnScreen(l); System.out.println("point " + p.getVisibility() + " at " + l[0] + "," + l[1]); }
        click(a.mainBodyPoints.get(1));
        System.out.println("tabs " + tabs(a) + " rect " + a.mainBodyRect + " " + products(a, 0).subList(0, 4) + " / " + products(a, 1).subList(0, 2) + " crop " + a.cropDragView.getCropTop());
        for (com.jd.lib.scan.lib.zxing.client.android.view.MainBodyPointView p : a.mainBodyPoints) System.out.println("point " + p.getVisibility());
        click(a.mainBodyPoints.get(0));
        System.out.println("tabs " + tabs(a) + " rect " + a.mainBodyRect + " " + products(a, 0).subList(0, 4));
    }
}
