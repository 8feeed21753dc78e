package com.ixrivex.locker.ui;

import android.support.v4.app.Fragment;

/**
 * Named only as a statistics/history key; nothing opens it.
 */
public class WinningFragment extends Fragment {
}
