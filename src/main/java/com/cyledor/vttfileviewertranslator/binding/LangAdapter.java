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
 * in step with countryCodes, so it needs at least as many entries.
 */
public class LangAdapter extends BaseAdapter {

    List<Translations.Companion.LanguageEquality> countryCodes;
    List<String> downloadedlanguage;
    int[] flags;
    LayoutInflater inflater;
    Context context;

    public LangAdapter(Context applicationContext, int[] flag, List<Translations.Companion.LanguageEquality> iconName, ArrayList<String> downloadedlanguage) {
        this.context = applicationContext;
        this.flags = flag;
        this.countryCodes = iconName;
        this.downloadedlanguage = downloadedlanguage;
        Log.e("LangAdapter", iconName.size()+"");
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        return this.getCustomView(i, view, viewgroup);
    }

    @Override
    public int getCount() {
        return countryCodes.size();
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

        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // from a recycled row.
        View convertView2 = inflater.inflate(R.layout.langadapter, parent, false);
        ImageView icon = convertView2.findViewById(R.id.spinnerImg);
        TextView names = convertView2.findViewById(R.id.spinnerTxt);
        ImageView tickIcon = convertView2.findViewById(R.id.tickIcon);
       String name=countryCodes.get(position).getDisplayName();
       String code=countryCodes.get(position).getCode();
        // Throws ArrayIndexOutOfBoundsException if flags is shorter than countryCodes.
        icon.setImageResource(flags[position]);
        names.setText(name);
        boolean downloaded=checkDownload(code);
        if(downloaded){
            tickIcon.setVisibility(View.VISIBLE);

        }else{

            tickIcon.setVisibility(View.GONE);
        }

        return convertView2;
    }

    /**
     * Exact, case-sensitive match against the downloaded codes. An empty list always gives false.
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
