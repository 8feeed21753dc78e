package com.ixrivex.locker.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Named only as a statistics/history key; nothing opens it.
 */
public class AccountBillFragment extends Fragment {
}
