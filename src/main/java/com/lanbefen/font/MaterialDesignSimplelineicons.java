/*
 * Text view that draws its text with the typeface from the asset iconify/android-simple.ttf; the
 * two-argument constructor delegates to the three-argument one, which applies it.
 */
package com.lanbefen.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import unnamed.BaseTextView;

public class MaterialDesignSimplelineicons extends BaseTextView {


    private static Typeface typeface;

    public MaterialDesignSimplelineicons(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialDesignSimplelineicons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }

        loadTypeface();
    }

    /**
     * Builds the typeface only on first use and keeps it in the static field, so every later
     * instance reuses it; layout-editor preview skips this call.
     */
    private void loadTypeface() {

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "iconify/android-simple.ttf");
        }
        setTypeface(typeface);
    }

}
