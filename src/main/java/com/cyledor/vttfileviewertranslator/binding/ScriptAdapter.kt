/*
 * Binds each subtitle cue (text, start time, end time) from a list into a row and gives the row
 * four actions: copy, share, translate and speak. Copy and share build the same string from the
 * cue: its text, a newline, the start time, a tab, then the end time. Translate first identifies
 * the line's language with ML Kit, then opens the Translations screen with the cue and the
 * language code as extras. Speak sets up the Speech library, starts listening with a delegate that
 * only logs, and then reads the cue text aloud. Each click handler reads the list again using the
 * position captured when the row was bound.
 */
package com.cyledor.vttfileviewertranslator.binding

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.mlkit.nl.languageid.LanguageIdentification
import com.cyledor.vttfileviewertranslator.R
import com.cyledor.vttfileviewertranslator.model.Scriptss
import com.cyledor.vttfileviewertranslator.ui.Translations

import net.gotev.speech.GoogleVoiceTypingDisabledException
import net.gotev.speech.Speech
import net.gotev.speech.SpeechDelegate
import net.gotev.speech.SpeechRecognitionNotAvailable

/**
 * The context is used for clipboard access, toasts and starting activities, so it must support all
 * three.
 */
class ScriptAdapter( var scriptlist: ArrayList<Scriptss>, var context: Context) :
    RecyclerView.Adapter<ScriptAdapter.MyViewHolder>()  {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.scriptadapter, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets values and
     * listeners.
     */
    class MyViewHolder( itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var txt: TextView
        var stime: TextView
        var etime: TextView

        var copy: ImageView
        var share: ImageView
        var translate: ImageView
        var speak: ImageView


        init {

            txt = itemView.findViewById(R.id.txt)
            stime = itemView.findViewById(R.id.stime)
            etime = itemView.findViewById(R.id.etime)
            copy = itemView.findViewById(R.id.copy)
            share = itemView.findViewById(R.id.share)
            translate = itemView.findViewById(R.id.translate)
            speak = itemView.findViewById(R.id.speak)
        }

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.txt.text=scriptlist[position].text
        // Concatenating with an empty string converts the start and end times to text before they
        // are shown.
        holder.stime.text=""+scriptlist[position].startTime
        holder.etime.text=""+scriptlist[position].endTime

        holder.copy.setOnClickListener {
            // For text Hi with times A and B this yields Hi, a line break, then A, a tab and B.
            val text = scriptlist[position].text+"\n"+scriptlist[position].startTime+"\t"+scriptlist[position].endTime
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Message", text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Text Copy to Clipboard", Toast.LENGTH_LONG).show()
        }

        holder.share.setOnClickListener {

            val text = scriptlist[position].text+"\n"+scriptlist[position].startTime+"\t"+scriptlist[position].endTime
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            // Wrapping the intent in a chooser shows the app picker on each tap instead of going
            // straight to a default app.
            context.startActivity(Intent.createChooser(shareIntent, "Share via"))


        }

        holder.translate.setOnClickListener {

            // Detect the language of the line before opening the translation screen
            val languageIdentifier = LanguageIdentification.getClient()
            // Identification runs asynchronously, and the translation screen opens only from the
            // success callback; a failure only shows a toast.
            languageIdentifier.identifyLanguage(scriptlist[position].text)
                .addOnSuccessListener { languageCode ->
                    val translation = Intent(context, Translations::class.java)
                    // These extra keys and the single type value must match what the Translations
                    // screen reads.
                    translation.putExtra("type","single")
                    translation.putExtra("text",scriptlist[position].text)
                    translation.putExtra("stime",scriptlist[position].startTime)
                    translation.putExtra("etime",scriptlist[position].endTime)
                    // ML Kit returns a BCP-47 tag here, or und when it cannot identify the
                    // language with confidence, and this code passes either one on.
                    translation.putExtra("lang",languageCode)

                    context.startActivity(translation)

                }
                .addOnFailureListener {
                    // Model couldn't be loaded or other internal error.
                    Toast.makeText(context, "Language not Identified\nTry Again", Toast.LENGTH_LONG).show()
                }

        }

        holder.speak.setOnClickListener {
            // Speech is initialised on every tap, before getInstance is used below.
            Speech.init(context, context.packageName)

            // Each callback only logs, so recognised speech is neither stored nor shown.
            val delegate: SpeechDelegate = object : SpeechDelegate {
                override fun onStartOfSpeech() {
                    Log.i("speech", "speech recognition is now active")
                }

                override fun onSpeechRmsChanged(value: Float) {
                    Log.d("speech", "rms is now: $value")
                }

                override fun onSpeechPartialResults(results: List<String>) {
                    val str = StringBuilder()
                    for (res in results) {
                        str.append(res).append(" ")
                    }
                    // The trim removes the space appended after the last partial result, along
                    // with any other leading or trailing control characters.
                    Log.i("speech", "partial result: " + str.toString().trim { it <= ' ' })
                }

                override fun onSpeechResult(result: String) {
                    Log.i("speech", "result: $result")


                }
            }


            //Start listening for speech
            try {
                // Both exceptions are only logged, so the text is spoken below whether or not
                // listening started.
                Speech.getInstance().startListening(delegate)
            } catch (exc: SpeechRecognitionNotAvailable) {
                Log.e("speech", "Speech recognition is not available on this device!")
            } catch (exc: GoogleVoiceTypingDisabledException) {
                Log.e("speech", "Google voice typing must be enabled!")
            }


            // Reads the cue text aloud through the Speech library's text-to-speech.
            Speech.getInstance().say(scriptlist[position].text.toString())


        }

    }

    override fun getItemCount(): Int {


       // One row per cue in the list.
       return scriptlist.size


    }

}
