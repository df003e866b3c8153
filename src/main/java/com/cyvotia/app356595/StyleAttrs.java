package com.cyvotia.app356595;

/**
 * Attribute arrays of the app's own views.
 */
public final class StyleAttrs {
    /** TransparentLinearLayout: index 0 is the background alpha. */
    public static final int[] attrs = R.styleable.TransparentLinearLayout;
}
