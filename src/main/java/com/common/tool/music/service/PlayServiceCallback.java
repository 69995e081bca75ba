package com.common.tool.music.service;

/** The result of a play service job, such as the list of local songs. */
public interface PlayServiceCallback {
    void onResult(Object result);
}
