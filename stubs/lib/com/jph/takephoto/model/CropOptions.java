// Stand-in for the TakePhoto library, which no registry serves (see README).
package com.jph.takephoto.model;

/**
 * Stand-in for the TakePhoto library (not served by any registry): the aspect ratio to crop to.
 */
public class CropOptions {
    int aspectX, aspectY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /**
         * The flag is ignored in this stub, while in the library true uses its own crop screen in
         * place of the system's.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
