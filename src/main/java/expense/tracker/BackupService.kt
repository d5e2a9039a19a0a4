/*
 * Runs as a foreground service that, when created, reads a stored Dropbox access token, builds a
 * Dropbox client and starts one background task that uploads the app's SQLite database file. The
 * task first checks that more than five minutes have passed since the last recorded backup. It
 * then opens the file to count the rows in the expenses table and to confirm that the name table
 * can be queried. If both checks pass, it deletes the remote copy and uploads the file in
 * overwrite mode. On success it saves the finish time as the new last-backup time, and from
 * onPostExecute it stops the service.
 */
package expense.tracker

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build
import android.os.IBinder
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.DeleteErrorException
import com.dropbox.core.v2.files.WriteMode

import expense.tracker.activity.DropboxBackupActivity
import expense.tracker.database.DBManager

import java.io.File
import java.io.FileInputStream
import java.io.IOException

class BackupService : Service() {

    override fun onBind(intent: Intent): IBinder? 
    {
        TODO("Return the communication channel to the service.")
    }

    override fun onCreate() {
        // Promotes the service to the foreground with notification id 1 before any token check or
        // upload starts.
        startForeground(1, getNotification())
        val accessToken = getKey(DropboxBackupActivity.ACCESS_TOKEN)
        // Without a token no task runs, so the service stops itself here.
        if (!TextUtils.isEmpty(accessToken)) {
            // isEmpty returned false, so the token is non-null here and the !! cannot throw.
            initDropBoxClient(accessToken!!)
            // The empty remote path makes the upload target "/" plus the local file name; for a
            // file named x.db the Dropbox path is "/x.db".
            DropboxUploadTask(sDbxClient, "", File(getDBPath())).execute()
        } else {
            stopSelf()
        }
        super.onCreate()
    }

    override fun onDestroy() {
        // The stopForeground overload that takes int flags exists only from API 24, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(0)
        }
        Utils.log("backup service stopping...")
        super.onDestroy()
    }

    /**
     * Opens the database through DBManager only to read its file path, then closes it again before
     * returning the path.
     */
    fun getDBPath(): String {
        val manager = DBManager(this)
        val db = manager.readableDatabase
        val path = db.path
        Utils.log("backup service : $path")
        db.close()
        return path
    }

    /**
     * Assigned by initDropBoxClient before the upload task is constructed; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sDbxClient: DbxClientV2

    /**
     * Builds a client that uses an OkHttp3 requestor and a plain access token, with no refresh
     * token or expiry.
     */
    fun initDropBoxClient(accessToken: String) {
        val requestConfig = DbxRequestConfig.newBuilder("examples-v2-demo")
            .withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient())).build()

        sDbxClient = DbxClientV2(requestConfig, accessToken)
    }

    /*
     * This task is responsible for uploading the backup to Dropbox.
     */
    inner class DropboxUploadTask(private val mDbxClient: DbxClientV2, private val mPath: String, private val mFile: File?) :
        AsyncTask<Void?, String?, Boolean>() {
        private var mErrorMsg: String? = null
        /**
         * Row count of the expenses table, set by verifyDB; a count of zero means nothing is
         * uploaded.
         */
        var mCount = 0

        override fun doInBackground(vararg params: Void?): Boolean {
            var uploaded = false
            val lastBackup = getSharedPreferences(Utils.PREFS_FILE_NAME, MODE_PRIVATE)
                .getLong(DropboxBackupActivity.LAST_BACKUP, 0)
            // Milliseconds since the last successful upload; when nothing is stored, lastBackup is
            // 0, so the gap is the whole current epoch time and the check passes.
            val gap: Long = (System.currentTimeMillis() - lastBackup)
            Utils.log("Backup service - is gap > 5 min : " + (gap > 1000 * 60 * 5))

            // The threshold 1000 * 60 * 5 is 300,000 ms: a backup recorded 240,000 ms ago is
            // skipped, while one recorded 360,000 ms ago is followed by a new upload.
            if (mFile != null && mFile.exists() && gap > 1000 * 60 * 5) {
                val dbPath = mFile.absolutePath
                // verifyDB must run first because it sets mCount, so the order of the && operands
                // matters.
                if (verifyDB(dbPath) && mCount > 0) {
                    Utils.log("Backup service : uploading backup...")
                    try {
                        // Delete failures of any kind are only printed, so the upload below still
                        // runs.
                        mDbxClient.files().delete(this.mPath + "/" + mFile.name)
                    } catch (e: DeleteErrorException) {
                        e.printStackTrace()
                    } catch (e: DbxException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        // use closes the stream even when the upload throws.
                        FileInputStream(mFile).use { inputStream ->
                            mDbxClient.files().uploadBuilder(this.mPath + "/" + mFile.name)
                                .withMode(WriteMode.OVERWRITE)
                                .uploadAndFinish(inputStream)
                        }
                        uploaded = true
                    } catch (e: DbxException) {
                        mErrorMsg = e.message
                    } catch (e: IOException) {
                        mErrorMsg = e.message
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
         * Only a successful upload moves the last-backup time, so a failed attempt does not start
         * a new five-minute wait.
         */
        override fun onPostExecute(result: Boolean) {
            if (result) {
                val preferences = getSharedPreferences(Utils.PREFS_FILE_NAME, MODE_PRIVATE)
                preferences.edit()
                    .putLong(DropboxBackupActivity.LAST_BACKUP, System.currentTimeMillis())
                    .commit()
            }
            stopSelf()
        }

        private fun verifyDB(dbPath: String): Boolean {
            var valid = false
            var db: SQLiteDatabase? = null
            try {
                // Any exception from opening or querying jumps to the catch block and leaves valid
                // false.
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
     * Builds the ongoing notification shown while the service runs in the foreground, on the
     * expense_tracker_sync channel.
     */
    internal fun getNotification(): Notification {
        val builder = NotificationCompat.Builder(this, "expense_tracker_sync")
            .setCategory(Notification.CATEGORY_PROGRESS)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.data_sync))
            .setSmallIcon(R.drawable.ic_backup_grey600_18dp)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setOngoing(true)
            .setChannelId("expense_tracker_sync")
            .setColor(0xe15b55)
        return builder.build()
    }

    /**
     * Returns an empty string when the key is absent, which onCreate treats the same as having no
     * token.
     */
    private fun getKey(key: String): String? {
        return getSharedPreferences(Utils.PREFS_FILE_NAME, MODE_PRIVATE).getString(key, "")
    }

}
