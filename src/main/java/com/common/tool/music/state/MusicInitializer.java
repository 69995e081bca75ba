package com.common.tool.music.state;

import java.io.File;

/** Makes the music folders: the downloads (SmartMusic) and the lyrics beside them. */
final class MusicInitializer {
    private static final MusicInitializer INSTANCE = new MusicInitializer();

    static MusicInitializer getInstance() {
        return INSTANCE;
    }

    void init() {
        try {
            new File(android.arch.lifecycle.a_2.a_3.lyricDir()).mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
