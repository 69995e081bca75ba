/*
 * Strips accents from both the item title and the query before running the inherited in-order
 * character match, so accented and plain letters compare equal.
 */
package com.common.tool.search;

import midevia.com.shipin.bean.BaseSearchBean;

public final class AccentInsensitiveSearcher<T extends BaseSearchBean> extends BaseSearcher<T> {
	@Override
	protected final boolean matches(T item, String query) {
		return containsSubsequence(AccentUtils.removeAccents(item.getTitle().toLowerCase()), AccentUtils.removeAccents(query.trim()));
	}
}
