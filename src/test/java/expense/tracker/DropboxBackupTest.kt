/*
 * Tests DropboxBackupActivity's login, backup, restore and logout against a DropboxApiServer that
 * each test starts with one account, plus DropBoxAuthenticator's stored-key result. login places a
 * result in AuthActivity.result, in the form the Dropbox sign-in hands back, and waits until the
 * screen shows the account name. Dialog steps run through answer, which clicks a button and then
 * waits for a different AlertDialog to show, because download and import finish later. Checks read
 * the expenses left in DBManager, the backup file in the account folder, and the preferences the
 * screen writes.
 */
package expense.tracker

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dropbox.core.android.AuthActivity
import dropboxapi.DropboxApiServer
import expense.tracker.activity.DropboxBackupActivity
import expense.tracker.database.DBManager
import expense.tracker.model.Expense
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Path

/** Dropbox backup and restore through DropboxBackupActivity against the API replacement; the v1 link screen. */
@RunWith(RobolectricTestRunner::class)
class DropboxBackupTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("expenses", Context.MODE_PRIVATE)
    private lateinit var server: DropboxApiServer
    private lateinit var folder: Path

    @Before
    fun startServer() {
        server = DropboxApiServer("target/dropbox/keystore.p12", "dropbox")
        folder = server.addAccount("tok", "ref", "Ann Lee")
        server.start()
    }

    @After
    fun stopServer() {
        // Cleared so that a login result planted by one test is not picked up by an activity in a
        // later test.
        AuthActivity.result = null
        server.stop()
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // A timeout here fails the test after 20 seconds, instead of returning false.
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Fixed amount, date and category; only the id and memo differ between entries.
     */
    private fun expense(id: String) = Expense(id, 12.5, 1_700_000_000_000L, "note $id").apply { categoryIds = 1 }

    /**
     * The ids are sorted, so comparisons do not depend on the order loadExpenses returns.
     */
    private fun ids() = DBManager(app).loadExpenses().map { it.id!! }.sorted()

    /** The Dropbox login hands back its result; the screen stores the token and shows the account name. */
    private fun login(): DropboxBackupActivity {
        // The token the server knows goes under ACCESS_SECRET, with a fixed prefix under
        // ACCESS_TOKEN. The consumer key equals the screen's APP_KEY, and EXPIRES_AT is set one
        // hour (3,600,000 ms) ahead.
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "tok")
            .putExtra("UID", "1").putExtra("CONSUMER_KEY", DropboxBackupActivity.APP_KEY)
            .putExtra("REFRESH_TOKEN", "ref").putExtra("EXPIRES_AT", System.currentTimeMillis() + 3_600_000)
        val activity = Robolectric.buildActivity(DropboxBackupActivity::class.java).setup().get()
        // Waits on the button text, because the account name arrives from the server only after
        // the activity has started.
        waitUntil { activity.mAuthorize.text == "Ann Lee - Log out" }
        return activity
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Clicks a button of the shown dialog, then waits for the next dialog of the screen. */
    private fun answer(button: Int): AlertDialog {
        val shown = dialog()
        shown.getButton(button).performClick()
        // The identity check !== keeps the dialog that was just clicked from counting as the next
        // one.
        waitUntil { ShadowDialog.getLatestDialog().let { it !== shown && it is AlertDialog && it.isShowing } }
        return dialog()
    }

    /**
     * Restore first asks for confirmation. Its positive answer starts the download, and the dialog
     * that follows is returned.
     */
    private fun restore(activity: DropboxBackupActivity): AlertDialog {
        activity.mRestore.performClick()
        return answer(DialogInterface.BUTTON_POSITIVE)
    }

    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Answers the replace-or-merge question that follows a verified download. */
    private fun answer(dialog: AlertDialog, button: Int): AlertDialog {
        // Checks the message before answering, so an error dialog is reported as a failure instead
        // of being clicked.
        assertEquals(app.getString(R.string.confirm_restore_action), message(dialog))
        return answer(button)
    }

    @Test
    fun backupThenRestoreReplacesOrMergesEntries() {
        DBManager(app).insertAll(arrayListOf(expense("a"), expense("b")))
        val activity = login()
        assertEquals("tok", prefs.getString("ACCESS_TOKEN", null))
        assertTrue(activity.mBackup.isEnabled && activity.mRestore.isEnabled)

        activity.mBackup.performClick()
        // The positive button of the backup confirmation starts the upload; LAST_BACKUP turning
        // nonzero marks its end.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { prefs.getLong("LAST_BACKUP", 0) > 0 }
        assertTrue(Files.size(folder.resolve(DBManager.DATABASE_NAME)) > 0)

        // Changed after the backup, with b removed and c added, so the two restore answers lead to
        // different results.
        DBManager(app).deleteExpense("b")
        DBManager(app).addExpense(expense("c"))
        // The positive answer replaces the database: b returns and c disappears, matching the
        // backed-up a and b.
        val done = answer(restore(activity), DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.import_successful), message(done))
        assertEquals(listOf("a", "b"), ids())
        // Closing the success dialog finishes the screen with RESULT_OK and quit set;
        // MainScreenTest shows that MainActivity finishes on that result.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("quit", false))

        DBManager(app).deleteExpense("b")
        DBManager(app).addExpense(expense("c"))
        // A fresh screen that logs in from the stored token, so no new login is needed for this
        // restore.
        val again = Robolectric.buildActivity(DropboxBackupActivity::class.java).setup().get()
        // The negative answer merges: c, added after the backup, stays alongside the restored a
        // and b.
        answer(restore(again), DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("a", "b", "c"), ids())
    }

    @Test
    fun restoreShowsMissingAndCorruptBackup() {
        DBManager(app).addExpense(expense("a"))
        // Before any backup the account folder holds no file, so restore reports
        // backup_not_found_generic.
        assertEquals(app.getString(R.string.backup_not_found_generic), message(restore(login())))

        // Bytes that are not a database must be reported as backup_corrupt and leave the local
        // expenses untouched.
        Files.write(folder.resolve(DBManager.DATABASE_NAME), "not a database".toByteArray())
        val activity = Robolectric.buildActivity(DropboxBackupActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.backup_corrupt), message(restore(activity)))
        assertEquals(listOf("a"), ids())

        server.stop()  // a download that fails shows its error, and the screen stays
        val failing = Robolectric.buildActivity(DropboxBackupActivity::class.java).setup().get()
        // The error text names the API host the client failed to reach.
        assertTrue(message(restore(failing)).contains("api.dropboxapi.com"))
        assertFalse(failing.isFinishing)
    }

    @Test
    fun logoutClearsKeysRevokesTokenAndDisablesButtons() {
        val activity = login()
        // While logged in, this button logs out. The token is revoked on the server, ACCESS_TOKEN
        // is removed and both actions are disabled.
        activity.mAuthorize.performClick()
        waitUntil { !server.accepts("tok") }
        assertNull(prefs.getString("ACCESS_TOKEN", null))
        assertEquals(app.getString(R.string.login), activity.mAuthorize.text)
        assertFalse(activity.mBackup.isEnabled || activity.mRestore.isEnabled)

        // A reopened screen must also stay logged out, so the removal holds beyond the instance
        // that made it.
        val reopened = Robolectric.buildActivity(DropboxBackupActivity::class.java).setup().get()
        assertNull(prefs.getString("ACCESS_TOKEN", null))
        assertEquals(app.getString(R.string.login), reopened.mAuthorize.text.toString())
    }

    @Test
    fun dropBoxAuthenticatorReturnsStoredKeysOrCancels() {
        // With no keys stored, a pause followed by a resume makes the activity cancel.
        val none = Robolectric.buildActivity(DropBoxAuthenticator::class.java).setup()
        none.pause().resume()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none.get()).resultCode)

        // With ACCESS_KEY and ACCESS_SECRET stored, the activity returns both at once with
        // RESULT_OK.
        prefs.edit().putString("ACCESS_KEY", "key").putString("ACCESS_SECRET", "secret").commit()
        val linked = Robolectric.buildActivity(DropBoxAuthenticator::class.java).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(linked).resultCode)
        assertEquals("key", shadowOf(linked).resultIntent.getStringExtra("ACCESS_KEY"))
        assertEquals("secret", shadowOf(linked).resultIntent.getStringExtra("ACCESS_SECRET"))
    }
}
