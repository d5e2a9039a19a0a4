/*
 * Obtains a Dropbox access key and secret and hands them back to the calling activity as a result
 * Intent. Each resume drives the flow: the first, with no API object yet, builds a session from
 * any stored tokens and either starts Dropbox authentication or returns the stored tokens at once.
 * The resume after the user comes back from authentication then finishes it and returns the new
 * tokens, or cancels.
 */
package expense.tracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;

import expense.tracker.activity.DropboxBackupActivity;

public class DropBoxAuthenticator extends Activity {
    final static public String APP_KEY = "YOUR_APP_KEY";
    final static public String APP_SECRET = "YOUR_APP_SECRET";
    final static public Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;

    /**
     * Stays null until the first resume, and that null is how onResume tells a fresh start from a
     * return after authentication.
     */
    DropboxAPI<AndroidAuthSession> mDropBoxApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void onResume(){
        super.onResume();

        // A non-null API means authentication was already started, so this resume is the user
        // coming back from it.
        if(mDropBoxApi!=null){
            AndroidAuthSession session=mDropBoxApi.getSession();
            // A false result here covers the user backing out of authentication, so it is reported
            // as cancelled.
            if(session.authenticationSuccessful()) {
                try {
                    // The token pair is read only after this call, so finishAuthentication must
                    // run first.
                    session.finishAuthentication();
                    TokenPair tokens = session.getAccessTokenPair();
                    Intent intent = new Intent();
                    intent.putExtra(DropboxBackupActivity.Companion.getACCESS_KEY_NAME(), tokens.key);
                    intent.putExtra(DropboxBackupActivity.Companion.getACCESS_SECRET_NAME(), tokens.secret);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (IllegalStateException e) {
                    setResult(RESULT_CANCELED);
                    finish();
                    Toast.makeText(this,"Couldn't authenticate with Dropbox:" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(this,"Cancelled", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }else{
            reqAuthToDropbox();
        }
    }
    private void reqAuthToDropbox(){
        AndroidAuthSession session = buildSession();
        mDropBoxApi = new DropboxAPI<AndroidAuthSession>(session);
        // A session built from stored tokens counts as linked, so it skips authentication and
        // returns those tokens unchanged.
        if(!session.isLinked()){
        mDropBoxApi.getSession().startAuthentication(DropBoxAuthenticator.this);}else{
            AccessTokenPair tokens=session.getAccessTokenPair();
            Intent intent=new Intent();
            intent.putExtra(DropboxBackupActivity.Companion.getACCESS_KEY_NAME(),tokens.key);
            intent.putExtra(DropboxBackupActivity.Companion.getACCESS_SECRET_NAME(),tokens.secret);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private AndroidAuthSession buildSession() {
        AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);
        AndroidAuthSession session;

        // stored[0] is used as the access key and stored[1] as the secret; null yields an unlinked
        // session.
        String[] stored = DropboxBackupActivity.Companion.getKeys(this);
        if (stored != null) {
            AccessTokenPair accessToken = new AccessTokenPair(stored[0], stored[1]);
            session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE, accessToken);
        } else {

            session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE);
        }

        return session;
    }

}
