/*
 * Stand-in for videocache's proxy server (com.b.a.f; not served): it hands back the address
 * unchanged, or the cached file when one is kept for it in the cache folder, named by the
 * builder's file-name generator.
 */
package com.b.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class f {
    private final File folder;
    private final com.b.a.a.c names;

    f(File folder, com.b.a.a.c names) {
        this.folder = folder;
        this.names = names;
    }

    /** The address to play: the cached file's, or the address itself. */
    public String a(String url) {
        File file = new File(folder, names.a(url));
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    /** Whether the address is cached. */
    public boolean b(String url) {
        return new File(folder, names.a(url)).exists();
    }

    public static final class a_2 {
        private File folder;
        private com.b.a.a.c names = url -> url.substring(url.lastIndexOf('/') + 1);

        public a_2(Context context) {
            folder = new File(context.getCacheDir(), "video-cache");
        }

        /** The cache's size limit; this stand-in keeps what is in the folder. */
        public a_2 a(long maxBytes) {
            return this;
        }

        public a_2 a(com.b.a.a.c names) {
            this.names = names;
            return this;
        }

        public a_2 a(File folder) {
            this.folder = folder;
            return this;
        }

        public f a() {
            return new f(folder, names);
        }
    }
}
