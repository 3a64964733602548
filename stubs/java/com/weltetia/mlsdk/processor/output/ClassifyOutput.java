// Stand-in for the host app's ML SDK classifier output (plain stand-in of the ML SDK).
package com.weltetia.mlsdk.processor.output;

import java.util.ArrayList;
import java.util.List;

public class ClassifyOutput {
    /** Recognition items, best first. */
    public List recognitionList = new ArrayList<Recognition>();

    /** A found main body: edges as fractions (0..1) of the image width and height, and a label. */
    public static class Recognition {
        public float left;
        public float top;
        public float right;
        public float bottom;
        public String label;

        public Recognition(float left, float top, float right, float bottom, String label) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.label = label;
        }
    }
}
