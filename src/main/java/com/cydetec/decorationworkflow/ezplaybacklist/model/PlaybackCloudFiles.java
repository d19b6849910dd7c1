/*
 * Mutable holder that groups a cloud recording's main, sub and thumbnail CloudPartInfoFile entries
 * with a local path string and a selection flag. All of them are exposed through plain getters and
 * setters with no checks.
 */
package com.cydetec.decorationworkflow.ezplaybacklist.model;

import com.videogo.openapi.bean.resp.CloudPartInfoFile;

public class PlaybackCloudFiles {
    /**
     * Each file field starts null and stays null until its setter runs, so callers must check for
     * null before use.
     */
    private CloudPartInfoFile mainFile;
    private CloudPartInfoFile subFile;
    private CloudPartInfoFile thumbnailFile;
    private String localPath;
    private boolean selected;

    public CloudPartInfoFile getMainFile() {
        return mainFile;
    }

    public void setMainFile(CloudPartInfoFile mainFile) {
        this.mainFile = mainFile;
    }

    public CloudPartInfoFile getSubFile() {
        return subFile;
    }

    public void setSubFile(CloudPartInfoFile subFile) {
        this.subFile = subFile;
    }

    public CloudPartInfoFile getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(CloudPartInfoFile thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
