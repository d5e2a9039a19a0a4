// Stand-in for the retired Dropbox v1 SDK's Session: a Dropbox session and its access types.
package com.dropbox.client2.session;

public interface Session {
    /**
     * Only APP_FOLDER here; the library also has DROPBOX.
     */
    enum AccessType { APP_FOLDER }
}
