/*
 * Builds the favorites screen. onCreateView inflates the layout, and loadDatabase copies the
 * database if needed and turns each 'selected' row of Words into an ItemWordSetGet in arrayList,
 * which backs the adapter. The list is then scrolled to a position kept in shared preferences. The
 * options menu wires the search view to the adapter's filter and offers a reset that clears every
 * flag and swaps in a fresh instance of this fragment, so the now empty list is reloaded.
 * databaseHelper and cursor are fields reused by both database methods, and each method opens and
 * closes its own connection.
 */
package com.telrira.mnemonicsprep;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.trendyol.bubblescrollbarlib.BubbleScrollBar;
import com.trendyol.bubblescrollbarlib.BubbleTextProvider;

import java.util.ArrayList;

/**
 * Lists the words whose FAVORITES column is 'selected', with search and a clear-all action. The
 * adapter, layout manager and recycler view are replaced on each onCreateView.
 */
public class Fragment_Favorites extends Fragment implements View.OnClickListener {
    private MyAdapterFavoritesRecyclerView mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    DatabaseHelper databaseHelper;
    Cursor cursor;
    /**
     * Shared with the adapter, and read by the bubble text provider and by the menu's size check.
     */
    ArrayList<ItemWordSetGet> arrayList;
    BubbleScrollBar bubbleScrollBar;
    ImageView ivBookmark;
    CardView cardView;
    ConstraintLayout clExpandable;
    ImageView ivUpDown;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Defining the views
        rootView = inflater.inflate(R.layout.fragment__favorites, container, false);
        recyclerView = rootView.findViewById(R.id.rcWordsRecyclerView);
        layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        arrayList = new ArrayList<>();
        bubbleScrollBar = rootView.findViewById(R.id.bubbleScrollBarWords);
        ivBookmark = rootView.findViewById(R.id.ivFragmentWordBookmark);

        // The adapter is created before loadDatabase so rows can be added to its list and
        // announced with notifyDataSetChanged as they are read.
        mAdapter = new MyAdapterFavoritesRecyclerView(arrayList,rootView.getContext());
        setHasOptionsMenu(true);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        loadDatabase();
        Log.i("ArrayList Size",String.valueOf(arrayList.size()));
        // The stored position defaults to 0 when no bookmark has been saved, so a first visit
        // starts at the top; this runs after loadDatabase so the adapter and its rows exist to
        // scroll to.
        recyclerView.scrollToPosition(sharedPreferences.getInt("spBookmarkNumberFavorites",0));
        Log.i("Shared Preference Hide",String.valueOf(sharedPreferences.getInt("spBookmarkNumberFavorites",0)));
        // Keeps up to 20 off-screen rows bound and cached, trading memory for smoother scrolling.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mAdapter.setOnTapIvBookmarkListener(new MyAdapterFavoritesRecyclerView.OnTapIvBookmarkListener() {
            @Override
            public void OnTapView(int position, ImageView bookmark) {

            }
        });
        // Only reads and logs every row, changing nothing, and relies on loadDatabase having
        // already copied the database so openDatabase finds the file.
        updateDatabase();
        return rootView;
    }
    public void loadDatabase(){
        databaseHelper = new DatabaseHelper(getActivity());
        try {
            // Copy first, then open, because openDatabase points at the copied file; failures here
            // are only printed, so the query below runs against whatever connection exists.
            databaseHelper.checkAndCopyDatabase();
            databaseHelper.openDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }
        String query = "SELECT * FROM Words WHERE FAVORITES"+"='selected'";
        try {
            cursor = databaseHelper.QueryData(query);
            cursor.moveToFirst();
            if (cursor!=null){
                while(!cursor.isAfterLast()){
                    Log.i("Get Favorite Word",cursor.getString(1));
                    ItemWordSetGet itemWordSetGet = new ItemWordSetGet();
                    // Column indexes 1 to 8 follow the order of the Words columns returned by
                    // SELECT *: word, meaning, mnemonics, two sentences, synonyms, speech and the
                    // favorites flag.
                    itemWordSetGet.setWord(cursor.getString(1));
                    itemWordSetGet.setMeaning(cursor.getString(2));
                    itemWordSetGet.setMnemonics(cursor.getString(3));
                    itemWordSetGet.setSentence1(cursor.getString(4));
                    itemWordSetGet.setSentence2(cursor.getString(5));
                    itemWordSetGet.setSynonyms(cursor.getString(6));
                    itemWordSetGet.setSpeech(cursor.getString(7));
                    itemWordSetGet.setFavorites(cursor.getString(8));
                    arrayList.add(itemWordSetGet);
                    mAdapter.notifyDataSetChanged();

                    cursor.moveToNext();
                }
            }else {
                Log.i("Cursor is Null","True");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // The finally block closes the cursor and both connections even if building an item
            // throws, so the list shows whatever was read before the failure.
            cursor.close();
            databaseHelper.close();
        }
        recyclerView.setAdapter(mAdapter);
        bubbleScrollBar.attachToRecyclerView(recyclerView);
        bubbleScrollBar.setBubbleTextProvider(new BubbleTextProvider() {
            @Override
            public String provideBubbleText(int i) {
                // The bubble shows the first character of the word at position i in arrayList, for
                // example 'a' for a word such as 'abate'.
                return arrayList.get(i).getWord().substring(0,1);
            }
        });


    }
    public void updateDatabase(){
        databaseHelper = new DatabaseHelper(getActivity());
        try {
            databaseHelper.openDatabase();
        }catch (Exception e){
            e.printStackTrace();
        }
        String query = "SELECT * FROM Words";
        cursor = databaseHelper.QueryData(query);
        cursor.moveToFirst();
        if (cursor!=null){
            while(!cursor.isAfterLast()){
                Log.i("Is Selected in Hidden",cursor.getString(8)+" Hidden "+cursor.getString(1));
                cursor.moveToNext();
            }
        }
        cursor.close();
        databaseHelper.close();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i("Menu Entered","Yes");
        inflater.inflate(R.menu.main_menu,menu);

        MenuItem mItem = menu.findItem(R.id.mSearch);
        // Only search and the remove action are used on this screen, so the quiz filter item is
        // hidden.
        menu.findItem(R.id.mQuizFilter).setVisible(false);
        final SearchView sv = (SearchView) mItem.getActionView();
        sv.setGravity(Gravity.START);

        // The listener is attached only if favorites were loaded before the menu was built; with
        // an empty list, typing in the search view filters nothing.
        if (arrayList.size() > 0){
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.i("Query Text Changed","Entered");
                    // filter recycler view as the query text changes
                    mAdapter.getFilter().filter(newText);
                    return true;
                }
            });

        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.mRemoveFavorites){
            new MaterialAlertDialogBuilder(getContext(),R.style.MaterialAlertDialogText)
                .setTitle("Delete Favorites")
                .setMessage("This will delete all the words from favorites list!!!")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // databaseHelper here is the instance last set by updateDatabase;
                                // removeFavoritesDatabase reopens its own connection, so the
                                // earlier close does not matter.
                                databaseHelper.removeFavoritesDatabase();
                                // Replacing the fragment with a new instance runs onCreateView
                                // again, so loadDatabase re-reads the now empty favorites list;
                                // newInstance can throw, which is only printed.
                                try {
                                    //when clicked on OK reload the favorites screen
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flAllScreens, Fragment_Favorites.class.newInstance()).commit();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Don't change anything, just dismiss the dialog
                                dialog.dismiss();
                            }
                        }).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView builds a new adapter, so this shuts down the t1 of the adapter
        // belonging to the view being destroyed.
        mAdapter.t1.shutdown();
    }

    @Override
    public void onClick(View v) {
        Log.i("ivUpDOwn","Entered");
        // Toggles the expandable section: when it is gone it is shown with the dropdown icon,
        // otherwise it is hidden with the dropup icon.
        if(clExpandable.getVisibility()==View.GONE){
            //Now transition of card and related views
            TransitionManager.beginDelayedTransition(cardView,new AutoTransition());
            clExpandable.setVisibility(View.VISIBLE);
            ivUpDown.setImageResource(R.drawable.dropdown);
        }
        else{
            //Now transition of card and related views
            TransitionManager.beginDelayedTransition(cardView,new AutoTransition());
            clExpandable.setVisibility(View.GONE);
            ivUpDown.setImageResource(R.drawable.dropup);
        }
    }
}
