/*
 * Turns a URL into a cache key, deferring to the holder's own generator when one is set.
 */
package midevia.com.shipin.ui;

import com.b.a.a.c;

final class CacheKeyGenerator implements c {

    private MusicCacheHolder owner;


    CacheKeyGenerator(MusicCacheHolder owner) {
        this.owner = owner;
    }

    @Override
    public final String a(String url) {
        // The holder's field is read on each call, so a generator set later is used from then on.
        if (this.owner.keyGenerator != null) {
            return this.owner.keyGenerator.a(url);
        }
        return url.substring(url.lastIndexOf("/") + 1).replace("%23", "_");
    }
}
