/*
 * A TextView that sets the font file fonts/worksans_light.ttf from the app's assets as its
 * typeface. Each of the three constructors applies it, so views built in code and views inflated
 * from XML both get the font.
 */
package com.ralbelor.excavation.Plugins;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TVFont extends AppCompatTextView {

    public TVFont(final Context context ){
        super( context );
        applyCustomFont(context);
    }

    public TVFont(final Context context, final AttributeSet attrs ){
        super( context, attrs );
        applyCustomFont(context);
    }

    public TVFont(final Context context,final AttributeSet attrs, final int defStyle ){
        super( context, attrs, defStyle );
        applyCustomFont(context);
    }

    private void applyCustomFont(final Context context) {
        String font = "fonts/worksans_light.ttf";
        // Every view loads its own Typeface from the asset when it is constructed, and a missing
        // file throws at that point.
        final Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), font);
        setTypeface(customFont);
    }

}
