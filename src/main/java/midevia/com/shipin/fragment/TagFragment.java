/*
 * Shows a category's items as tappable tag chips in a flow layout. The items string is split on
 * single spaces, and each part becomes one chip. Each bound chip gets its text from itemBinder,
 * white text, a random background and a click handler that hands its position and title back to
 * itemBinder. As in CategoryFragment, the view is built once, cached in rootView, and detached
 * from any old parent before being returned.
 */
package midevia.com.shipin.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.ui.FlowLayoutManager;
import com.fenvilin.edgelighting.R;
import com.fenvilin.tools.recyclerview.BaseViewHolder;
import com.fenvilin.tools.recyclerview.ItemAdapter;
import com.fenvilin.tools.recyclerview.ItemDelegate;

import midevia.com.shipin.adapter.VideoListAdapter;
import midevia.com.shipin.bean.Category;
import midevia.com.shipin.ui.BadgeTabExampleActivity;
import midevia.com.shipin.ui.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class TagFragment extends Fragment {
    VideoListAdapter.ItemProvider itemBinder;
    public Category category;
    private RecyclerView recyclerView;
    private ItemAdapter<String> adapter;
    private View rootView;

    /**
     * Stores category and itemBinder in fields; no arguments Bundle is attached.
     */
    public static TagFragment newInstance (String titlePrefix, Category category, String tag,
                                           VideoListAdapter.ItemProvider itemBinder) {
        TagFragment fragment = new TagFragment();
        fragment.category = category;
        fragment.itemBinder = itemBinder;
        return fragment;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only on the first call; later calls reuse rootView and its adapter.
        if (null == rootView) {
            rootView = View.inflate(getActivity(), R.layout.dr, null);
            this.recyclerView = rootView.findViewById(R.id.a1w);

            if (null != category) {
                String source = category.getItems();
                if (null != source) {
                    adapter = new ItemAdapter<>();
                    adapter.setDelegate(new ItemDelegate() {
                        @Override
                        public void bindView(final BaseViewHolder holder, final int position, final Object value) {
                            // Every value comes from the split list set below, so the cast to
                            // String holds for the items set here.
                            final String title = (String) value;
                            TextView textView = (TextView) holder.findView(R.id.a_q);
                            itemBinder.bindTitle(textView, position, title);
                            textView.setTextColor(Color.WHITE);
                            // 获取随机背景
                            int defaultBgId = BadgeTabExampleActivity.tagBackgrounds[Math.abs(new Random().nextInt()) % 4];
                            textView.setBackgroundResource(defaultBgId);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap passes null as the first argument, along with the
                                    // chip's position and title.
                                    itemBinder.bindItems(null, position, title);
                                }
                            });
                        }

                        @Override
                        public long getItemId(Object instance, int position) {
                            // The position serves as the item id, so ids follow list order rather
                            // than tag text.
                            return position;
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.ev;
                        }

                        @Override
                        public boolean areContentsTheSame(Object oldItem, Object newItem) {
                            // Tags are plain strings, so equal text counts as both the same item
                            // and the same content.
                            return areItemsTheSame(oldItem, newItem);
                        }

                        @Override
                        public boolean areItemsTheSame(Object oldItem, Object newItem) {
                            String oldId = (String) oldItem;
                            String newId = (String) newItem;
                            // A null old item makes equals throw; the catch turns that into false,
                            // so a null item never matches.
                            try {
                                boolean isSame = oldId.equals(newId);
                                return isSame;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    });
                    // Splits on each single space: "a b  c" gives a, b, an empty tag and c, while
                    // trailing spaces add nothing because String.split drops trailing empty
                    // strings.
                    String[] tagItems = source.split(" ");
                    List<String> items = new ArrayList<>();
                    for (String item : tagItems) {
                        items.add(item);
                    }
                    adapter.setItems(items);

                    // Adds the spacing decoration only when the list has none yet, so decorations
                    // do not stack.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(10, 10, 0, 0);
                        recyclerView.addItemDecoration(itemDecoration);
                    }
                    FlowLayoutManager layoutManager = new FlowLayoutManager(false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
    }
}
