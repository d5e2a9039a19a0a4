// Stand-in for the retired Dropbox v1 SDK's DropboxAPI: holds the session it works with.
package com.dropbox.client2;

import com.dropbox.client2.session.Session;

public class DropboxAPI<SESS extends Session> {
    private final SESS session;

    public DropboxAPI(SESS session) {
        this.session = session;
    }

    public SESS getSession() {
        return session;
    }
}
