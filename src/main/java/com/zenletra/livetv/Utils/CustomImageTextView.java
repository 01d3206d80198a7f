/*
 * Loads the icon font from the app's assets each time a view is constructed; the only constructor
 * is the two-argument one, which inflation from layout XML uses.
 */
package com.zenletra.livetv.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the asset font FontAwesome-4.1.0.otf, so that its text shows icons: the
 * callers set code points such as f002 as its text.
 */
public class CustomImageTextView extends TextView {

    public CustomImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "FontAwesome-4.1.0.otf"));
    }
}
