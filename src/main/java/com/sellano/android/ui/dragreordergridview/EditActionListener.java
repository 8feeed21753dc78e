/*
 * Callback that receives an edit action as an integer code.
 */
package com.sellano.android.ui.dragreordergridview;

public interface EditActionListener {
    void onEditAction(int action);
}
