/*
 * Splits a space-separated id string into pages and steps through them with wrap-around. It
 * remembers the current page in shared preferences under the given name plus "_pageVideo". The
 * constructor restores that stored index. currentPage, previousPage and nextPage each return a new
 * list holding the page's items, and each of them writes the wrapped index back.
 */
package midevia.com.shipin.adapter;

import android.text.TextUtils;

import com.common.data.app.EasyController;

import java.util.ArrayList;
import java.util.List;

public final class PageNavigator {
    private List<List<String>> pages;

    private int pageIndex = 0;

    private String cacheKey = "";

    public PageNavigator(String name, String ids) {
        String[] split = ids.split(" ");
        List<String> pageFiles = new ArrayList<>();
        for (String image : split) {
            // Empty tokens, such as those produced by doubled spaces, are dropped before paging.
            if (!TextUtils.isEmpty(image)) {
                pageFiles.add(image);
            }

        }
        pages = android.arch.lifecycle.a_2.a_3.splitPages(pageFiles, 30);

        cacheKey = name;
        pageIndex = EasyController.getInstance().prefs.getInt(cacheKey + "_pageVideo", 0);
    }

    public List<String> currentPage() {
        int index = pageIndex;
        List<String> list = new ArrayList<String>();
        // The restored index may be out of range, so pageAt wraps it and the following wrapIndex
        // stores the in-range value.
        List<String> subList = pageAt(index);
        if (!subList.isEmpty()) {
            pageIndex = index;
        }
        pageIndex = wrapIndex(pageIndex, pages.size());
        list.addAll(subList);
        return list;
    }

    public List<String> previousPage() {
        int index = pageIndex - 1;
        List<String> list = new ArrayList<String>();
        List<String> subList = pageAt(index);
        // The index only moves when the page found is not empty; e.g. with 3 pages, stepping back
        // from 0 asks for -1, pageAt returns page 2, and wrapIndex stores 2.
        if (!subList.isEmpty()) {
            pageIndex = index;
        }
        pageIndex = wrapIndex(pageIndex, pages.size());
        list.addAll(subList);
        return list;
    }

    public List<String> nextPage() {
        int index = pageIndex + 1;
        List<String> list = new ArrayList<String>();
        List<String> subList = pageAt(index);
        if (!subList.isEmpty()) {
            pageIndex = index;
        }
        pageIndex = wrapIndex(pageIndex, pages.size());
        list.addAll(subList);
        return list;
    }


    private List<String> pageAt(int index) {
        int size = pages.size();
        int wrappedIndex = wrapIndex(index, size);
        List<String> list;
        if (wrappedIndex >= 0 && wrappedIndex < size) {
            list = pages.get(wrappedIndex);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    // 将页码折回到有效范围内，并保存到本地
    private int wrapIndex(int index, int size) {
        int result = index;
        // With no pages the index is forced to 0, and pageAt then returns an empty list.
        if (size <= 0) {
            result = 0;
        } else if (result < 0) {

            while (result < 0) {
                result += size;
            }
        } else if (result >= size) {

            // e.g. index 4 with 3 pages becomes 1.
            result = result % size;
        }
        // Every wrap commits, including the one inside pageAt, so each navigation call writes the
        // preferences twice.
        EasyController.getInstance().prefsEditor.putInt(cacheKey + "_pageVideo", result);
        EasyController.getInstance().prefsEditor.commit();
        return result;
    }
}
