/*
 * Holds an upload response's data, from which the photo URL is read.
 */
package com.cydetec.decorationworkflow.utils.photoupload;

import java.io.Serializable;

public class UploadPhotoBean implements Serializable {
    String url;

    public String getUrl() {
        return url;
    }
}
