/*
 * Walks a view tree depth first and gives all text in it the theme's text colour.
 */
package com.kwad.components.core.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.components.core.widget.ThemeStyle;

public final class ThemeUtils {

    /** Gives every TextView at or under the view the style's text colour. */
    public static void apply(ThemeStyle style, View view) {
        // TextView subclasses such as Button are recoloured too; a view that is neither a TextView
        // nor a ViewGroup is left as it is.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(style.textColor);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(style, group.getChildAt(i));
            }
        }
    }
}
