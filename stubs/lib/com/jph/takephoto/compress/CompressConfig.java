// Stand-in for the TakePhoto library, which no registry serves (see README).
package com.jph.takephoto.compress;

/**
 * Stand-in for the TakePhoto library (not served by any registry): the largest file size in
 * bytes and the largest side in pixels of a compressed image.
 */
public class CompressConfig {
    int maxSize = 100 * 1024;
    int maxPixel = 1200;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /**
         * The flag is ignored in this stub, while in the library false deletes the original file
         * after compression.
         */
        public Builder enableReserveRaw(boolean reserveRaw) {
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
