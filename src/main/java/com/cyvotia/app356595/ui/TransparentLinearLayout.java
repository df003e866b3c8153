/*
 * LinearLayout whose background drawable gets an alpha read from the backgroundAlpha XML
 * attribute. The constructor reads the value once, and dispatchDraw sets it on the background each
 * time children are drawn.
 */
package com.cyvotia.app356595.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app356595.R;
import com.cyvotia.app356595.StyleAttrs;

public class TransparentLinearLayout extends LinearLayout {

    /**
     * Drawable alpha runs from 0 (transparent) to 255 (opaque); 255 is used when the attribute is
     * absent, and the value read is not clamped.
     */
    private int alpha = 255;

    public TransparentLinearLayout( Context context, AttributeSet attributeSet ) {

        super( context, attributeSet );

        TypedArray attributes = context.obtainStyledAttributes( attributeSet, StyleAttrs.attrs );

        // Read only in this constructor, so the value is fixed at inflation.
        this.alpha = attributes.getInteger( R.styleable.TransparentLinearLayout_backgroundAlpha, 255 );

        // Releases the TypedArray for reuse; it must come after the value is read.
        attributes.recycle();
    }

    @Override
    protected void dispatchDraw( Canvas canvas ) {

        // Skipped when there is no background; a background set later still gets the alpha on its
        // next draw pass.
        if( getBackground() != null ) {
            getBackground().setAlpha( alpha );
        }

        super.dispatchDraw( canvas );
    }
}
