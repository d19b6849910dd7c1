/* Stand-in for the object-storage SDK's photo tag record (com.cydetec.support.oss); see ../OssService.java. */
package com.cydetec.support.oss.bean;

import java.io.Serializable;

public class ImageLabel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 1 = the tag points left, 0 = right. */
    public int direction;
    /** Where the tag points, in pixels of the original bitmap. */
    public int positionX;
    public int positionY;
    /** The tag text. */
    public String value;
}
