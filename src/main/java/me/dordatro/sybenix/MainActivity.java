package me.dordatro.sybenix;

import android.content.Intent;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Forwards every activity result to the shared callback manager after the default handling,
       // so login flows started from this activity get their results.
       MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
   }

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "SYBENIX";
  }
}
