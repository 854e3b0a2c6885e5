/*
 * Opens a WebVTT file named by the "path" intent extra, parses it on a background task and shows
 * its cues in an editable list. Saving writes the adapter's current cues to a new timestamped .vtt
 * file in a "Vtt Edited" folder on external storage. getVttFileScript fills arrayList and creates
 * the adapter, and converttranslateText later reads from that adapter, so the load has to finish
 * before a save. Unless the stored "status" flag is true, an AdMob adaptive banner is requested
 * once after the first layout pass. If that banner fails, a Facebook banner is loaded in its
 * place, and adsstatus also decides whether the lifecycle methods touch the ad views.
 */
package com.cyledor.vttfileviewertranslator.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.binding.ScriptEditAdapter
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.peref.SubscribePerrfrences
import com.cyledor.vttfileviewertranslator.vtt.WebvttParser

import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.nio.charset.StandardCharsets

import org.mozilla.universalchardet.UniversalDetector

class Editing : AppCompatActivity() {
    /**
     * Set on the first global layout pass so the AdMob banner is set up and requested once,
     * although the listener fires on every later layout.
     */
    var initialLayoutComplete = false
    var path:String = ""
    /**
     * Cues parsed from the file; getVttFileScript replaces the whole list, and a non-zero size is
     * what lets save proceed.
     */
    var arrayList: ArrayList<Scriptss> = ArrayList()
    var back: ImageView? = null
    var title: TextView? = null
    var save: ImageView? = null
    private var adapter: ScriptEditAdapter? = null
    private var scriptitem: RecyclerView? = null
    private var progresslayout: RelativeLayout? = null
    private var nofilefound: RelativeLayout? = null
    var ad_view_container: FrameLayout? = null
    var adstxt: TextView? = null
    /**
     * Mirrors the stored "status" flag; when true no ad views are created, so the lifecycle
     * methods skip them.
     */
    var adsstatus = false
    var mAdView: com.google.android.gms.ads.AdView? = null
    /**
     * Facebook banner, created only after the AdMob banner fails to load.
     */
    var adView: AdView? = null
    var banner_container: LinearLayout? = null

    override fun onDestroy() {
        // Ad views exist only when adsstatus is false; each one that was created is destroyed
        // before the activity goes away.
        if(!adsstatus){
            if (mAdView != null) {
                mAdView!!.destroy()
            }
            if (adView != null) {
                adView!!.destroy()
            }
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Only the AdMob banner is paused and resumed; the Facebook banner is only handled in
        // onDestroy.
        if(!adsstatus){
            if (mAdView != null) {
                mAdView!!.pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if(!adsstatus){
            if (mAdView != null) {
                mAdView!!.resume()
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun getAdSize(): AdSize? {

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        // Banner width in dp is the container width in pixels divided by density, e.g. 1080 px at
        // density 2.75 gives 392 dp.
        val density = outMetrics.density

        var adWidthPixels = ad_view_container!!.width.toFloat()
        // Before the container has been laid out its width is 0, so the full screen width is used.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editing)
        adstxt = findViewById(R.id.adstxt)
        ad_view_container = findViewById(R.id.ad_view_container)
        banner_container = findViewById(R.id.banner_container)
        SubscribePerrfrences.init(this@Editing)
        // A stored true turns ads off for this screen, hiding all three ad views and skipping the
        // whole ads branch.
        adsstatus = SubscribePerrfrences.readbool("status", false)!!
        if (adsstatus) {
            adstxt!!.visibility = View.GONE
            ad_view_container!!.visibility = View.GONE
            banner_container!!.visibility = View.GONE
        } else {
            MobileAds.initialize(this@Editing) {}
            mAdView = com.google.android.gms.ads.AdView(this@Editing)
            ad_view_container!!.addView(mAdView)
            // The request waits for a layout pass so ad_view_container has a measured width for
            // getAdSize.
            ad_view_container!!.viewTreeObserver.addOnGlobalLayoutListener {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    mAdView!!.adUnitId = getString(R.string.admobbanner)
                    mAdView!!.adSize = getAdSize()!!
                    val adRequest = AdRequest.Builder().build()
                    mAdView!!.loadAd(adRequest)
                    mAdView!!.adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            adstxt!!.visibility = View.GONE
                            ad_view_container!!.visibility = View.VISIBLE
                            banner_container!!.visibility = View.GONE

                        }

                        // AdMob failure: the AdMob container is hidden and a 50 dp Facebook banner
                        // is added to banner_container and requested.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            adstxt!!.visibility = View.GONE
                            ad_view_container!!.visibility = View.GONE
                            banner_container!!.visibility = View.VISIBLE
                            adView = AdView(this@Editing, resources.getString(R.string.fbanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50)
                            banner_container!!.addView(adView)
                            val adListener: com.facebook.ads.AdListener = object : com.facebook.ads.AdListener {
                                override fun onError(ad: Ad, adError: AdError) {
                                }


                                // banner_container is already visible from the failure handler;
                                // this only sets the same visibility again once the fallback ad
                                // arrives.
                                override fun onAdLoaded(ad: Ad) {

                                    // Ad loaded callback
                                    adstxt!!.visibility = View.GONE
                                    ad_view_container!!.visibility = View.GONE
                                    banner_container!!.visibility = View.VISIBLE

                                }

                                override fun onAdClicked(ad: Ad) {
                                }

                                override fun onLoggingImpression(ad: Ad) {

                                }
                            }

                            // Request an ad

                            adView!!.loadAd(adView!!.buildLoadAdConfig().withAdListener(adListener).build())


                        }

                        override fun onAdOpened() {}
                        override fun onAdClicked() {}
                        override fun onAdClosed() {}

                    }
                }
            }
        }
        // The caller must pass "path"; if the extra is missing, the !! throws here before any view
        // is set up.
        path = intent.getStringExtra("path")!!
        val file= File(path)
        title = findViewById(R.id.title)
        title!!.text = file.name
        back = findViewById(R.id.back)
        back!!.setOnClickListener { finish() }
        scriptitem = findViewById(R.id.scriptitem)
        progresslayout = findViewById(R.id.progresslayout)
        nofilefound = findViewById(R.id.nofilefound)
        // The spinner stays up until getVttFileScript's onPostExecute shows either the list or the
        // "no file found" view.
        progresslayout!!.visibility = View.VISIBLE
        getVttFileScript().execute()
        save = findViewById(R.id.save)

        save!!.setOnClickListener {
            // At least one cue must have been parsed before there is anything to save.
            if(arrayList.size>0)
            {
                val sd = Environment.getExternalStorageDirectory()
                // The folder sits at the root of external storage; if mkdirs fails, the writer's
                // exception is reported through the save task's result.
                val folder = File("$sd/Vtt Edited")
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                converttranslateText(folder.absolutePath).execute()
            }
            else
            {
                Toast.makeText(this@Editing,"No Translated VTT Subtitle Found to Edit VTT Subtitle",Toast.LENGTH_LONG).show()
            }

        }
    }
    /**
     * Writes the edited cues to a new file in the folder given as paths, while a non-cancelable
     * dialog blocks the screen from construction until onPostExecute.
     */
    inner class converttranslateText(var paths: String) : AsyncTask<Void?, Void?, String>() {
        var dialog: AlertDialog? = null

        init {
            val builder = AlertDialog.Builder(this@Editing)
            builder.setCancelable(false)
            builder.setView(R.layout.dialog)
            dialog = builder.create()
            dialog!!.show()
        }

        /**
         * An empty result means the file was written and the screen closes. Otherwise the error
         * is shown and the edits stay, so the save can be tried again.
         */
        override fun onPostExecute(s: String) {
            super.onPostExecute(s)
            dialog!!.dismiss()
            if (s.isEmpty()) {
                Toast.makeText(this@Editing,"Translated VTT Subtitle File Edited Successfully",Toast.LENGTH_LONG).show()
                finish()
            } else {
                Toast.makeText(this@Editing,"VTT Subtitle File not Edited\n$s",Toast.LENGTH_LONG).show()
            }
        }

        override fun doInBackground(vararg p0: Void?): String {
            // Seconds since the epoch name the file, e.g. 1700000000123 ms gives
            // edited_1700000000.vtt.
            val timeInSeconds = System.currentTimeMillis() / 1000
            try {
                val newfile = File("${paths}/edited_${timeInSeconds}.vtt")
                // use closes the writer even when an append fails.
                FileWriter(newfile).use { mfilewriter ->
                    mfilewriter.append("WEBVTT - Made with Example Studio")
                    mfilewriter.append("\n\n")
                    // Reads the adapter's list so edits made in the rows are saved; each cue
                    // becomes "start --> end", a newline and its text, with a blank line between
                    // cues and none after the last.
                    for (i in 0 until adapter!!.getList().size){
                        mfilewriter.append(adapter!!.getList()[i].startTime + " --> " +adapter!!.getList()[i].endTime+"\n"+adapter!!.getList()[i].text)
                        if (i < adapter!!.getList().size-1)
                            mfilewriter.append("\n\n")
                    }
                    mfilewriter.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // The exception text becomes the result, which onPostExecute shows instead of
                // closing.
                return e.toString()
            }
            return ""
        }

    }
    /**
     * Detects the file's charset, parses the cues into arrayList in the background, then builds
     * the list or shows the empty state on the UI thread.
     */
    inner class getVttFileScript : AsyncTask<Void?, Void?, String>() {

        override
        fun doInBackground(vararg p0: Void?): String {
            // UTF-8 is kept only if detection throws.
            var detectedencoding: String? = StandardCharsets.UTF_8.toString()

            try {
                // Detection can also return null; that null is logged and passed to the parser
                // unchanged.
                detectedencoding = UniversalDetector.detectCharset(File(path))
                if (detectedencoding != null) {
                    Log.e("Detected encoding = ", "$detectedencoding")
                } else {
                    Log.e("Not Detected = ", "")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                // A parse failure leaves arrayList as it was, which is empty on first load, and
                // posts a toast to the UI thread because this runs in the background.
                arrayList = WebvttParser().parse(FileInputStream(File(path)),detectedencoding, 10)
            }catch (e:Exception){
                runOnUiThread {
                    Toast.makeText(this@Editing,"Issue with File\nTry Again",Toast.LENGTH_LONG).show()
                }

            }

            // The result is always empty; onPostExecute decides only from arrayList.
            return ""
        }

        override
        fun onPostExecute(result: String) {
            // With cues present, the adapter created here wraps arrayList and is the one the save
            // task later reads; with none, the "no file found" view replaces the list.
            if (arrayList.size != 0) {
                progresslayout!!.visibility = View.GONE
                nofilefound!!.visibility = View.GONE
                scriptitem!!.visibility = View.VISIBLE
                scriptitem!!.setHasFixedSize(true)
                scriptitem!!.layoutManager = LinearLayoutManager(this@Editing)
                adapter = ScriptEditAdapter(arrayList, this@Editing)
                scriptitem!!.adapter = adapter
            } else {
                progresslayout!!.visibility = View.GONE
                nofilefound!!.visibility = View.VISIBLE
                scriptitem!!.visibility = View.INVISIBLE
            }
        }
    }
}
