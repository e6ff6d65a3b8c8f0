// Stand-in for the unserved Acoustic mobile push (MCE) SDK: the ids of this device's registration.
package co.acoustic.mobile.push.sdk.api.registration;

public class RegistrationDetails {
    private final String userId;
    private final String channelId;

    RegistrationDetails(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
