package com.sybenix.Overflow;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A layout whose children may draw outside its bounds.
 */
public class RNViewOverflowLayout extends FrameLayout {
    public RNViewOverflowLayout(Context context) {
        super(context);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
