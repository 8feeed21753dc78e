/*
 * Decides how the back key moves between fragments hosted by the SlideMenuActivity singleton.
 * Fragment classes sit in two static sets: drawer-level classes, whose back press finishes the
 * activity, and classes kept out of history. onKeyBack hides the soft keyboard and tells the
 * activity its back stack changed. It then either finishes the activity or pops one back-stack
 * entry, toggling sliding to match. keyBack runs it for the activity's current fragment.
 */
package com.ixrivex.locker.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;

import com.ixrivex.locker.App;
import com.ixrivex.locker.ui.SlideMenuActivity;
import com.ixrivex.locker.ui.fragment.ForgetPasswordFragment;
import com.ixrivex.locker.ui.fragment.PromotionFragment;
import com.ixrivex.locker.ui.fragment.V4AppRecommendFragment;
import com.ixrivex.locker.ui.fragment.V4XuFeiFragment;

import java.util.HashMap;
import java.util.HashSet;

public class FragmentSwitchUtil {

    /**
     * Last fragment seen by isBackSlide; it is reused when no activity instance exists, so the
     * answer can come from an earlier call.
     */
    static Fragment fragment;
    private static HashMap<Class, Class> backFragmentMap = new HashMap<Class, Class>();
    private static HashMap<Class, Class> backLoginedFragmentMap = new HashMap<Class, Class>();
    private static HashSet<Class> slideFragmentSet = new HashSet<Class>();
    private static HashSet<Class> removeHistoryFragmentSet = new HashSet<Class>();

    static {
        //抽屉界面
        slideFragmentSet.add(PromotionFragment.class);
        slideFragmentSet.add(V4AppRecommendFragment.class);
        slideFragmentSet.add(V4XuFeiFragment.class);

        //不加入历史的界面
        removeHistoryFragmentSet.add(ForgetPasswordFragment.class);
    }

    /**
     * True unless the fragment's exact class is in removeHistoryFragmentSet; subclasses do not
     * match, since the lookup uses getClass.
     */
    public static boolean canHistory(Fragment fragment) {
        return !removeHistoryFragmentSet.contains(fragment.getClass());
    }

    public static boolean isBackSlide() {
        boolean isSlide = false;

        // With a live activity but no current fragment the answer is false at once, and the cached
        // fragment keeps its old value.
        if (SlideMenuActivity.getInstance() != null) {
            fragment = SlideMenuActivity.getInstance().getCurrentFragment();
            if (fragment == null) {
                return isSlide;
            }
        }

        if (slideFragmentSet != null && fragment != null) {
            isSlide = slideFragmentSet.contains(fragment.getClass());
        }
        return isSlide;
    }

    public static boolean isSlideFragment(Fragment fragment) {
        if (fragment == null) return false;
        return slideFragmentSet.contains(fragment.getClass());
    }

    public static void keyBack() {
        Fragment fragment = SlideMenuActivity.getInstance().getCurrentFragment();
        if (fragment != null) {
            onKeyBack(fragment);
        }
    }

    public static boolean onKeyBack(Fragment fragment) {
        boolean handled = false;
        // Keyboard hiding is best effort: any exception here, including one from a missing
        // activity instance, is printed and back handling continues.
        try {
            InputMethodManager imm = (InputMethodManager) App.getInstance()
                    .getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            SlideMenuActivity activity = SlideMenuActivity.getInstance();
            if (imm != null && activity.getCurrentFocus() != null) {
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (SlideMenuActivity.getInstance() != null)
            SlideMenuActivity.getInstance().onBackStackChanged();
        if (SlideMenuActivity.getInstance() != null) {
            FragmentManager fm = SlideMenuActivity.getInstance()
                    .getSupportFragmentManager();
            Class currentClass = fragment.getClass();
            // Drawer-level fragment: both branches finish the activity, and sliding is switched
            // back on only when the menu was not showing.
            if (slideFragmentSet.contains(currentClass)) {
                if (SlideMenuActivity.getInstance().isMenuShowing()) {
                    SlideMenuActivity.getInstance().finish();
                    handled = true;
                } else {
                    if (SlideMenuActivity.getInstance().isSlidingEnabled()) {
                        SlideMenuActivity.getInstance().finish();
                    } else {
                        SlideMenuActivity.getInstance().finish();
                    }
                    SlideMenuActivity.getInstance().setSlidingEnabled(true);
                    handled = true;
                }
            } else {

                // Sliding is off for any fragment outside the drawer set. With one entry left,
                // popping would empty the activity, so it finishes instead; for example, two
                // entries pop back to one.
                SlideMenuActivity.getInstance().setSlidingEnabled(false);
                if (fm.getBackStackEntryCount() == 1) {
                    SlideMenuActivity.getInstance().finish();
                    handled = true;
                } else {
                    fm.popBackStack();
                    handled = true;
                }
            }
        }
        // False only when no activity instance exists; every branch above sets it to true.
        return handled;
    }
}
