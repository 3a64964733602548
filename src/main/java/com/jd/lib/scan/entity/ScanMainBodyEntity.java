/*
 * Carries the main bodies found in one scan-tab frame and turns them into the strings that the
 * query and the recall send. parseMultiCoordinatesFromResult and getMainBodyRectangle read the
 * parsed box list. getRecallMultiCoordinates prefers the raw array text set through
 * setMultiMainBodyCoordinatesString and only falls back to scaling the on-device recognitions. All
 * three return "" rather than null when there is nothing to send, and toJson gives every array
 * element the same key order.
 */
package com.jd.lib.scan.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weltetia.mlsdk.processor.output.ClassifyOutput;

import java.util.List;

/**
 * Main bodies of a scan-tab frame (the scanQueryInfo reply, or built from the on-device
 * recognitions): the boxes with their labels, the tip of the tag bubble, the image url to show
 * and the url the server stored the frame under.
 */
public class ScanMainBodyEntity {
    public List<PhotoBuyMainBodyRectangleWithLabelEntity> multi_main_body_coordinates;
    public String tip;
    public String imageUrl;
    /**
     * Starts as "" so it reads as empty text rather than null until it is set.
     */
    public String uploadUrl = "";
    /**
     * The reply's multi_main_body_coordinates array as text ("" when it had none).
     */
    private String multiMainBodyCoordinatesString;

    public void setMultiMainBodyCoordinatesString(String multiMainBodyCoordinatesString) {
        this.multiMainBodyCoordinatesString = multiMainBodyCoordinatesString;
    }

    /**
     * The boxes as the JSON array the query sends, e.g.
     * [{"left":"10.0","top":"20.0","right":"110.0","bottom":"220.0","label":"bag"}]; "" without boxes.
     */
    public String parseMultiCoordinatesFromResult() {
        // A null list and an empty list both give "", not "[]".
        if (multi_main_body_coordinates == null || multi_main_body_coordinates.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (PhotoBuyMainBodyRectangleWithLabelEntity item : multi_main_body_coordinates) {
            // Null entries are skipped, so a list holding only nulls gives "[]".
            if (item != null) {
                array.add(toJson(item.getLeft(), item.getTop(), item.getRight(), item.getBottom(), item.getLabel()));
            }
        }
        return array.toJSONString();
    }

    /**
     * "left,top|right,bottom" of the first box; "" without boxes.
     */
    public String getMainBodyRectangle() {
        if (multi_main_body_coordinates == null || multi_main_body_coordinates.isEmpty()
                || multi_main_body_coordinates.get(0) == null) {
            return "";
        }
        return multi_main_body_coordinates.get(0).getMainBodyRectangleString();
    }

    /**
     * The coordinates sent on with a recalled result: the reply's own array when it had one,
     * otherwise the recognitions (fractions of the image) scaled to width x height, in the form of
     * parseMultiCoordinatesFromResult. "" when there is neither.
     */
    public String getRecallMultiCoordinates(List<ClassifyOutput.Recognition> recognitions, int width, int height) {
        // The stored reply text wins even when recognitions are passed in, and it is returned
        // exactly as set.
        if (!TextUtils.isEmpty(multiMainBodyCoordinatesString)) {
            return multiMainBodyCoordinatesString;
        }
        if (recognitions == null || recognitions.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (ClassifyOutput.Recognition recognition : recognitions) {
            if (recognition != null) {
                // Horizontal edges scale by width and vertical edges by height, then turn into
                // text: left 0.25 with width 400 gives "100.0".
                array.add(toJson(String.valueOf(recognition.left * width), String.valueOf(recognition.top * height),
                        String.valueOf(recognition.right * width), String.valueOf(recognition.bottom * height), recognition.label));
            }
        }
        return array.toJSONString();
    }

    private static JSONObject toJson(String left, String top, String right, String bottom, String label) {
        // The true argument makes the object keep insertion order, so the keys come out as left,
        // top, right, bottom, label.
        JSONObject object = new JSONObject(true);
        object.put("left", left);
        object.put("top", top);
        object.put("right", right);
        object.put("bottom", bottom);
        object.put("label", label == null ? "" : label);
        return object;
    }
}
