/*
 * A RecyclerView adapter that shows string items as tiles, leaving tile height, image URL, title
 * and click handling to an ItemProvider. When the provider is also an ItemBoundListener, a
 * different row layout is inflated and the provider is told about each bound row. setItems
 * replaces the list. addItems inserts at the front or appends, and it only takes effect after
 * setItems has supplied a list.
 */
package midevia.com.shipin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.common.tool.glide.GlideUtil;
import com.fenvilin.edgelighting.R;

import java.util.List;

public final class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Holds the views looked up once per inflated row; adView is null-checked before use because a
     * layout may lack it.
     */
    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView image;
        public  MyFacebookNativeAdvert adView;
        public TextView title;

        public VideoViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.gt);
            this.image = view.findViewById(R.id.p_);
            this.adView = view.findViewById(R.id.av);
            this.title = view.findViewById(R.id.ye);
        }
    }

    private static final String TAG = VideoListAdapter.class.getSimpleName();

    protected List<String> items;

    ItemProvider listener;

    /**
     * Width passed to computeItemHeight to size each tile's container.
     */
    private int itemWidth = 0;

    private Context context;

    /**
     * Counts loaded batches: setItems resets it to 1 and each addItems that runs adds one.
     */
    private int loadedPages = 0;

    public VideoListAdapter(int width, String style, int count, ItemProvider listener) {
        itemWidth = width;
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // Keeps the caller's list itself, so later addItems calls add into that same list.
        this.items = items;
        loadedPages = 1;
        notifyDataSetChanged();
    }

    public void addItems(List<String> items, boolean checkToAddHeader) {
        int start = 0;
        // Without a list from setItems, the new items are dropped and nothing is notified.
        if (this.items != null) {
            start = this.items.size();
            if (checkToAddHeader) {
                // With checkToAddHeader the batch goes in front and the insert is reported at 0.
                // Otherwise it is appended after the old size; e.g. 10 existing items plus 5 new
                // report positions 10 to 14.
                this.items.addAll(0, items);
            } else {
                this.items.addAll(items);
            }
            loadedPages++;
        } else {
            return;
        }
        if (checkToAddHeader) {
            notifyItemRangeInserted(0, items.size());
        } else {
            notifyItemRangeInserted(start, items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns null when there is no list or the position is past the end.
     */
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context from the first parent is cached and reused for every later inflation.
        if (context == null) {
            context = parent.getContext();
        }
        View view = null;
        if (listener != null && listener instanceof ItemBoundListener) {
            view = LayoutInflater.from(context).inflate(R.layout.ic, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.hx, parent, false);
        }
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        if (listener != null && listener instanceof ItemBoundListener) {
            ((ItemBoundListener) listener).onItemBound(videoViewHolder.itemView, (String) getItem(position));
        }
        int type = getItemViewType(position);

        // Height comes from the provider for the stored width; with no provider the layout's own
        // height is kept.
        ViewGroup.LayoutParams params = videoViewHolder.container.getLayoutParams();
        if (listener != null) {
            params.height = listener.computeItemHeight(itemWidth);
        }
        videoViewHolder.container.setLayoutParams(params);


        // Type 1 shows the ad view and other types hide it; getItemViewType returns 0 for every
        // position.
        switch (type) {
            case 0:
                if (videoViewHolder.adView != null)
                videoViewHolder.adView.setVisibility(View.GONE);
                break;
            case 1:
                if (videoViewHolder.adView != null)
                videoViewHolder.adView.setVisibility(View.VISIBLE);
                break;
            default:
                if (videoViewHolder.adView != null)
                videoViewHolder.adView.setVisibility(View.GONE);
                break;
        }

        String item = (String) getItem(position);
        if (listener != null) {
            // The image is loaded through GlideUtil only when the provider reports that this URL
            // is not already shown in the view.
            if (!listener.isImageLoaded((listener.getItemUrl(position, item)), videoViewHolder.image)) {
                GlideUtil.getInstance().loadImage(listener.getItemUrl(position, item), videoViewHolder.image);
            }
        }
        // A new listener is set on each bind, replacing the one left from the row's earlier use.
        videoViewHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int currentPosition = videoViewHolder.getAdapterPosition();
                if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                    // The position is read from the holder at click time, so it matches the
                    // current list.
                    listener.bindItems(items, currentPosition, (String) getItem(currentPosition));
                }
            }
        });


        if (listener != null) {
            listener.bindTitle(videoViewHolder.title, position, (String) getItem(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
       return     0  ;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id shifts when addItems inserts at the
        // front.
        return position;
    }

    /**
     * Extends ItemProvider so a single listener can also receive each bound row's view and item;
     * implementing it also selects the alternative row layout.
     */
    public interface ItemBoundListener extends ItemProvider {
        void onItemBound(View itemView, String item);
    }

    public interface ItemProvider {

        /**
         * Receives the adapter's stored item width and returns the height set on the tile
         * container.
         */
        int computeItemHeight(float theWidth);

        /**
         * Called on a click with the whole list, the clicked position and the item at that
         * position.
         */
        void bindItems(List<String> items, int position, String item);

        void bindTitle(TextView title, int position, String item);

        /**
         * 获取条目图片的地址
         */
        String getItemUrl(int position, String item);

        /**
         * 判断图片是否加载
         */
        boolean isImageLoaded(String image, ImageView view);
    }
}
