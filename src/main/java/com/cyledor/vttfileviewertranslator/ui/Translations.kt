/*
 * Shows the cues of a WebVTT subtitle, parsed from a file or passed in as one line, next to their
 * machine translations, and exports the result. onCreate reads the intent, wires the spinners and
 * buttons, and asks for the downloaded translation models, whose answer fills both spinners. The
 * translate button runs getVttScript, which parses the file and starts one asynchronous
 * translation per cue through txtMultiTranslation; translationMultiProcess then writes each result
 * into arrayListtranslate at the cue's index. Every export, share and playback action reads
 * arrayList and arrayListtranslate by the same index, and the inner AsyncTask classes write a text
 * file, a PDF or a translated .vtt behind a blocking dialog. Unless a stored flag turns ads off,
 * banner and interstitial ads are loaded, and leaving the screen goes through an interstitial.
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
import android.util.LruCache
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Font
import com.itextpdf.text.FontFactory
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.PdfWriter
import com.itextpdf.text.pdf.languages.ArabicLigaturizer
import com.itextpdf.text.pdf.languages.LanguageProcessor
import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.binding.LangAdapter
import com.cyledor.vttfileviewertranslator.binding.TranslateAdapter
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.peref.SubscribePerrfrences
import com.cyledor.vttfileviewertranslator.vtt.WebvttParser

import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.util.Collections
import java.util.Locale

import org.mozilla.universalchardet.UniversalDetector

import xyz.teamgravity.checkinternet.CheckInternet

import java.nio.charset.StandardCharsets

class Translations : AppCompatActivity() {
    /**
     * Banner created only when ads are on; otherwise it stays null, which the ?. calls in the
     * lifecycle methods allow.
     */
    var mAdView: com.google.android.gms.ads.AdView? = null
    var ad_view_container: FrameLayout? = null

    /**
     * The com.facebook.ads interstitial, loaded in onCreate. Its dismissal listener finishes the
     * activity, and admobIntrestial relies on that when it shows this ad.
     */
    var interstitialAd: InterstitialAd? = null

    var sourceselection: Spinner? = null
    var change: ImageView? = null
    var targetselection: Spinner? = null
    var translateButton: AppCompatButton? = null
    var speaker: ImageView? = null
    var play: ImageView? = null
    var back: ImageView? = null
    var share: ImageView? = null
    var no: TextView? = null
    var copy: ImageView? = null
    var pdf: ImageView? = null
    var listlayout: RelativeLayout? = null
    @JvmField var scripttranslatoritem: RecyclerView? = null
    @JvmField var progresslayout: RelativeLayout? = null
    @JvmField var adapter: TranslateAdapter? = null
    /**
     * Export copy that pairs each translation with its cue's start and end times. The create
     * button rebuilds it and converttranslateText reads it.
     */
    var arrayListtranslated: ArrayList<Scriptss> = ArrayList()
    var create: RelativeLayout? = null
    @JvmField var nofilefound: RelativeLayout? = null
    var remotemodelManager: RemoteModelManager? = null
    /**
     * Codes of the translation models on the device, sorted and handed to LangAdapter. Each
     * attachDownloadLanguageModel call replaces it.
     */
    var downloadedLanguages: ArrayList<String>? = null
    /**
     * Non-cancelable progress dialog shown while a model downloads. Its close icon dismisses it
     * early; otherwise downloadLanguage dismisses it when the download ends.
     */
    var confirmDownload: Dialog? = null
    var adstxt: TextView? = null
    var banner_container: LinearLayout? = null

    /**
     * PDF font path. convertPdf sets it from target_lang_code on every run before reading it.
     */
    var FONT: String = "assets/fonts/arial.ttf"

    /**
     * Flag drawables handed to LangAdapter together with the language list from
     * getPresentLanguage().
     */
    var languageFlags = intArrayOf(R.drawable.afrikaans, R.drawable.albanian, R.drawable.arabic,
        R.drawable.belarusian, R.drawable.bulgarian, R.drawable.bangla, R.drawable.catalan,
        R.drawable.chinese, R.drawable.croatian, R.drawable.czech, R.drawable.danish,
        R.drawable.dutch, R.drawable.english, R.drawable.esperanto, R.drawable.estonian,
        R.drawable.finnish, R.drawable.french, R.drawable.galician, R.drawable.georgian,
        R.drawable.german, R.drawable.greek, R.drawable.gujarati, R.drawable.haitian,
        R.drawable.hebrew, R.drawable.hindi, R.drawable.hungarian, R.drawable.icelandic,
        R.drawable.indonesian, R.drawable.irish, R.drawable.italian, R.drawable.japanese,
        R.drawable.kannada, R.drawable.korean, R.drawable.lithuanian, R.drawable.latvian,
        R.drawable.macedonian, R.drawable.marathi, R.drawable.maly, R.drawable.maltese,
        R.drawable.norwegian, R.drawable.persain, R.drawable.polish, R.drawable.portuguese,
        R.drawable.romanian, R.drawable.russian, R.drawable.slovak, R.drawable.slovenian,
        R.drawable.spanish, R.drawable.swedish, R.drawable.swahili, R.drawable.tagalog, R.drawable.tamil,
        R.drawable.telugu, R.drawable.thai, R.drawable.turkish, R.drawable.ukrainian,
        R.drawable.urdu, R.drawable.vietnamese, R.drawable.welsh)
    /**
     * Unsorted codes of the downloaded models, searched by checkDownloadLanguage. It stays empty
     * until the first getDownloadedModels result arrives, so any check made before then returns
     * false.
     */
    var languagelistCode    = ArrayList<String>()
    var langAdapter        : LangAdapter?    = null

    // Keeps a few translator clients alive and closes the ones that get evicted
    private val translators: LruCache<TranslatorOptions, Translator> =
        object : LruCache<TranslatorOptions, Translator>(NUMBER_TRANSLATORS) {
            // LruCache calls this on a get miss, so translators.get(options) builds a client for a
            // language pair it has not cached.
            override fun create(options: TranslatorOptions): Translator {
                return Translation.getClient(options)
            }

            override fun entryRemoved(
                evicted: Boolean,
                key: TranslatorOptions,
                oldValue: Translator,
                newValue: Translator?
            ) {
                // Runs on eviction and also when an entry is replaced or removed, so any client
                // leaving the cache is closed. With three pairs cached, a fourth pair closes the
                // least recently used client.
                oldValue.close()
            }
        }

    /**
     * Cues with start time, end time and text. For a "single" launch it holds the one cue from the
     * intent. Index i here belongs to index i of arrayListtranslate.
     */
    var arrayList: ArrayList<Scriptss> = ArrayList()
    /**
     * Translations parallel to arrayList. Each entry starts as an empty string and is filled when
     * its task succeeds, so readers may see finished and empty entries mixed.
     */
    var arrayListtranslate: ArrayList<String> = ArrayList()
    // The running translation of each cue, at the cue's index.
    var translationTasks: ArrayList<Task<String>> = ArrayList()

    /**
     * File to parse. A "single" launch never sets it from the intent.
     */
    var path: String = ""
    /**
     * The intent extra "type". Any value other than "single", null included, takes the file path.
     */
    var type: String? = null

    /**
     * Starts as the intent's "lang" code. Only the source spinner changes it, and the spinner
     * refuses while the current code is a downloaded model.
     */
    var source_lang_code = ""
    /**
     * Defaults to "en". The target spinner overwrites it on every selection, including the preset
     * made in attachDownloadLanguageModel.
     */
    var target_lang_code = ""
    var target_lang_name = ""
    var sourcename = ""
    /**
     * Set when a source download is started from the dialog. Reset on every refresh of the model
     * list.
     */
    var downloadstatus = false

    /**
     * Ad views exist only when ads are on, hence the same adsstatus check as in onCreate.
     */
    override fun onDestroy() {
        if (!adsstatus){
            mAdView?.destroy()
            adView?.destroy()
        }
        super.onDestroy()
    }
    /**
     * The banner is paused and resumed with the activity. With ads off the call is skipped and
     * mAdView stays null.
     */
    override fun onPause() {
        if (!adsstatus){mAdView?.pause()}
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
        if (!adsstatus){mAdView?.resume()}

    }

    /**
     * Read in onCreate. When true, every ad view is hidden, all ad loading is skipped and back
     * finishes at once.
     */
    var adsstatus = false
    var adView: AdView? = null
    /**
     * The com.google.android.gms interstitial. It is null when none is loaded and right after one
     * is shown, and that null check picks admobIntrestial's branch.
     */
    var intrestial: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Guards the global layout listener, so the banner is sized and loaded only once, on the first
     * layout pass.
     */
    var initialLayoutComplete = false


    /**
     * Gives the adaptive banner size from the container's width in dp. Example: a 1080 px
     * container at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392 dp.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = ad_view_container!!.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }


    /**
     * Back navigation goes through here. The first interstitial type is preferred when one is
     * loaded, and the activity finishes once it is dismissed or fails to show. Otherwise a
     * loaded, still valid interstitial of the second type is shown, and its dismissal listener
     * finishes the activity. In every other case a new ad is requested and the
     * activity finishes at once.
     */
    fun admobIntrestial(){
        if (intrestial != null) {
            intrestial?.show(this)
            val adRequest = AdRequest.Builder().build()
            intrestial?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(this@Translations, resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(intrestialad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                            intrestial = intrestialad
                        }
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            intrestial = null
                        }
                    })
                    finish()
                }
                // An ad that cannot be shown is dropped, and the screen closes as on dismissal.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    intrestial = null
                    onAdDismissedFullScreenContent()
                }
                // Cleared as soon as it is on screen, so a later back press takes the second
                // branch instead of this same ad.
                override fun onAdShowedFullScreenContent() {
                    intrestial = null
                }
            })
        } else {
            // isAdLoaded is checked before isAdInvalidated. A loaded ad that has since been
            // invalidated is not shown; a first-type ad is requested instead.
            if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
                if (interstitialAd!!.isAdInvalidated) {
                    val adRequest = AdRequest.Builder().build()
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(this, resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(intrestialad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                            intrestial = intrestialad
                        }
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            intrestial = null
                        }
                    })
                    finish()
                } else {
                    // No finish here: the onInterstitialDismissed listener set up in onCreate
                    // finishes the activity.
                    interstitialAd!!.show()
                }
            } else {
                val adRequest = AdRequest.Builder().build()
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(intrestialad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        intrestial = intrestialad
                    }
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        intrestial = null
                    }
                })
                finish()
            }
        }
    }
     /**
      * Order matters here. setContentView comes before every findViewById, and the preference
      * store is initialised before adsstatus is read. The intent extras are read before any
      * spinner listener can fire.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.translator)
        remotemodelManager = RemoteModelManager.getInstance()
        // The model query starts before the spinners are found. Its success listener runs later,
        // sets their adapters, and catches and logs any exception.
        attachDownloadLanguageModel()
        adstxt = findViewById(R.id.adstxt)
        ad_view_container = findViewById(R.id.ad_view_container)
        banner_container = findViewById(R.id.banner_container)
        SubscribePerrfrences.init(this)
        adsstatus  = SubscribePerrfrences.readbool("status",false)!!
        // Everything ad-related below, in the lifecycle methods and in the back handlers depends
        // on this one flag.
        if (adsstatus){
            adstxt!!.visibility = View.GONE
            ad_view_container!!.visibility = View.GONE
            banner_container!!.visibility = View.GONE

        }else{

            MobileAds.initialize(this) {}
            mAdView  = com.google.android.gms.ads.AdView(this)
            ad_view_container!!.addView(mAdView)
            // The banner needs the container's laid-out width, so it is sized inside a global
            // layout listener. The flag makes every later layout pass do nothing.
            ad_view_container!!.viewTreeObserver.addOnGlobalLayoutListener {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    mAdView!!.adUnitId = getString(R.string.admobbanner)
                    val adSize = getAdSize()
                    mAdView!!.setAdSize(adSize)
                    val adRequest = AdRequest.Builder().build()
                    mAdView!!.loadAd(adRequest)
                    mAdView!!.adListener = object : AdListener() {}
                }
            }

        }
            // Both interstitial types are requested at start so that admobIntrestial can find one
            // ready when the user leaves.
            if (!adsstatus) {

                val adRequest = AdRequest.Builder().build()
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(intrestialad: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        intrestial = intrestialad
                    }
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        intrestial = null
                    }
                })


                interstitialAd = InterstitialAd(this, this.resources.getString(R.string.fintrestial))
                val interstitialAd1 = interstitialAd!!
                val interstitialAdConfig = interstitialAd1.buildLoadAdConfig()
                    .withAdListener(object : InterstitialAdListener {
                        override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                        }

                        override fun onAdLoaded(ad: Ad) {
                        }

                        override fun onAdClicked(ad: Ad) {
                        }

                        override fun onLoggingImpression(ad: Ad) {
                        }

                        override fun onInterstitialDisplayed(ad: Ad) {
                        }

                        // Only this callback closes the screen after the second interstitial type,
                        // since admobIntrestial just calls show() on it.
                        override fun onInterstitialDismissed(ad: Ad) {
                            finish()
                        }
                    }).build()
                interstitialAd!!.loadAd(interstitialAdConfig)
            }



        play    = findViewById(R.id.play)
        scripttranslatoritem    = findViewById(R.id.scripttranslatoritem)
        progresslayout          = findViewById(R.id.progresslayout)
        nofilefound             = findViewById(R.id.nofilefound)
        no                      = findViewById(R.id.no)
        // The progress layout stays up until the first cue translation succeeds or fails, or until
        // getVttScript finds no cues or hits an error.
        progresslayout!!.visibility   = View.VISIBLE
        listlayout              = findViewById(R.id.listlayout)
        // "multiple" (Viewer) needs "path"; "single" (a Viewer row) brings its one line instead,
        // and no file is read. A missing "lang" throws here and the activity does not start.
        type                    = intent.getStringExtra("type")
        if (type == "single") {
            // The single cue comes from the extras "text", "stime" and "etime". Each !! throws if
            // its extra is absent.
            arrayList = arrayListOf(Scriptss(intent.getStringExtra("text")!!,
                intent.getStringExtra("stime")!!, intent.getStringExtra("etime")!!))
        } else {
            path                = intent.getStringExtra("path")!!
        }
        source_lang_code        = intent.getStringExtra("lang")!!
        target_lang_code        = "en"
        // Built once and reused. showLanguageDownloadDialog shows it, and downloadLanguage's
        // completion listener dismisses it.
        confirmDownload                 = Dialog(this@Translations)
        confirmDownload!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        confirmDownload!!.setContentView(R.layout.progressdialog)
        confirmDownload!!.setCanceledOnTouchOutside(false)
        confirmDownload!!.setCancelable(false)
        val close   = confirmDownload!!.findViewById<ImageView>(R.id.close)
        val download   = confirmDownload!!.findViewById<LottieAnimationView>(R.id.downloaded)

        close.setOnClickListener {
            confirmDownload!!.dismiss()
        }

        download.playAnimation()
        download.loop(true)
        download.speed = 2f
        sourceselection         = findViewById(R.id.sourceselection)
        targetselection         = findViewById(R.id.targetselection)

        // Fires for user picks and for the setSelection calls in attachDownloadLanguageModel.
        // While source_lang_code is a downloaded model it only shows a toast, so a locked source
        // cannot change here. The position indexes getPresentLanguage(), and an out-of-range
        // position is swallowed.
        sourceselection?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {

                if(checkDownloadLanguage(source_lang_code)){
                Toast.makeText(this@Translations,"Source Language is Downloaded"+"\n"+"You cannot Changed Source Language",Toast.LENGTH_LONG).show()
                }else{
                    try {
                        source_lang_code = getPresentLanguage()[position].code
                        sourcename = getPresentLanguage()[position].displayName
                    }catch (e:Exception){

                    }

                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        )

        // Sets both the code and the display name. target_lang_name later starts the exported .vtt
        // file name. On an error it is only logged and the previous values stay.
        targetselection?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                try {
                    target_lang_code = getPresentLanguage()[position].code
                    target_lang_name = getPresentLanguage()[position].displayName

                }catch (e:Exception){
                    Log.e("target langauge",e.toString())
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
        )


        translateButton             = findViewById(R.id.translateButton)
        translateButton!!.setOnClickListener {
                // Without a connection nothing is cleared or started, so the previous translations
                // stay available to the other buttons.
                CheckInternet().check { connected ->
                    if (connected) {
                        scripttranslatoritem!!.visibility = View.GONE
                        nofilefound!!.visibility = View.GONE
                        // A new task object is created on every click because an AsyncTask
                        // instance can run only once. The previous run's translations are dropped.
                        arrayListtranslate.clear()
                        translationTasks.clear()
                        getVttScript().execute()
                    }else{
                        Toast.makeText(this@Translations,"No Internet Connection",Toast.LENGTH_LONG).show()
                    }
                }



        }

        speaker                     = findViewById(R.id.speaker)

        // Joins every translation, each preceded by "\n": ["Hi", "Bye"] becomes "\nHi\nBye". A cue
        // whose task has not finished adds an empty line. The text goes to Speaking as "txt".
        speaker!!.setOnClickListener {
            if ( arrayListtranslate.size>0){
                var all = ""
                val limit = arrayListtranslate.size
                for (i in 0 until limit) {
                    all = all + "\n" + arrayListtranslate[i]
                    Log.e("debuglog", all)
                }
                val intent = Intent(this@Translations, Speaking::class.java)
                intent.putExtra("txt",all)
                startActivity(intent)
            }else{
                Toast.makeText(this@Translations,"No VTT Subtitle Found to Pronounce",Toast.LENGTH_LONG).show()

            }

        }

        back                        = findViewById(R.id.back)

        // Same rule as onBackPressed.
        back!!.setOnClickListener {
            if (adsstatus) {
                finish()
            }
            else {
                admobIntrestial()
            }
        }


                // Passes the source path and the translations by position. For a single launch the
                // path was never taken from the intent.
                play!!.setOnClickListener {
                if ( arrayListtranslate.size>0){
                    val intent = Intent(this@Translations, TranslationPlay::class.java)
                    intent.putExtra("path", path)
                    intent.putStringArrayListExtra("translation", arrayListtranslate)

                    startActivity(intent)

                }else{
                    Toast.makeText(this@Translations,"No Translated VTT Subtitle Found to  Play",Toast.LENGTH_LONG).show()

                }


        }
        share                      = findViewById(R.id.share)
        copy                        = findViewById(R.id.copy)

        // Builds the same newline-led text as the speaker button and offers it through the system
        // chooser.
        share!!.setOnClickListener {
            if ( arrayListtranslate.size>0){
                var allshare = ""
                val limit = arrayListtranslate.size
                for (i in 0 until limit) {
                    allshare = allshare + "\n" + arrayListtranslate[i]

                }
                val intent = Intent(Intent.ACTION_SEND)
                intent.type                                 = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, allshare)
                startActivity(Intent.createChooser(intent,"Share via"))
            }else{
                Toast.makeText(this@Translations,"No Translated VTT Subtitle Found to Share",Toast.LENGTH_LONG).show()

            }
         }

        // Same joined text as share, put on the clipboard as plain text under the label "Message".
        copy!!.setOnClickListener {
            if ( arrayListtranslate.size>0){
                var allcopy = ""
                val limit = arrayListtranslate.size
                for (i in 0 until limit) {
                    allcopy = allcopy + "\n" + arrayListtranslate[i]
                    Log.e("debuglog", allcopy)
                }
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip  = ClipData.newPlainText("Message",allcopy)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this@Translations,"Text Copy to Clipboard",Toast.LENGTH_LONG).show()


            }else{
                Toast.makeText(this@Translations,"No Translated VTT Subtitle Found to Copy",Toast.LENGTH_LONG).show()

            }

        }
        pdf                         = findViewById(R.id.pdf)

        // Offers the two exports in a dialog. Each choice closes it right after starting its task,
        // whose own blocking dialog then appears.
        pdf!!.setOnClickListener {
            if ( arrayListtranslate.size>0){
                val selectiondialog          = Dialog(this@Translations)
                selectiondialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                selectiondialog.setContentView(R.layout.selectiondialog)
                selectiondialog.setCanceledOnTouchOutside(false)
                selectiondialog.setCancelable(true)
                val close     = selectiondialog.findViewById<ImageView>(R.id.close)
                val convertpdf   = selectiondialog.findViewById<AppCompatButton>(R.id.convertpdf)
                val converttxt  = selectiondialog.findViewById<AppCompatButton>(R.id.converttxt)


                close.setOnClickListener {
                    selectiondialog.dismiss()
                }


                converttxt.setOnClickListener {

                    createTxtFile()
                    selectiondialog.dismiss()


                }

                convertpdf.setOnClickListener {
                    createPdfFile()
                    selectiondialog.dismiss()

                }

                selectiondialog.show()
            }else{
                Toast.makeText(this@Translations,"No Translated VTT Subtitle Found to Create Pdf",Toast.LENGTH_LONG).show()
            }

        }

        create                      = findViewById(R.id.create)

        // Needs arrayList to be at least as long as arrayListtranslate. That holds because
        // getVttScript adds one translation slot per cue. Example: translations "a", "", "c" give
        // three export cues, the middle one with empty text.
        create!!.setOnClickListener {
            if ( arrayListtranslate.size>0){
                val limit = arrayListtranslate.size
                // Built afresh on each press, as a failed save leaves the screen open for another.
                arrayListtranslated.clear()
                for (i in 0 until limit) {

                    val scripts =
                        Scriptss(
                            arrayListtranslate[i], arrayList[i].startTime, arrayList[i].endTime)
                    arrayListtranslated.add(scripts)
                }

                // This export goes to "Vtt Translation" under external storage, while the txt and
                // PDF exports use "Vtt Converter". mkdirs also creates any missing parent folders.
                val root = Environment.getExternalStorageDirectory().toString()
                val myDir = File("$root/Vtt Translation")
                val paths = myDir.absolutePath
                val file = File(paths)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // On success this task finishes the activity; on failure the screen stays.
                converttranslateText(paths).execute()
            }else{
                Toast.makeText(this@Translations,"No Translated VTT Subtitle Found to Create VTT Subtitle of Only target language",Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Builds a fresh list on every call, in the order getAllLanguages returns. Spinner positions
     * index into it, so that order must match the list the adapter shows. The !! throws if a tag
     * maps to null.
     */
    fun getPresentLanguage(): List<LanguageEquality> {
        val languages                 = ArrayList<LanguageEquality>()
        val tags              = TranslateLanguage.getAllLanguages()
        for (codestring in tags) {
            val code = TranslateLanguage.fromLanguageTag(codestring)
            languages.add(LanguageEquality(code!!))
        }
        return languages
    }

    /**
     * Linear search of languagelistCode for an exact, case-sensitive match; an empty list returns
     * false. Example: with ["de", "en"] and "en", the loop stops at i = 1 and returns true.
     */
    fun checkDownloadLanguage(code: String): Boolean {
        var status = false
        var i = 0
        val size = languagelistCode.size - 1
        while (i <= size) {
            if (languagelistCode[i] == code) {
                status = true
                Log.e("debuglog", languagelistCode[i] + "  " + code)
                break
            }
            i++
        }
        return status
    }

    // Position of the language in the list; when it isn't found, the last index checked
    fun languagePosition(code: String): Int {
        var status = 0
        var i = 0
        val size = getPresentLanguage().size - 1
        while (i <= size) {
            if ( getPresentLanguage()[i].code == code) {
                status = i
                break
            }
            // Updated on each miss, so a failed search lands on the final position: with 5
            // languages and no match it returns 4, and with none at all it returns 0.
            status = i
            i++
        }
        return status
    }

    /**
     * Asks the model manager which translation models are on the device, then rebuilds both code
     * lists and the two spinner adapters from the answer. It runs at start and after every
     * download attempt, so the source spinner is locked or unlocked from the current set of
     * models. Errors at either stage are only logged.
     */
    fun attachDownloadLanguageModel() {
        try {
            val downloadedModels = remotemodelManager!!
                .getDownloadedModels(TranslateRemoteModel::class.java)
            downloadedModels.addOnSuccessListener { models ->
                try {
                    // Fresh lists replace the old ones, so a model that is no longer on the device
                    // drops out of both at the next refresh.
                    downloadedLanguages = ArrayList(models.size)
                    languagelistCode = ArrayList(models.size)
                    for (`model` in models) {
                        downloadedLanguages!!.add(model.language)
                        languagelistCode.add(model.language)
                    }

                    // Only downloadedLanguages is sorted. checkDownloadLanguage scans the unsorted
                    // languagelistCode, where order does not matter.
                    Collections.sort(downloadedLanguages)
                    langAdapter = LangAdapter(
                        applicationContext,languageFlags,getPresentLanguage(),downloadedLanguages!!)
                    sourceselection!!.setAdapter(langAdapter)
                    // A downloaded source locks the spinner, matching the check in its selection
                    // listener. Either way the spinner is placed on the source language, or on the
                    // last entry when that language is not listed.
                    if (checkDownloadLanguage(source_lang_code)) {
                        sourceselection!!.setSelection(languagePosition(source_lang_code))
                        sourceselection!!.isEnabled = false
                        sourceselection!!.isClickable = false

                    } else {
                        sourceselection!!.setSelection(languagePosition(source_lang_code))
                        sourceselection!!.isEnabled = true
                        sourceselection!!.isClickable = true
                    }

                    targetselection!!.setAdapter(langAdapter)
                    // The target spinner is put on position 12 of the language list at every
                    // refresh, so a download also resets an earlier target choice.
                    targetselection!!.setSelection(12)
                    downloadstatus = false
                } catch (e: Exception) {
                    Log.e("debuglog", e.toString()) }}
        } catch (e: Exception) {
            Log.e("debuglog", e.toString())
        }
    }
    /**
     * Asks before a model download; only "source" and "target" make the cancel and download
     * buttons act. Cancel moves the matching spinner to position 12. Download starts the model
     * download and shows confirmDownload until it ends. Close only dismisses.
     */
    fun showLanguageDownloadDialog(code: String?,name: String?,type:String){

        val dialog   = Dialog(this@Translations)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.downloaddialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        val cancel      = dialog.findViewById<AppCompatButton>(R.id.del_cancel)
        val title       = dialog.findViewById<TextView>(R.id.title)
        val message     = dialog.findViewById<TextView>(R.id.kk)

        if (type=="source"){
            title.text  = "Source Language Model"
            message.text = "Download" +" "+ name +" "+"Language Model to Translate VTT Subtitle"
        }else {
            title.text   = "Target Language Model"
            message.text    = "Download" +" "+ name +" "+"Language Model to Translate VTT Subtitle"
        }
        val download      = dialog.findViewById<LottieAnimationView>(R.id.downloaded)
        val ok          = dialog.findViewById<AppCompatButton>(R.id.download)
        val close     = dialog.findViewById<ImageView>(R.id.close)

        download.playAnimation()
        download.loop(true)
        download.speed = 2f

            dialog.show()

        close.setOnClickListener {
                dialog.dismiss()
        }

        cancel.setOnClickListener {
            if (type=="target"){
                targetselection!!.setSelection(12)
                dialog.dismiss()
            }else if (type == "source"){
                sourceselection!!.setSelection(12)
                dialog.dismiss()
            }

        }

        ok.setOnClickListener {
            if (type=="target"){
                targetModelLanguage(code)
                dialog.dismiss()
            }else if (type == "source"){
                downloadstatus = true
                sourceModelLanguage(code)
                dialog.dismiss()
            }
            // Shown after this dialog is gone; downloadLanguage dismisses it when the download
            // ends, whether it worked or not.
            confirmDownload!!.show()
        }

    }


    /**
     * Source and target downloads differ only in the downloadstatus flag, which the dialog sets
     * before this call.
     */
    fun sourceModelLanguage(code: String?){
        downloadLanguage(code)
    }

    fun targetModelLanguage(code: String?){
        downloadLanguage(code)

    }

    /**
     * The !! throws for a null code. DownloadConditions built with nothing set requires neither
     * Wi-Fi nor charging. The complete listener fires on success and failure alike, so the
     * spinners are refreshed either way.
     */
    fun downloadLanguage(languageCode: String?){
        val modelIdentifier = TranslateRemoteModel.Builder(languageCode!!).build()
        remotemodelManager!!.download(modelIdentifier, DownloadConditions.Builder().build())
            .addOnCompleteListener {
                try{
                    if (confirmDownload!!.isShowing){
                        confirmDownload!!.dismiss()
                    }
                    attachDownloadLanguageModel()

                }catch (e:Exception){
                    Log.e("debuglog",e.toString())
                }
            }

    }

    /**
     * Returns a task that first makes sure the model for the source and target pair is present,
     * then translates txt with the cached client for that pair. A failed download becomes a failed
     * task carrying its exception, or the errormsg text when it has none. The codes are read at
     * call time, so a spinner change during a run affects only later cues.
     */
    fun txtMultiTranslation(txt:String):Task<String>{
        val sourceLanguage = TranslateLanguage.fromLanguageTag(source_lang_code)
        val targetLanguage = TranslateLanguage.fromLanguageTag(target_lang_code)

        // When fromLanguageTag gives null for a code, the !! throws, and getVttScript's catch
        // shows that as a file error.
        val options                     = TranslatorOptions.Builder().setSourceLanguage(sourceLanguage!!).setTargetLanguage(targetLanguage!!).build()


        // Cues of one run share a single client through the cache, and each get marks the pair as
        // recently used.
        return translators.get(options).
        downloadModelIfNeeded()
            .continueWithTask { task: Task<Void?> ->
                if (task.isSuccessful) {
                    // For an empty cue text a toast asks for text and translate is not called.
                    if (txt.isNotEmpty()) {
                        translators.get(options)
                            .translate(txt)
                    } else {
                        Toast.makeText(this@Translations,"please enter text first", Toast.LENGTH_SHORT).show()
                        null
                    }
                } else {
                    var e = task.exception
                    if (e == null) {
                        Log.e("debuglog",e.toString())
                        e = Exception(application.getString(R.string.errormsg))
                    }
                    Tasks.forException<String>(e)
                }
            }
    }

    /**
     * This listener runs once per cue. Every success puts its string at its cue's index and
     * rebuilds the adapter, so the list fills on screen as results arrive. A task of an earlier
     * run is no longer listed, and its result is dropped.
     */
    val translationMultiProcess: OnCompleteListener<String> = OnCompleteListener { task ->
            val i = translationTasks.indexOf(task)
            if (task.isSuccessful) {
                val translatetxt = task.result!!
                Log.e("Translate",translatetxt)
                if (i >= 0) arrayListtranslate[i] = translatetxt

                // Each success makes the list visible, hides the progress, and sets a new
                // TranslateAdapter over the shared lists.
                runOnUiThread {
                    progresslayout!!.visibility           = View.GONE
                    nofilefound!!.visibility              = View.GONE
                    scripttranslatoritem!!.visibility     = View.VISIBLE
                    scripttranslatoritem!!.setHasFixedSize(true)
                    scripttranslatoritem!!.layoutManager  = LinearLayoutManager(this@Translations)
                    if ( arrayList.size>0 && arrayListtranslate.size>0){
                        adapter = TranslateAdapter(
                            arrayList,arrayListtranslate,this@Translations)
                        scripttranslatoritem!!.adapter = adapter

                    }

                }
                ResultError(task.result, null)
            } else {
                // The cue keeps an empty translation, and the user is told.
                runOnUiThread {
                    progresslayout!!.visibility           = View.GONE
                    Toast.makeText(this@Translations, R.string.errormsg, Toast.LENGTH_LONG).show()
                }
                ResultError(null, task.exception)
            }
        }

    /**
     * Makes sure "Vtt Converter" exists under external storage, then starts convertText there.
     * createPdfFile does the same for convertPdf.
     */
    fun createTxtFile() {
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File("$root/Vtt Converter")
        val paths = myDir.absolutePath
        val file = File(paths)
        if (!file.exists()) {
            file.mkdirs()
        }
        convertText(paths).execute()
    }

    fun createPdfFile() {
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File("$root/Vtt Converter")
        val paths = myDir.absolutePath
        val file = File(paths)
        if (!file.exists()) {
            file.mkdirs()
        }
        convertPdf(paths).execute()
    }

    /**
     * Runs once per translate click: it detects the file's charset, parses the file, then starts
     * one translation per cue. A "single" launch skips detection and parsing, keeps UTF-8 and uses
     * the cue from the intent. The second catch covers parsing and the start of each translation,
     * and shows the no-file state on the UI thread.
     */
    inner class getVttScript:AsyncTask<Void,Void,String>(){
        override fun doInBackground(vararg p0: Void?): String {
            @SuppressLint("NewApi")
            var encodingType: String? = StandardCharsets.UTF_8.toString()
            try {

                // detectCharset returns null when it cannot tell, and the parser then gets null as
                // the encoding.
                if (type != "single") encodingType = UniversalDetector.detectCharset(File(path))
                if (encodingType != null) {
                    Log.e("Detected encoding = ", "" + encodingType)
                } else {
                    Log.e("Not Detected = ", "")

                }
            }catch (e:IOException){
                e.printStackTrace()
            }

            try {
                val webvttParser = WebvttParser()
                if (type != "single") arrayList =  webvttParser.parse(FileInputStream(File(path)),encodingType, 10)
                var i = 0
                val size = arrayList.size - 1
                while (i <= size) {
                    val item = arrayList[i]

                    // Each call returns immediately with a pending task. This loop therefore
                    // finishes before the translations do, and onPostExecute runs with the parsed
                    // cues but possibly few or no translations yet. Each cue's translation starts
                    // empty until its task succeeds.
                    val task = txtMultiTranslation(item.text!!)
                    // The task, its empty slot and its listener share index i. The listener is
                    // added only after the slot exists, so even a task that has already finished
                    // finds its index through indexOf.
                    translationTasks.add(task)
                    arrayListtranslate.add("")
                    task.addOnCompleteListener(translationMultiProcess)
                    i++
                }
            }
            catch (unused: Exception) {
                this@Translations.runOnUiThread {
                    progresslayout!!.visibility   = View.GONE
                    nofilefound!!.visibility      = View.VISIBLE
                    Toast.makeText(
                        this@Translations,
                        "Issue with File" + "\n" + "Try Again",
                        Toast.LENGTH_LONG).show()
                }
            }

            return ""
        }

        /**
         * Shows the cues with whatever translations exist so far. The list and the progress layout
         * keep their state until translationMultiProcess changes them. With no cues the no-file
         * state is shown instead.
         */
        override fun onPostExecute(result: String) {
            if (arrayList.size!=0) {
                // The extra thread only posts back to the UI thread, where the adapter is set; any
                // exception there is dropped.
                object : Thread() {
                    override fun run() {
                        this@Translations.runOnUiThread {
                            try {
                                adapter = TranslateAdapter(
                                    arrayList, arrayListtranslate, this@Translations
                                )
                                scripttranslatoritem!!.setHasFixedSize(true)
                                scripttranslatoritem!!.layoutManager  =
                                    LinearLayoutManager(this@Translations)
                                scripttranslatoritem!!.adapter        = adapter

                            } catch (unused: Exception) {

                            }
                        }
                    }
                }.start()
            } else {
                progresslayout!!.visibility           = View.GONE
                nofilefound!!.visibility              = View.VISIBLE
                scripttranslatoritem!!.visibility     = View.INVISIBLE

            }
        }
    }

    /**
     * Writes cue times and translations to a .txt named by the current time in seconds. The
     * blocking dialog is shown by the constructor, so it appears as soon as the task object is
     * made, and onPostExecute removes it.
     */
    inner class convertText : AsyncTask<Void, Void, String>{
        var paths:String
        var dialog:AlertDialog? = null

        constructor(paths: String) : super(){
            this.paths = paths
            val builder         =AlertDialog.Builder(this@Translations)
            builder.setCancelable(false)
            builder.setView(R.layout.dialog)
            dialog              = builder.create()
            dialog!!.show()
        }

        override fun doInBackground(vararg p0: Void?): String {

            // The name has seconds resolution. Two exports in the same second use the same name,
            // and the second one overwrites the first.
            val timeStamp                = System.currentTimeMillis() / 1000
            try {
                val dos = DataOutputStream(BufferedOutputStream(FileOutputStream(this@convertText.paths + "/" + timeStamp + ".txt")))
                // writeChars stores every character as two big-endian bytes, so the file is
                // UTF-16BE rather than UTF-8; the byte-order mark first lets readers tell so.
                dos.writeChar(0xFEFF)
                // The loop bound comes from arrayListtranslate while the times come from
                // arrayList, so arrayList must be at least as long.
                val size = arrayListtranslate.size - 1
                var i = 0
                while (true) {
                    if (i > size) {
                        break
                    }
                    val start = arrayList[i].startTime
                    val end = arrayList[i].endTime
                    val text = arrayListtranslate[i]
                    // Each entry is a time line of the form "start  -->  end" with two spaces
                    // around the arrow, followed by the translation of that cue.
                    dos.writeChars("$start  -->  $end\n$text\n")
                    i++
                }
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
            Toast.makeText(this@Translations,if (result.isEmpty()) "Converted VTT Subtitle File to Txt Successfully" else "VTT Subtitle File not Converted to Txt\n$result",Toast.LENGTH_LONG).show()
            dialog!!.dismiss()
        }

    }
    /**
     * Writes only the translations, one paragraph each, to a PDF named by the time in seconds. The
     * font follows target_lang_code: hindi1.ttf for hi, bn, gu and guj, malgunbd.ttf for zh, ja
     * and ko, and arial.ttf for all other codes. Lines for ar and ur go through ArabicLigaturizer
     * first.
     */
    inner class convertPdf : AsyncTask<Void, Void, String>{
        var paths:String
        var dialog:AlertDialog? = null

        constructor(paths: String) : super(){
            this.paths = paths
            val builder         = AlertDialog.Builder(this@Translations)
            builder.setCancelable(false)
            builder.setView(R.layout.dialog)
            dialog              = builder.create()
            dialog!!.show()
        }

        override fun doInBackground(vararg p0: Void?): String {
            val timeStamp    = System.currentTimeMillis() / 1000

            val document        = Document()
            val file            = File(paths, "/" + timeStamp + ".pdf")
            // A file that cannot be made ends the task with the error as its result.
            val out             = try { FileOutputStream(file) } catch (e: IOException) { return e.toString() }
            // The writer is attached before open(). Closing the document in finally also completes
            // the file.
            PdfWriter.getInstance(document, out)
            document.open()
            if (target_lang_code.equals("ar")) {
                FONT = "assets/fonts/arial.ttf"
            } else if (target_lang_code.equals("hi")) {
                FONT = "assets/fonts/hindi1.ttf"
            } else if (target_lang_code == "ur") {
                FONT = "assets/fonts/arial.ttf"
            } else if (target_lang_code.equals("bn")) {
                FONT = "assets/fonts/hindi1.ttf"
            } else if (target_lang_code.equals("zh")) {
                FONT = "assets/fonts/malgunbd.ttf"
            } else if (target_lang_code.equals("ka")) {
                FONT = "assets/fonts/arial.ttf"
            } else if (target_lang_code.equals("gu") || target_lang_code.equals("guj")) {
                FONT = "assets/fonts/hindi1.ttf"
            } else if (target_lang_code.equals("ja")) {
                FONT = "assets/fonts/malgunbd.ttf"
            } else if (target_lang_code.equals("ko")) {
                FONT = "assets/fonts/malgunbd.ttf"
            } else {
                FONT = "assets/fonts/arial.ttf"
            }

            try {
                val size = arrayListtranslate.size - 1
                for (i in 0..size) {

                    // The font is loaded again for each line. IDENTITY_H addresses glyphs by
                    // Unicode, which the non-Latin scripts chosen above need.
                    val base = FontFactory.getFont(FONT, BaseFont.IDENTITY_H, 16F, Font.NORMAL)

                    val font = Font(base)
                    if (target_lang_code.equals("ar") || target_lang_code.equals("ur")) {
                        val line = arrayListtranslate[i] + "\n"
                        // Joins Arabic-script letters into their connected forms before the
                        // paragraph is laid out. The paragraph stays left aligned.
                        val languageprocessors: LanguageProcessor = ArabicLigaturizer()
                        val text = Paragraph(languageprocessors.process(line), font)
                        text.alignment = Paragraph.ALIGN_LEFT
                        document.add(text)

                    } else {
                        val line = (arrayListtranslate[i] + "\n")
                        val text = Paragraph(line, font)
                        text.alignment = Paragraph.ALIGN_LEFT
                        document.add(text)

                    }
                }
            } catch (e: DocumentException) {
                Log.e("PDFCreator", "DocumentException:" + e)
                return e.toString()
            } catch (e: java.io.IOException) {
                Log.e("PDFCreator", "ioException:" + e)
                return e.toString()
            } finally {
                document.close()
            }

            return ""
        }

        // An empty result means the PDF was written; any other result is the error.
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            dialog!!.dismiss()
            Toast.makeText(this@Translations,if (result.isEmpty()) "Converted VTT Subtitle File to PDF Successfully" else "VTT Subtitle File not Converted to PDF\n$result",Toast.LENGTH_LONG).show()
        }

    }
    /**
     * Writes arrayListtranslated as a new WebVTT file named target language name, underscore, time
     * in seconds. FileWriter uses the platform default charset, which is UTF-8 on Android.
     */
    inner class converttranslateText : AsyncTask<Void, Void, String>{
        var paths:String
        var dialog:AlertDialog? = null

        constructor(paths:String) : super(){
            this.paths = paths
            val builder         = AlertDialog.Builder(this@Translations)
            builder.setCancelable(false)
            builder.setView(R.layout.dialog)
            dialog              = builder.create()
            dialog!!.show()
        }

        override fun doInBackground(vararg p0: Void?): String {

            val timestamp                = System.currentTimeMillis()/1000
            try {
                val fs                  = File(paths + "/" + target_lang_name+"_"+timestamp + ".vtt")
                val out                 = FileWriter(fs)
                // A header line and then a blank line, as WebVTT requires before the first cue.
                out.append("WEBVTT - Made with SampleStudio")
                out.append("\n\n")
                val last               = arrayListtranslated.size-1
                for (i in 0..last) {
                    val astart          = arrayListtranslated[i].startTime
                    val aend            = arrayListtranslated[i].endTime
                    val atext           = arrayListtranslated[i].text
                    // Each cue is "start --> end", its text and a blank line. There is one space
                    // on each side of the arrow here, against two in the txt export.
                    out.append("$astart --> $aend\n$atext")
                    out.append("\n\n")
                }

                out.flush()
                out.close()

            }catch (e: IOException) {
                e.printStackTrace()
                return e.toString()
            }
            return ""
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            dialog!!.dismiss()
            // The activity finishes once the file is written. On an error it stays, so the user
            // can try again.
            if (result.isEmpty()) {
                Toast.makeText(this@Translations,"Translated VTT Subtitle File Created Successfully",Toast.LENGTH_LONG).show()
                finish()
            } else {
                Toast.makeText(this@Translations,"Translated VTT Subtitle File not Created\n$result",Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * Same rule as the back icon: with ads off the screen closes at once, otherwise
     * admobIntrestial decides when to finish.
     */
    override fun onBackPressed() {
        if (adsstatus) {
            finish()
        }
        else {
            admobIntrestial()
        }
    }

    companion object {
        /**
         * Capacity of the translators LruCache, counted in entries.
         */
        private const val NUMBER_TRANSLATORS = 3

        /**
         * Wraps a language code. Equality and hash use only the code, and ordering uses the
         * display name. Example: code "fr" gives toString "fr - " followed by Locale("fr")'s name
         * in the device language.
         */
        class  LanguageEquality constructor(var code: String) : Comparable<LanguageEquality>{
            val displayName: String
                get() {
                    val locale = Locale(this.code)
                    return locale.displayName
                }

            override fun equals(other: Any?): Boolean {
                if (other === this) return true
                if (other !is LanguageEquality) return false
                return other.code == this.code
            }

            override fun toString(): String {
                return code + " - " + displayName
            }

            override fun hashCode(): Int {
                return code.hashCode()
            }

            /**
             * Sorting by this orders languages alphabetically by their names in the default
             * locale, not by code.
             */
            override fun compareTo(other: LanguageEquality): Int {
                return this.displayName.compareTo(other.displayName) }

        }

        /**
         * Holds either the result with a null error on success, or a null result with the task's
         * exception on failure, as translationMultiProcess builds it.
         */
        class  ResultError constructor(
            val result: String?,
            val error: java.lang.Exception?
        )
    }

}
