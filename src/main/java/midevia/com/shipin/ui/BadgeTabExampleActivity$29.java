/*
 * Receives search results and switches the activity between its loading, results and empty states.
 * The results are stored on the activity before any check, so a null or empty list also replaces
 * any earlier results. A non-empty list is shown in the results adapter; otherwise the results
 * view is hidden and a "No Result" toast appears.
 */
package midevia.com.shipin.ui;

import android.view.View;
import android.widget.Toast;

import com.common.tool.search.BaseSearcher;

import midevia.com.shipin.bean.BaseSearchBean;

import java.util.ArrayList;

final class BadgeTabExampleActivity$29 implements BaseSearcher.SearchCallback<BaseSearchBean> {
    private final BadgeTabExampleActivity activity;

    BadgeTabExampleActivity$29(BadgeTabExampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResults(ArrayList<BaseSearchBean> results) {
        this.activity.searchResults = results;
        this.activity.loadingView.setVisibility(View.GONE);
        if (results != null && results.size() > 0) {
            this.activity.resultsView.setVisibility(View.VISIBLE);
            this.activity.resultsAdapter.setItems(results);
        } else {
            this.activity.resultsView.setVisibility(View.GONE);
            Toast.makeText(this.activity, "No Result", Toast.LENGTH_SHORT).show();
        }

    }
}
