/*
 * Plain serializable holder for one picker folder; images starts as an empty list, so callers can
 * add to it without a null check.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of images in the picker: its name, path, cover (the newest image) and images.
 */
public class ImageFolder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images = new ArrayList<>();
}
