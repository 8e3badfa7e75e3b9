package com.beltarel.dearfull.zrc.widget;

/**
 * A load-more footer handed to ZrcListView.setFootable (which does not show it).
 */
public interface Footable {
}
