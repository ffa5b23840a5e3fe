package com.jph.takephoto.model;

/**
 * Stand-in for the TakePhoto library's TImage: a taken picture, known by the path of its original
 * file.
 */
public class TImage {
    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
