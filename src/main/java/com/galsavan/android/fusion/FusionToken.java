/*
 * Holds the fusion server's login result. The no-argument constructor gives a failed token whose
 * fields are all empty strings. The other constructor marks the token successful and stores all
 * seven strings as given.
 */
package com.galsavan.android.fusion;

import com.galsavan.android.common.annotation.KeepIt;

/**
 * The authorization the fusion server gave for the signed-in account. The empty token stands for
 * no authorization and is never successful.
 */
@KeepIt
public class FusionToken {
    /**
     * The field is final, so a token cannot turn from failed to successful after it is built.
     */
    private final boolean success;
    private String userId = "";
    private String username = "";
    private String token = "";
    private String uKey = "";
    private String sdkUserId = "";
    private String sdkUsername = "";
    private String extension = "";

    public FusionToken() {
        success = false;
    }

    public FusionToken(String userId, String username, String token, String uKey,
                       String sdkUserId, String sdkUsername, String extension) {
        this.success = true;
        this.userId = userId;
        this.username = username;
        this.token = token;
        this.uKey = uKey;
        this.sdkUserId = sdkUserId;
        this.sdkUsername = sdkUsername;
        this.extension = extension;
    }

    /**
     * These three getters are annotated so that shrinking keeps them under their names.
     */
    @KeepIt
    public boolean isSuccess() {
        return success;
    }

    @KeepIt
    public String getToken() {
        return token;
    }

    @KeepIt
    public String getUKey() {
        return uKey;
    }

    @Override
    public String toString() {
        // The token string is left out, so logging an object prints every field except the token.
        return "FusionToken{success=" + success + ", userId=" + userId + ", username=" + username
                + ", uKey=" + uKey + ", sdkUserId=" + sdkUserId + ", sdkUsername=" + sdkUsername
                + ", extension=" + extension + "}";
    }
}
