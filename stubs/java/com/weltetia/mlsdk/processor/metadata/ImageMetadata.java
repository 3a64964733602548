// Stand-in for the host app's ML SDK image description (plain stand-in of the ML SDK).
package com.weltetia.mlsdk.processor.metadata;

public final class ImageMetadata {
    private final int width;
    private final int height;

    ImageMetadata(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static final class Builder {
        private int width;
        private int height;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public ImageMetadata build() {
            return new ImageMetadata(width, height);
        }
    }
}
