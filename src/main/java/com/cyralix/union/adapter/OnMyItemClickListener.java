/*
 * Callback that hands a clicked item and its list position to the listener.
 */
package com.cyralix.union.adapter;

public interface OnMyItemClickListener {
    void onItemClick(Object o, int position);
}
