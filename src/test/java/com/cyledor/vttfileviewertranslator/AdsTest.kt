/*
 * Robolectric tests of how Viewer, Translations and Create show ads and gate navigation behind
 * them. Each test opens an activity with a test file's path, idles, and fires a global layout on
 * the ad container, then idles again. MobileAds.fill decides whether ad loads succeed, and it is
 * reset after every test. The tests check which container is visible, that the "status" flag hides
 * every ad, and that play, back and save still reach their next step when an interstitial shows
 * first or fails to show.
 */
package com.cyledor.vttfileviewertranslator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.cyledor.vttfileviewertranslator.Support.idle
import com.cyledor.vttfileviewertranslator.ui.Create
import com.cyledor.vttfileviewertranslator.ui.Play
import com.cyledor.vttfileviewertranslator.ui.Translations
import com.cyledor.vttfileviewertranslator.ui.Viewer
import com.google.android.gms.ads.MobileAds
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

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() = Support.directTasks()

    @After
    fun tearDown() {
        // With fill false, ad loads fail; resetting it keeps a filled state from reaching the next
        // test.
        MobileAds.fill = false
    }

    private fun <T : Activity> open(type: Class<T>): T {
        val intent = Intent().putExtra("path", Support.vtt("a.vtt").path).putExtra("lang", "en")
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        // Fires the ad container's global-layout listeners by hand, then idles so the work they
        // start can finish.
        activity.findViewById<View>(R.id.ad_view_container).viewTreeObserver.dispatchOnGlobalLayout()
        idle()
        return activity
    }

    private fun Activity.visibility(vararg ids: Int) = ids.map { findViewById<View>(it).visibility }

    /**
     * True when the next started activity is Play. nextStartedActivity consumes the intent it
     * returns, so a later call sees the one after.
     */
    private fun Activity.playOpened() = shadowOf(this).nextStartedActivity?.component?.className == Play::class.java.name

    @Test
    fun failedBannerFallsBackToAudienceNetwork() {
        val viewer = open(Viewer::class.java)
        // With fill false the AdMob banner fails, so its container is hidden and banner_container
        // shows an Audience Network AdView instead.
        assertEquals(listOf(View.GONE, View.VISIBLE), viewer.visibility(R.id.ad_view_container, R.id.banner_container))
        assertTrue(viewer.findViewById<ViewGroup>(R.id.banner_container).getChildAt(0) is com.facebook.ads.AdView)
    }

    @Test
    fun subscriptionShowsNoAdsAndPlaysDirectly() {
        MobileAds.fill = true
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the "status" flag is stored before open builds the
        // activity that reads it.
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit().putBoolean("status", true).commit()
        val viewer = open(Viewer::class.java)
        assertEquals(List(3) { View.GONE }, viewer.visibility(R.id.adstxt, R.id.ad_view_container, R.id.banner_container))
        assertEquals(0, viewer.findViewById<ViewGroup>(R.id.ad_view_container).childCount)
        viewer.findViewById<View>(R.id.play).performClick()
        assertTrue(viewer.playOpened())
    }

    @Test
    fun interstitialComesBeforePlay() {
        MobileAds.fill = true
        val viewer = open(Viewer::class.java)
        viewer.findViewById<View>(R.id.play).performClick()
        // With an interstitial loaded, the click does not start Play at once; Play starts only
        // once idle has run the queued work.
        assertNull(shadowOf(viewer).nextStartedActivity)
        idle()
        assertTrue(viewer.playOpened())
    }

    @Test
    fun interstitialThatFailsToShowStillLetsTheUserGoOn() {
        MobileAds.fill = true
        val viewer = open(Viewer::class.java)
        val translations = open(Translations::class.java)
        val create = open(Create::class.java)
        // Each ad was already shown once, so showing it again fails.
        viewer.intrestial!!.show(viewer)
        translations.intrestial!!.show(translations)
        create.intrestial!!.show(create)
        idle()
        viewer.findViewById<View>(R.id.play).performClick()
        translations.findViewById<View>(R.id.back).performClick()
        create.findViewById<View>(R.id.save).performClick()
        // Create's save opens a name dialog, and the dialog's own save button writes the file.
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(R.id.name).setText("mine") }.findViewById<View>(R.id.save).performClick()
        idle()
        assertTrue(viewer.playOpened())
        assertTrue(translations.isFinishing)
        // A single file in "Vtt File" shows that Create still saved even though the interstitial
        // failed to show.
        assertEquals(1, Support.saved("Vtt File").size)
    }

    @Test
    fun translationsBackFinishesAfterInterstitial() {
        MobileAds.fill = true
        val activity = open(Translations::class.java)
        activity.findViewById<View>(R.id.back).performClick()
        // While an interstitial is loaded, back does not finish the activity at once; it finishes
        // after idle.
        assertFalse(activity.isFinishing)
        idle()
        assertTrue(activity.isFinishing)
    }
}
