/*
 * A song's details as plain fields with getters and setters. The media-store scan fills a local
 * song, and MusicUtils builds an online one from a chart entry.
 */
package com.common.tool.music.model;

import java.io.Serializable;

/** A song: one from the device's media store (LOCAL) or one played from its address (ONLINE). */
public class Music implements Serializable {
    public enum Type {
        LOCAL, ONLINE
    }

    /**
     * LOCAL unless set; AlbumArtLoader and the lyric lookup act only on LOCAL songs.
     */
    private Type type = Type.LOCAL;
    /**
     * For a local song, the media store's _ID; online songs leave it at 0.
     */
    private long id;
    private String title;
    private String artist;
    private String album;
    /**
     * Used to build the album-art URI and as the cover cache key, so songs sharing it share one
     * cover.
     */
    private long albumId;
    /**
     * Set for online songs from the chart entry's large picture; local songs leave it null.
     */
    private String coverPath;
    /** Milliseconds. */
    private long duration;
    /** The file's path, or for an online song its address. */
    private String path;
    /**
     * The media store's display name for local songs; online songs take the entry's local file
     * name.
     */
    private String fileName;
    /**
     * From the media store's SIZE column; 0 for online songs, which never set it.
     */
    private long fileSize;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
