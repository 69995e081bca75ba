/*
 * Builds int arrays of attribute identifiers, one per styleable group, in a static initializer
 * that runs once when the class is first initialized. Each array mixes constants from the imported
 * app R, the support v4 and design R classes, and bare integers. Every array is a local of that
 * block, so it becomes unreachable when the block ends and no other code can index into it.
 */
package com.example.strongadvertlib;

import com.fenvilin.edgelighting.R;

/**
 * The imported R belongs to com.fenvilin.edgelighting, so the short attr names such as ac and kx
 * come from that package. The other entries come from the support library R classes or are raw
 * integers.
 */
public final class R$styleable {

    // The styleable arrays are only built here and are not kept in fields.
    static {
        int[] appAttrs = {
                R.attr.ac, R.attr.ad, R.attr.ae
        };

        // colorStateListItem puts two bare integers ahead of the support alpha attribute, giving
        // three entries; its first value, 16843173, also opens gradientColorItem.
        int[] colorStateListItem = {
                16843173, 16843551, android.support.v4.R.attr.alpha
        };

        int[] coordinatorLayout = {
                android.support.v4.R.attr.keylines, android.support.v4.R.attr.statusBarBackground
        };

        // coordinatorLayoutLayout holds seven entries: one bare integer followed by six layout_
        // attributes from the support v4 R.
        int[] coordinatorLayoutLayout = {
                16842931, android.support.v4.R.attr.layout_anchor, android.support.v4.R.attr.layout_anchorGravity, android.support.v4.R.attr.layout_behavior, android.support.v4.R.attr.layout_dodgeInsetEdges, android.support.v4.R.attr.layout_insetEdge, android.support.v4.R.attr.layout_keyline
        };

        int[] fontFamily = {
                android.support.v4.R.attr.fontProviderAuthority, android.support.v4.R.attr.fontProviderCerts, android.support.v4.R.attr.fontProviderFetchStrategy, android.support.v4.R.attr.fontProviderFetchTimeout, android.support.v4.R.attr.fontProviderPackage, android.support.v4.R.attr.fontProviderQuery
        };

        // fontFamilyFont has ten entries, with five bare integers first and five support v4
        // attributes after them, so positions 0 to 4 hold the raw values.
        int[] fontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, android.support.v4.R.attr.font, android.support.v4.R.attr.fontStyle, android.support.v4.R.attr.fontVariationSettings, android.support.v4.R.attr.fontWeight, android.support.v4.R.attr.ttcIndex
        };

        // gradientColor and gradientColorItem hold only bare integers, twelve and two of them,
        // each listed in ascending order.
        int[] gradientColor = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };

        int[] gradientColorItem = {
                16843173, 16844052
        };

        // Like appAttrs and roundProgressBar, both incall groups draw only on the imported app R;
        // incallSlidingTabStrip has a single entry.
        int[] incallChronometer = {
                R.attr.db, R.attr.h_, R.attr.ha
        };

        int[] incallSlidingTabStrip = {
                R.attr.kx
        };

        // recyclerView is the only group that uses android.support.design.R, with two bare
        // integers followed by nine of its attributes for eleven entries in all.
        int[] recyclerView = {
                16842948, 16842993, android.support.design.R.attr.fastScrollEnabled, android.support.design.R.attr.fastScrollHorizontalThumbDrawable, android.support.design.R.attr.fastScrollHorizontalTrackDrawable, android.support.design.R.attr.fastScrollVerticalThumbDrawable, android.support.design.R.attr.fastScrollVerticalTrackDrawable, android.support.design.R.attr.layoutManager, android.support.design.R.attr.reverseLayout, android.support.design.R.attr.spanCount, android.support.design.R.attr.stackFromEnd
        };

        int[] roundProgressBar = {
                R.attr.cb, R.attr.dz, R.attr.mf
        };
    }
}
