/*
 * Holds a parsed token reply and judges it through GetError. A set error_code wins first. A reply
 * whose three token strings are all null means no connection. Otherwise the access token and token
 * type, plus the refresh token unless mrkAsTempToken was called, must pass minimal checks. Expiry
 * is tracked locally: calcTokenMaxTimeStamp turns expires_in into an absolute deadline, and
 * isTokenStillValid compares that deadline with the clock.
 */
package com.evlavo.weblib.network.responseModel;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.rest_response_model.ITCError;

public class TokenResponseModel extends ITCError {
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Read as minutes by calcTokenMaxTimeStamp, not seconds.
     */
    @SerializedName("expires_in")
    private int expirationInMin;
    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refresh_token;
    /**
     * Absolute expiry in epoch milliseconds. It is zero until calcTokenMaxTimeStamp or the
     * five-argument constructor sets it, so isTokenStillValid returns false before then.
     */
    private long tokenMaxTimeStamp;

    /**
     * When set, GetError no longer requires a refresh token.
     */
    private boolean tmpToken = false;



    public String getAccessToken() {
        return accessToken;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpirationInMin() {
        return expirationInMin;
    }

    public String getTokenType() {
        return tokenType;
    }

    @Override
    public ERROR_TYPE GetError() {
        // error_code is checked first, so a server error outranks any token content.
        if (error_code != null)
            return ERROR_TYPE.ITC_ERROR;

        // All three token strings null means no body was parsed, so this is reported as no
        // connection rather than a parsing error.
        if (accessToken == null && tokenType == null && refresh_token == null)
            return ERROR_TYPE.NO_CONN;

        if (tmpToken){
            // A length below 10 counts as malformed, so a 9-character access token yields
            // PARSING_ERROR.
            if (accessToken == null || accessToken.length() < 10 || tokenType == null || tokenType.isEmpty())
                return ERROR_TYPE.PARSING_ERROR;
        } else {
            if (accessToken == null || accessToken.length() < 10 || refresh_token == null || refresh_token.length() < 10 || tokenType == null || tokenType.isEmpty())
                return ERROR_TYPE.PARSING_ERROR;
        }

        return ERROR_TYPE.OK;
    }

    public TokenResponseModel(ERROR_TYPE errorType) {
        super(errorType);
    }

    public TokenResponseModel(FailureCode  failureCode) {
        super(failureCode);
    }

    /**
     * Takes the deadline directly, so calcTokenMaxTimeStamp need not run; tmpToken stays false.
     */
    public TokenResponseModel(String accessToken, int expirationInMin, String tokenType, String refresh_token, long tokenMaxTimeStamp) {
        super(ERROR_TYPE.OK);
        this.accessToken = accessToken;
        this.expirationInMin = expirationInMin;
        this.tokenType = tokenType;
        this.refresh_token = refresh_token;
        this.tokenMaxTimeStamp = tokenMaxTimeStamp;
    }

    public void mrkAsTempToken() {
        tmpToken = true;
    }

    @Override
    public String toString() {
        // Omits the refresh token and the expiry timestamp.
        return "RestApiTokenResponseModel{" +
                "accessToken='" + accessToken + '\'' +
                ", expirationInMin=" + expirationInMin +
                ", tokenType='" + tokenType + '\'' +
                '}';
    }

    public void calcTokenMaxTimeStamp() {
        // The 60L forces long arithmetic. For example, expires_in 30 gives 30*60*1000 = 1,800,000
        // ms, which is added to the current time.
        long timePeriod = expirationInMin * 60L * 1000;
        tokenMaxTimeStamp = System.currentTimeMillis() + timePeriod;
    }

    private void setTokenValidTime(long time){
        tokenMaxTimeStamp = time;
    }

    public long getTokenMaxTimeStamp() {
        return tokenMaxTimeStamp;
    }

    public boolean isTokenStillValid() {
        long currentTime = System.currentTimeMillis();
        return  currentTime < tokenMaxTimeStamp;
    }
}
