package com.jd.lib.scan.arBonus;

/**
 * State of the AR bonus scan shared between its overlay and its recognition side.
 */
public class ArBonusState {

    /**
     * Where the overlay's clear circle lies, as "left_top_width_height" fractions of the screen
     * (e.g. "0.15_0.228_0.7_0.394"); written by ScanFrameView when it is built, null before.
     */
    public static String clearCircleBounds;
}
