package com.sybenix.Overflow;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Exposes RNViewOverflowLayout to JavaScript under the name in REACT_CLASS.
 */
public class RNViewOverflowManager extends ViewGroupManager<RNViewOverflowLayout> {

    /**
     * JavaScript looks the component up by this exact name, so renaming it breaks callers.
     */
    public static final String REACT_CLASS = "ViewOverflow";

    @Override
    protected RNViewOverflowLayout createViewInstance(ThemedReactContext reactContext) {
        return new RNViewOverflowLayout(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
