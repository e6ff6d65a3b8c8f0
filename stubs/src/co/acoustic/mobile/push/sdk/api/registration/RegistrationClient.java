// Stand-in for the unserved Acoustic mobile push (MCE) SDK: this device's registration, made on
// first use and kept in SharedPreferences.
package co.acoustic.mobile.push.sdk.api.registration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class RegistrationClient {
    public RegistrationDetails getRegistrationDetails(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mce_registration", Context.MODE_PRIVATE);
        if (!prefs.contains("userId")) {
            prefs.edit().putString("userId", UUID.randomUUID().toString())
                    .putString("channelId", UUID.randomUUID().toString()).apply();
        }
        return new RegistrationDetails(prefs.getString("userId", null), prefs.getString("channelId", null));
    }
}
