/*
 * Concrete holder that ItemAdapter creates for every row, adding nothing to BaseViewHolder's view
 * cache.
 */
package com.fenvilin.tools.recyclerview;

import android.view.View;

final class ItemHolder extends BaseViewHolder {
    protected ItemHolder(ItemAdapter adapter, View itemView) {
        super(itemView);
    }
}
