/*
 * Builds the rows of a language spinner, for both the closed view and the drop-down list, from
 * three parallel sources: language entries, flag resource IDs and downloaded language codes. Each
 * row shows the flag at the same position, the entry's display name, and a tick only when
 * checkDownload finds the entry's code in the downloaded list. The row count follows the languages
 * list alone.
 */
package com.cyledor.vttfileviewertranslator.binding;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyledor.vttfileviewertranslator.R;
import com.cyledor.vttfileviewertranslator.ui.Translations;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter that shows a flag, a display name and a tick for each language. flags is indexed
 * in step with languages, so it needs at least as many entries.
 */
public class LangAdapter extends BaseAdapter {

    List<Translations.Companion.LanguageEquality> languages;
    /**
     * Codes are compared with exact equals against each entry's getCode(), so order and duplicates
     * make no difference.
     */
    List<String> downloadedlanguage;
    int[] flags;
    LayoutInflater inflater;
    Context context;

    public LangAdapter(Context applicationContext, int[] flag, List<Translations.Companion.LanguageEquality> languages, ArrayList<String> downloadedlanguage) {
        this.context = applicationContext;
        this.flags = flag;
        this.languages = languages;
        this.downloadedlanguage = downloadedlanguage;
        Log.e("LangAdapter", languages.size()+"");
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // Both views share getCustomView, so the selected item looks the same as a drop-down row.
        return this.getCustomView(i, view, viewgroup);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call inflates a new row; passing false leaves attaching
        // the row to the parent.
        View row = inflater.inflate(R.layout.langadapter, parent, false);
        ImageView icon = row.findViewById(R.id.spinnerImg);
        TextView names = row.findViewById(R.id.spinnerTxt);
        ImageView tickIcon = row.findViewById(R.id.tickIcon);
       String name=languages.get(position).getDisplayName();
       String code=languages.get(position).getCode();
        // Throws ArrayIndexOutOfBoundsException if flags is shorter than languages.
        icon.setImageResource(flags[position]);
        names.setText(name);
        boolean downloaded=checkDownload(code);
        if(downloaded){
            tickIcon.setVisibility(View.VISIBLE);

        }else{

            // GONE rather than INVISIBLE, so rows without a download leave no space for the tick.
            tickIcon.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Linear search that stops at the first equal string; an empty list gives false. For example,
     * with ["en","fr"] and code "fr", it matches at i=1.
     */
    public boolean checkDownload(String code){
        boolean found=false;
        for(int i=0; i<downloadedlanguage.size(); i++){
            if (downloadedlanguage.get(i).equals(code)){
                found=true;
                break;
            }
        }
        return found;
    }



}
