/*
 * Callbacks for drag reordering: long click, each drag move, a move between positions, and drag
 * end.
 */
package com.sellano.android.ui.dragreordergridview;

import android.view.MotionEvent;
import android.view.View;

public interface DragReorderListener {
    abstract void onReorder(int fromPosition, int toPosition);
    abstract void onItemLongClicked();
    abstract void onDrag(View dragged, MotionEvent ev);
    abstract void onDragEnded();
}
