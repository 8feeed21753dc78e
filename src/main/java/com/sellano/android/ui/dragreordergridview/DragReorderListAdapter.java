/*
 * List adapter that says which positions may be drag-reordered.
 */
package com.sellano.android.ui.dragreordergridview;

import android.widget.ListAdapter;

public interface DragReorderListAdapter extends ListAdapter {
    boolean isReorderableItem(int position);
}
