/* Stand-in for Firebase, a service of the phone. See README. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
