/*
 * Runs a flash-card quiz: it loads a word list from the bundled database according to a filter
 * picked in a dialog, shows one randomly chosen word in large text, and reveals its meaning,
 * mnemonic, examples and synonyms only on request. The filter dialog opens when the view is
 * created and again from the filter menu item. Both of its buttons clear arrayList, refill it
 * through loadDatabaseFilter, pick a word with searchForWord, then click Next Word, which picks
 * again and resets the reveal state. The chosen index and word are kept in wordPositionFavorite
 * and wordFavorite so the star button can flip the favorite flag in memory and in the database. A
 * text-to-speech engine lives as long as the view and reads the shown word aloud.
 */
package com.telrira.mnemonicsprep;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Fragment_TestKnowledge extends Fragment implements View.OnClickListener {

  DatabaseHelper databaseHelper;
  TextView tvWord, tvMeaning, tvMnemonic, tvBigWord, tvSentence1, tvSentence2, tvSynonyms, tvSpeech;
  ConstraintLayout clHide;
  Button bShowMeaning, bNextWord;
  ImageView ivPronounce, ivFavorites;
  Cursor cursor;
  ArrayList<ItemWordSetGet> arrayList;
  Random rand;
  /**
   * Index of the shown word in arrayList, drawn from 0 to size minus one.
   */
  int random;
  int wordPositionFavorite;
  String wordFavorite;

  TextToSpeech t1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_testknowledge, container, false);

    tvWord = view.findViewById(R.id.tvWordsWord);
    tvMeaning = view.findViewById(R.id.tvWordsMeaning);
    tvMnemonic = view.findViewById(R.id.tvWordsMnemonicsActual);
    tvBigWord = view.findViewById(R.id.tvTestOnlyWord);
    tvSentence1 = view.findViewById(R.id.tvHiddenExamplesActual1);
    tvSentence2 = view.findViewById(R.id.tvHiddenExamplesActual2);
    tvSynonyms = view.findViewById(R.id.tvHiddenSynonymnsActual);

    setHasOptionsMenu(true);

    bShowMeaning = view.findViewById(R.id.bTestMeaning);
    bNextWord = view.findViewById(R.id.bTestNextWord);
    ivPronounce = view.findViewById(R.id.ivFragmentWordPronounce);
    ivFavorites = view.findViewById(R.id.ivFragmentTestKnowledgeStar);
    clHide = view.findViewById(R.id.clHidden);

    arrayList = new ArrayList<>();

    rand = new Random();

    dialog();

    bShowMeaning.setOnClickListener(this);
    bNextWord.setOnClickListener(this);
    ivPronounce.setOnClickListener(this);
    ivFavorites.setOnClickListener(this);

    // The engine starts asynchronously; the US locale is set only once initialisation reports
    // anything other than ERROR.
    t1 = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
      @Override
      public void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
          t1.setLanguage(Locale.US);
        }
      }
    });

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the speech engine created in onCreateView, so it does not outlive the view.
    t1.shutdown();
  }


  /**
   * Appends the rows matching the filter to arrayList without clearing it, so callers clear the
   * list first. "All" loads every word, "Favorites" loads rows whose FAVORITES column is
   * 'selected', and a one-character selection such as "B" loads words starting with B through the
   * prefix pattern 'B%'.
   */
  public void loadDatabaseFilter(String selection) {
    databaseHelper = new DatabaseHelper(getActivity());
    try {
      databaseHelper.checkAndCopyDatabase();
      databaseHelper.openDatabase();
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.i("Length of selection", String.valueOf(selection.length()));
    try {
      if (selection.equalsIgnoreCase("All")) {
        cursor = databaseHelper.QueryData("SELECT * FROM Words");
      } else if (selection.equalsIgnoreCase("Favorites")) {
        cursor = databaseHelper.QueryData("SELECT * FROM Words WHERE FAVORITES='selected'");
      } else if (selection.length() == 1) {
        Log.i("Select for letter", "Entered");
        Log.i("Filtered Letter", selection);
        cursor = databaseHelper.QueryData("SELECT * FROM Words WHERE WORDS LIKE '" + selection + "%'");
      }
      // Columns 1 to 8 map onto the item's fields in order, and column 0 is never read.
      cursor.moveToFirst();
      if (cursor != null) {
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
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cursor.close();
      databaseHelper.close();
    }
  }

  /**
   * Shows a random word from arrayList and records its index and text for the star toggle. With 5
   * words, nextInt(5) returns 0 to 4. On an empty list it shows a toast and leaves the previous
   * index and word untouched.
   */
  public void searchForWord() {

    if (arrayList.size() > 0) {
      Log.i("Size of ArrayList", String.valueOf(arrayList.size()));
      Log.i("Array Min", arrayList.get(0).getWord());
      Log.i("Array Max", arrayList.get(arrayList.size() - 1).getWord());
      random = rand.nextInt(arrayList.size());
      Log.i("Array Random", String.valueOf(random));
      Log.i("Word to be favorite", arrayList.get(random).getWord() + random);
      wordFavorite = arrayList.get(random).getWord();
      wordPositionFavorite = random;
      tvWord.setText(arrayList.get(wordPositionFavorite).getWord());
      tvMeaning.setText(arrayList.get(random).getMeaning());
      tvMnemonic.setText(arrayList.get(random).getMnemonics());
      tvBigWord.setText(arrayList.get(random).getWord());
      // Only the exact value "unselected" shows the empty star; any other stored value shows the
      // filled one.
      if (arrayList.get(wordPositionFavorite).getFavorites().equals("unselected")) {
        ivFavorites.setImageResource(R.drawable.favoriteunselected);
      } else {
        ivFavorites.setImageResource(R.drawable.favoriteselected);
      }
      // The two example sentences get roman-numeral prefixes, for example "i) " before the first.
      String sentence1 = "i) " + arrayList.get(random).getSentence1();
      String sentence2 = "ii) " + arrayList.get(random).getSentence2();
      tvSentence1.setText(sentence1);
      tvSentence2.setText(sentence2);
      tvSynonyms.setText(arrayList.get(random).getSynonyms());

    } else {
      Toast.makeText(getContext(), "Please update favorites list", Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bTestMeaning:
        // Reveals the hidden details in place of the big word and disables the button, so each
        // word is revealed once until Next Word re-enables it.
        clHide.setVisibility(View.VISIBLE);
        tvBigWord.setVisibility(View.INVISIBLE);
        bShowMeaning.setBackgroundResource(R.drawable.roundedbuttonclosemeaning);
        bShowMeaning.setEnabled(false);
        // A full 0 to 360 degree turn about the Y axis in 350 ms plays as a card flip and ends in
        // the original orientation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(clHide, "rotationY", 0, 360);
        animator.setDuration(350);
        animator.start();
        break;
      case R.id.bTestNextWord:
        // Picks the next word before resetting visibility, so the details of the new word stay
        // hidden behind the big word.
        searchForWord();
        clHide.setVisibility(View.INVISIBLE);
        tvBigWord.setVisibility(View.VISIBLE);
        bShowMeaning.setBackgroundResource(R.drawable.roundedbuttonmeaning);
        bShowMeaning.setEnabled(true);
        animator = ObjectAnimator.ofFloat(tvBigWord, "rotationY", 0, 360);
        animator.setDuration(350);
        animator.start();
        break;
      case R.id.ivFragmentWordPronounce:
        // QUEUE_FLUSH drops any speech still queued, so repeated taps do not pile up.
        t1.speak(tvWord.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
        break;
      case R.id.ivFragmentTestKnowledgeStar:
        // No word is shown when the filtered list is empty
        if (wordPositionFavorite >= arrayList.size()) {
          break;
        }
        // Toggles both the cached item and the database row, keeping the star icon in step with
        // what a later "Favorites" filter will load.
        if (arrayList.get(wordPositionFavorite).getFavorites().equals("unselected")) {
          arrayList.get(wordPositionFavorite).setFavorites("selected");
          Log.i("Entered iv unselected", "True");
          databaseHelper.updateDatabaseFavoritesWord(wordFavorite, "selected");
          ivFavorites.setImageResource(R.drawable.favoriteselected);

        } else {
          arrayList.get(wordPositionFavorite).setFavorites("unselected");
          Log.i("Entered iv selected", "True");
          databaseHelper.updateDatabaseFavoritesWord(wordFavorite, "unselected");
          ivFavorites.setImageResource(R.drawable.favoriteunselected);
        }
    }
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Log.i("Menu Entered", "Yes");
    inflater.inflate(R.menu.main_menu, menu);
    MenuItem menuItem = menu.findItem(R.id.mSearch);
    // The search and remove-favorites items from the shared menu are hidden here, leaving the quiz
    // filter item.
    menuItem.setVisible(false);

    menuItem = menu.findItem(R.id.mRemoveFavorites);
    menuItem.setVisible(false);


    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.mQuizFilter) {
      dialog();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Builds a filter dialog whose spinner entries come from the QuizList string array; the chosen
   * entry's text is what loadDatabaseFilter matches against "All", "Favorites" or a single letter.
   */
  public void dialog() {
    Log.i("Entered Dialog", "True");
    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(getActivity(), R.style.MaterialAlertDialogText);
    View mView = getLayoutInflater().inflate(R.layout.dialog_spinner, null);
    materialAlertDialogBuilder.setTitle("Filter Test");
    materialAlertDialogBuilder.setMessage("Filter based on how much you've learned");
    final Spinner mSpinner = mView.findViewById(R.id.spinner);
    ArrayAdapter<String> mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.QuizList));
    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSpinner.setAdapter(mAdapter);
    materialAlertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Log.i("Dialog Button Clicked", "True");
        String selection = mSpinner.getSelectedItem().toString();
        arrayList.clear();
        loadDatabaseFilter(selection);
        // The word picked here is replaced by the pick from the Next Word click that follows,
        // which also resets the reveal state.
        searchForWord();
        bNextWord.performClick();
      }
    });
    // Cancel falls back to the full word list rather than leaving the quiz empty.
    materialAlertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        arrayList.clear();
        loadDatabaseFilter("All");
        searchForWord();
        dialog.dismiss();
        bNextWord.performClick();
      }
    });
    materialAlertDialogBuilder.setView(mView);
    AlertDialog alertDialog = materialAlertDialogBuilder.create();
    alertDialog.setCanceledOnTouchOutside(false);
    // A non-cancelable dialog cannot be dismissed with back, so the user must choose Ok or Cancel
    // and the list is always loaded.
    materialAlertDialogBuilder.setCancelable(false).show();
  }
}
