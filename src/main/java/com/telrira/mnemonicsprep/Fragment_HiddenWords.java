/*
 * Shows every row of the Words table in a scrolling list, with a letter bubble scrollbar and a
 * search box that filters it. onCreateView builds the adapter over an empty list. loadDatabase
 * then fills that list from the database and attaches the adapter and scrollbar, and only after
 * that is the list scrolled to the position saved under spBookmarkNumberHidden (0 if none).
 * updateDatabase reopens the database only to log each word's favorites column. The options menu
 * here keeps search as its only visible item.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.trendyol.bubblescrollbarlib.BubbleScrollBar;
import com.trendyol.bubblescrollbarlib.BubbleTextProvider;

import java.util.ArrayList;

public class Fragment_HiddenWords extends Fragment implements View.OnClickListener  {
    View rootView;
    DatabaseHelper databaseHelper;
    ConstraintLayout clExpandable;
    Cursor cursor;
    /**
     * Rows read from Words; the adapter and the bubble text provider both index into this same
     * list.
     */
    ArrayList<ItemWordSetGet> arrayList;
    ImageView ivUpDown, ivBookmark;
    private RecyclerView recyclerView;
    CardView cardView;
    private RecyclerView.LayoutManager layoutManager;
    private MyAdapterHiddenWordRecyclerView mAdapter;
    BubbleScrollBar bubbleScrollBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fragment__hidden_words, container, false);
        recyclerView = rootView.findViewById(R.id.rcWordsRecyclerView);
        layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        arrayList = new ArrayList<>();
        bubbleScrollBar = rootView.findViewById(R.id.bubbleScrollBarWords);
        ivBookmark = rootView.findViewById(R.id.ivFragmentWordBookmark);
        // The adapter gets arrayList while it is still empty; loadDatabase adds the rows to it and
        // attaches the adapter once all rows are in.
        mAdapter =  new MyAdapterHiddenWordRecyclerView(arrayList, rootView.getContext());
        //Load Menu
        setHasOptionsMenu(true);
        //Get Shared Preferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        //Load Database
        loadDatabase();
        //Scroll To Position
        recyclerView.scrollToPosition(sharedPreferences.getInt("spBookmarkNumberHidden", 0));
        Log.i("Shared Preference Hide", String.valueOf(sharedPreferences.getInt("spBookmarkNumberHidden", 0)));
        // Keeps up to 20 off-screen item views ready for reuse, so scrolling back to them does not
        // rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //Detect Click on Bookmark
        mAdapter.setOnTapIvBookmarkListener(new MyAdapterHiddenWordRecyclerView.OnTapIvBookmarkListener() {
            @Override
            public void OnTapView(int position, ImageView ivBookmark) {

            }
        });
        // Runs after loadDatabase has closed its helper, so it opens a fresh one; its only effect
        // is logging.
        updateDatabase();
        return  rootView;
    }

    /**
     * Maps cursor columns 1 to 8 onto word, meaning, mnemonics, two sentences, synonyms, speech
     * and favorites; column 0 is not read. Copy and open failures are only printed and the query
     * is still tried. The finally block closes both cursor and helper even when reading throws,
     * and the adapter and scrollbar are attached after the loop, so they see the full list.
     */
    public void loadDatabase(){
        databaseHelper = new DatabaseHelper(getActivity());
        try {
            databaseHelper.checkAndCopyDatabase();
            databaseHelper.openDatabase();
        }catch(Exception exception){
            exception.printStackTrace();
        }
        try{
            cursor = databaseHelper.QueryData("SELECT * FROM Words");
            cursor.moveToFirst();
            if(cursor != null){
                while (cursor.isAfterLast() == false){
                    ItemWordSetGet dbResults = new ItemWordSetGet();
                    dbResults.setWord(cursor.getString(1));
                    dbResults.setMeaning(cursor.getString(2));
                    dbResults.setMnemonics(cursor.getString(3));
                    dbResults.setSentence1(cursor.getString(4));
                    dbResults.setSentence2(cursor.getString(5));
                    dbResults.setSynonyms(cursor.getString(6));
                    dbResults.setSpeech(cursor.getString(7));
                    dbResults.setFavorites(cursor.getString(8));
                    arrayList.add(dbResults);
                    mAdapter.notifyDataSetChanged();
                    cursor.moveToNext();
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }finally {
            cursor.close();
            databaseHelper.close();
        }
        recyclerView.setAdapter(mAdapter);
        // Attached after the adapter is set, so the scrollbar tracks the filled list.
        bubbleScrollBar.attachToRecyclerView(recyclerView);
        bubbleScrollBar.setBubbleTextProvider(new BubbleTextProvider() {
            @Override
            public String provideBubbleText(int i) {
                // The bubble label is the first character of the word at that position; for
                // example, "Abash" shows "A".
                return arrayList.get(i).getWord().substring(0,1);
            }
        });
    }

    /**
     * Opens without the copy check, walks every Words row and logs column 8 beside column 1;
     * nothing is stored or changed.
     */
    public void updateDatabase(){
        databaseHelper = new DatabaseHelper(getActivity());
        try {
            databaseHelper.openDatabase();
        }catch(Exception exception){
            exception.printStackTrace();
        }
        cursor = databaseHelper.QueryData("SELECT * FROM Words");
        cursor.moveToFirst();
        if(cursor != null){
            while (cursor.isAfterLast() == false){
                Log.i("Is Selected in Hidden", cursor.getString(8) + " Hidden "+ cursor.getString(1));
                cursor.moveToNext();
            }
        }
        cursor.close();
        databaseHelper.close();
    }




    //Search Bar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Log.i("Menu Entered", "Yes");
    inflater.inflate(R.menu.main_menu, menu);
    MenuItem searchItem = menu.findItem(R.id.mSearch);
        MenuItem removeFavorites = menu.findItem(R.id.mRemoveFavorites);
        // Hides the items meant for other screens, leaving search as the only visible action here.
        removeFavorites.setVisible(false);
        MenuItem quizFilter = menu.findItem(R.id.mQuizFilter);
        quizFilter.setVisible(false);
        SearchView searchView = (SearchView) searchItem.getActionView() ;
        searchView.setGravity(Gravity.START);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves submission to the SearchView's default handling, since
            // filtering already happens on each change.
            @Override
            public boolean onQueryTextSubmit(String query) { return  false; }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i("Query Text Changed", "Entered");
                mAdapter.getFilter().filter(newText);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls shutdown on the adapter's t1 once the superclass has torn down the view.
        mAdapter.t1.shutdown();
    }


    //Dropdowns
    @Override
    public void onClick(View v) {
        // Toggles the expandable section: GONE becomes VISIBLE with the dropdown icon, and any
        // other state becomes GONE with the dropup icon. Each change is animated by an
        // AutoTransition started on cardView just before the visibility changes.
        Log.i("ivUpDOwn", "Entered");
        if (clExpandable.getVisibility() == View.GONE){
            TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
            clExpandable.setVisibility(View.VISIBLE);
            ivUpDown.setImageResource(R.drawable.dropdown);
        }
        else {
            TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
            clExpandable.setVisibility(View.GONE);
            ivUpDown.setImageResource(R.drawable.dropup);
        }
    }


}
