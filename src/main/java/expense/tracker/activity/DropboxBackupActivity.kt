/*
 * Lets the user sign in to Dropbox, upload the app's SQLite expense database as a backup, and
 * download it back to either replace or merge with the local expenses. Sign-in uses the Dropbox
 * PKCE flow: onResume picks up the token and stores it, with its expiry and refresh token, in
 * shared preferences, and getDropboxClient builds a client from those preferences for each
 * background job. Upload, download and account lookup run in AsyncTasks whose onPostExecute
 * updates the screen, shows a numbered dialog, or logs out when the server reports an expired
 * token. A downloaded file lands in a cache directory and is checked by verifyDB before the
 * replace-or-merge prompt is offered.
 */
package expense.tracker.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dropbox.client2.android.AndroidAuthSession
import com.dropbox.client2.session.AccessTokenPair
import com.dropbox.client2.session.AppKeyPair
import com.dropbox.client2.session.Session
import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.DeleteErrorException
import com.dropbox.core.v2.files.Metadata
import com.dropbox.core.v2.files.WriteMode
import com.dropbox.core.v2.users.FullAccount
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import expense.tracker.R
import expense.tracker.Utils
import expense.tracker.Utils.Companion.PREFS_FILE_NAME
import expense.tracker.database.DBManager
import expense.tracker.databinding.DropboxbackupBinding

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Handles clicks for the authorize, backup and restore buttons itself, and onClick routes them by
 * view id.
 */
class DropboxBackupActivity: AppCompatActivity(), View.OnClickListener {

    lateinit var mBinding: DropboxbackupBinding
    lateinit var mAuthorize: Button
    lateinit var mBackup: Button
    lateinit var mRestore: Button
    internal var mBackupCount = 0
    /**
     * Path of the live database file, taken from the writable database in init; backToDropBox
     * uploads this file.
     */
    lateinit var dbPath: String

    /**
     * Directory under cacheDir where downloads land. It is empty until getTempDBPath runs from
     * init, and the restore paths append the database name to it.
     */
    var mTempDBPath = ""

    lateinit var mDbManager: DBManager

    companion object {

        /**
         * Client identifier passed to the PKCE sign-in and to every DbxRequestConfig and
         * DbxCredential built here.
         */
        val APP_KEY = "YOUR_DROPBOX_APP_KEY"
        /**
         * Read only by buildSession.
         */
        val ACCESS_TYPE = Session.AccessType.APP_FOLDER
        /**
         * Names of entries in the PREFS_FILE_NAME preferences. ACCESS_KEY and ACCESS_SECRET form
         * the pair read by getKeys, while ACCESS_TOKEN, EXPIRES_AT and REFRESH_TOKEN feed
         * getDropboxClient.
         */
        val ACCESS_KEY_NAME = "ACCESS_KEY"
        val ACCOUNT_USER_NAME = "USER_NAME"
        val ACCESS_SECRET_NAME = "ACCESS_SECRET"
        val ACCESS_TOKEN = "ACCESS_TOKEN"
        val LAST_BACKUP = "LAST_BACKUP"
        val EXPIRES_AT = "EXPIRES_AT"
        val REFRESH_TOKEN = "REFRESH_TOKEN"

        /**
         * Ids for showDialog and onCreateDialog. The download task returns one of these as its
         * result, so its onPostExecute can show that dialog directly.
         */
        private const val DIALOG_CONFIRM_RESTORE = 2
        private const val DIALOG_INSERT_SDCARD = 3
        private const val DIALOG_BACKUP_NOTFOUND = 5
        private const val DIALOG_UNKNOWN_ERROR = 6
        private const val DIALOG_CONFIRM_PROCEED = 9
        private const val DIALOG_CONFIRM_BACKUP = 10

        /**
         * Returns the stored key and secret only when both are present. If either is missing it
         * returns null, which buildSession takes to mean there is no stored pair.
         */
        fun getKeys(context: Context): Array<String?>? {
            val prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
            val accessKey = prefs.getString(ACCESS_KEY_NAME, null)
            val accessSecret = prefs.getString(ACCESS_SECRET_NAME, null)

            if (accessKey != null && accessSecret != null) {
                // Slots start as empty strings and are then overwritten, so index 0 is always the
                // key and index 1 the secret.
                val ret: Array<String?> = Array(2) { "" }
                ret[0] = accessKey
                ret[1] = accessSecret
                return ret
            }
            return null
        }
    }

    /**
     * Each task keeps its own private progress dialog under the same name, so inside a task
     * mDialog means that task's dialog, not this field.
     */
    internal var mDialog: ProgressDialog? = null

    /**
     * Written by the download task on its background thread before it returns
     * DIALOG_UNKNOWN_ERROR, and read when that dialog is built or prepared.
     */
    lateinit var mMessage: String

    /**
     * The binding is stored before init runs, because loadLastbackupTime and updateTopBar reach
     * their views through mBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(DropboxbackupBinding.inflate(layoutInflater).also {
            mBinding = it
        }.root)

        init()
    }
    /**
     * The home button only finishes the activity; the call still goes on to the superclass so its
     * handling runs too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Dialogs are built by id and cached by the framework. DIALOG_UNKNOWN_ERROR reads mMessage,
     * which must be set before showDialog is called; onPrepareDialog puts the current one in.
     */
    override fun onCreateDialog(id: Int): Dialog {
        // A restore starts with this confirmation. OK launches the download, and the download's
        // result then picks the next dialog.
        if (id == DIALOG_CONFIRM_PROCEED) {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setMessage(R.string.confirm_proceed)
            builder.setPositiveButton(R.string.ok) { dialog, which -> restoreFromDropbox() }
            builder.setNegativeButton(R.string.cancel, null)
            return builder.create()
        }

        // Shown after a verified download. Replace deletes the local expenses before inserting the
        // backup's rows; merge inserts them alongside the existing ones.
        if (id == DIALOG_CONFIRM_RESTORE) {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setTitle(R.string.confirm_restore_title)
            builder.setMessage(getString(R.string.confirm_restore_action))
            builder.setPositiveButton(R.string.replace) { dialog, which -> startReplace() }
            builder.setNegativeButton(R.string.merge) { dialog, which -> startMerge(mTempDBPath + "/" + DBManager.DATABASE_NAME) }
            builder.setNeutralButton(R.string.cancel) { dialog, id -> dialog.dismiss() }
            return builder.create()
        }

        if (id == DIALOG_UNKNOWN_ERROR) {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setMessage(mMessage)
            builder.setPositiveButton(R.string.ok, null)
            return builder.create()
        }

        // Confirming starts the upload of the live database file.
        if (id == DIALOG_CONFIRM_BACKUP) {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setIcon(android.R.drawable.ic_dialog_alert)
            builder.setTitle(R.string.confirm_backup_title)
            builder.setMessage(R.string.confirm_backup)
            builder.setPositiveButton(R.string.ok) { dialog, which -> backToDropBox() }
            builder.setNegativeButton(R.string.cancel) { dialog, id -> dialog.dismiss() }
            return builder.create()
        }

        // Any other id goes to the framework default.
        return super.onCreateDialog(id)
    }

    override fun onPrepareDialog(id: Int, dialog: Dialog) {
        super.onPrepareDialog(id, dialog)
        if (id == DIALOG_UNKNOWN_ERROR) (dialog as AlertDialog).setMessage(mMessage)
    }

    /**
     * Opening the writable database creates it if needed and gives its file path. The views are
     * then wired up, and getTempDBPath prepares the download directory.
     */
    internal fun init() {
        mDbManager = DBManager(this)
        val db = mDbManager.writableDatabase
        if (db != null)
            dbPath = db.path

        Utils.log("db1 path : " + getDatabasePath(DBManager.DATABASE_NAME).absolutePath)

        mBackup = findViewById(R.id.backup)
        mRestore = findViewById(R.id.restore)
        mAuthorize = findViewById(R.id.authorize)
        mAuthorize.setOnClickListener(this)

        mBackup.setOnClickListener(this)
        mRestore.setOnClickListener(this)
        loadLastbackupTime()

        getTempDBPath()

        updateTopBar()

    }

    /**
     * Shows NA when no backup was recorded (the stored default 0) or when no token is stored;
     * getKey returns an empty string for a missing token. For example, a stored 0 with a valid
     * token still reads NA.
     */
    fun loadLastbackupTime() {
        val prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val lastBackupTime = prefs.getLong(LAST_BACKUP, 0)
        val accessToken = getKey(ACCESS_TOKEN)
        if (lastBackupTime == 0L || TextUtils.isEmpty(accessToken)) {
            mBinding.backuptimings.text = "${getString(R.string.last_backup)} NA"
        } else {
            val cal = Calendar.getInstance()
            cal.timeInMillis = lastBackupTime
            // The pattern gives 12-hour time with AM/PM, then day, short month and year, in the
            // default locale.
            val formatter = SimpleDateFormat("hh:mm a dd MMM y")
            mBinding.backuptimings.text = "${getString(R.string.last_backup)} ${
                formatter.format(
                    cal.time
                )
            }"
        }
        // The label text is set on both branches, and then the view is hidden.
        mBinding.backuptimings.visibility=View.GONE
    }

    /**
     * Uses the layout's own top bar. Only the back action is shown, and it finishes the activity
     * just like the home menu item.
     */
    fun updateTopBar() {
        mBinding.topBar.actionMenu.visibility = View.GONE
        mBinding.topBar.actionBack.visibility = View.VISIBLE
        mBinding.topBar.actionDelete.visibility = View.GONE
        mBinding.topBar.actionBack.setOnClickListener {
            finish()
        }
        mBinding.topBar.titleText.text = getString(R.string.backup_restore)
    }

    /**
     * Uses the cached display name when there is one. Otherwise it shows the bare logout label and
     * starts GetCurrentAccountTask, which fills in the name and caches it.
     */
    private fun loaduserName() {
        val prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val userName = prefs.getString(ACCOUNT_USER_NAME, null)
        if (!TextUtils.isEmpty(userName)) {
            mAuthorize.text = userName + " - " + getString(R.string.logout)
        } else {
            mAuthorize.setText(R.string.logout)
            GetCurrentAccountTask().execute()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.authorize -> {
                // A non-empty stored token means the user is signed in, so the same button logs
                // out; otherwise it starts sign-in.
                if (!TextUtils.isEmpty(getKey(ACCESS_TOKEN)))
                    logout()
                else
                    reqAuthToDropbox()
            }

            // Both actions go through a confirmation dialog first.
            R.id.backup -> showDialog(DIALOG_CONFIRM_BACKUP)
            R.id.restore -> showDialog(DIALOG_CONFIRM_PROCEED)
        }
    }

    /**
     * The button states change at once on the main thread, while the stored token is removed later
     * on the thread started by clearKeys.
     */
    fun logout() {
        clearKeys(null)
        mAuthorize.setText(R.string.login)
        mRestore.setEnabled(false)
        mBackup.setEnabled(false)
    }

    /**
     * Starts the PKCE sign-in. Nothing is returned here; onResume reads the result when the user
     * comes back.
     */
    private fun reqAuthToDropbox() {
        val requestConfig =
            DbxRequestConfig.newBuilder(APP_KEY).withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build()
        Auth.startOAuth2PKCE(this, APP_KEY, requestConfig)
    }

    override fun onResume() {
        // Auth returns the token from the PKCE flow started in reqAuthToDropbox when the user
        // comes back to this screen. It is stored before loaduserName runs, because the account
        // lookup reads the token from preferences. The login result is then cleared, so it is
        // stored once and a later logout sticks.
        val accessToken = Auth.getOAuth2Token()
        val credential = Auth.getDbxCredential()
        AuthActivity.result = null
        if (!TextUtils.isEmpty(accessToken)) {
            // The !! holds because the isEmpty check above has already ruled out null.
            storeKeys(ACCESS_TOKEN, accessToken!!)
            // Only a credential carries an expiry and a refresh token. Without them,
            // getDropboxClient builds a plain token client that never refreshes.
            if (credential != null) {
                storeKeys(EXPIRES_AT, credential.expiresAt)
                storeKeys(REFRESH_TOKEN, credential.refreshToken)
            }
            loaduserName()
            mBackup.setEnabled(true)
            mRestore.setEnabled(true)
        } else if (!TextUtils.isEmpty(getKey(ACCESS_TOKEN))) { //already logged in
            loaduserName()
        } else {
            mBackup.setEnabled(false)
            mRestore.setEnabled(false)
        }

        super.onResume()
    }

    /**
     * OK returns RESULT_OK to the caller with the quit extra set to true, then closes this screen.
     */
    fun sayImportSuccess() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(R.string.import_successful)
        builder.setPositiveButton(R.string.ok) { dialog, id ->
            val intent = Intent()
            intent.putExtra("quit", true)
            setResult(RESULT_OK, intent)
            finish()
        }
        builder.show()
    }

    /**
     * Runs on the main thread after a verified download. It reads every row of the downloaded
     * expenses table, and only when there is at least one row does it delete all local expenses
     * and insert the backup's, so an empty backup leaves local data as it was. The downloaded file
     * is deleted afterwards in both cases.
     */
    private fun startReplace() {
        // Checks again that the file opens and has both expected tables. On failure, the error
        // dialog shows whatever mMessage last held.
        if (verifyDB(mTempDBPath + "/" + DBManager.DATABASE_NAME)) {

            try {
                val sdb = SQLiteDatabase.openOrCreateDatabase(
                    mTempDBPath + "/" + DBManager.DATABASE_NAME,
                    null
                )

                if (sdb.isOpen) {
                    val cursor = sdb.rawQuery("select * from expenses", null)

                    val expenselist = mDbManager.loadExpensesFromCursor(cursor)
                    Utils.log("cursor count : " + cursor.count)
                    if (expenselist.size > 0) {
                        mDbManager.deleteAllExpenses()
                        mDbManager.insertAll(expenselist)
                    }
                    cursor.close()
                    sdb.close()
                }

                val oldDB = File(mTempDBPath + "/" + DBManager.DATABASE_NAME)
                if (oldDB.exists())
                    oldDB.delete()

                sayImportSuccess()

            } catch (e: IOException) {
                Toast.makeText(
                    this,
                    "IOException during restore " + e.message,
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }

            dismissDialog(DIALOG_CONFIRM_RESTORE)
        } else {
            showDialog(DIALOG_UNKNOWN_ERROR)
        }
    }

    /**
     * Follows the same steps as startReplace but keeps the local expenses and adds the backup rows
     * to them. Whether repeated merges of one backup produce duplicate rows depends on
     * DBManager.insertAll.
     */
    private fun startMerge(path: String) {
        if (verifyDB(mTempDBPath + "/" + DBManager.DATABASE_NAME)) {
            try {
                val sdb = SQLiteDatabase.openOrCreateDatabase(
                    mTempDBPath + "/" + DBManager.DATABASE_NAME,
                    null
                )

                if (sdb.isOpen) {
                    val cursor = sdb.rawQuery("select * from expenses", null)
                    val expenselist = mDbManager.loadExpensesFromCursor(cursor)
                    Utils.log("cursor count : " + cursor.count)
                    if (expenselist.size > 0) {
                        mDbManager.insertAll(expenselist)
                    }
                    cursor.close()
                    sdb.close()
                }

                val oldDB = File(mTempDBPath + "/" + DBManager.DATABASE_NAME)
                if (oldDB.exists())
                    oldDB.delete()

                sayImportSuccess()
            } catch (e: IOException) {
                Toast.makeText(
                    this,
                    "IOException during restore " + e.message,
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }

            dismissDialog(DIALOG_CONFIRM_RESTORE)
        } else {
            showDialog(DIALOG_UNKNOWN_ERROR)
        }
    }

    /**
     * Uses a directory named temp_dropbox inside the app cache. File.delete removes only a plain
     * file or an empty directory, and mkdir then creates the directory if it is missing, so
     * mTempDBPath names this directory in every case.
     */
    fun getTempDBPath() {
        Environment.getExternalStorageState()
        val base = cacheDir

        val final_path = base.absolutePath + "/temp_dropbox"
        val temp = File(final_path)
        if (temp.exists()) {
            temp.delete()
        }
        temp.mkdir()
        mTempDBPath = temp.absolutePath
    }

    /**
     * Treats a file as a valid backup when it opens as SQLite and both the expenses and name
     * tables can be queried. A missing table throws, is caught, and gives false.
     * openOrCreateDatabase creates an empty database when no file exists, and that database then
     * fails the table checks. The expenses row count is kept in mBackupCount.
     */
    private fun verifyDB(path: String): Boolean {
        var sdb: SQLiteDatabase? = null
        try {

            sdb = SQLiteDatabase.openOrCreateDatabase(path, null)
            if (sdb.isOpen) {
                val cursor = sdb.rawQuery("select * from expenses", null)
                mBackupCount = cursor.count
                Utils.log("record count in $path file : $mBackupCount")
                cursor.close()

                sdb.rawQuery("select * from name", null).close()
                sdb.close()

                return true
            }
        } catch (e: Exception) {
            sdb?.close()
            Utils.log("problem reading file $path")
            e.printStackTrace()
        }

        return false
    }

    /**
     * Uploads the live database file with an empty folder prefix, so the remote path is "/"
     * followed by the local file name.
     */
    private fun backToDropBox() {
        val file = File(dbPath)
        DropboxUploadTask("", file).execute()
    }

    /**
     * Looks for a remote entry named exactly DBManager.DATABASE_NAME and downloads it into
     * mTempDBPath. The live database is not touched until the user picks replace or merge.
     */
    private fun restoreFromDropbox() {
        DropboxDownloadTask(DBManager.DATABASE_NAME, mTempDBPath).execute()
    }

    /**
     * Uses the pair from getKeys when both parts are stored; otherwise it builds a session with no
     * token.
     */
    private fun buildSession(): AndroidAuthSession {
        val appKey = AppKeyPair(APP_KEY, "YOUR_DROPBOX_APP_SECRET")
        val stored = getKeys(this)
        val session: AndroidAuthSession
        if (stored != null) {
            val accessToken = AccessTokenPair(stored[0], stored[1])
            session = AndroidAuthSession(appKey, ACCESS_TYPE, accessToken)

        } else {
            session = AndroidAuthSession(appKey, ACCESS_TYPE)
        }
        return session
    }

    /**
     * commit writes synchronously, so the value is readable as soon as this returns. onResume
     * needs that, because loaduserName's lookup reads the token from preferences.
     */
    private fun storeKeys(key: String, secret: String) {
        val prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.putString(key, secret)
        edit.commit()
    }

    /**
     * Long overload, used for the token expiry time.
     */
    private fun storeKeys(key: String, secret: Long) {
        val prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.putLong(key, secret)
        edit.commit()
    }

    /**
     * Revoking on the server runs on a background thread. The local tokens are removed there once
     * getDropboxClient has built the client from the stored ACCESS_TOKEN, so that token is revoked.
     */
    private fun clearKeys(client: DbxClientV2?) {
        val prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val edit = prefs.edit()
        edit.remove(ACCESS_TOKEN)
        edit.remove(ACCOUNT_USER_NAME)

        object : Thread() {
            override fun run() {
                try {
                    var c = client
                    if (c == null)
                        c = getDropboxClient()
                    edit.apply()
                    // With no stored token, no client can be built, so the null-checked calls skip
                    // revocation. Errors are only logged.
                    c?.auth()?.tokenRevoke()
                } catch (e: DbxException) {
                    Utils.log("Logout exception")
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                super.run()
            }
        }.start()


    }

    /**
     * A missing key comes back as an empty string, so callers test with TextUtils.isEmpty rather
     * than for null.
     */
    private fun getKey(key: String): String? {
        val prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return prefs.getString(key, "")
    }

    /**
     * -1 marks a missing value, the same default getDropboxClient uses for EXPIRES_AT.
     */
    private fun getLongKey(key: String): Long? {
        val prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        return prefs.getLong(key, -1L)
    }

    /**
     * Truncates dest, then copies in 512-byte chunks until a read returns 0 or -1. For example, a
     * 1300-byte file is read as 512, 512 and 276 bytes, then -1 ends the loop. An IOException
     * propagates to the caller.
     */
    @Throws(IOException::class)
    fun copyFile(source: String, dest: String) {
        val buffer = ByteArray(512)
        var numRead: Int = 0
        val inputStream = FileInputStream(source)
        val out = FileOutputStream(dest, false)

        while (true) {
            numRead = inputStream.read(buffer, 0, buffer.size)
            if (numRead <= 0)
                break
            out.write(buffer, 0, numRead)
        }

        inputStream.close()
        out.close()
    }

    /**
     * Created and executed on the main thread, and the progress dialog is shown in the constructor
     * before doInBackground starts. The Int result is a dialog id that onPostExecute passes
     * straight to showDialog.
     */
    inner class DropboxDownloadTask(private val mDbxPath: String, private val mDestPath: String) :
        AsyncTask<Void, String, Int>() {

        /**
         * Set when the server's error text mentions an expired access token. onPostExecute then
         * logs the user out after showing the dialog.
         */
        var mLogout = false
        private val mDialog: ProgressDialog

        private var mErrorMsg: String? = null

        init {
            mDialog = ProgressDialog(this@DropboxBackupActivity)
            mDialog.setMessage(getString(R.string.download_progress))
            mDialog.show()
        }

        override fun doInBackground(vararg params: Void?): Int? {
            try {
                val client = getDropboxClient()
                var foundFile: Metadata? = null
                if (client != null) {
                    // Searches the entries from one listFolder call on the app folder root for an
                    // exact name match.
                    for (md in client.files().listFolder("").entries) {
                        if (mDbxPath == md.name) {
                            foundFile = md
                            break
                        }
                    }

                    if (foundFile != null) {
                        val localFile = File(mDestPath, mDbxPath)
                        if (localFile.exists()) localFile.delete()

                        val output = FileOutputStream(localFile)
                        // Downloads by the lower-case path given in the entry's metadata.
                        client.files().download(foundFile.pathLower).download(output)
                        output.close()
                        Utils.log("downloading to $mDestPath/$mDbxPath")
                        // Checked here so a corrupt file never reaches the replace-or-merge
                        // prompt; the check also updates mBackupCount.
                        if (verifyDB(mDestPath + "/" + mDbxPath)) {
                            return DIALOG_CONFIRM_RESTORE
                        } else {
                            mMessage = getString(R.string.backup_corrupt)
                            return DIALOG_UNKNOWN_ERROR
                        }

                    } else {
                        mMessage = getString(R.string.backup_not_found_generic)
                        return DIALOG_UNKNOWN_ERROR
                    }
                }
            } catch (e: DbxException) {
                mErrorMsg = e.message
                if (e.message != null) {
                    // Finding the expired-token marker in the message leads to a logout after the
                    // error dialog.
                    if (e.message!!.contains("expired_access_token")) {
                        mLogout = true
                    }
                }
            } catch (e: IOException) {
                mErrorMsg = e.message
            }

            // A null client and every caught error end here; the dialog shows the caught error's
            // message when there is one.
            mMessage = mErrorMsg ?: getString(R.string.backup_not_found_generic)
            return DIALOG_UNKNOWN_ERROR
        }

        override fun onProgressUpdate(vararg progress: String?) {
            super.onProgressUpdate(*progress)
            if (mDialog != null && mDialog.isShowing) {
                // Replaces the dialog text with the first progress string.
                mDialog.setMessage(progress[0])
            }
        }

        override fun onPostExecute(result: Int?) {
            if (mDialog != null && mDialog.isShowing) {
                mDialog.dismiss()
            }


            // The !! holds because every path in doInBackground returns a dialog id.
            showDialog(result!!)

            if (mLogout) {
                logout()
            }
        }
    }

    /**
     * mPath is the remote folder prefix and mFile the local file; a null file ends the task with
     * false at once. The dialog cannot be cancelled, so the user waits for the upload to finish.
     */
    inner class DropboxUploadTask(private val mPath: String, private val mFile: File?) :
        AsyncTask<Void, String, Boolean>() {

        var mLogout = false
        private val mDialog: ProgressDialog
        private var mErrorMsg: String? = null

        init {
            mDialog = ProgressDialog(this@DropboxBackupActivity)
            mDialog.setCancelable(false)
            mDialog.setMessage(getString(R.string.dropbox_progress))
            mDialog.show()
        }

        override fun doInBackground(vararg params: Void?): Boolean? {

            mFile ?: return false

            val folderName = mPath

            val client = getDropboxClient()
            var inputStream: FileInputStream

            Utils.log("Uploading : " + mFile.absolutePath + " size : " + mFile.length())

            // Logs the row count before the upload; the upload does not depend on the result.
            verifyDB(mFile.absolutePath)
            val filename = mFile.name

            if (client != null) {

                try {
                    // The remote copy is deleted first. A missing file raises
                    // DeleteErrorException, which is only logged. An expired token found here is
                    // recorded, and the upload is still attempted.
                    client.files()?.delete("$folderName/$filename")
                } catch (e: DeleteErrorException) {
                    e.printStackTrace()
                } catch (e: DbxException) {
                    e.printStackTrace()
                    if (e.message != null) {
                        if (e.message!!.contains("expired_access_token")) {
                            mLogout = true
                        }
                    }
                    mErrorMsg = e.message
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            try {
                inputStream = FileInputStream(mFile)
                if (client != null) {
                    // OVERWRITE replaces any remote file at that path.
                    client.files()?.uploadBuilder("$folderName/$filename")
                        ?.withMode(WriteMode.OVERWRITE)
                        ?.uploadAndFinish(inputStream)
                }
                inputStream.close()
                return true
            } catch (e: DbxException) {
                if (e.message != null) {
                    if (e.message!!.contains("expired_access_token")) {
                        mLogout = true
                    }
                }
                mErrorMsg = e.message
            } catch (e: IOException) {
                mErrorMsg = e.message
            }

            return false
        }

        override fun onPostExecute(result: Boolean?) {
            if (mDialog != null && mDialog.isShowing) {
                mDialog.dismiss()
            }

            // On success, the backup time is committed before loadLastbackupTime reads it below.
            if (result!!) {
                val prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                val edit = prefs.edit()
                edit.putLong(LAST_BACKUP, System.currentTimeMillis())
                edit.commit()
                Toast.makeText(this@DropboxBackupActivity, "Success", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(
                    this@DropboxBackupActivity,
                    "Fail: ${mErrorMsg!!}", Toast.LENGTH_SHORT
                ).show()
            }

            // An expired token logs the user out instead of refreshing the label.
            if (mLogout) {
                logout()
            } else {
                loadLastbackupTime()
            }
        }

        /**
         * Checks the same two tables as the activity's verifyDB, but keeps the count local and
         * leaves mBackupCount unchanged.
         */
        private fun verifyDB(path: String): Boolean {

            try {
                val sdb = SQLiteDatabase.openOrCreateDatabase(path, null)
                if (sdb.isOpen) {
                    val cursor = sdb.rawQuery("select * from expenses", null)
                    val backupCount = cursor.count
                    Utils.log("count before uploading : $backupCount")
                    cursor.close()

                    sdb.rawQuery("select * from name", null).close()
                    sdb.close()

                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * Returns null when no access token is stored. When both an expiry and a refresh token are
     * stored, it builds a credential client and refreshes it if the expiry has passed. Otherwise
     * it builds a client from the bare token. A refresh is a network call made on the calling
     * thread, so callers here are background tasks and the logout thread.
     */
    fun getDropboxClient(): DbxClientV2? {

        val prefs = this.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
        val accessToken = prefs.getString(ACCESS_TOKEN, null)
        val refreshToken = prefs.getString(REFRESH_TOKEN, null)
        val expirationTime = prefs.getLong(EXPIRES_AT, -1)

        var client: DbxClientV2? = null

        if (!TextUtils.isEmpty(accessToken)) {
            val requestConfig = DbxRequestConfig.newBuilder(APP_KEY)
                .withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build()
            if (expirationTime != -1L && !TextUtils.isEmpty(refreshToken)) {
                val credentials = DbxCredential(accessToken, expirationTime, refreshToken, APP_KEY)
                client = DbxClientV2(requestConfig, credentials)
                // Both values are milliseconds since the epoch. For example, a stored 1000 with
                // the current time at 1500 triggers a refresh, while a current time of 900 logs
                // the token as valid.
                if (System.currentTimeMillis() > expirationTime) {
                    try {
                        val refreshed = client.refreshAccessToken()
                        val editor = prefs.edit()
                        editor.putString(ACCESS_TOKEN, refreshed.accessToken)
                        editor.putLong(EXPIRES_AT, refreshed.expiresAt)
                        // apply writes in the background; the new client below is built from the
                        // refreshed values directly and does not wait for the write.
                        editor.apply()
                        val refreshDbxCredential = DbxCredential(
                            refreshed.accessToken,
                            refreshed.expiresAt,
                            refreshToken,
                            APP_KEY
                        )
                        client = DbxClientV2(requestConfig, refreshDbxCredential)
                    } catch (e: DbxException) {
                        Utils.log(e.message.toString())
                        e.printStackTrace()
                    }
                } else {
                    Utils.log("Valid access token present")
                }
            } else {
                client = DbxClientV2(requestConfig, accessToken)
            }
        }
        return client
    }

    /**
     * Fetches the signed-in account's display name for the authorize button and caches it under
     * ACCOUNT_USER_NAME, so loaduserName can skip the network next time.
     */
    inner class GetCurrentAccountTask : AsyncTask<Void?, Void?, FullAccount?>() {

        var mLogout = false
        private var mException: Exception? = null

        override fun onPostExecute(account: FullAccount?) {
            super.onPostExecute(account)
            // A null account, from a missing client or a caught error, leaves the bare logout
            // label.
            if (account != null) {
                val userName = account.name.displayName
                mAuthorize.text = userName + " - " + getString(R.string.logout)
                storeKeys(ACCOUNT_USER_NAME, userName)
            }
            // The name is handled first, so an expired token still ends in a logout.
            if (mLogout) {
                logout()
            }
        }

        override fun doInBackground(vararg params: Void?): FullAccount? {
            try {
                val client = getDropboxClient()
                if (client != null) {
                    return client.users().currentAccount
                }
            } catch (e: DbxException) {
                mException = e
                if (e.message != null) {
                    if (e.message!!.contains("expired_access_token")) {
                        mLogout = true
                    }
                }
            }
            return null
        }
    }

}
