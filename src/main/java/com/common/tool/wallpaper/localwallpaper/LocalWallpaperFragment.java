/*
 * Lists the image files found in a wallpaper folder under the app's storage directory and shows
 * them as a two-column thumbnail grid. Each onResume rebuilds wallpaperPaths, which the adapter
 * and the tap handler both read by position. A tap opens a dialog with three actions: set the
 * decoded, cropped image as the system wallpaper, record its path in EdgeWallpaperUtils and the
 * shared preferences, or do both. setWallpaper reports success through wallpaperApplied, which the
 * dialog handlers check before showing a toast. onAttach must run before saveSelection can persist
 * anything.
 */
package com.common.tool.wallpaper.localwallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.glide.GlideUtil;
import com.common.EntertainmentEdgeVideo.SpacingDecoration;
import com.common.tool.wallpaper.WallpaperUtils;
import com.fenvilin.edgelighting.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

//本地壁纸设置窗口菜单
public final class LocalWallpaperFragment extends Fragment
{
    /**
     * Kept from onAttach; setWallpaper and the toasts use it as their Context.
     */
    private Activity activity = null;
    /**
     * Shared editor taken from the application object; it stays null if onAttach got a null
     * activity, and then saveSelection only updates the static fields.
     */
    private SharedPreferences.Editor editor;
    /**
     * Absolute paths of the listed files, stored as Strings in a raw list. It is null before the
     * first onResume and after onDestroy, and the adapter treats null as an empty grid.
     */
    ArrayList wallpaperPaths = null;
    private WallpaperUtils displayHelper;
    /**
     * Pixel width of each grid cell, computed once in onCreateView and handed to the adapter.
     */
    private int itemWidth;
    private RecyclerView recyclerView;
    private ThumbnailAdapter adapter;
    private AlertDialog dialog = null;
    /**
     * Set by setWallpaper only after WallpaperManager has accepted the bitmap; the dialog handlers
     * read it right after calling setWallpaper.
     */
    private boolean wallpaperApplied = false;

    /**
     * Binds each position of wallpaperPaths to a thumbnail loaded from that file. It reads the
     * outer list directly, so notifyDataSetChanged is enough after the list changes.
     */
    final class ThumbnailAdapter extends RecyclerView.Adapter
    {
        /**
         * Cached from the first parent passed to onCreateViewHolder and reused for every later
         * inflation.
         */
        private Context context;
        private int itemWidth;
        private View.OnClickListener clickListener;

        public ThumbnailAdapter(View.OnClickListener clickListener, int itemWidth)
        {
            this.clickListener = clickListener;
            this.itemWidth = itemWidth;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (context == null)
            {
                context = parent.getContext();
            }
            View convertView = LayoutInflater.from(context).inflate(R.layout.fn,
                    parent, false);
            return new ThumbnailHolder(convertView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (wallpaperPaths == null)
            {
                return;
            }

            // Same test as position < size; a position past the end of the list leaves the holder
            // unbound.
            if (position + 1 <= wallpaperPaths.size())
            {
                // The position tag is how the shared click listener finds the path, so it is set
                // before the listener.
                thumbnailHolder.rootView.setTag(position);
                thumbnailHolder.rootView.setOnClickListener(clickListener);

                final ImageView imageView = thumbnailHolder.imageView;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Thumbnails are 1.2 times as tall as they are wide. With itemWidth 535 the view
                // is 535 x 642 px, and the cast drops the fraction.
                FrameLayout.LayoutParams wallLP =
                        new FrameLayout.LayoutParams(itemWidth,
                                (int) (itemWidth * 1.2));
                imageView.setLayoutParams(wallLP);
                String str = (String) wallpaperPaths.get(position);
                str = "file://" + str;
                GlideUtil.getInstance().loadImage(str, imageView);
            }
        }

        @Override
        public final int getItemCount()
        {
            // Returns 0 while the list is null, so the grid shows nothing until onResume fills it.
            int size = 0;
            if (wallpaperPaths != null)
            {
                size = size + wallpaperPaths.size();
            }
            return size;
        }
    }

    final class ThumbnailHolder extends RecyclerView.ViewHolder
    {
        public View rootView;
        public ImageView imageView;

        public ThumbnailHolder(View itemView)
        {
            super(itemView);
            this.rootView = itemView;
            // The item layout is expected to hold an ImageView with this id; binding uses it
            // without a null check.
            this.imageView = (ImageView) itemView.findViewById(R.id.qy);
        }
    }

    @Override
    public final void onAttach(Activity act)
    {
        super.onAttach(act);
        this.activity = act;
        if (activity != null)
        {
            // The application object must be an EasyController, otherwise these casts throw
            // ClassCastException.
            SharedPreferences prefs = ((EasyController) activity.
                    getApplicationContext()).preferences;
            editor = ((EasyController) activity.
                    getApplicationContext()).preferencesEditor;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        View rootView = inflater.inflate(R.layout.b_, container, false);

        rootView.findViewById(R.id.a77);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.a1w);
        // 1 dp converted to pixels. The same value serves as padding, decoration offset and cell
        // gap.
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());

        displayHelper = new WallpaperUtils(this.getActivity());
        // Two columns share the screen width minus three gaps. A 1080 px screen with a 3 px gap
        // gives (1080 - 9) / 2 = 535 px per cell.
        itemWidth = (int) ((displayHelper.getScreenWidth() - gap * 3) / 2);

        // Every side gets the same gap value, passed to SpacingDecoration under these four keys.
        HashMap<String, Integer> offsets = new HashMap<>();
        offsets.put("top_decoration", (int) gap);
        offsets.put("bottom_decoration", (int) gap);
        offsets.put("left_decoration", (int) gap);
        offsets.put("right_decoration", (int) gap);
        recyclerView.addItemDecoration(new SpacingDecoration(offsets));
        recyclerView.setPadding((int) gap, (int) gap, (int) gap, (int) gap);

        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        // One listener serves every cell. It maps the tag set in onBindViewHolder back to a path
        // and opens the apply dialog.
        adapter = new ThumbnailAdapter(
                new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        // Any exception while reading the tag or the path is printed, and the tap
                        // is ignored.
                        try
                        {
                            int position = (int) v.getTag();
                            final String localPath = (String) wallpaperPaths.get(position);
                            showApplyDialog(localPath);
                            return;
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, itemWidth
        );
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    //设置本地壁纸窗口激活
    public final void showApplyDialog(final String wallpaperPath)
    {
        // Builds a fresh dialog on every call. Each option dismisses it first and then acts on
        // wallpaperPath.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.ht, null);
        builder.setView(dialogView);
        // A dialog still on screen from an earlier tap is closed before its reference is replaced,
        // so at most one stays open.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        TextView applyLockScreen = ((TextView) dialogView.findViewById(R.id.v_));
        TextView applyHomeScreen = ((TextView) dialogView.findViewById(R.id.jw));
        TextView applyAll = ((TextView) dialogView.findViewById(R.id.bb));

        TextView cancel = ((TextView) dialogView.findViewById(R.id.ur));

        // The label of the combined option is two string resources joined by a space.
        applyAll.setText(
                getString(R.string.fy) + " " + getString(R.string.q4));

        applyLockScreen.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        dialog.dismiss();
                        setWallpaper(wallpaperPath);
                        // The toast is shown only when setWallpaper actually applied the image.
                        if (wallpaperApplied)
                        {
                            Toast.makeText(activity, R.string.pv, Toast.LENGTH_LONG).show();
                        }
                        // Requests a collection after the bitmap work in setWallpaper; the runtime
                        // treats the call only as a hint.
                        System.gc();
                    }
                }
        );

        applyHomeScreen.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        dialog.dismiss();
                        saveSelection(wallpaperPath);
                        // Unlike the other two options, this toast always shows, because
                        // saveSelection has no failure flag.
                        Toast.makeText(activity, R.string.pv, Toast.LENGTH_LONG).show();
                        System.gc();
                    }
                }
        );

        cancel.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                }
        );

        applyAll.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View v)
                    {
                        // setWallpaper runs before saveSelection, and the path is saved even when
                        // applying the bitmap failed; only the toast depends on wallpaperApplied.
                        dialog.dismiss();
                        setWallpaper(wallpaperPath);
                        saveSelection(wallpaperPath);
                        if (wallpaperApplied)
                        {
                            Toast.makeText(activity, R.string.pv, Toast.LENGTH_LONG).show();
                        }
                        System.gc();
                    }
                }
        );
    }

    /**
     * Records localPath as the selected local wallpaper in the static fields of
     * EdgeWallpaperUtils, switching the local source on and the web source off. It then writes the
     * same four values to the shared preferences.
     */
    public final void saveSelection(String localPath)
    {
        EdgeWallpaperUtils.localWallpaperPath = localPath;
        EdgeWallpaperUtils.localWallpaperOn = true;
        EdgeWallpaperUtils.webWallpaperOn = false;
        EdgeWallpaperUtils.wallpaperOn = true;

        if (editor != null)
        {
            editor.putBoolean("local_wallpaper_enable",
                    EdgeWallpaperUtils.localWallpaperOn);
            // commit writes synchronously after each put, so every value is stored before the next
            // one is set.
            editor.commit();
            editor.putBoolean("edge_wallpaper_web_enable",
                    EdgeWallpaperUtils.webWallpaperOn);
            editor.commit();

            editor.putString("local_wallpaper",
                    EdgeWallpaperUtils.localWallpaperPath);
            editor.commit();

            editor.putBoolean("support_wallpaper",
                    EdgeWallpaperUtils.wallpaperOn);
            editor.commit();
        }

        if (EdgeWallpaperUtils.wallpaperOn)
        {
        }
        else
        {
        }

        if (EdgeWallpaperUtils.wallpaperOn)
        {
        }
        else
        {
        }
    }

    /**
     * Decodes with a limit of 1024 and crops horizontally around the centre to the ratio
     * screenWidthPx / screenHeightPx. The result is scaled down, never up, if it exceeds those
     * dimensions, and then set as the system wallpaper.
     */
    public final void setWallpaper(String path)
    {
        Bitmap bitmap = null;
        // Reset first, so a success from an earlier call is never read as the result of this one.
        wallpaperApplied = false;
        try
        {
            bitmap = EdgeWallpaperUtils.decodeSampledBitmap(path, 1024);
        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        // If decoding throws or returns null, nothing is applied and wallpaperApplied stays false.
        if (bitmap == null)
        {
            return;
        }

        // For example, a 1024 x 768 bitmap with screenWidthPx 1080 and screenHeightPx 1920 gives
        // cropWidth = 768 * 1080 / 1920 = 432 and cropLeft = (1024 - 432) / 2 = 296.
        float cropWidth = (float) (EdgeWallpaperUtils.screenWidthPx *
                bitmap.getHeight()) / EdgeWallpaperUtils.screenHeightPx;
        // A positive cropLeft means the image is wider than the screen's ratio. Otherwise nothing
        // is cropped, and the uncropped bitmap goes on to the scaling and setting steps.
        float cropLeft = (bitmap.getWidth() - cropWidth) / 2.0F;
        Bitmap croppedBitmap = null;
        if (cropLeft > 0)
        {
            croppedBitmap = Bitmap.createBitmap(bitmap, (int) (cropLeft * 1),
                    0, (int) ((float) (bitmap.getHeight() * EdgeWallpaperUtils.screenWidthPx) / EdgeWallpaperUtils.screenHeightPx),
                    bitmap.getHeight());
            // After the crop, the source bitmap is recycled and set to null. This is why the later
            // branches test croppedBitmap first, and why the second branch runs only when no crop
            // was made.
            if (bitmap != null)
            {
                bitmap.recycle();
                bitmap = null;
            }
        }

        // Scaling is skipped while either screen size is 0 or less. In the documented example the
        // crop is 432 x 768, which fits inside 1080 x 1920, so it is applied unscaled.
        if ((EdgeWallpaperUtils.screenWidthPx > 0) && (EdgeWallpaperUtils.screenHeightPx > 0)
                && (croppedBitmap != null) &&
                ((croppedBitmap.getWidth() > EdgeWallpaperUtils.screenWidthPx)
                        || (croppedBitmap.getHeight() > EdgeWallpaperUtils.screenHeightPx)))
        {
            croppedBitmap = EdgeWallpaperUtils.scaleBitmap(croppedBitmap,
                    EdgeWallpaperUtils.screenWidthPx, EdgeWallpaperUtils.screenHeightPx, false);
        }

        else if ((EdgeWallpaperUtils.screenWidthPx > 0) && (EdgeWallpaperUtils.screenHeightPx > 0)
                && (bitmap != null) && ((bitmap.getWidth() > EdgeWallpaperUtils.screenWidthPx)
                || (bitmap.getHeight() > EdgeWallpaperUtils.screenHeightPx)))
        {
            bitmap = EdgeWallpaperUtils.scaleBitmap(bitmap,
                    EdgeWallpaperUtils.screenWidthPx, EdgeWallpaperUtils.screenHeightPx, false);
        }

        try
        {
            if (croppedBitmap != null)
            {
                WallpaperManager wallMgr = WallpaperManager.getInstance(this.activity);
                // The current wallpaper is cleared before the new bitmap is set.
                wallMgr.clear();
                wallMgr.setBitmap(croppedBitmap);
                // Set only after setBitmap returns. An IOException from clear or setBitmap skips
                // this line and leaves the flag false.
                wallpaperApplied = true;
                // The bitmap is recycled right after it is handed to WallpaperManager.
                croppedBitmap.recycle();
            }
            else
            {
                if (bitmap != null)
                {
                    WallpaperManager wallMgr = WallpaperManager.getInstance(this.activity);
                    wallMgr.clear();
                    wallMgr.setBitmap(bitmap);
                    wallpaperApplied = true;
                    bitmap.recycle();
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle state)
    {
        super.onCreate(state);
    }

    @Override
    public final void onDestroy()
    {
        // With the list dropped, the adapter reports zero items until onResume builds a new one.
        wallpaperPaths = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public final void onResume()
    {
        // Reuses the existing list or creates one, then empties it so that each resume reflects
        // the folder's current contents.
        if (wallpaperPaths == null)
        {
            wallpaperPaths = new ArrayList<>();
        }
        else
        {
            wallpaperPaths.clear();
        }

        // Files come from the folder "Android Wallpaper3" under the storage directory given by
        // EasyController. A missing folder leaves the grid empty.
        File dir = new File(EasyController.getInstance().getStorageDir().getAbsolutePath() +
                "/Android Wallpaper3/");
        if (dir.exists() && dir.isDirectory())
        {
            // listFiles returns null on an I/O error, and its order is not defined, so the grid
            // order is whatever the file system returns.
            File[] files = dir.listFiles();
            if ((files != null) && (files.length > 0))
            {
                for (File file : files)
                {
                    String path = file.getAbsolutePath();
                    // The filter is a case-sensitive substring test on the whole path: a_temp.jpg
                    // and clip.gif are skipped, but clip.GIF is listed.
                    if (!path.contains("temp") && !path.contains("gif"))
                    {
                        wallpaperPaths.add(path);
                    }
                }
            }
        }

        // The null check covers a resume that happens before the view and adapter exist; otherwise
        // the grid is refreshed from the rebuilt list.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
