/*
 * Immutable: both fields are final and set once by the constructor, so a Video never changes after
 * it is built.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.models;

/** One video of the media store: its file path and its size in bytes. */
public class Video {
    public final String data;
    public final long size;

    public Video(String data, long size) {
        this.data = data;
        this.size = size;
    }

    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }
}
