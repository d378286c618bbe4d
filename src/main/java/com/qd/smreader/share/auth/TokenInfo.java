package com.qd.smreader.share.auth;

/**
 * An access token of a share platform and what comes with it.
 */
public final class TokenInfo {
    public String accessToken;
    /** Seconds the token stays valid. */
    public long expiresIn;
    public String refreshToken;
    public String openId;
    public String openKey;
}
