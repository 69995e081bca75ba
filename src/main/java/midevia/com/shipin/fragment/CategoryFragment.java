/*
 * Shows one category's items in a scrolling grid, paged through a PageNavigator built from the
 * category's items string. The first refreshData call fills the still-empty adapter with the
 * current page. Later pull-to-refresh calls pass the previous page to addItems with the flag true.
 * The load-more gesture and the scroll listener both pass the next page to addItems with the flag
 * false. The view, adapter and navigator are built once in onCreateView and cached in rootView, so
 * the values newInstance stores must be set before the first view is created.
 */
package midevia.com.shipin.fragment;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.common.data.app.EasyController;
import com.common.ui.EdgeLightingContainer;
import com.common.ui.WavelySwipRefreshLayout;
import com.fenvilin.edgelighting.R;

import midevia.com.shipin.adapter.PageNavigator;
import midevia.com.shipin.adapter.VideoListAdapter;
import midevia.com.shipin.bean.Category;
import midevia.com.shipin.paging.LoadMoreScrollListener;
import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.util.HashMap;
import java.util.List;

public final class CategoryFragment extends Fragment {
    /**
     * Public so TabPagerAdapter can read its name for the tab title; when null, no adapter or
     * navigator is built.
     */
    public Category category;
    private RecyclerView recyclerView;
    private PageNavigator dataSource;
    private VideoListAdapter adapter;
    private GridLayoutManager layoutManager;
    private WavelySwipRefreshLayout refreshLayout;
    private View rootView;
    private String tag = "";
    private VideoListAdapter.ItemProvider itemBinder;
    private String titlePrefix;
    /**
     * Column count, 3 unless newInstance sets another; used both for the grid and for dividing the
     * screen width into item widths.
     */
    private int spanCount = 3;
    /**
     * Gives every item the same offsets, read from the map under four fixed keys; a key absent
     * from the map leaves that side of outRect as it was passed in.
     */
    final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private HashMap<String, Integer> spacings;

        public SpacingDecoration(HashMap<String, Integer> spacings) {
            this.spacings = spacings;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The null check keeps a missing entry from being unboxed, which would throw
            // NullPointerException.
            if (spacings.get("top_decoration") != null) {
                outRect.top = spacings.get("top_decoration");
            }
            if (spacings.get("left_decoration") != null) {
                outRect.left = spacings.get("left_decoration");
            }
            if (spacings.get("right_decoration") != null) {
                outRect.right = spacings.get("right_decoration");
            }
            if (spacings.get("bottom_decoration") != null) {
                outRect.bottom = spacings.get("bottom_decoration");
            }
        }
    }

    /**
     * Keeps all five values in plain fields; the Bundle set as arguments stays empty and carries
     * none of them.
     */
    public static CategoryFragment newInstance (String titlePrefix, Category category, String tag,
                                                int spanCount, VideoListAdapter.ItemProvider itemBinder) {
        Bundle bundle = new Bundle();
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.category = category;
        categoryFragment.tag = tag;
        categoryFragment.setArguments(bundle);
        categoryFragment.spanCount = spanCount;
        categoryFragment.itemBinder = itemBinder;
        categoryFragment.titlePrefix = titlePrefix;
        return categoryFragment;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view only on the first call; later calls reuse rootView together with its
        // adapter and the pages already loaded.
        if (null == rootView) {
            rootView = View.inflate(getActivity(), R.layout.ab, null);
            this.recyclerView = rootView.findViewById(R.id.a1w);
            this.refreshLayout = rootView.findViewById(R.id.a1l);

            // One dp in pixels, used as the spacing unit; at a density of 3.0 this is 3.0 px,
            // truncated to int where it is applied.
            float itemDecorWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());

            final FragmentActivity activity = getActivity();
            // Without an activity, no layout manager, spacing or scroll listener is set up,
            // although the adapter below may still be attached.
            if (activity != null) {
                this.layoutManager = new GridLayoutManager(activity, spanCount);
                this.recyclerView.setLayoutManager(layoutManager);
                this.recyclerView.setNestedScrollingEnabled(true);
                HashMap<String, Integer> spacings = new HashMap<>();
                spacings.put("top_decoration", (int)itemDecorWidth);
                spacings.put("bottom_decoration", (int)itemDecorWidth);
                spacings.put("left_decoration", (int)itemDecorWidth);
                spacings.put("right_decoration", (int)itemDecorWidth);
                recyclerView.addItemDecoration(new SpacingDecoration(spacings));
                // One unit of padding plus one unit of offset on each item side puts two units
                // between neighbouring items, and two between edge items and the list border.
                recyclerView.setPadding((int) itemDecorWidth, (int) itemDecorWidth, (int) itemDecorWidth, (int) itemDecorWidth);
                // When the listener calls loadMore, the next page is fetched and added the same
                // way as with the refresh layout's load-more gesture.
                recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
                    @Override
                    public void loadMore() {
                        loadMoreData();
                    }
                });
            }

            if (null != category) {
                String source = category.getItems();
                if (null != source) {
                    float itemDecorWidth1 = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
                    // Takes the full display width from the application context, because the list
                    // has not been measured yet at this point.
                    WindowManager windowManager = (WindowManager)EasyController.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // 屏幕宽度减去(spanCount + 1)个间距后按列数均分
                    int itemWidth = (int)((size.x - itemDecorWidth1 * (spanCount + 1)) / spanCount);
                    adapter = new VideoListAdapter(itemWidth, tag, spanCount, itemBinder);
                    this.recyclerView.setAdapter(adapter);

                    this.dataSource = new PageNavigator(titlePrefix + category.getName(), source);
                    Context context = refreshLayout.getContext();
                    // Header and footer get separate container instances because a view can have
                    // only one parent.
                    EdgeLightingContainer edgeLightingContainer = new EdgeLightingContainer(context);
                    EdgeLightingContainer edgeLightingContainer1 = new EdgeLightingContainer(refreshLayout.getContext());

                    this.refreshLayout.setHeaderView(edgeLightingContainer);
                    this.refreshLayout.setFooterView(edgeLightingContainer1);

                    this.refreshLayout.init();
                    this.refreshLayout.setOnRefreshListener(new WavelySwipRefreshLayout.OnRefreshListener() {
                        @Override
                        public boolean canRefresh() {
                            try {
                                int index = ((BadgeTabExampleActivity) getActivity()).currentIndex;
                                if (index < 0) {
                                    return false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public void onRefresh() {
                            refreshData();
                        }
                    });
                    this.refreshLayout.setOnLoadMoreListener(new WavelySwipRefreshLayout.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMoreData();
                        }
                    });
                    // Initial load: the adapter is still empty here, so refreshData takes the
                    // current page.
                    refreshData();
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

    /**
     * Needs adapter, dataSource, layoutManager and refreshLayout from onCreateView, so it only
     * works after a category with a non-null items string has been set up.
     */
    public void refreshData () {
        // 列表为空时取当前页，否则取上一页并插到前面
        boolean moveToEnd = adapter.getItemCount() == 0;
        List<String> items = adapter.getItemCount() == 0 ?
                dataSource.currentPage() : dataSource.previousPage();
        // On the first load setItems fills the empty list; if the previous page is empty, nothing
        // changes except that the refresh indicator is cleared.
        if (moveToEnd) {
            adapter.setItems(items);
        } else if (!items.isEmpty()) {
            adapter.addItems(items, true);
            // Visible positions are read after the insert; when the first one is 0 or more, or no
            // last position is reported, the list jumps back to position 0.
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            int moveTo = 0;
            if (firstItem >= 0 || lastItem < 0) {
                recyclerView.scrollToPosition(0);
            } else {
                // 从当前第一个item的顶部到recyclerView顶部的间距
                View topView = recyclerView.getChildAt(moveTo - firstItem);
                int top = topView.getTop();
                recyclerView.scrollBy(0, top);
            }
        }
        // Runs on every path, so the pull-to-refresh indicator is cleared even when nothing was
        // added.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Passes the next page to addItems with the flag false; an empty page adds nothing, and the
     * loading indicator is cleared in both cases.
     */
    public void loadMoreData () {
        List<String> items = dataSource.nextPage();
        // 只采用append的方式添加数据
        int count = adapter.getItemCount();
        if (!items.isEmpty()) {
            adapter.addItems(items, false);
        }
        refreshLayout.setLoadingMore(false);
    }

    /**
     * Only defers to Fragment; rootView stays cached, so the next onCreateView detaches it from
     * its old parent and returns it instead of inflating again.
     */
    @Override
    public void onDestroyView () {
        super.onDestroyView();
    }
}
