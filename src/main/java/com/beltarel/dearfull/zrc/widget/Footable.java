package com.beltarel.dearfull.zrc.widget;

/**
 * A load-more footer for ZrcListView. Implementations are Views.
 */
public interface Footable {
}
