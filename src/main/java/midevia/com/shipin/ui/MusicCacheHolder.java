/*
 * Builds one cache object on demand and keeps it. Keys come from CacheKeyGenerator, which reads
 * this holder's optional keyGenerator.
 */
package midevia.com.shipin.ui;

import android.content.Context;

import com.b.a.a.c;
import com.common.data.app.EasyController;

import java.io.File;

public final class MusicCacheHolder {
    /**
     * Stays null with the no-argument constructor, which makes CacheKeyGenerator use its own
     * last-path-segment rule.
     */
    c keyGenerator;
    private com.b.a.f cache;

    public MusicCacheHolder() {
    }

    public MusicCacheHolder(c generator) {
        this.keyGenerator = generator;
    }

    public final com.b.a.f getCache(Context context) {
        // Built on the first call only; the Context from later calls is ignored.
        if (this.cache == null) {
            // Files go in a SmartMusic folder under EasyController's storage directory.
            return this.cache = new com.b.a.f.a_2(context).a(1073741824L).a(new CacheKeyGenerator(this)).a(new File(EasyController.getInstance().getStorageDir().getAbsolutePath() + "/SmartMusic/")).a();
        }
        return this.cache;
    }
}
