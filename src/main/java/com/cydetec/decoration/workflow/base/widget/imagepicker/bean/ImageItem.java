package com.cydetec.decoration.workflow.base.widget.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image, handed between screens as a Serializable extra.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Absolute path of the image file. */
    public String path;
}
