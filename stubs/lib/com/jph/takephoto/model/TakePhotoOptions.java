// Stand-in for the TakePhoto library, which no registry serves (see README).
package com.jph.takephoto.model;

/**
 * Stand-in for the TakePhoto library (not served by any registry): pick options, which this
 * stand-in takes and does not need.
 */
public class TakePhotoOptions {

    public static class Builder {
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
