// Stand-in for the TakePhoto library, which no registry serves (see README).
package com.jph.takephoto.model;

/**
 * Stand-in for the TakePhoto library (not served by any registry): one picked image, its
 * original file and its compressed file.
 */
public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
