/* Stand-in for the object-storage SDK's image record (com.cydetec.support.oss); see ../OssService.java. */
package com.cydetec.support.oss.bean;

import java.io.Serializable;
import java.util.List;

public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Original image (a local path before upload, its URL after). */
    public String path;
    /** Edited (watermarked) image. */
    public String processedPath;
    /** The tags drawn on the edited image. */
    public List<ImageLabel> labels;
}
