/*
 * Shows the cues of one WebVTT subtitle file, whose path arrives as the "path" intent extra, and
 * lets the user play, translate, share, copy, speak, inspect and export them. onCreate reads the
 * "status" flag through SubscribePerrfrences. When that flag is false it sets up a gms banner with
 * a com.facebook.ads fallback and preloads one interstitial from each network. It then wires the
 * toolbar and starts getVttFileScript, which detects the file's charset, parses it on a background
 * thread and fills arrayList. arrayList is the shared state the play, translate, share, copy,
 * speaker and pdf buttons read at tap time; each shows a toast instead of acting while it is
 * empty. langcode, set by ML Kit language identification, picks the font and alignment convertPdf
 * uses, while convertText writes timed cues to a UTF-16 text file in a "Vtt Converter" folder on
 * external storage.
 */
package com.cyledor.vttfileviewertranslator.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.FontFactory
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import com.itextpdf.text.pdf.languages.ArabicLigaturizer
import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.binding.ScriptAdapter
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.peref.SubscribePerrfrences
import com.cyledor.vttfileviewertranslator.vtt.WebvttParser

import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets

import org.mozilla.universalchardet.UniversalDetector

/**
 * Activity for one subtitle file; every view field is null until onCreate looks it up, and is then
 * dereferenced with !!.
 */
class Viewer : AppCompatActivity() {
    private var scriptitem: RecyclerView? = null
    /**
     * Activity already has getTitle() returning CharSequence, so a Kotlin property named title
     * would clash with it on the JVM; the getter is renamed to avoid that.
     */
    @get:JvmName("getTitle_2")
    var title: TextView? = null
    private var progresslayout: RelativeLayout? = null
    private var adapter: ScriptAdapter? = null
    /**
     * Parsed cues. It starts empty and is replaced as a whole by getVttFileScript only when parse
     * returns, so it stays empty if parsing throws.
     */
    var arrayList = ArrayList<Scriptss>()
    var play: ImageView? = null
    /**
     * Set from the "path" extra in onCreate; the same string is passed to Play and Translations
     * and reopened for charset detection and parsing.
     */
    var path = ""
    var share: ImageView? = null
    var copy: ImageView? = null
    var info: ImageView? = null
    var speaker: ImageView? = null
    var back: ImageView? = null
    private var nofilefound: RelativeLayout? = null
    /**
     * Built in onPostExecute by putting "\nNext\n" before each cue text in turn.
     */
    var speakdata = ""
    /**
     * Last language code from ML Kit. It is empty until an identification succeeds, and convertPdf
     * then takes its default branch.
     */
    var langcode = ""
    var translate: ImageView?=null

    var adstxt: TextView? = null
    var ad_view_container: FrameLayout? = null
    var banner_container: LinearLayout? = null

    /**
     * com.facebook.ads interstitial, created and loaded in onCreate only when adsstatus is false;
     * admobIntrestial turns to it when no gms interstitial is held.
     */
    var interstitialAd: InterstitialAd?=null
    /**
     * True when the stored "status" flag is set; then all three ad containers are hidden, no ad is
     * loaded, and the lifecycle methods below leave the ad views alone.
     */
    var adsstatus=false
    var more:ImageView?=null
    /**
     * Either banner may still be null here: mAdView is made in onCreate, and adView is made only
     * after the gms banner fails to load.
     */
    override fun onDestroy() {
        if (adsstatus==false) {

            if (mAdView != null) {
                mAdView!!.destroy()
            }
            if (adView != null) {
                adView!!.destroy()
            }
        }

        super.onDestroy()
    }

    var pdf: ImageView? = null
    /**
     * Only the gms banner is paused; the com.facebook.ads banner gets no call here.
     */
    override fun onPause() {
        if (adsstatus==false) {
            if (mAdView != null) {
                mAdView!!.pause()
            }
        }
        super.onPause()
    }

    /**
     * super runs first, the reverse of onPause, and then the gms banner resumes if it exists.
     */
    override fun onResume() {
        super.onResume()
        if (adsstatus==false) {
            if (mAdView != null) {
                mAdView!!.resume()
            }
        }
    }

    /**
     * gms banner, created in onCreate before layout and given its unit id and size in the first
     * global-layout callback.
     */
    var mAdView: com.google.android.gms.ads.AdView? = null
    /**
     * com.facebook.ads banner, assigned only inside the gms banner's failure callback.
     */
    var adView: AdView? = null
    /**
     * The loaded gms interstitial, or null when none is ready. Load callbacks set it, and showing
     * or failing to show clears it, so a loaded ad is shown at most once.
     */
    var intrestial: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * The global-layout listener fires on every layout pass; this flag limits sizing and loading
     * of the banner to the first pass.
     */
    var initialLayoutComplete = false

    /**
     * Returns the adaptive anchored banner size for the current orientation, from a width in dp.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = ad_view_container!!.width.toFloat()
        // A container that has not been measured yet reports width 0, so the full display width is
        // used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Pixels divided by density gives dp, truncated by toInt; for example 1080 pixels at
        // density 2.75 gives 392.7, so 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Opens Play, showing an interstitial first if one is ready. A loaded gms ad comes first, and
     * Play starts only when it is dismissed or fails to show. Next comes a loaded, still valid
     * com.facebook.ads ad, whose dismiss listener in onCreate starts Play. Otherwise Play starts at once and a new gms
     * ad is requested for the next tap.
     */
    fun admobIntrestial() {
        if (intrestial != null) {
            intrestial!!.show(this)
            // This request is captured by the dismissal callback below and reused to load the next
            // ad.
            val adRequest = AdRequest.Builder().build()
            // Each path through this callback ends in Play: dismissal reloads and then starts
            // Play, and a failure to show reuses dismissal.
            intrestial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // The next load starts before Play opens; its result lands in intrestial
                    // asynchronously, so an ad may be ready by a later play tap.
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(
                        this@Viewer,
                        resources.getString(R.string.admobintrestial),
                        adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                                intrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                // Handle the error
                                intrestial = null
                            }
                        })
                    val intent = Intent(this@Viewer, Play::class.java)
                    intent.putExtra("path", path)
                    startActivity(intent)
                }

                override fun onAdShowedFullScreenContent() {
                    // Clearing as soon as the ad appears means a later tap takes the else branch
                    // instead of reusing this ad object.
                    intrestial = null
                }

                // An ad that cannot be shown is dropped, and Play opens as on dismissal.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    intrestial = null
                    onAdDismissedFullScreenContent()
                }
            }
        } else {
            // Reached when no gms ad is held, for example before the first load finishes or after
            // one has been shown.
            if (interstitialAd != null) {
                // Both checks are needed: a com.facebook.ads ad can be loaded yet invalidated, and
                // then this branch falls to the direct route to Play.
                if (interstitialAd!!.isAdLoaded && !interstitialAd!!.isAdInvalidated) {
                    interstitialAd!!.show()
                } else {
                    val adRequest = AdRequest.Builder().build()
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(
                        this,
                        resources.getString(R.string.admobintrestial),
                        adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                                intrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                // Handle the error
                                intrestial = null
                            }
                        })
                    val intent = Intent(this@Viewer, Play::class.java)
                    intent.putExtra("path", path)
                    startActivity(intent)
                }
            } else {
                val adRequest = AdRequest.Builder().build()
                com.google.android.gms.ads.interstitial.InterstitialAd.load(
                    this,
                    resources.getString(R.string.admobintrestial),
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                            intrestial = interstitialAd
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            // Handle the error
                            intrestial = null
                        }
                    })
                val intent = Intent(this@Viewer, Play::class.java)
                intent.putExtra("path", path)
                startActivity(intent)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.viewer)
        adstxt = findViewById(R.id.adstxt)
        ad_view_container = findViewById(R.id.ad_view_container)
        banner_container = findViewById(R.id.banner_container)

        SubscribePerrfrences.init(this)
        // The flag defaults to false, so with no stored value ads are shown; the !! expects
        // readbool to return a value.
        adsstatus = SubscribePerrfrences.readbool("status", false)!!

        // With ads off, all three containers are hidden and none of the ad code below runs.
        if (adsstatus) {
            adstxt!!.setVisibility(View.GONE)
            ad_view_container!!.setVisibility(View.GONE)
            banner_container!!.setVisibility(View.GONE)
        } else {
            // The empty completion handler means the banner is created and loaded without waiting
            // for initialisation to finish.
            MobileAds.initialize(this) {}

            // The banner joins the container now, but gets no unit id, size or request until the
            // container has been laid out.
            mAdView = com.google.android.gms.ads.AdView(this)
            ad_view_container!!.addView(mAdView)

            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            ad_view_container!!.viewTreeObserver.addOnGlobalLayoutListener {
                // The listener is never removed, so this flag is what keeps later layout passes
                // from setting the size and loading again.
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true

                    mAdView!!.adUnitId = getString(R.string.admobbanner)
                    // The size must be set before loadAd; getAdSize reads the container width,
                    // which is measured by now.
                    mAdView!!.adSize = getAdSize()

                    // Create an ad request to load the ad into the ad view.
                    val adRequest = AdRequest.Builder().build()
                    // Start loading the ad in the background.
                    mAdView!!.loadAd(adRequest)

                    // These callbacks decide which container shows: gms success shows
                    // ad_view_container, and gms failure shows banner_container and builds the
                    // com.facebook.ads banner in it.
                    mAdView!!.adListener = object : AdListener() {

                        override fun onAdLoaded() {
                            // adstxt is hidden on every banner result, success or failure.
                            adstxt!!.setVisibility(View.GONE)
                            ad_view_container!!.setVisibility(View.VISIBLE)
                            banner_container!!.setVisibility(View.GONE)
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {

                            adstxt!!.setVisibility(View.GONE)
                            ad_view_container!!.setVisibility(View.GONE)
                            banner_container!!.setVisibility(View.VISIBLE)

                            // Made only on gms failure, so adView stays null while the gms banner
                            // loads.
                            adView = AdView(
                                this@Viewer,
                                resources.getString(R.string.fbanner),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50
                            )

                            // Add the ad view to your activity layout
                            banner_container!!.addView(adView)

                            val adListener: com.facebook.ads.AdListener =
                                object : com.facebook.ads.AdListener {
                                    // An error here changes no visibility, so banner_container
                                    // stays visible as set above.
                                    override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                                        // Ad error callback

                                    }

                                    override fun onAdLoaded(ad: Ad) {
                                        adstxt!!.setVisibility(View.GONE)
                                        ad_view_container!!.setVisibility(View.GONE)
                                        banner_container!!.setVisibility(View.VISIBLE)

                                    }

                                    override fun onAdClicked(ad: Ad) {
                                        // Ad clicked callback
                                    }

                                    override fun onLoggingImpression(ad: Ad) {
                                        // Ad impression logged callback
                                    }
                                }

                            // Request an ad
                            adView!!.loadAd(
                                adView!!.buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .build()
                            )

                        }

                        override fun onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.

                        }

                        override fun onAdClicked() {
                            // Code to be executed when the user clicks on an ad.

                        }

                        override fun onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                        }
                    }
                }
            }
        }



        // Both interstitials are requested up front so that one may be ready by the first play
        // tap; the gms ad goes to intrestial and the com.facebook.ads ad to interstitialAd.
        if (adsstatus==false) {
            val adRequest = AdRequest.Builder().build()
            // These callbacks only set or clear intrestial; nothing is shown from here.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this,resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    intrestial = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Handle the error
                    intrestial = null
                }
            })

            // Instantiate an InterstitialAd object.
            interstitialAd =  InterstitialAd(this,resources.getString(R.string.fintrestial))

            // Create listeners for the Interstitial Ad
            val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    // Interstitial ad displayed callback
                }

                // On this route Play opens when the user closes the com.facebook.ads interstitial,
                // with the same path extra as every other route to Play.
                override fun onInterstitialDismissed(ad: Ad) {

                    val intent = Intent(this@Viewer, Play::class.java)
                    intent.putExtra("path", path)
                    startActivity(intent)
                }

                // A failed load leaves isAdLoaded false, so admobIntrestial then takes the branch
                // that opens Play directly.
                override fun onError(ad: Ad, adError:  com.facebook.ads.AdError) {
                    // Ad error callback
                }

                override fun onAdLoaded(ad: Ad) {
                    // Interstitial ad is loaded and ready to be displayed

                }

                override fun onAdClicked(ad: Ad) {
                    // Ad clicked callback
                }

                override fun onLoggingImpression(ad: Ad) {
                    // Ad impression logged callback
                }
            }

            // Loading starts here; readiness is checked at tap time through isAdLoaded, not
            // tracked in onAdLoaded.
            interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build())

        }

        // The "path" extra is required: the !! throws if it is missing, after ad setup but before
        // any toolbar view is looked up.
        path = intent.getStringExtra("path")!!

        // Only the name is used here; the contents are read later by getVttFileScript.
        val vttFile = File(path)

        title = findViewById(R.id.title)
        title!!.text=vttFile.name

        back = findViewById(R.id.back)
        play = findViewById(R.id.play)

        back!!.setOnClickListener {
            finish()
        }

        play!!.setOnClickListener {
            // Play needs at least one cue; with ads off it opens directly, otherwise
            // admobIntrestial decides whether an interstitial comes first.
            if (arrayList.size > 0) {
                if (adsstatus==true) {
                    val intent = Intent(this@Viewer, Play::class.java)
                    intent.putExtra("path", path)
                    startActivity(intent)
                }else{
                    admobIntrestial()
                }
            } else {
                Toast.makeText(this, "No Subtitle Fount to be Played ", Toast.LENGTH_LONG).show()
            }
        }
        scriptitem = findViewById(R.id.scriptitem)
        progresslayout = findViewById(R.id.progresslayout)
        nofilefound = findViewById(R.id.nofilefound)

        // The spinner is shown before the task starts, and onPostExecute hides it whether or not
        // cues were found.
        progresslayout!!.visibility = View.VISIBLE
        // An AsyncTask instance runs only once, so a new getVttFileScript is built for this parse.
        getVttFileScript().execute()

        share = findViewById(R.id.share)
        copy = findViewById(R.id.copy)
        speaker = findViewById(R.id.speaker)
        translate = findViewById(R.id.translate)
        translate!!.setOnClickListener {
            if(arrayList.size>0) {
                // One cue is refused because the identification below reads arrayList[1], the
                // second cue.
                if(arrayList.size==1){
                    Toast.makeText(
                        this,
                        "Note\nOne Line VTT Subtitle File Cannot be Translated",
                        Toast.LENGTH_LONG
                    ).show()
                }else{
                    val languageIdentifier = LanguageIdentification.getClient()
                    // The second cue's text is the language sample. On success Translations gets
                    // type "multiple", the path and the detected code as "lang"; on failure
                    // nothing opens.
                    languageIdentifier.identifyLanguage(arrayList[1].text)
                        .addOnSuccessListener { languageCode ->
                            langcode = languageCode
                            val intent = Intent(this, Translations::class.java)
                            intent.putExtra("type", "multiple")
                            intent.putExtra("path", path)
                            intent.putExtra("lang", langcode)
                            startActivity(intent)
                        }
                        .addOnFailureListener(
                            OnFailureListener { // Model couldn't be loaded or other internal error.
                            })
                }

            }else{
                Toast.makeText(
                    this,
                    "No Subtitle Found to be Translate",
                    Toast.LENGTH_LONG
                ).show()
            }

        }
        // Cue texts are joined with a newline before each one, so the shared text starts with an
        // empty line; cues "Hi" and "Bye" give "\nHi\nBye". Timings are left out.
        share!!.setOnClickListener {
            if (arrayList.size > 0) {
                var txt = ""
                for (i in arrayList.indices) {
                    txt = txt + "\n" +  arrayList[i].text
                }
                // This local share hides the share field inside the listener.
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_TEXT, txt)
                startActivity(Intent.createChooser(share, "Share via"))
            } else {
                Toast.makeText(this, "No Subtitle Found to be Share", Toast.LENGTH_LONG).show()
            }
        }

        // Joins the text the same way as share, logging the text built so far after each cue.
        copy!!.setOnClickListener {
            if (arrayList.size > 0) {
                var txt = ""
                for (i in arrayList.indices) {
                    txt = txt + "\n" + arrayList[i].text
                    Log.e("vttlog", txt)
                }

                val clipboard: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("Message", txt)
                // Replaces whatever the clipboard held with the joined text.
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, "Text Copy to Clipboard", Toast.LENGTH_LONG).show()

            } else {
                Toast.makeText(this, "No Subtitle Found to be Copy", Toast.LENGTH_LONG).show()
            }
        }

        // Builds the same newline-joined text and hands it to Speaking as "txt", rather than using
        // speakdata.
        speaker!!.setOnClickListener {
            if (arrayList.size > 0) {
                var txt = ""
                for (i in arrayList.indices) {
                    txt = txt + "\n" + arrayList[i].text
                    Log.e("vttlog", txt)
                }

                val intent = Intent(this, Speaking::class.java)
                intent.putExtra("txt", txt)
                startActivity(intent)

            } else {
                Toast.makeText(this, "No VTT Subtitle Found to Pronounce", Toast.LENGTH_LONG).show()
            }
        }

        info = findViewById(R.id.info)


        // Shows a details dialog with the file name, detected charset, identified language and cue
        // count; back or the close icon dismiss it, a touch outside does not.
        info!!.setOnClickListener {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.detailsdialog)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)

            var close = dialog.findViewById<ImageView>(R.id.close)
            var name = dialog.findViewById<TextView>(R.id.name)
            var encoding = dialog.findViewById<TextView>(R.id.encode)
            var language = dialog.findViewById<TextView>(R.id.language)
            var count = dialog.findViewById<TextView>(R.id.size)
            name.text = File(path).name
            // This default stays only if detection throws; if detection returns null, the null
            // replaces it.
            var detectedEncoding: String? = StandardCharsets.UTF_8.toString()

            try {
                // Runs on the main thread at tap time and reads the file again.
                detectedEncoding = UniversalDetector.detectCharset(File(path))
                if (detectedEncoding != null) {
                    Log.e("Detected encoding = ", detectedEncoding)
                } else {
                    Log.e("Not Detected = ", "")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            encoding.text = detectedEncoding


            // The sample is the only cue when there is one, otherwise the second cue; with no cues
            // the language field keeps its layout text.
            if (arrayList.size == 1) {
                val languageIdentifier = LanguageIdentification.getClient()
                languageIdentifier.identifyLanguage(arrayList[0].text)
                    .addOnSuccessListener { languageCode ->
                        langcode = languageCode
                        // Set asynchronously, so it may appear after the dialog is already
                        // showing.
                        language.text = langcode
                    }
                    .addOnFailureListener(
                        OnFailureListener { // Model couldn't be loaded or other internal error.
                        })
            } else if (arrayList.size > 1) {
                val languageIdentifier = LanguageIdentification.getClient()
                languageIdentifier.identifyLanguage(arrayList[1].text)
                    .addOnSuccessListener { languageCode ->
                        langcode = languageCode
                        language.text = langcode
                    }
                    .addOnFailureListener(
                        OnFailureListener { // Model couldn't be loaded or other internal error.
                        })
            }

            // For example 12 cues give "12 Subtitle"; the wording stays the same for one cue.
            count.text = arrayList.size.toString() + " Subtitle"
            close.setOnClickListener {

                dialog.dismiss()
            }

            dialog.show()
        }

        pdf = findViewById(R.id.pdf)

        // Both branches identify the language first because convertPdf picks its font from
        // langcode; the export dialog opens only after identification succeeds, and nothing opens
        // if it fails.
        pdf!!.setOnClickListener {
            if (arrayList.size > 0) {

                // With one cue the sample is arrayList[0], with more it is arrayList[1], matching
                // the info dialog.
                if(arrayList.size==1) {
                    val languageIdentifier =
                        LanguageIdentification.getClient()
                    languageIdentifier.identifyLanguage(arrayList[0].text)
                        .addOnSuccessListener { languageCode ->
                            langcode = languageCode
                            val dialog = Dialog(this)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setContentView(R.layout.selectiondialog)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setCancelable(true)

                            var close = dialog.findViewById<ImageView>(R.id.close)
                            var converttxt =
                                dialog.findViewById<AppCompatButton>(R.id.converttxt)
                            var convertpdf =
                                dialog.findViewById<AppCompatButton>(R.id.convertpdf)
                            close.setOnClickListener {
                                dialog.dismiss()
                            }
                            // Text export ignores langcode but is offered from the same dialog, so
                            // it also waits for identification.
                            converttxt.setOnClickListener {
                                createTxtFile()
                                dialog.dismiss()
                            }
                            convertpdf.setOnClickListener {
                                createPdfFile()
                                dialog.dismiss()
                            }

                            dialog.show()
                        }
                        .addOnFailureListener(
                            OnFailureListener { // Model couldn't be loaded or other internal error.
                            })
                }else{
                    val languageIdentifier = LanguageIdentification.getClient()
                    languageIdentifier.identifyLanguage(arrayList[1].text)
                        .addOnSuccessListener { languageCode ->
                            langcode = languageCode
                            val dialog = Dialog(this)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setContentView(R.layout.selectiondialog)
                            dialog.setCanceledOnTouchOutside(false)
                            dialog.setCancelable(true)

                            var close = dialog.findViewById<ImageView>(R.id.close)
                            var converttxt =
                                dialog.findViewById<AppCompatButton>(R.id.converttxt)
                            var convertpdf =
                                dialog.findViewById<AppCompatButton>(R.id.convertpdf)
                            close.setOnClickListener {
                                dialog.dismiss()
                            }
                            converttxt.setOnClickListener {
                                createTxtFile()
                                dialog.dismiss()
                            }
                            convertpdf.setOnClickListener {
                                createPdfFile()
                                dialog.dismiss()
                            }

                            dialog.show()
                        }
                        .addOnFailureListener(
                            OnFailureListener { // Model couldn't be loaded or other internal error.
                            })
                }




            } else {
                Toast.makeText(this, "No Subtitle Found to Convert to Pdf", Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Detects the charset and parses off the main thread, then shows the result in onPostExecute.
     * The returned string is always empty; onPostExecute judges the outcome by the size of
     * arrayList.
     */
    inner class getVttFileScript : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void?): String {

            // UTF-8 stays only when detection throws; a null from detection goes to the parser
            // unchanged.
            var detectedEncoding: String? = StandardCharsets.UTF_8.toString()

            try {
                detectedEncoding = UniversalDetector.detectCharset(File(path))
                if (detectedEncoding != null) {
                    Log.e("Detected encoding = ", detectedEncoding)
                } else {
                    Log.e("Not Detected = ", "")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                var parser = WebvttParser()
                // arrayList is replaced only when parse returns; on an exception it keeps its
                // previous contents, which are empty on the first run.
                arrayList = parser.parse(
                    FileInputStream(File(path)) ,
                    detectedEncoding,
                    10
                )

            } catch (e: Exception) {
                // A toast must be shown on the main thread, so the error is posted there from the
                // worker thread.
                runOnUiThread { Toast.makeText(this@Viewer, "Issue with File\nTry Again", Toast.LENGTH_LONG).show() }
            }


            return ""
        }

        override fun onPostExecute(result: String) {

            // An empty list, from an empty file or from a parse error, shows nofilefound and hides
            // the list.
            if (arrayList.size == 0) {
                progresslayout!!.visibility = View.GONE
                nofilefound!!.visibility = View.VISIBLE
                // INVISIBLE keeps the list's space in the layout, unlike the GONE used on the
                // other two views.
                scriptitem!!.visibility = View.INVISIBLE

            } else {
                progresslayout!!.visibility = View.GONE
                nofilefound!!.visibility = View.GONE
                scriptitem!!.visibility = View.VISIBLE


                // Tells RecyclerView that its own size does not depend on the adapter's contents.
                scriptitem!!.setHasFixedSize(true)
                //LayoutManager to RecyclerView
                scriptitem!!.layoutManager = LinearLayoutManager(this@Viewer)
                //Create ScriptAdapter object
                adapter = ScriptAdapter(arrayList, this@Viewer)
                //Set Adapter to RecyclerView
                scriptitem!!.adapter = adapter


                for (i in arrayList.indices) {

                    // For cues "A" and "B", speakdata becomes "\nNext\nA\nNext\nB"; it appends to
                    // its prior value, which is empty on the first run.
                    speakdata = speakdata + "\nNext\n" + arrayList[i].text
                }


            }
        }
    }

    /**
     * Font path for convertPdf, which overwrites it from langcode before writing, so this initial
     * value is never used for a paragraph.
     */
    var FONT = "assets/fonts/arial.ttf"
    /**
     * Makes sure "Vtt Converter" exists under the external storage root, then starts convertText
     * there. The mkdirs result is not checked; if the folder is missing, opening the file fails
     * and that IOException becomes convertText's result.
     */
    fun createTxtFile() {

        val saveplace = Environment.getExternalStorageDirectory().toString() + "/Vtt Converter"
        var file = File(saveplace).absolutePath
        val folder: File = File(file)

        if (!folder.exists()) {
            folder.mkdirs()
        }

        convertText(file).execute()

    }

    /**
     * Same folder setup as createTxtFile, then starts convertPdf.
     */
    fun createPdfFile() {
        val saveplace = Environment.getExternalStorageDirectory().toString() + "/Vtt Converter"
        var file = File(saveplace).absolutePath
        val folder: File = File(file)

        if (!folder.exists()) {
            folder.mkdirs()
        }

        convertPdf(file).execute()
    }

    /**
     * Writes each cue's text, without timings, as its own paragraph into a PDF named after the
     * current Unix time in seconds. A progress dialog shows from construction until onPostExecute.
     * Arabic and Urdu text is shaped and right-aligned; all other text is left-aligned.
     */
    inner class convertPdf(var paths: String) : AsyncTask<Void, Void, String>() {
        /**
         * Created in the first init block and shown in the second; Kotlin runs init blocks in
         * textual order, so creation comes before show.
         */
        var dialog: AlertDialog?

        init {
            val builder = AlertDialog.Builder(this@Viewer)
            builder.setCancelable(false) // if you want user to wait for some process to finish,
            builder.setView(R.layout.dialog)
            dialog = builder.create()
        }

        override fun doInBackground(vararg p0: Void?): String {

            // Whole seconds, so 1234567890123 ms gives "1234567890.pdf", and two exports in the
            // same second get the same name.
            val time = System.currentTimeMillis() / 1000
            val fn = time.toString()
            val document = Document()

            // File accepts the leading "/" in the child name and still places the file directly
            // inside paths.
            var f: File = File(paths, "/" + fn + ".pdf")
            // PdfWriter must be attached before open(). FileOutputStream creates the file, or
            // truncates one that already has this name; when it cannot, the error is the result.
            val out = try { FileOutputStream(f) } catch (e: IOException) { return e.toString() }
            PdfWriter.getInstance(document, out)
            document.open()

            // Font by language code: "hi", "bn", "gu" and "guj" use hindi1.ttf; "zh", "ja" and
            // "ko" use malgunbd.ttf; any other code, empty included, uses arial.ttf.
            if (langcode == "ar") {
                FONT = "assets/fonts/arial.ttf"
            } else if (langcode == "hi") {
                FONT = "assets/fonts/hindi1.ttf"
            } else if (langcode == "ur") {
                Log.e("vttlog", "urdu")
                FONT = "assets/fonts/arial.ttf"
            } else if (langcode == "bn") {
                FONT = "assets/fonts/hindi1.ttf"
            } else if (langcode == "zh") {
                FONT = "assets/fonts/malgunbd.ttf"
            } else if (langcode == "ka") {
                FONT = "assets/fonts/arial.ttf"
            } else if (langcode == "gu") {
                FONT = "assets/fonts/hindi1.ttf"
            } else if (langcode == "guj") {
                FONT = "assets/fonts/hindi1.ttf"
            } else if (langcode == "ja") {
                FONT = "assets/fonts/malgunbd.ttf"
            } else if (langcode == "ko") {
                FONT = "assets/fonts/malgunbd.ttf"
            } else {
                FONT = "assets/fonts/arial.ttf"
            }

            try {
                Log.e("vttlog", langcode)
                for (i in arrayList.indices) {
                    // Looked up again for each cue with the Identity-H encoding, which addresses
                    // glyphs by Unicode instead of a single-byte code page; the settings are the
                    // same every time.
                    val font: com.itextpdf.text.Font = FontFactory.getFont(
                        FONT,
                        "Identity-H",
                        16f,
                        com.itextpdf.text.Font.NORMAL
                    )
                    val userFont = com.itextpdf.text.Font(font)
                    val text = arrayList[i].text

                    if (langcode == "ar") {
                        // ArabicLigaturizer shapes the letters into their joined forms before the
                        // text goes into the paragraph, which is then aligned to the right margin.
                        val p= Paragraph(ArabicLigaturizer().process("$text\n"), userFont)
                        p.alignment=Paragraph.ALIGN_RIGHT
                        document.add(p)
                    } else if (langcode == "ur") {
                        Log.e("vttlog 2", "urdu")
                        val p=Paragraph(ArabicLigaturizer().process("$text\n"), userFont)
                        p.alignment=Paragraph.ALIGN_RIGHT
                        document.add(p)
                    } else {
                        val p= Paragraph("$text\n", userFont)
                        p.alignment=Paragraph.ALIGN_LEFT
                        document.add(p)
                    }



                }

            } catch (de: DocumentException) {
                // Cues added before the error stay in the document; finally still closes it, and
                // the error message becomes the result.
                Log.e("PDFCreator", "DocumentException:$de")
                return de.toString()
            } catch (ioe: IOException) {
                Log.e("PDFCreator", "ioException:$ioe")
                return ioe.toString()
            } finally {
                // Closing finishes the PDF output, so it runs on both the success and the error
                // paths.
                document.close()
            }

            return ""
        }

        // An empty result means the PDF was written; any other result is the error.
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            // Dismissed before the toast; both run on the main thread.
            dialog!!.dismiss()
            Toast.makeText(
                this@Viewer,
                if (result.isEmpty()) "Converted VTT Subtitle File to PDF Successfully" else "VTT Subtitle File not Converted to PDF\n$result",
                Toast.LENGTH_LONG
            ).show()
        }

        /**
         * Runs after the init block above, when dialog is already built, so the progress dialog
         * appears as soon as createPdfFile constructs the task.
         */
        init {
            dialog!!.show()
        }
    }

    /**
     * Writes each cue's start and end times and its text into a UTF-16 text file named after the
     * current Unix time in seconds, with the same progress-dialog setup as convertPdf.
     */
    inner class convertText(var paths: String) : AsyncTask<Void, Void, String>() {
        var dialog: AlertDialog?

        init {
            val builder = AlertDialog.Builder(this@Viewer)
            builder.setCancelable(false) // if you want user to wait for some process to finish,
            builder.setView(R.layout.dialog)
            dialog = builder.create()
        }

        override fun doInBackground(vararg p0: Void?): String {


            // Seconds, as in convertPdf, so a text export and a PDF export in the same second
            // share the number but not the extension.
            val time = System.currentTimeMillis() / 1000
            val fn = time.toString()
            try {

                // Fails here, before anything is written, if the file cannot be created; the
                // IOException becomes the result.
                val dos =
                    DataOutputStream(BufferedOutputStream(FileOutputStream(paths + "/" + fn + ".txt")))

                var txt = ""
                // writeChars stores every char as two bytes, high byte first, so the file holds
                // UTF-16BE text; the byte-order mark first lets readers tell so.
                dos.writeChar(0xFEFF)
                for (i in arrayList.indices) {
                    // For start S, end E and text T, the record is "S  -->  E\nT", and writeChars
                    // adds a newline after it.
                    txt =
                        arrayList[i].startTime + "  -->  " + arrayList[i].endTime + "\n" + arrayList[i].text
                    dos.writeChars("$txt\n")

                }


                // close flushes the buffered bytes to the file, which is complete only after this
                // call.
                dos.close()
            } catch (e: IOException) {
                e.printStackTrace()
                return e.toString()
            }
            return ""
        }

        // An empty result means the text file was written; any other result is the error.
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            Toast.makeText(
                this@Viewer,
                if (result.isEmpty()) "Converted VTT Subtitle File to Txt Successfully" else "VTT Subtitle File not Converted to Txt\n$result",
                Toast.LENGTH_LONG
            ).show()
            // Unlike convertPdf, the toast comes before the dialog is dismissed.
            dialog!!.dismiss()
        }

        init {
            // Shows the dialog when the task is constructed, as convertPdf does.
            dialog!!.show()
        }
    }


}
