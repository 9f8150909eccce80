// Stand-in for the TakePhoto library, which no registry serves (see README).
package com.jph.takephoto.model;

/**
 * Stand-in for the TakePhoto library (not served by any registry): the result of a pick.
 */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
