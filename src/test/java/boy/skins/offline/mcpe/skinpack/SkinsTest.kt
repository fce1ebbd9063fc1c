/*
 * Runs the app under Robolectric from the activity that the manifest names as its launcher, then
 * checks the skin list, opening a skin, the ad requests on row taps, saving a skin as PNG and the
 * install steps. JUnit makes a new instance for each test, so each test gets its own freshly
 * set-up main activity and list. A skin is opened by clicking a row, reading the intent that the
 * shadow recorded, and building SkinActivity from it. Images load and save off the main thread, so
 * the tests poll with idleUntil before they assert.
 */
package boy.skins.offline.mcpe.skinpack

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SkinsTest {
    // The app starts as Android starts it: the launcher activity that the manifest names.
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The !! fails here, before any test runs, if the manifest declares no launcher activity.
     */
    private val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    private val main = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
    private val list = main.findViewById<RecyclerView>(R.id.recycler_view)

    // Picasso hands its results to the main looper after a delay, from its own threads.
    private fun idleUntil(done: () -> Boolean) {
        // There are at most 100 rounds. Each round moves the main looper's clock 50 ms and then
        // sleeps 20 ms of real time, so the wait gives up after about 5 s of looper time.
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("Picasso delivered nothing")
    }

    /**
     * Only rows that are laid out have a holder, so the !! fails for a position that is off the
     * screen.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun openRow(position: Int): SkinActivity {
        row(position).performClick()
        // nextStartedActivity removes the recorded intent, so each call returns the next start.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(SkinActivity::class.java, intent).setup().get()
    }

    private fun text(view: TextView) = view.text.toString()

    @Test
    fun listShowsAllSkinsWithPreviewsAndNames() {
        assertEquals(MainActivity::class.java, main.javaClass)
        assertEquals(250, list.adapter!!.itemCount)
        assertEquals("Blue Spirit", text(row(0).findViewById(R.id.name)))
        assertEquals("Fight Boy", text(row(1).findViewById(R.id.name)))
        idleUntil { row(0).findViewById<ImageView>(R.id.skin).drawable != null }
    }

    @Test
    fun tappingARowOpensThatSkin() {
        row(1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SkinActivity::class.java.name, intent.component!!.className)
        assertEquals("Fight Boy", intent.getStringExtra("Names"))
        // getIntExtra falls back to 0 here, so a missing extra fails the check.
        assertEquals(R.drawable.boy2, intent.getIntExtra("Skins", 0))
        assertEquals(R.drawable.boy02, intent.getIntExtra("Downloads", 0))

        val skin = Robolectric.buildActivity(SkinActivity::class.java, intent).setup().get()
        assertEquals("Fight Boy", text(skin.findViewById(R.id.name_skin)))
        idleUntil { skin.findViewById<ImageView>(R.id.skin_image).drawable != null }
        val menu = shadowOf(skin).optionsMenu
        assertNotNull(menu.findItem(R.id.download))
        assertNotNull(menu.findItem(R.id.how_to_install))
    }

    @Test
    fun everyThirdTapOfARowShowsAnAdAndLoadsTheNext() {
        // This counts only the log lines under the tag StartAppAd whose message is exactly the
        // given method name.
        fun calls(name: String) = ShadowLog.getLogsForTag("StartAppAd").count { it.msg == name }
        // Loads may already have happened during setup, so the check below compares against this
        // baseline.
        val loadedBefore = calls("loadAd")
        row(0).performClick()
        row(1).performClick()
        row(0).performClick()
        assertEquals(0, calls("showAd"))
        // The first three taps show nothing. The fourth tap shows one ad and asks for exactly one
        // more load, and the next two taps show none.
        row(0).performClick()
        assertEquals(1, calls("showAd"))
        assertEquals(loadedBefore + 1, calls("loadAd"))
        row(0).performClick()
        row(0).performClick()
        assertEquals(1, calls("showAd"))
    }

    @Test
    fun saveWritesTheSkinAsPngAndOverwritesIt() {
        val skin = openRow(2)
        shadowOf(skin).clickMenuItem(R.id.download)
        // Picasso holds the target only weakly; the save must outlive a garbage collection.
        System.gc()
        idleUntil { ShadowToast.shownToastCount() == 1 }
        shadowOf(skin).clickMenuItem(R.id.download)
        idleUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("Skin saved in SD Card/Pictures/My Skins", ShadowToast.getTextOfLatestToast())

        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "My skins")
        // The folder holds exactly one file, named after R.drawable.boy03, so the second save
        // replaced the first and did not add a second file.
        assertEquals(listOf("${R.drawable.boy03}.png"), folder.list()!!.toList())
        val file = File(folder, "${R.drawable.boy03}.png")
        // Checks the header bytes, so the file's content, and not only its name, is PNG.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), file.readBytes().take(4).map { it.toInt() and 0xff })
        val saved = BitmapFactory.decodeFile(file.path)
        assertEquals(64, saved.width)
        assertEquals(64, saved.height)
    }

    @Test
    fun saveThatCannotWriteSaysSo() {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        pictures.mkdirs()
        // A plain file at the folder's path keeps the folder from being made, so the save has to
        // fail.
        File(pictures, "My skins").writeText("a file where the folder should be")
        shadowOf(openRow(2)).clickMenuItem(R.id.download)
        idleUntil { ShadowToast.shownToastCount() == 1 }
        // Only the start of the message is fixed, and the rest of it is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Skin not saved"))
    }

    @Test
    fun howToInstallOpensTheSteps() {
        val skin = openRow(0)
        shadowOf(skin).clickMenuItem(R.id.how_to_install)
        val intent = shadowOf(skin).nextStartedActivity
        assertEquals(HowToInstallActivity::class.java.name, intent.component!!.className)
        val steps = Robolectric.buildActivity(HowToInstallActivity::class.java, intent).setup().get()
        // The steps screen's content view must have a TextView as its first child.
        val shown = steps.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(steps.getString(R.string.how_to_install_steps), text(shown))
        assertTrue(text(shown).contains("Pictures/My skins"))
    }
}
