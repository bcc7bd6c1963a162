/*
 * Text view that picks one of two Roboto asset fonts from an integer style: 0 selects Roboto-Black
 * and any other value selects Roboto-Regular. The style comes from the first attribute of the
 * RobotoTextView styleable in XML, or later from setRobotoTypeface. Both paths go through
 * loadRobotoTypeface, which creates each font once and keeps it in TypefaceCache.
 */
package com.lanbefen.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import unnamed.BaseTextView;
import unnamed.R;

public class RobotoTextView extends BaseTextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }

        applyTypefaceAttribute(attrs);
    }

    private void applyTypefaceAttribute(AttributeSet attrs) {
        // 13 is the fallback when no attributes are given or the attribute is unset; because it is
        // nonzero, it resolves to the regular font.
        int typefaceValue = 13;
        if (attrs != null) {
            TypedArray values =
                    getContext().obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            typefaceValue = values.getInt(0, 13);
            // The TypedArray goes back to the pool here, so the value has to be read before this
            // call.
            values.recycle();
        }
        final Typeface typeface = typefaceForStyle(typefaceValue);
        setTypeface(typeface);
    }

    public void setRobotoTypeface(int typefaceValue) {
        final Typeface typeface = typefaceForStyle(typefaceValue);
        setTypeface(typeface);
    }

    public void setText(RobotoTextView robotoTextView) {
    }

    private Typeface typefaceForStyle(int style) {
        return loadRobotoTypeface(getContext(), style);
    }

    /**
     * Static, so callers can get the shared typefaces without a view. Each font is created from
     * assets only the first time its case is reached.
     */
    public static Typeface loadRobotoTypeface(Context context, int typefaceValue) {
        Typeface tf;
        switch (typefaceValue) {

            case 0:
                if (TypefaceCache.blackTypeface == null) {
                    TypefaceCache.blackTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf");
                }
                tf = TypefaceCache.blackTypeface;
                break;
            default:
                if (TypefaceCache.regularTypeface == null) {
                    TypefaceCache.regularTypeface = Typeface.createFromAsset(context.getAssets(),
                            "fonts/Roboto-Regular.ttf");
                }
                tf = TypefaceCache.regularTypeface;
                break;
        }
        return tf;
    }

    public static class TypefaceCache {
        private static Typeface blackTypeface;
        private static Typeface regularTypeface;
    }
}
