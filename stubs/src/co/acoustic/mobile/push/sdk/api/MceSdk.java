// Stand-in for the unserved Acoustic mobile push (MCE) SDK, a push-marketing service: only the
// registration client the app reads its ids from.
package co.acoustic.mobile.push.sdk.api;

import co.acoustic.mobile.push.sdk.api.registration.RegistrationClient;

public class MceSdk {
    private static final RegistrationClient REGISTRATION_CLIENT = new RegistrationClient();

    public static RegistrationClient getRegistrationClient() {
        return REGISTRATION_CLIENT;
    }
}
