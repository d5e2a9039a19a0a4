// Stand-in for the retired Dropbox v1 SDK's AccessTokenPair: a user's access key and secret.
package com.dropbox.client2.session;

public class AccessTokenPair extends TokenPair {
    public AccessTokenPair(String key, String secret) {
        super(key, secret);
    }
}
