/*
 * Lists every word from the bundled database in a scrolling list whose bubble scrollbar shows the
 * first letter of the word under the thumb. onCreateView builds the adapter around arrayList,
 * fills the list through loadDatabase, then scrolls to the position saved under "spBookmarkNumber"
 * in the app's shared preferences, defaulting to 0. Typing in the toolbar search view passes each
 * change to the adapter's filter. updateDatabase reopens the database only to log each word's
 * favorite flag. The adapter's speech engine is shut down with the view.
 */
package com.telrira.mnemonicsprep;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.trendyol.bubblescrollbarlib.BubbleScrollBar;
import com.trendyol.bubblescrollbarlib.BubbleTextProvider;

import java.util.ArrayList;

public class Fragment_Words extends Fragment {

  DatabaseHelper databaseHelper;
  /**
   * Each onCreateView replaces these.
   */
  private RecyclerView recyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private MyAdapterWordRecyclerView mAdapter;
  ArrayList<ItemWordSetGet> arrayList;
  View rootView;
  BubbleScrollBar bubbleScrollBar;
  ImageView ivBookmark;
  Cursor cursor;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment__words, container, false);

    recyclerView = rootView.findViewById(R.id.rcWordsRecyclerView);
    layoutManager = new LinearLayoutManager(rootView.getContext());
    recyclerView.setLayoutManager(layoutManager);
    arrayList = new ArrayList<>();
    bubbleScrollBar = rootView.findViewById(R.id.bubbleScrollBarWords);
    ivBookmark = rootView.findViewById(R.id.ivFragmentWordBookmark);

    mAdapter = new MyAdapterWordRecyclerView(arrayList, rootView.getContext());
    setHasOptionsMenu(true);

    // The preferences file is named after the package, and the bookmark position is read from it.
    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

    loadDatabase();

    // Scrolling comes after loadDatabase, so the adapter already holds the rows to scroll to.
    recyclerView.scrollToPosition(sharedPreferences.getInt("spBookmarkNumber", 0));
    Log.i("Shared Preference", String.valueOf(sharedPreferences.getInt("spBookmarkNumber", 0)));

    // Keeps 20 off-screen rows bound, so scrolling back over them needs no rebinding.
    recyclerView.setItemViewCacheSize(20);
    recyclerView.setDrawingCacheEnabled(true);
    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


    mAdapter.setOnTapIvBookmarkListener(new MyAdapterWordRecyclerView.OnTapIvBookmarkListener() {
      @Override
      public void OnTapView(int position, ImageView ivBookmark) {

      }
    });

    updateDatabase();

    return rootView;
  }

  /**
   * Reads columns 1 to 8 of every Words row into arrayList, then attaches the adapter and the
   * bubble scrollbar. The cursor and database are closed in finally whether or not reading failed.
   */
  public void loadDatabase() {
    databaseHelper = new DatabaseHelper(getActivity());
    try {
      databaseHelper.checkAndCopyDatabase();
      databaseHelper.openDatabase();
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      cursor = databaseHelper.QueryData("SELECT * FROM Words");
      cursor.moveToFirst();
      if (cursor != null) {
        while (!cursor.isAfterLast()) {
          ItemWordSetGet mWordSetGet = new ItemWordSetGet();
          mWordSetGet.setWord(cursor.getString(1));
          mWordSetGet.setMeaning(cursor.getString(2));
          mWordSetGet.setMnemonics(cursor.getString(3));
          mWordSetGet.setSentence1(cursor.getString(4));
          mWordSetGet.setSentence2(cursor.getString(5));
          mWordSetGet.setSynonyms(cursor.getString(6));
          mWordSetGet.setSpeech(cursor.getString(7));
          mWordSetGet.setFavorites(cursor.getString(8));
          arrayList.add(mWordSetGet);
          mAdapter.notifyDataSetChanged();
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cursor.close();
      databaseHelper.close();
    }
    recyclerView.setAdapter(mAdapter);
    bubbleScrollBar.attachToRecyclerView(recyclerView);
    bubbleScrollBar.setBubbleTextProvider(new BubbleTextProvider() {
      @Override
      public String provideBubbleText(int position) {
        // The bubble label is the first character of the word at that position, for example "A"
        // for "Abate".
        return arrayList.get(position).getWord().substring(0, 1);
      }
    });
    databaseHelper.close();
  }

  /**
   * Reads every row only to log its favorite flag next to its word; it changes nothing in the list
   * or the database.
   */
  public void updateDatabase() {
    databaseHelper = new DatabaseHelper(getActivity());
    try {
      databaseHelper.openDatabase();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Logs the favorite state of every word
    cursor = databaseHelper.QueryData("SELECT * FROM Words");
    cursor.moveToFirst();
    if (cursor != null) {
      while (!cursor.isAfterLast()) {
        Log.i("Is Selected", cursor.getString(8) + " " + cursor.getString(1));
        cursor.moveToNext();
      }
    }
    cursor.close();
    databaseHelper.close();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Log.i("Menu Entered", "Yes");
    inflater.inflate(R.menu.main_menu, menu);
    MenuItem menuItem = menu.findItem(R.id.mSearch);
    menu.findItem(R.id.mRemoveFavorites).setVisible(false);
    menu.findItem(R.id.mQuizFilter).setVisible(false);

    // The search field is the action view of the mSearch item, which stays visible while the
    // filter and remove-favorites items are hidden.
    final SearchView searchView = (SearchView) menuItem.getActionView();
    searchView.setGravity(Gravity.START);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        return false;
      }

      @Override
      public boolean onQueryTextChange(String query) {
        Log.i("Query Text Changed", "Entered");
        // Every keystroke refilters the list, and returning false leaves the search view's default
        // handling in place.
        mAdapter.getFilter().filter(query);
        return false;
      }
    });
    super.onCreateOptionsMenu(menu, inflater);

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The speech engine belongs to the adapter, so it is released here when the view goes away.
    mAdapter.t1.shutdown();
  }
}
