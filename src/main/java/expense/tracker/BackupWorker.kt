/*
 * Performs the same Dropbox database backup as a WorkManager job and reports completion to
 * WorkManager through a future. startWork creates the future and, on a Default-dispatcher
 * coroutine, stores its completer and starts an upload task. The task's onPostExecute completes
 * the future with success, and so does onCreate when no access token is stored. The Dropbox client
 * is built inside the task. When a refresh token and an expiry time are stored and that time has
 * passed, the task refreshes the access token and writes the new token and expiry back to shared
 * preferences. A Dropbox error whose message contains expired_access_token clears all stored
 * Dropbox credentials once the attempt ends.
 */
package expense.tracker

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import android.text.TextUtils

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.DeleteErrorException
import com.dropbox.core.v2.files.WriteMode
import com.google.common.util.concurrent.ListenableFuture

import expense.tracker.activity.DropboxBackupActivity
import expense.tracker.database.DBManager

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackupWorker(appContext: Context, workerParams: WorkerParameters) : ListenableWorker(appContext, workerParams) {

    /**
     * The returned future resolves only when stopSelf calls set on the stored completer, and the
     * result is success whether or not a file was uploaded.
     */
    override fun startWork(): ListenableFuture<Result> 
    {
        return CallbackToFutureAdapter.getFuture { completer ->

            CoroutineScope(Dispatchers.Default).launch {
                Utils.log("Backup worker started")
                startUpload(completer)
            }
        }
    }

    fun startUpload(completer: CallbackToFutureAdapter.Completer<Result>) 
    {
        // future is assigned before the task starts, so stopSelf can always complete it.
        future = completer
        onCreate()
    }

    fun onCreate()
    {
        val accessToken = getKey(DropboxBackupActivity.ACCESS_TOKEN)
        if (!TextUtils.isEmpty(accessToken)) {
            // The client is not created here; the task builds it in doInBackground, because a
            // token refresh makes a network call.
            DropboxUploadTask("", File(getDBPath())).execute()
        } else {
            // No token means no task is started: the future is completed here.
            stopSelf()
        }
    }

    /**
     * Opens the database only to read its file path, and closes it again before returning.
     */
    fun getDBPath(): String 
    {
        val manager = DBManager(applicationContext)
        val db = manager.readableDatabase
        val path = db.path
        Utils.log("backup service : $path")
        db.close()
        return path
    }

    /**
     * Returns null when no access token is stored. Otherwise it picks a credential: if no expiry
     * or no refresh token is stored, the client uses the access token alone; if both are stored,
     * it gets a refreshable credential.
     */
    fun getDropboxClient(): DbxClientV2? 
    {
        val accessToken = getKey(DropboxBackupActivity.ACCESS_TOKEN)
        val refreshToken = getKey(DropboxBackupActivity.REFRESH_TOKEN)
        val expiresAt = getLongKey(DropboxBackupActivity.EXPIRES_AT)

        if (!TextUtils.isEmpty(accessToken)) {
            var client : DbxClientV2? = null
            val requestConfig = DbxRequestConfig.newBuilder(DropboxBackupActivity.APP_KEY)
                .withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build()

            // For example, if EXPIRES_AT was never stored, getLongKey returns -1, so the client
            // uses the plain token and no refresh is attempted.
            if (expiresAt == -1L || TextUtils.isEmpty(refreshToken)) {
                client = DbxClientV2(requestConfig, accessToken)
            } else {
                val credential = DbxCredential(accessToken, expiresAt, refreshToken, DropboxBackupActivity.APP_KEY)
                client = DbxClientV2(requestConfig, credential)
                
                // Check if token is expired and refresh if needed
                if (System.currentTimeMillis() > expiresAt) {
                    Utils.log("Dropbox token needs refresh...")
                    try {
                        val refreshed = client.refreshAccessToken()
                        // Store the refreshed token
                        val prefs = applicationContext.getSharedPreferences(Utils.PREFS_FILE_NAME, Context.MODE_PRIVATE)
                        // apply writes asynchronously; the refreshed values are used directly
                        // below rather than read back from preferences.
                        prefs.edit()
                            .putString(DropboxBackupActivity.ACCESS_TOKEN, refreshed.accessToken)
                            .putLong(DropboxBackupActivity.EXPIRES_AT, refreshed.expiresAt)
                            .apply()
                        
                        // The stored refresh token is reused; only the new access token and expiry
                        // are read from the refresh result.
                        val refreshedCredential = DbxCredential(refreshed.accessToken, refreshed.expiresAt, refreshToken, DropboxBackupActivity.APP_KEY)
                        client = DbxClientV2(requestConfig, refreshedCredential)
                        
                        Utils.log("Dropbox token refresh success...")
                    } catch (e: DbxException) {
                        Utils.log(e.message.toString())
                        e.printStackTrace()
                    }
                } else {
                    Utils.log("Valid access token present")
                }
            }

            return client
        } else {
            return null
        }
    }

    
    inner class DropboxUploadTask(
        private val mPath: String, 
        private val mFile: File?) :
        AsyncTask<Void?, String?, Boolean>() {
        private var mErrorMsg: String? = null
        var mCount = 0

        /**
         * Set when a Dropbox error message during delete or upload contains expired_access_token;
         * onPostExecute then removes the stored access token, expiry and refresh token.
         */
        var mLogout = false

        override fun doInBackground(vararg params: Void?): Boolean {
            var uploaded = false
            val lastBackup = applicationContext.getSharedPreferences(Utils.PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .getLong(DropboxBackupActivity.LAST_BACKUP, 0)
            val gap: Long = (System.currentTimeMillis() - lastBackup)
            Utils.log("Backup service - is gap > 5 min : " + (gap > 1000 * 60 * 5))

            // The threshold is 300,000 ms: with a last backup 240,000 ms ago nothing is uploaded,
            // and with one 360,000 ms ago the upload goes ahead.
            if (mFile != null && mFile.exists() && gap > 1000 * 60 * 5) {
                val dbPath = mFile.absolutePath
                // verifyDB sets mCount, so it has to be evaluated before the count test.
                if (verifyDB(dbPath) && mCount > 0) {
                    Utils.log("Backup service : uploading backup...")
                    // The client is built only after the gap and database checks pass, so no token
                    // refresh happens when there is nothing to upload; a null client leaves
                    // uploaded false.
                    val dbxClient = getDropboxClient()
                    if (dbxClient != null)
                    {
                        try {
                            // Delete failures are only logged, and the upload still runs; an
                            // expired-token message also sets mLogout.
                            dbxClient.files().delete(this.mPath + "/" + mFile.name)
                            Utils.log("Delete online backup...")
                        } catch (e: DeleteErrorException) {
                            e.printStackTrace()
                        } catch (e: DbxException) {
                            e.printStackTrace()
                            if (e.message != null && e.message!!.contains("expired_access_token"))
                            {
                                mLogout = true
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            // use closes the stream even when the upload throws.
                            FileInputStream(mFile).use { inputStream ->
                                dbxClient.files().uploadBuilder(this.mPath + "/" + mFile.name)
                                    .withMode(WriteMode.OVERWRITE)
                                    .uploadAndFinish(inputStream)
                            }
                            uploaded = true
                            Utils.log("Uploading backup...")
                        } catch (e: DbxException) {
                            mErrorMsg = e.message
                            if (e.message != null && e.message!!.contains("expired_access_token"))
                            {
                                mLogout = true
                            }
                        } catch (e: IOException) {
                            mErrorMsg = e.message
                        }
                    }
                } else {
                    Utils.log("Backup service : no backup")
                }
            } else {
                Utils.log("Backup service : no backup")
            }
            return uploaded
        }

        /**
         * Saves the finish time only on success and clears the credentials when mLogout is set. It
         * then completes the worker's future whatever the upload result was.
         */
        override fun onPostExecute(result: Boolean) {
            if (result) {
                val preferences = applicationContext.getSharedPreferences(Utils.PREFS_FILE_NAME, Context.MODE_PRIVATE)
                preferences.edit()
                    .putLong(DropboxBackupActivity.LAST_BACKUP, System.currentTimeMillis())
                    .commit()
            }
            // Once these keys are removed, getKey returns the empty default, so the next run
            // completes at once without uploading until a new token is stored.
            if (mLogout)
            {
                Utils.log("Dropbox logged out...")
                val preferences = applicationContext.getSharedPreferences(Utils.PREFS_FILE_NAME, Context.MODE_PRIVATE)
                preferences.edit()
                    .remove(DropboxBackupActivity.ACCESS_TOKEN)
                    .remove(DropboxBackupActivity.EXPIRES_AT)
                    .remove(DropboxBackupActivity.REFRESH_TOKEN)
                    .apply()
            }
            stopSelf()
        }

        /**
         * Returns true only when the file opens and both the expenses and name tables can be
         * queried; along the way it sets mCount to the number of rows in expenses.
         */
        private fun verifyDB(dbPath: String): Boolean {
            var valid = false
            var db: SQLiteDatabase? = null
            try {
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null)
                if (db.isOpen) {
                    // count the stored expenses
                    var cursor = db.rawQuery("select * from expenses", null)
                    mCount = cursor.count
                    cursor.close()
                    cursor = db.rawQuery("select * from name", null) // throws if the name table is missing
                    cursor.close()
                    db.close()
                    valid = true
                    Utils.log("Backup service - total count : $mCount")
                }
            } catch (e: Exception) {
                Utils.log("backup service problem reading file $dbPath")
                e.printStackTrace()
            }
            return valid
        }

    }

    /**
     * Missing keys come back as an empty string, which TextUtils.isEmpty treats as no value.
     */
    private fun getKey(key: String): String? 
    {
        return applicationContext.getSharedPreferences(Utils.PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(key, "")
    }

    /**
     * -1 marks an absent value, and getDropboxClient checks for it to skip the refreshable
     * credential.
     */
    private fun getLongKey(key: String): Long 
    {
        return applicationContext.getSharedPreferences(Utils.PREFS_FILE_NAME, Context.MODE_PRIVATE).getLong(key, -1L)
    }

    /**
     * Named to mirror Service.stopSelf; it only completes the future, and is called once from
     * onPostExecute, or from onCreate when there is no token.
     */
    fun stopSelf()
    {
        Utils.log("Backup worker complete")
        // A completer takes only the first set call; any later call returns false and does not
        // change the result.
        future.set(Result.success())
    }

    /**
     * Assigned in startUpload before the task starts; if stopSelf runs before that, reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var future: CallbackToFutureAdapter.Completer<Result>
}
