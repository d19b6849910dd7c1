/*
 * Serializable value for one picked image whose identity rests on path alone, so list lookups such
 * as contains or indexOf find an item by its path.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image, handed between screens as a Serializable extra. Two items are the same image
 * when their paths are equal.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Absolute path of the image file. */
    public String path;
    /** File name shown for the image. */
    public String name;
    /** When the image was added to the media store (seconds). */
    public long addTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        // Two items with null paths count as equal, and name and addTime play no part: the same
        // path with a different addTime is still equal.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: 0 for a null path, otherwise the path's own hash.
        return path == null ? 0 : path.hashCode();
    }
}
