// Stand-in for the retired Dropbox v1 SDK's sign-in session: linked only by stored tokens, as its login can't be reached.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession implements Session {
    private final AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
        this(appKeyPair, accessType, null);
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType, AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }

    public boolean isLinked() {
        return accessTokenPair != null;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    // The retired login can't be reached, so nothing is started.
    public void startAuthentication(Context context) {}

    /**
     * Always false here; the library reports whether login succeeded.
     */
    public boolean authenticationSuccessful() {
        return false;
    }

    public void finishAuthentication() {
        throw new IllegalStateException("Dropbox login was not completed");
    }
}
