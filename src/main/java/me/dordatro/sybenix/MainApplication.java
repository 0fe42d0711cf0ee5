package me.dordatro.sybenix;

import android.app.Application;

/**
 * The app's Application, named in the manifest.
 */
public class MainApplication extends Application {
}
