/*
 * Payload of a record message, holding only the playback address.
 */
package com.ke.live.controller.im.entity;

/** The recording of a live is ready at videoUrl. */
public class VideoRecord {
    public String videoUrl;
}
