/*
 * Builds a WebVTT subtitle file from cues the user types in one dialog at a time, then writes it
 * to a "Vtt File" folder on external storage. Cues collect in arrayList, which CreateAdapter shows
 * after each refresh call, and deleteSubtitle removes one by its index. Saving asks for a file
 * name, then writes at once when the stored "status" flag is true, or goes through admobIntrestial
 * so the write follows an interstitial ad. convertText writes on a background thread and closes
 * the screen on success. When the flag is false, the screen also shows an AdMob banner that falls
 * back to a Facebook banner if it fails to load.
 */
package com.cyledor.vttfileviewertranslator.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.InputFilter
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.binding.CreateAdapter
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.peref.SubscribePerrfrences

import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * Activity that owns the cue list, the add-cue and save dialogs, and every ad object. All fields
 * are per-screen state and nothing is saved across recreation.
 */
class Create : AppCompatActivity() {
    private var adapter: CreateAdapter? = null
    private var linelist: RecyclerView? = null
    var addline: RelativeLayout? = null
    var layoutno: RelativeLayout? = null
    var save: FloatingActionButton? = null
    var back: ImageView? = null
    /**
     * These four hold the end time of the last added cue, exactly as typed and not padded, so the
     * next add dialog can prefill its start fields from them. All four at "00"/"0000" means no cue
     * has been added yet.
     */
    var lasth = "00"
    var lastm = "00"
    var lasts = "00"
    var lastms = "0000"
    /**
     * Number shown in the add dialog's serial field. It goes up by one per added cue, and
     * deleteSubtitle leaves it unchanged.
     */
    var countline = 1
    /**
     * Cues in the order they were added, which is also the order they are written to the file.
     * refresh passes this same list to each new CreateAdapter.
     */
    var arrayList = ArrayList<Scriptss>()
    /**
     * Facebook interstitial. It is used only when the AdMob one below is null at save time.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * AdMob interstitial. It is null until a load succeeds, after it is shown, and after a failed
     * load or show.
     */
    var intrestial: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Set from the save dialog before convertText runs. doInBackground reads it to build the file
     * name.
     */
    var vttfilename = ""
    /**
     * True when the stored "status" flag is set. Every ad branch, lifecycle call included, checks
     * it, and true means no ad object is created.
     */
    var adsstatus = false
    var adstxt: TextView? = null
    var ad_view_container: FrameLayout? = null
    var banner_container: LinearLayout? = null
    var mAdView: com.google.android.gms.ads.AdView? = null
    /**
     * The global layout listener fires on every layout pass. This flag makes sure the banner is
     * configured and loaded only on the first pass.
     */
    var initialLayoutComplete = false
    var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create)
        // Colours the navigation bar and status bar. The status bar colour only applies once
        // translucency is cleared and system bar backgrounds are drawn.
        window.setNavigationBarColor(resources.getColor(R.color.purple_200))
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
// finally change the color
        window.setStatusBarColor(resources.getColor(R.color.purple_200))
        adstxt = findViewById(R.id.adstxt)
        ad_view_container = findViewById(R.id.ad_view_container)
        banner_container = findViewById(R.id.banner_container)
        val context: Context = this@Create
        SubscribePerrfrences.init(context)
        // The default false means ads are shown when no value is stored. The !! throws if readbool
        // returns null.
        adsstatus = SubscribePerrfrences.readbool("status", false)!!
        if (adsstatus) {
            adstxt!!.visibility = View.GONE
            ad_view_container!!.visibility = View.GONE
            banner_container!!.visibility = View.GONE
        } else {
            MobileAds.initialize(context) {}
            mAdView = com.google.android.gms.ads.AdView(context)
            ad_view_container!!.addView(mAdView)
            // The adaptive banner size depends on the container's measured width, so loading waits
            // for the first layout pass instead of running in onCreate.
            ad_view_container!!.viewTreeObserver.addOnGlobalLayoutListener {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    mAdView!!.adUnitId = getString(R.string.admobbanner)
                    mAdView!!.setAdSize(adSize)
                    val adRequest = AdRequest.Builder().build()

                    // Start loading the ad in the background.
                    mAdView!!.loadAd(adRequest)
                    mAdView!!.setAdListener(object : AdListener() {
                        override fun onAdClicked() {
                        }

                        override fun onAdClosed() {
                        }

                        // On AdMob failure the AdMob container is hidden and a Facebook banner is
                        // built in banner_container. The Facebook error callback does nothing, so
                        // a second failure just leaves that container empty.
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // Fall back to a Facebook banner
                            adstxt!!.visibility = View.GONE
                            ad_view_container!!.visibility = View.GONE
                            banner_container!!.visibility = View.VISIBLE
                            adView = com.facebook.ads.AdView(
                                this@Create,
                                resources.getString(R.string.fbanner),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_50
                            )
                            banner_container!!.addView(adView)
                            val adListener: com.facebook.ads.AdListener =
                                object : com.facebook.ads.AdListener {
                                    override fun onAdClicked(ad: Ad) {
                                        // Ad clicked callback
                                    }

                                    override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                                        // Ad error callback
                                    }

                                    override fun onAdLoaded(ad: Ad) {
                                        adstxt!!.visibility = View.GONE
                                        ad_view_container!!.visibility = View.GONE
                                        banner_container!!.visibility = View.VISIBLE
                                    }

                                    override fun onLoggingImpression(ad: Ad) {
                                        // Ad impression logged callback
                                    }
                                }
                            val loadAdConfig = adView!!.buildLoadAdConfig()
                                .withAdListener(adListener)
                                .build()
                            adView!!.loadAd(loadAdConfig)
                        }

                        // A loaded AdMob banner replaces the placeholder text and keeps the
                        // Facebook container hidden.
                        override fun onAdLoaded() {
                            adstxt!!.visibility = View.GONE
                            ad_view_container!!.visibility = View.VISIBLE
                            banner_container!!.visibility = View.GONE
                        }

                        override fun onAdOpened() {
                        }
                    })
                }
            }
        }
        // Both interstitials start loading here so that one may be ready when the user saves.
        // Nothing in onCreate shows them.
        if (!adsstatus) {
            val adRequest = AdRequest.Builder().build()
            com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                resources.getString(R.string.admobintrestial),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        intrestial = interstitialAd

                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        intrestial = null
                    }
                })
            interstitialAd = InterstitialAd(context, resources.getString(R.string.fintrestial))
            val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    // Interstitial displayed callback
                }

                // admobIntrestial returns without writing after it shows the Facebook ad, so the
                // file is written here when the ad is dismissed. The folder is created first if it
                // is missing.
                override fun onInterstitialDismissed(ad: Ad) {
                    // Interstitial dismissed callback
                    val path = File(
                        Environment.getExternalStorageDirectory().toString() + "/Vtt File"
                    ).absoluteFile.toString()
                    val dir = File(path)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // Building convertText already shows its progress dialog, and execute then
                    // writes the file in the background.
                    convertText(path).execute()
                }

                override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                    // Ad error callback
                }

                override fun onAdLoaded(ad: Ad) {}
                override fun onAdClicked(ad: Ad) {
                    // Ad clicked callback
                }

                override fun onLoggingImpression(ad: Ad) {
                    // Ad impression logged callback
                }
            }

            interstitialAd!!.loadAd(
                interstitialAd!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
        layoutno = findViewById(R.id.layoutno)
        save = findViewById(R.id.save)
        back = findViewById(R.id.back)
        back!!.setOnClickListener { finish() }
        addline = findViewById(R.id.addline)
        addline!!.setOnClickListener {
            val dialog = Dialog(this@Create)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.lineadddialaog)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            val done = dialog.findViewById<RelativeLayout>(R.id.done)
            val close = dialog.findViewById<ImageView>(R.id.close)
            close.setOnClickListener { dialog.dismiss() }
            val serial = dialog.findViewById<TextView>(R.id.serial)
            serial.text = "" + countline
            val hour = dialog.findViewById<EditText>(R.id.hour)
            val minute = dialog.findViewById<EditText>(R.id.minute)
            val second = dialog.findViewById<EditText>(R.id.second)
            val milisecond = dialog.findViewById<EditText>(R.id.milisecond)
            // Hour, minute and second are limited to two characters and milliseconds to four. This
            // keeps twoDigits and threeDigits to short numbers.
            hour.filters = arrayOf(InputFilter.LengthFilter(2))
            minute.filters = arrayOf(InputFilter.LengthFilter(2))
            second.filters = arrayOf(InputFilter.LengthFilter(2))
            milisecond.filters = arrayOf(InputFilter.LengthFilter(4))
            // Prefills the start fields only once a cue exists. For example, after a cue ending
            // "00", "01", "05", "500", the next dialog starts at those values.
            if (lasth == "00" && lastm == "00" && lasts == "00" && lastms == "0000") {
            } else {
                hour.setText("" + lasth)
                minute.setText("" + lastm)
                second.setText("" + lasts)
                milisecond.setText("" + lastms)
            }
            val ehour = dialog.findViewById<EditText>(R.id.ehour)
            val eminute = dialog.findViewById<EditText>(R.id.eminute)
            val esecond = dialog.findViewById<EditText>(R.id.esecond)
            val emilisecond = dialog.findViewById<EditText>(R.id.emilisecond)
            ehour.filters = arrayOf(InputFilter.LengthFilter(2))
            eminute.filters = arrayOf(InputFilter.LengthFilter(2))
            esecond.filters = arrayOf(InputFilter.LengthFilter(2))
            emilisecond.filters = arrayOf(InputFilter.LengthFilter(4))
            val subtitletxt = dialog.findViewById<EditText>(R.id.subtitletxt)
            // Fields are checked top to bottom and only the first empty one gets an error. The
            // dialog stays open until all nine are filled.
            done.setOnClickListener {
                if (TextUtils.isEmpty(hour.text.toString())) {
                    hour.error = "Enter Start Hour time"
                } else if (TextUtils.isEmpty(minute.text.toString())) {
                    minute.error = "Enter Start Minute time"
                } else if (TextUtils.isEmpty(second.text.toString())) {
                    second.error = "Enter Start Second time"
                } else if (TextUtils.isEmpty(milisecond.text.toString())) {
                    milisecond.error = "Enter Start Milli second time"
                } else if (TextUtils.isEmpty(ehour.text.toString())) {
                    ehour.error = "Enter End Hour time"
                } else if (TextUtils.isEmpty(eminute.text.toString())) {
                    eminute.error = "Enter End Minute time"
                } else if (TextUtils.isEmpty(esecond.text.toString())) {
                    esecond.error = "Enter End Second time"
                } else if (TextUtils.isEmpty(emilisecond.text.toString())) {
                    emilisecond.error = "Enter End Milli second time"
                } else if (TextUtils.isEmpty(subtitletxt.text.toString())) {
                    subtitletxt.error = "Enter Subtitle Text"
                } else {
                    // The raw end values are kept before padding, so the next dialog prefills
                    // exactly what was typed.
                    lasth = ehour.text.toString()
                    lastm = eminute.text.toString()
                    lasts = esecond.text.toString()
                    lastms = emilisecond.text.toString()
                    // Builds "HH:MM:SS.mmm". Typed values "1", "2", "30", "5" give "01:02:30.005".
                    // Non-numeric text makes toInt throw here.
                    val starttime = twoDigits(hour.text.toString()) + ":" + twoDigits(
                        minute.text.toString()
                    ) + ":" + twoDigits(second.text.toString()) + "." + threeDigits(
                        milisecond.text.toString()
                    )
                    val endtime = twoDigits(ehour.text.toString()) + ":" + twoDigits(
                        eminute.text.toString()
                    ) + ":" + twoDigits(esecond.text.toString()) + "." + threeDigits(
                        emilisecond.text.toString()
                    )
                    val scriptss = Scriptss(subtitletxt.text.toString(), starttime, endtime)
                    arrayList.add(scriptss)
                    // countline is bumped only after a cue is stored. A dialog closed with the X
                    // never changes it.
                    countline++
                    dialog.dismiss()
                    // Rebuilds the list view so the new cue shows and the save button appears.
                    refresh()
                }
            }
            dialog.show()
        }
        linelist = findViewById(R.id.linelist)
        // The list starts empty, so this first call hides the save button and shows the
        // empty-state layout.
        refresh()
        save!!.setOnClickListener {
            val dialog = Dialog(this@Create)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.filenamedialog)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            val savefilename = dialog.findViewById<AppCompatButton>(R.id.save)
            val name = dialog.findViewById<EditText>(R.id.name)
            val close = dialog.findViewById<ImageView>(R.id.close)
            close.setOnClickListener { dialog.dismiss() }
            savefilename.setOnClickListener {
                if (TextUtils.isEmpty(name.text.toString())) {
                    name.error = "Enter VTT Subtitle File Name"
                } else {
                    dialog.dismiss()
                    vttfilename = name.text.toString()
                    // With ads off the file is written at once. Otherwise admobIntrestial decides
                    // whether an ad comes first, and every one of its paths leads to a write.
                    if (adsstatus) {
                        val path = File(
                            Environment.getExternalStorageDirectory()
                                .toString() + "/Vtt File"
                        ).absoluteFile.toString()
                        val dir = File(path)
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }
                        convertText(path).execute()
                    } else {
                        admobIntrestial()
                    }
                }


            }
            dialog.show()
        }
    }

    /**
     * Left-pads values below 10 with one zero: "5" becomes "05". Because the text is parsed first,
     * "05" also comes back as "05" and "12" stays "12". Empty or non-digit text throws
     * NumberFormatException. The done handler rules out empty fields first.
     */
    fun twoDigits(value: String): String {
        val integr = value.toInt()
        return if (integr < 10) {
            "0$integr"
        } else {
            integr.toString()
        }
    }

    /**
     * Pads the millisecond field to the three digits WebVTT takes: "7" becomes "007" and "45"
     * becomes "045". Values of 100 and up come back as typed, so "123" stays "123".
     */
    fun threeDigits(value: String): String {
        // Parsing drops typed leading zeros, so "0045" becomes 45 and then "045". A four-digit
        // entry such as "1234" keeps all four digits.
        val integr = value.toInt()
        return if (integr < 10) {
            "00$integr"
        } else if (integr < 100) {
            "0$integr"
        } else {
            integr.toString()
        }
    }

    /**
     * Each call makes a new CreateAdapter over the same arrayList and a new layout manager. It
     * swaps between the list with its save button and the empty-state layout, based only on
     * whether arrayList has any items.
     */
    fun refresh() {
        if (arrayList.size != 0) {
            layoutno!!.visibility = View.GONE
            save!!.visibility = View.VISIBLE
            linelist!!.setHasFixedSize(true)
            val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this@Create)
            linelist!!.layoutManager = layoutManager
            adapter = CreateAdapter(arrayList, this@Create)
            linelist!!.adapter = adapter
        } else {
            save!!.visibility = View.GONE
            layoutno!!.visibility = View.VISIBLE
        }
    }

    /**
     * Removes the cue at an adapter position, and an index out of range throws. When the last cue
     * goes, refresh only swaps in the empty view. The notify call then makes the previous adapter,
     * which shares arrayList, drop its rows. adapter is non-null here because a cue must have
     * existed for a row to be deleted.
     */
    fun deleteSubtitle(position: Int) {
        arrayList.removeAt(position)
        refresh()
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Every path here leads to the file being written. A loaded AdMob ad writes it when dismissed,
     * or when it fails to show. A shown Facebook ad writes it in onInterstitialDismissed.
     * Otherwise the file is written straight away, after another AdMob load has started for the
     * next save.
     */
    fun admobIntrestial() {
        if (intrestial != null) {
            intrestial!!.show(this)
            // Create ad request
            val adRequest = AdRequest.Builder().build()

            // The AdMob ad reports through this callback after show returns. Dismissal both starts
            // loading the next AdMob ad, with the request built above, and writes the file.
            intrestial!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Load the interstitial ad asynchronously
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(
                        this@Create,
                        resources.getString(R.string.admobintrestial),
                        adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                                // Store the interstitial ad
                                intrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                intrestial = null
                            }
                        })
                    val path = File(
                        Environment.getExternalStorageDirectory().toString() + "/Vtt File"
                    ).absoluteFile.toString()
                    val dir = File(path)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    convertText(path).execute()
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    // Set the ad reference to null so you don't show the ad a second time.
                    intrestial = null
                }

                // An ad that cannot be shown is dropped, and the file is written as on dismissal.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    intrestial = null
                    // Calls the dismissal handler directly, so a failed show still reloads and
                    // writes in the same way.
                    onAdDismissedFullScreenContent()
                }
            })
        } else {
            // No AdMob ad is ready, so the Facebook ad is tried. If it never loaded, the file is
            // written at once and another AdMob load starts for the next save.
            if (interstitialAd == null || !interstitialAd!!.isAdLoaded) {
                // Create ad request
                val adRequest = AdRequest.Builder().build()

                // Create ad request for interstitial ad
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this@Create,
                    resources.getString(R.string.admobintrestial),
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                            intrestial = interstitialAd
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            intrestial = null
                        }
                    })
                val path = File(
                    Environment.getExternalStorageDirectory().toString() + "/Vtt File"
                ).absoluteFile.toString()
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                convertText(path).execute()
            } else { // The interstitial ad is still loaded and hasn't been shown before
                // A loaded but invalidated Facebook ad is treated like a missing one: the file is
                // written now and AdMob reloads.
                if (interstitialAd!!.isAdInvalidated) {
                    // Create ad request
                    val adRequest = AdRequest.Builder().build()

                    // Create ad request for interstitial ad
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(this@Create,
                        resources.getString(R.string.admobintrestial),
                        adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                                intrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                intrestial = null
                            }
                        })
                    val path = File(
                        Environment.getExternalStorageDirectory().toString() + "/Vtt File"
                    ).absoluteFile.toString()
                    val dir = File(path)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    convertText(path).execute()
                } else {
                    // No write happens here. It follows in onInterstitialDismissed, which was set
                    // on this ad in onCreate.
                    interstitialAd!!.show() // Ad was valid, and we're good to show it.
                }
            }
        }
    }

    /**
     * Inner class so the background write can read arrayList and vttfilename from the activity.
     * The constructor shows a progress dialog that cannot be cancelled, so it must be built on the
     * UI thread. doInBackground writes the file and onPostExecute dismisses the dialog and reports
     * the result. As an AsyncTask, each instance can be executed only once, so every save builds a
     * new one.
     */
    inner class convertText(var paths: String) :
        AsyncTask<Void, Void, String>() {
        /**
         * Created in init and dismissed in onPostExecute. It covers the screen while the write
         * runs.
         */
        var dialog: AlertDialog? = null

        /**
         * An empty result means the file was written: the screen then closes. Otherwise the
         * error is shown and the cues stay, so the save can be tried again.
         */
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            dialog!!.dismiss()
            if (result.isEmpty()) {
                Toast.makeText(
                    this@Create,
                    "Created VTT Subtitle File  Successfully",
                    Toast.LENGTH_LONG
                ).show()
                finish()
            } else {
                Toast.makeText(this@Create, "VTT Subtitle File not Created\n$result", Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Writes a header line, a blank line, then for each cue "start --> end", a newline, the
         * text and a blank line. Cue text with line breaks is written as-is. Only IOException is
         * caught, and its text is returned as the result.
         */
        override fun doInBackground(vararg params: Void): String {
            // Seconds since the epoch go into the name, so saves under the same name at least a
            // second apart get different files.
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            try {
                // The name and timestamp are joined with no separator. Name "clip" at second 1234
                // gives "clip1234.vtt" inside the "Vtt File" folder.
                val file = File("$paths/$vttfilename$timestamp.vtt")
                val fileWriter = FileWriter(file)
                fileWriter.append("WEBVTT - Made with Example Studio")
                fileWriter.append("\n\n")
                for (i in arrayList.indices) {
                    fileWriter.append(arrayList[i].startTime + " --> " + arrayList[i].endTime + "\n" + arrayList[i].text)
                    fileWriter.append("\n\n")
                }
                fileWriter.flush()
                fileWriter.close()
            } catch (e: IOException) {
                e.printStackTrace()
                return e.toString()
            }
            // The empty string is the success signal that onPostExecute checks.
            return ""
        }

        /**
         * Runs when the task is constructed, before execute. That is why the dialog already exists
         * when onPostExecute dismisses it.
         */
        init {
            val builder = AlertDialog.Builder(this@Create)
            builder.setCancelable(false)
            builder.setView(R.layout.dialog)
            dialog = builder.create()
            dialog!!.show()
        }
    }

    /**
     * Works out the banner width in dp for an anchored adaptive banner. It uses the container's
     * width, or the full screen width if the container has not been measured yet. For example,
     * 1080 px at density 2.625 gives 411 dp after the Int cast drops the fraction.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = ad_view_container!!.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Both banners are released only when ads were enabled. Otherwise neither was created, and the
     * safe calls skip null ones anyway.
     */
    override fun onDestroy() {
        if (!adsstatus) {
            mAdView?.destroy()
            adView?.destroy()
        }
        super.onDestroy()
    }

    /**
     * Pauses the AdMob banner while the screen is hidden. onResume restarts it. The Facebook
     * banner has no such calls here.
     */
    override fun onPause() {
        if (!adsstatus) {
            mAdView?.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!adsstatus) {
            mAdView?.resume()
        }
    }

}
