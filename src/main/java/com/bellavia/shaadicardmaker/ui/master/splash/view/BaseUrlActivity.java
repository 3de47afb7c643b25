/*
 * Lets the user pick a backend base URL before the splash screen runs. Tapping the server field
 * opens a dialog with three rows. Tapping a row highlights it, whites out the other two, writes
 * its name into the server field and writes its fixed URL into the url field. The Done button
 * saves whatever the url field then holds as the base URL in PreferenceStore, starts
 * SplashActivity and finishes this activity, so nothing is saved until Done is pressed.
 */
package com.bellavia.shaadicardmaker.ui.master.splash.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavia.shaadicardmaker.R;
import com.bellavia.shaadicardmaker.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class BaseUrlActivity extends AppCompatActivity {

    @BindView(R.id.url)
    EditText url;

    @BindView(R.id.autocompletetv_server)
    EditText autocompletetv_server;

    @BindView(R.id.button_done)
    Button button_done;

    /**
     * The order matters: indexes 0, 1 and 2 match the local, staging and production rows in the
     * loop and click handlers below.
     */
    private List<String> serverNames = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private AlertDialog.Builder dialogBuilder;

    /**
     * Reassigned from a freshly inflated dialog view on every tap of the server field, so they
     * point at the rows of the most recent dialog only.
     */
    private LinearLayout localOption, stagingOption, productionOption;

    private PreferenceStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_url);
        ButterKnife.bind(this);

        serverNames.add("Local");
        serverNames.add("Staging");
        serverNames.add("Production");

        prefs = new PreferenceStore(this);

        // Each tap builds and shows a new dialog. The earlier choice survives only as the server
        // field's text, which the loop below uses to border the matching row.
        autocompletetv_server.setOnClickListener(view -> {
            dialogBuilder = new AlertDialog.Builder(view.getContext());
            layoutInflater = (LayoutInflater) view.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogView = layoutInflater.inflate(R.layout.dialog_debug_server, null);

            localOption = dialogView.findViewById(R.id.local);
            stagingOption = dialogView.findViewById(R.id.staging);
            productionOption = dialogView.findViewById(R.id.production);

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);

            // Only an exact, case-sensitive match picks its own row. Names that do not match
            // border no row.
            for (int i = 0; i < serverNames.size(); i++) {
                LinearLayout layout;
                if (autocompletetv_server.getText().toString().equals(
                        serverNames.get(i))) {
                    if (i == 0) {
                        layout = localOption;
                    } else if (i == 1) {
                        layout = stagingOption;
                    } else if (i == 2) {
                        layout = productionOption;
                    } else {
                        layout = stagingOption;
                    }
                } else {
                    continue;
                }
                layout.setBackground(getResources()
                        .getDrawable(R.drawable.bordered_textview));
            }

            // The tapped row gets the bordered background and the other two go back to white, so
            // at most one row is bordered while the dialog is open.
            localOption.setOnClickListener(row -> {
                row
                        .setBackground(getResources()
                                .getDrawable(R.drawable.bordered_textview));
                stagingOption.setBackgroundColor(getResources().getColor(R.color.white));
                productionOption.setBackgroundColor(getResources().getColor(R.color.white));
                autocompletetv_server.setText(serverNames.get(0));
                url.setText("http://192.168.0.107:8000/");
            });

            stagingOption.setOnClickListener(row -> {
                row
                        .setBackground(getResources()
                                .getDrawable(R.drawable.bordered_textview));
                localOption.setBackgroundColor(getResources().getColor(R.color.white));
                productionOption.setBackgroundColor(getResources().getColor(R.color.white));
                autocompletetv_server.setText(serverNames.get(1));
                url.setText("http://dev.backend.example:8001");
            });

            productionOption.setOnClickListener(row -> {
                row
                        .setBackground(getResources()
                                .getDrawable(R.drawable.bordered_textview));
                stagingOption.setBackgroundColor(getResources().getColor(R.color.white));
                localOption.setBackgroundColor(getResources().getColor(R.color.white));
                autocompletetv_server.setText(serverNames.get(2));
                url.setText("https://api.backend.example/");
            });

            // The dialog's only button just dismisses it. The choice was already written into both
            // fields when the row was tapped, and cancelling by touching outside keeps it too.
            dialogBuilder.setNegativeButton("CONFIRM", (dialog, which) -> dialog.dismiss());

            dialogBuilder.create();
            dialogBuilder.show();


        });

        // Saves the url field's text as it is, empty or hand-typed text included, then replaces
        // this screen with the splash screen.
        button_done.setOnClickListener(view -> {
            prefs.setBaseUrl(url.getText().toString());
            startActivity(new Intent(BaseUrlActivity.this, SplashActivity.class));
            finish();
        });
    }
}
