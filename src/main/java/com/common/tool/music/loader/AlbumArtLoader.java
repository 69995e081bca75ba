/*
 * Gives each song a cover bitmap and keeps decoded bitmaps in one shared LRU cache. Only local
 * songs have their own cover: it is read through the media store's album-art URI for the song's
 * album id. Every other case uses the default drawable, decoded once. getAlbumCover crops the
 * cover to a square and draws it as a circle, and caches that result per album id.
 */
package com.common.tool.music.loader;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.util.LruCache;

import com.common.tool.music.model.Music;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edgelighting.R;

import java.io.InputStream;

/**
 * Album covers of local songs, read from the media store and kept in memory: the plain cover
 * (getCover, loadAlbumArt, getAlbumBitmap) and a round one for the spinning disc (getAlbumCover).
 * A song without a cover gets the default cover; getAlbumBitmap then gives null.
 */
public class AlbumArtLoader {
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    private static final AlbumArtLoader INSTANCE = new AlbumArtLoader();
    /**
     * LruCache counts entries here, not bytes, because sizeOf isn't overridden: up to 24 bitmaps
     * across the "album:", "round:" and "default" keys.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(24);

    public static AlbumArtLoader getInstance() {
        return INSTANCE;
    }

    public Bitmap getCover(Music music) {
        Bitmap art = getAlbumBitmap(music);
        return art != null ? art : defaultCover();
    }

    public Bitmap loadAlbumArt(Music music) {
        return getCover(music);
    }

    public Bitmap getAlbumCover(Music music) {
        // Keyed by album id, so songs on one album share one round cover; a null song gets the key
        // "round:" and the default cover.
        String key = "round:" + (music == null ? "" : music.getAlbumId());
        Bitmap round = cache.get(key);
        if (round == null) {
            Bitmap cover = getCover(music);
            // The side is the shorter edge, so a 300×200 cover gives a 200×200 circle.
            int size = Math.min(cover.getWidth(), cover.getHeight());
            round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader draws the cover from its top-left corner, so the circle centred at size/2
            // shows that corner's square of the image.
            paint.setShader(new BitmapShader(cover, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            cache.put(key, round);
        }
        return round;
    }

    /** The song's own cover, or null. */
    public Bitmap getAlbumBitmap(Music music) {
        // No song, an online song or no context returns null, and getCover then uses the default
        // cover.
        if (music == null || music.getType() != Music.Type.LOCAL || MusicAppState.getContext() == null) {
            return null;
        }
        String key = "album:" + music.getAlbumId();
        Bitmap art = cache.get(key);
        if (art == null) {
            try (InputStream in = MusicAppState.getContext().getContentResolver()
                    .openInputStream(ContentUris.withAppendedId(ALBUM_ART, music.getAlbumId()))) {
                art = in == null ? null : BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                art = null;
            }
            // A miss isn't cached, so a song without art is looked up again on every call.
            if (art != null) {
                cache.put(key, art);
            }
        }
        return art;
    }

    private Bitmap defaultCover() {
        Bitmap cover = cache.get("default");
        if (cover == null) {
            // Needs the context from MusicAppState to be set.
            cover = BitmapFactory.decodeResource(MusicAppState.getContext().getResources(), R.drawable.default_cover);
            cache.put("default", cover);
        }
        return cover;
    }
}
