/*
 * Tests BackupWorker and BackupService against a DropboxApiServer that each test starts with one
 * account, whose folder receives the uploaded database file. Every test begins from setUp's state:
 * one expense in DBManager, the account's access token under ACCESS_TOKEN in the expenses
 * preferences, and WorkManager rebuilt on a SynchronousExecutor. Worker tests enqueue a one-time
 * request through runWorker, which polls the request's WorkInfo while idling the main looper. They
 * then check the file in the account folder and the LAST_BACKUP, ACCESS_TOKEN and EXPIRES_AT
 * preferences. tearDown stops the server and clears WorkManager's statics so the next test can
 * initialize it again.
 */
package expense.tracker

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import dropboxapi.DropboxApiServer
import expense.tracker.database.DBManager
import expense.tracker.model.Expense
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Path

/** Automatic backup: BackupWorker run by WorkManager, and BackupService, against the Dropbox API replacement. */
@RunWith(RobolectricTestRunner::class)
class BackupWorkerTest {
    /**
     * A getter, not a stored value, so each use reads the application Robolectric set up for the
     * running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("expenses", Context.MODE_PRIVATE)
    private lateinit var server: DropboxApiServer
    private lateinit var folder: Path
    /**
     * Path of an upload named like the local database file; tests treat its presence as proof that
     * an upload took place.
     */
    private val backup get() = folder.resolve(DBManager.DATABASE_NAME)

    /** WorkManager keeps its instance in statics that outlive Robolectric's application of a test. */
    private fun resetWorkManager() = listOf("sDelegatedInstance", "sDefaultInstance").forEach {
        // Sets each named static field to null through reflection; without this,
        // WorkManager.initialize in setUp would meet the instance left by the previous test.
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun setUp() {
        server = DropboxApiServer("target/dropbox/keystore.p12", "dropbox")
        // Registers the access token and refresh token that later tests store in preferences, and
        // returns the folder the tests read uploads from.
        folder = server.addAccount("tok", "ref", "Ann Lee")
        server.start()
        resetWorkManager()
        WorkManager.initialize(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Gives the database content, so an upload of it has a nonzero size.
        DBManager(app).addExpense(Expense("a", 12.5, 1_700_000_000_000L, "note"))
        // commit writes synchronously, unlike apply, so the worker sees the token as soon as it
        // starts.
        prefs.edit().putString("ACCESS_TOKEN", "tok").commit()
    }

    @After
    fun tearDown() {
        server.stop()
        resetWorkManager()
    }

    /**
     * Polls done every 20 ms and idles the main looper between checks so posted work can run. Once
     * millis pass it returns false instead of failing, which leaves each caller to decide what a
     * timeout means.
     */
    private fun waitUntil(millis: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return true
    }

    /** Enqueues the worker as MainActivity does and returns its state once finished, or while still running after a while. */
    private fun runWorker(millis: Long = 20_000): WorkInfo.State {
        val request = OneTimeWorkRequest.from(BackupWorker::class.java)
        val manager = WorkManager.getInstance(app)
        manager.enqueue(request)
        // The wait's result is ignored: after a timeout the state read next is still unfinished,
        // and the caller's assertEquals against SUCCEEDED reports it.
        waitUntil(millis) { manager.getWorkInfoById(request.id).get().state.isFinished }
        return manager.getWorkInfoById(request.id).get().state
    }

    @Test
    fun workerUploadsDatabaseAndRecordsLastBackup() {
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertTrue(Files.size(backup) > 0)
        // LAST_BACKUP must fall within the last minute, so both a stale value and the default 0
        // fail.
        assertTrue(System.currentTimeMillis() - prefs.getLong("LAST_BACKUP", 0) < 60_000)
    }

    @Test
    fun workerUploadsNothingWithoutTokenOrWithinFiveMinutes() {
        // With no access token the work still ends as SUCCEEDED but must upload nothing.
        prefs.edit().remove("ACCESS_TOKEN").commit()
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertFalse(Files.exists(backup))

        // One minute ago lies inside the five-minute window, so the second run must skip the
        // upload and leave LAST_BACKUP exactly as stored.
        val recent = System.currentTimeMillis() - 60_000
        prefs.edit().putString("ACCESS_TOKEN", "tok").putLong("LAST_BACKUP", recent).commit()
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertFalse(Files.exists(backup))
        assertEquals(recent, prefs.getLong("LAST_BACKUP", 0))
    }

    @Test
    fun workerRefreshesExpiredTokenAndStoresIt() {
        // The server now refuses the old token. With a refresh token stored and EXPIRES_AT one
        // second in the past, the worker must obtain a new token before uploading.
        server.expire("tok")
        prefs.edit().putString("REFRESH_TOKEN", "ref").putLong("EXPIRES_AT", System.currentTimeMillis() - 1_000).commit()
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        val token = prefs.getString("ACCESS_TOKEN", null)!!
        assertNotEquals("tok", token)
        // The new token differs from the old one, the server accepts it, and EXPIRES_AT lies in
        // the future, so the refresh result was saved as well as used.
        assertTrue(server.accepts(token))
        assertTrue(prefs.getLong("EXPIRES_AT", 0) > System.currentTimeMillis())
        assertTrue(Files.exists(backup))
    }

    @Test
    fun workerClearsTokensTheServerAnswersAsExpired() {
        // No refresh token is stored here, so the server's refusal must clear ACCESS_TOKEN, leave
        // LAST_BACKUP at 0 and upload nothing, while the work still reports SUCCEEDED.
        server.expire("tok")
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertNull(prefs.getString("ACCESS_TOKEN", null))
        assertEquals(0L, prefs.getLong("LAST_BACKUP", 0))
        assertFalse(Files.exists(backup))
    }

    @Test
    fun serviceUploadsInForegroundAndStopsItself() {
        // create alone starts the upload. The service must show its notification on the sync
        // channel and stop itself once it is done.
        val service = Robolectric.buildService(BackupService::class.java).create().get()
        assertEquals("expense_tracker_sync", shadowOf(service).lastForegroundNotification.channelId)
        assertTrue(waitUntil { shadowOf(service).isStoppedBySelf })
        assertTrue(Files.size(backup) > 0)
        assertTrue(prefs.getLong("LAST_BACKUP", 0) > 0)
    }

    @Test
    fun serviceWithoutTokenStopsItself() {
        prefs.edit().remove("ACCESS_TOKEN").commit()
        val service = Robolectric.buildService(BackupService::class.java).create().get()
        // Checked without waiting: without a token the service must already have stopped during
        // create.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(Files.exists(backup))
    }
}
