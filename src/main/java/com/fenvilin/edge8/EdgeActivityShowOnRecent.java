package com.fenvilin.edge8;

/**
 * The edge panel for the makers named in need_show_on_recent_task: the same screen, declared in
 * the manifest without excludeFromRecents, so that it stays in the recent tasks.
 */
public class EdgeActivityShowOnRecent extends EdgeActivity {
}
