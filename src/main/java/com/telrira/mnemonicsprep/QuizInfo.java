/*
 * Shows one word looked up by the text passed in the searchQuizInfoWord extra. onCreate reads the
 * extra, loadDatabaseFilter copies matching rows from the Words table into arrayList, and
 * loadWordsIntoView fills the screen from the first of them. The pronounce button speaks the shown
 * word through TextToSpeech, and the star button toggles its favorite state in memory, in the
 * database by word, and on screen. The speech engine is shut down in onDestroy.
 */
package com.telrira.mnemonicsprep;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Locale;

public class QuizInfo extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    Intent intent;
    TextView tvWord, tvSpeech, tvMeaning, tvSentence1, tvSentence2, tvSynonyms, tvMnemonic;
    ImageView ivPronounce, ivFavorites;
    String wordToSearch;
    DatabaseHelper databaseHelper;
    Cursor cursor;
    ArrayList<ItemWordSetGet> arrayList;

    TextToSpeech t1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_info);

        toolbar = findViewById(R.id.tCustomToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Textviews
        tvWord = findViewById(R.id.tvWordsWord);
        tvMeaning = findViewById(R.id.tvWordsMeaning);
        tvMnemonic = findViewById(R.id.tvWordsMnemonicsActual);
        tvSentence1 = findViewById(R.id.tvHiddenExamplesActual1);
        tvSentence2 = findViewById(R.id.tvHiddenExamplesActual2);
        tvSynonyms = findViewById(R.id.tvHiddenSynonymnsActual);


        //ArrayList
        arrayList = new ArrayList<>();


        //ImageView
        ivPronounce = findViewById(R.id.ivFragmentWordPronounce);
        ivFavorites = findViewById(R.id.ivFragmentTestKnowledgeStar);


        //Intent
        intent = getIntent();
        wordToSearch = intent.getStringExtra("searchQuizInfoWord");
        Log.i("Returned Word", wordToSearch);

        // Must run before loadWordsIntoView, which reads arrayList.get(0).
        loadDatabaseFilter();

        loadWordsIntoView();

        //initializing TextToSpeech
        t1 = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    t1.setLanguage(Locale.US);
                }
            }
        });

        //OnClickListener
        ivPronounce.setOnClickListener(this);
        ivFavorites.setOnClickListener(this);
    }

    /**
     * Expects at least one matching row; with an empty arrayList the first get(0) throws
     * IndexOutOfBoundsException.
     */
    private void loadWordsIntoView() {
        tvWord.setText(arrayList.get(0).getWord());
        tvMeaning.setText(arrayList.get(0).getMeaning());
        tvMnemonic.setText(arrayList.get(0).getMnemonics());
        tvSentence1.setText(arrayList.get(0).getSentence1());
        tvSentence2.setText(arrayList.get(0).getSentence2());
        tvSynonyms.setText(arrayList.get(0).getSynonyms());

        // Any favorites value other than "unselected" shows the selected star.
        if (arrayList.get(0).getFavorites().equals("unselected")) {
            ivFavorites.setImageResource(R.drawable.favoriteunselected);
        } else {
            ivFavorites.setImageResource(R.drawable.favoriteselected);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the toolbar's up arrow enabled in onCreate; it closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity is torn down.
        t1.shutdown();
        super.onDestroy();
    }

    public void loadDatabaseFilter() {
        int count = 0;
        databaseHelper = new DatabaseHelper(getApplicationContext());

        // Copying and opening the database are tried in order; a failure is only printed, and the
        // query below still runs.
        try {
            databaseHelper.checkAndCopyDatabase();
            databaseHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Single quotes are doubled so the word stays a literal in the query
            String escapedWord = wordToSearch == null ? null : wordToSearch.replace("'", "''");
            // Example: the word don't yields WHERE WORDS='don''t', while a null word is
            // concatenated as the text null.
            String query = "SELECT * FROM Words WHERE WORDS='" + escapedWord + "'";

            cursor = databaseHelper.QueryData(query);
            cursor.moveToFirst();

            if (cursor != null) {
                // Each matching row becomes one item; column 0 is skipped and columns 1 to 8 are
                // read by position, so they must follow the order word, meaning, mnemonics,
                // sentence1, sentence2, synonyms, speech, favorites.
                while (!cursor.isAfterLast()) {
                    ItemWordSetGet itemWordSetGet = new ItemWordSetGet();
                    itemWordSetGet.setWord(cursor.getString(1));
                    itemWordSetGet.setMeaning(cursor.getString(2));
                    itemWordSetGet.setMnemonics(cursor.getString(3));
                    itemWordSetGet.setSentence1(cursor.getString(4));
                    itemWordSetGet.setSentence2(cursor.getString(5));
                    itemWordSetGet.setSynonyms(cursor.getString(6));
                    itemWordSetGet.setSpeech(cursor.getString(7));
                    itemWordSetGet.setFavorites(cursor.getString(8));

                    arrayList.add(itemWordSetGet);
                    cursor.moveToNext();

                    count++;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and helper are closed whether or not reading succeeded; count, logged
            // here, is the number of rows copied.
            cursor.close();
            databaseHelper.close();
            Log.i("Count is", String.valueOf(count));
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler and are told apart by view id.
        int id = view.getId();
        if (id == R.id.ivFragmentWordPronounce) {
            t1.speak(tvWord.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
        } else if (id == R.id.ivFragmentTestKnowledgeStar) {
            // The toggle reads the cached item, then writes the new state keyed by wordToSearch
            // rather than by a row position, and updates the star to match.
            if (arrayList.get(0).getFavorites().equals("unselected")) {
                arrayList.get(0).setFavorites("selected");
                Log.i("Entered iv unselected", "True");
                databaseHelper.updateDatabaseFavoritesWord(wordToSearch, "selected");
                ivFavorites.setImageResource(R.drawable.favoriteselected);
            } else {
                arrayList.get(0).setFavorites("unselected");
                Log.i("Entered iv selected", "True");
                databaseHelper.updateDatabaseFavoritesWord(wordToSearch, "unselected");
                ivFavorites.setImageResource(R.drawable.favoriteunselected);
            }
        }
    }
}
