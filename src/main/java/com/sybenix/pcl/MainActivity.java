/*
 * Hosts the React Native app whose root component is "PCL", hands itself to
 * FingerprintAuthenticator once created, and forwards the launch intent's push payload to
 * JavaScript. The delegate reads the "data" extra and parses it as JSON through getPushData. It
 * then passes the re-serialized text as the "pushData" launch option. An empty string is used
 * whenever there is no intent, there are no extras, or the text does not parse.
 */
package com.sybenix.pcl;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.sybenix.pcl.BiometricsAuthenticator.FingerprintAuthenticator;

import org.json.JSONObject;

public class MainActivity extends ReactActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate, so the base class setup has run before the authenticator
    // receives the activity.
    FingerprintAuthenticator.setActivity(this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  /**
   * Passes the push payload from the launch intent's "data" extra to JavaScript
   * as the "pushData" launch option.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {

    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected Bundle getLaunchOptions() {
        Intent intent = MainActivity.this.getIntent();
        Bundle bundle = new Bundle();
        if (intent != null) {
          Bundle extras = intent.getExtras();
          if (extras != null) {

            String pushData = "";

            String pushInfo = extras.getString("data");
            // A missing or malformed payload makes getPushData return null, leaving pushData as
            // the empty string.
            JSONObject pushInfoData = MainActivity.this.getPushData(pushInfo);

            if (pushInfoData != null) {
              try {
                // The payload is re-serialized compactly, so for example '{ "a" : 1 }' reaches
                // JavaScript as '{"a":1}'.
                pushData = pushInfoData.toString();
              } catch (Exception e) {
              }
            }

            bundle.putString("pushData", pushData);
            return bundle;
          }
        }
        // The same empty value is used when there is no intent or no extras, so every path gives
        // JavaScript a pushData string.
        bundle.putString("pushData", "");
        return bundle;
      }
    };

  }

  /**
   * Any exception from parsing becomes null, so callers need only a null check.
   */
  private JSONObject getPushData(String pushInfo) {
    try {
      return new JSONObject(pushInfo);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  protected String getMainComponentName() {
    return "PCL";
  }
}
