/*
 * Stores the current Firebase messaging token in preferences under the key "fcm_token" each time
 * the instance ID service reports that the token was refreshed.
 */
package com.elsazo.mykicare.FCM;

import com.elsazo.mykicare.Preferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Preferences.putString(MyFirebaseInstanceIDService.this, "fcm_token", refreshedToken);
    }

}
