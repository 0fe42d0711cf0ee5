/* Stand-in for the React Native host, whose bridge is native code that does not run here. See README. */
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
