package com.common.tool.music.activity;

/**
 * Runs the playlist's action once the contacts permissions are granted (the same work as StorageGrantedListener).
 */
final class ContactsGrantedListener extends StorageGrantedListener {

    ContactsGrantedListener(PlaylistActivity activity, Runnable runnable, boolean postToMain) {
        super(activity, runnable, postToMain);
    }
}
