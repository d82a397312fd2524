/*
 * Shows a static about screen. onCreate installs the custom toolbar as the action bar with an up
 * arrow and a fixed title, then fills two text views with short left-aligned HTML paragraphs
 * parsed by Html.fromHtml. The up arrow simply finishes the activity.
 */
package com.telrira.mnemonicsprep;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutUs extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        toolbar = findViewById(R.id.tCustomToolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns a non-null bar here only because setSupportActionBar ran on
        // the line before; swapping the two lines would dereference null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("About us");

        TextView tvAboutUs = findViewById(R.id.tvAboutUsStart);
        tvAboutUs.setText(Html.fromHtml("<html><body><p align=\"left\">"
                + "The sole purpose of developing this application was to make it easier for users to learn new words for different exams. A lot of effort has been put in the app to make the experience as smooth as possible. I hope you like the application as much as I loved building it. If you like the app, please share it with your friends."
                + "</p></body></html>"));

        tvAboutUs = findViewById(R.id.tvAboutUsEnd);
        tvAboutUs.setText(Html.fromHtml("<html><body><p align=\"left\">"
                + "For any suggestions or concerns with the app, please contact Alex Sample @ alex.sample@mail.example"
                + "</p></body></html>"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports, and finishing returns to whichever
        // activity launched this one; other items fall through to the default handling.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
