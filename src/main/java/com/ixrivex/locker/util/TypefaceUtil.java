/*
 * Loads Roboto fonts from the "fonts/" asset folder and applies a typeface to a whole view tree.
 * getDefaultTypeface caches its Thin typeface in a static field. getTypeFace builds a new Typeface
 * on every call, so a caller that needs one font repeatedly should hold on to the result.
 */
package com.ixrivex.locker.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivex.locker.App;

public class TypefaceUtil {
    private static Typeface typeface;

    public static String TYPE_ROBOTO_THIN = "Roboto-Thin.ttf";
    public static String TYPE_ROBOTO_LIGHT = "Roboto-Light.ttf";

    public static Typeface getDefaultTypeface() {
        if (typeface == null) {
            Context context = App.getInstance().getApplicationContext();
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        }
        return typeface;
    }
    public static Typeface getTypeFace(String fontName) {
        Context context = App.getInstance().getApplicationContext();
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }
    /**
     * Walks the tree depth first and sets the typeface on every TextView leaf, which includes
     * subclasses such as Button and EditText. Views that are neither a ViewGroup nor a TextView
     * are left as they are.
     */
    public static void setViewTypeface(View v, Typeface typeface) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                setViewTypeface(child, typeface);
            }
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setTypeface(typeface);
        }
    }
}
