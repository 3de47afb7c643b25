/*
 * Shows each language as a row with two buttons carrying the same native-name text, making the
 * highlighted one visible only for the language whose name matches the one saved in
 * PreferenceStore. A click on either button hands that row's language to the listener. The adapter
 * neither saves the choice nor rebinds rows, so any change in highlight appears only after the
 * caller refreshes the list.
 */
package com.bellavia.shaadicardmaker.ui.pdfcards.templatelist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;
import com.bellavia.shaadicardmaker.ui.common.language.model.LanguageItem;

import java.util.ArrayList;
import java.util.List;

public class LanguageNewRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<LanguageItem> languages;
    private PreferenceStore prefs;
    private LanguageSelectionListener listener;

    public interface LanguageSelectionListener {
        void onLanguageSelected(LanguageItem language);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.language_layout)
        LinearLayout language_layout;
        @BindView(R.id.btn_selected)
        Button selectedButton;
        @BindView(R.id.btn_unselected)
        Button unSelectedButton;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public LanguageNewRecyclerViewAdapter(Context context, LanguageSelectionListener listener) {
        this.languages = new ArrayList();
        this.prefs = new PreferenceStore(context);
        // The listener and inflater are set only for a non-null context; without one, creating
        // rows or clicking a button would throw.
        if (context != null) {
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size on each call, and the RecyclerView asks for the count often.
        Log.d("Size: ", "" + this.languages.size());
        return this.languages.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new LanguageViewHolder(this.inflater.inflate(R.layout.item_language_new_layout, parent, false));
    }

    public void setLanguages(List<LanguageItem> languages) {
        // Replaces the list reference without notifying, so the caller must call a notify method
        // for rows to appear or change.
        this.languages = languages;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
        LanguageItem language = this.languages.get(position);
        // Show the highlighted button only for the currently saved language
        if (prefs.getLanguage().equals(language.getName())) {
            languageViewHolder.selectedButton.setVisibility(View.VISIBLE);
            languageViewHolder.unSelectedButton.setVisibility(View.GONE);
        } else {
            languageViewHolder.selectedButton.setVisibility(View.GONE);
            languageViewHolder.unSelectedButton.setVisibility(View.VISIBLE);
        }
        // The match above uses the language's name, while both buttons display its native name.
        languageViewHolder.selectedButton.setText(language.getNativeName());
        languageViewHolder.unSelectedButton.setText(language.getNativeName());
        // Each click reads the listener field at click time and passes the language captured when
        // the row was bound.
        languageViewHolder.selectedButton.setOnClickListener(view -> LanguageNewRecyclerViewAdapter.this.listener.onLanguageSelected(language));

        languageViewHolder.unSelectedButton.setOnClickListener(view -> LanguageNewRecyclerViewAdapter.this.listener.onLanguageSelected(language));

    }
}
