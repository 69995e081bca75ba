/*
 * Lets the panel switch an item's highlight through one call.
 */
package com.common.tool.gift;

public interface PanelItem {
    void setActive(boolean isActive);
}
