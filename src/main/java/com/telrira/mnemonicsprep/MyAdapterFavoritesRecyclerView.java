/*
 * Shows a list of word entries (word, meaning, mnemonics, two example sentences, synonyms) as
 * expandable cards, with text-to-speech pronunciation, a favorite toggle and a single bookmark.
 * The constructor starts the speech engine and reads the saved bookmark index from shared
 * preferences. The first onCreateViewHolder call snapshots the list into allItems; the prefix
 * filter reads from that snapshot and refills items in place. onBindViewHolder compares the sizes
 * of items and allItems to pick filtered mode, where bookmark and favorite controls are hidden, or
 * full mode, where favorite changes go to DatabaseHelper and bookmark changes go to preferences
 * and an optional listener. Filtering reads allItems, so it needs at least one view holder to have
 * been created first.
 */
package com.telrira.mnemonicsprep;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyAdapterFavoritesRecyclerView extends RecyclerView.Adapter<MyAdapterFavoritesRecyclerView.MyViewHolder> implements Filterable {


    /**
     * Called on every bookmark tap before the icon changes; while it is null, bookmark taps do
     * nothing at all.
     */
    private OnTapIvBookmarkListener onTapIvBookmarkListener;
    SharedPreferences sp;
    DatabaseHelper databaseHelper;
    /**
     * The list on screen. getItemCount and every bind read it, and the filter clears and refills
     * it in place, so the list handed to the constructor is the one mutated and must support clear
     * and addAll.
     */
    List<ItemWordSetGet> items = Collections.emptyList();
    /**
     * Full, unfiltered snapshot. It stays null until the first onCreateViewHolder, and it is
     * rebuilt from items after a favorite is removed.
     */
    List<ItemWordSetGet> allItems;
    Context context;
    /**
     * Adapter position of the bookmarked row, or -1 for none; bind compares it with each row's
     * position.
     */
    int bookmarkPosition = -1;
    TextToSpeech t1;
    /**
     * Counts view holder creations; only the zero case matters, to take the snapshot once.
     */
    int check = 0;

    public MyAdapterFavoritesRecyclerView(List<ItemWordSetGet> items, Context context) {

        this.items = items;
        this.context = context;

        this.check = 0;

        // setLanguage is called inside the init callback because the engine is not usable until
        // initialisation finishes, and by then t1 has been assigned.
        t1 = new TextToSpeech(context, status -> {
            if (status != TextToSpeech.ERROR) {
                t1.setLanguage(Locale.US);
            }
        });

        // With no saved value the default 0 is returned, so row 0 is drawn as bookmarked until the
        // user changes it.
        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        bookmarkPosition = sp.getInt("spBookmarkNumberFavorites", 0);

    }

    @Override
    public Filter getFilter() {
        Log.i("GetFilter", "Entered");
        return filter;
    }

    /**
     * performFiltering builds the result off the UI thread, and publishResults applies it on the
     * UI thread.
     */
    private final Filter filter = new Filter() {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            Log.i("Perform Filtering", "Entered");
            Log.i("Perform Filtering char", charSequence.toString());
            List<ItemWordSetGet> filteredItemList = new ArrayList<>();

            // An empty query restores every item from the snapshot.
            if (charSequence.toString().isEmpty()) {
                Log.i("Char Sequence is Empty", "Yes");

                filteredItemList.addAll(allItems);
            } else {
                Log.i("Char Sequence is Empty", "No");

                // Query and word are both lowercased and the query is trimmed, so " Ab" becomes
                // "ab", which matches "Abate" but not "Cab" because only prefixes count.
                String filterPattern = charSequence.toString().toLowerCase().trim();
                Log.i("Filter Pattern", filterPattern);

                for (ItemWordSetGet item : allItems) {
                    Log.i("Filtered Word", item.getWord());
                    if (item.getWord().toLowerCase().startsWith(filterPattern)) {
                        filteredItemList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredItemList;
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            Log.i("Publish Results Entered", "Yes");

            // Clearing and refilling keeps the same list object that bind and getItemCount read
            // from.
            items.clear();
            items.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_favorites_layout, parent, false);

        // A fresh helper replaces the previous one on each creation; the click handlers read this
        // field when tapped.
        databaseHelper = new DatabaseHelper(context);

        // Snapshot the full list only on the first view creation, before any filtering
        if (check == 0) {
            allItems = new ArrayList<>(items);
        }
        check++;

        Log.i("Is All Items empty?", allItems.isEmpty() ? "Yes" : "No");


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final String word = items.get(position).getWord();
        final String meaning = items.get(position).getMeaning();
        final String mnemonics = items.get(position).getMnemonics();
        final String sentence1 = "i) " + items.get(position).getSentence1();
        final String sentence2 = "ii) " + items.get(position).getSentence2();
        items.get(position).getSpeech();
        final String synonyms = items.get(position).getSynonyms();

        holder.tvWord.setText(word);
        holder.tvMeaning.setText(meaning);
        holder.tvMnemonis.setText(mnemonics);
        holder.tvSentence1.setText(sentence1);
        holder.tvSentence2.setText(sentence2);
        holder.tvSynonyms.setText(synonyms);


        Log.i("Actual Position", String.valueOf(position));

        // QUEUE_FLUSH drops any utterance in progress, so tapping another row stops the previous
        // word.
        holder.ivPronounce.setOnClickListener(v -> t1.speak(items.get(position).getWord(), TextToSpeech.QUEUE_FLUSH, null, null));


        // A filtered list is shorter than the full list: hide bookmark and favorite controls
        if (items.size() < allItems.size()) {
            holder.ivBookmark.setEnabled(false);
            holder.ivFavorite.setEnabled(false);
            holder.ivBookmark.setVisibility(View.INVISIBLE);
            holder.ivFavorite.setVisibility(View.INVISIBLE);

            // Every bind collapses the details and resets the arrow, so a recycled holder never
            // shows the earlier row's expanded state.
            holder.clExpandable.setVisibility(View.GONE);

            Glide.with(context).load(R.drawable.dropdown).into(holder.ivUpDown);

            Log.i("Less Size H Word", String.valueOf(position));
            Log.i("Less size H allItems", String.valueOf(allItems.size()));
            Log.i("Less size H items", String.valueOf(items.size()));

            // Same expand and collapse toggle as in full mode; it is the only active control on a
            // filtered row besides pronunciation.
            holder.clHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.clExpandable.getVisibility() == View.GONE) {
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.clExpandable.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.dropup).into(holder.ivUpDown);

                    } else {
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.clExpandable.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.dropdown).into(holder.ivUpDown);

                    }
                }
            });

        } else {

            // Re-enabling is needed because a holder recycled from filtered mode would otherwise
            // keep its controls hidden.
            holder.ivBookmark.setEnabled(true);
            holder.ivFavorite.setEnabled(true);
            holder.ivUpDown.setEnabled(true);
            holder.ivBookmark.setVisibility(View.VISIBLE);
            holder.ivFavorite.setVisibility(View.VISIBLE);
            holder.ivUpDown.setVisibility(View.VISIBLE);
            holder.clExpandable.setVisibility(View.GONE);

            Log.i("Equal Size H Word", String.valueOf(position));
            Log.i("Equal size H allItems", String.valueOf(allItems.size()));
            Log.i("Equal size H items", String.valueOf(items.size()));


            Glide.with(context).load(R.drawable.dropdown).into(holder.ivUpDown);

            // The tag set here is what the bookmark click handler reads to decide between
            // selecting and clearing, and the two tag strings differ in case, so they are compared
            // exactly.
            if (bookmarkPosition == position) {
                Glide.with(context).load(R.drawable.bookmarkselected).into(holder.ivBookmark);
                holder.ivBookmark.setTag("bookmarkselected");
                Log.i("BookMark Number", String.valueOf(position));
            } else {
                Glide.with(context).load(R.drawable.bookmarkunselected).into(holder.ivBookmark);
                holder.ivBookmark.setTag("bookmarkUnselected");

            }

            // Only the exact string "unselected" counts as not a favorite; any other value draws
            // the selected star.
            if (items.get(position).getFavorites().equals("unselected")) {
                Glide.with(context).load(R.drawable.favoriteunselected).into(holder.ivFavorite);

            } else {
                Glide.with(context).load(R.drawable.favoriteselected).into(holder.ivFavorite);

            }

            holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Adding writes by id position + 1, so row 0 updates database row 1; this
                    // relies on list order matching database ids, while removal below looks the
                    // row up by word instead.
                    if (items.get(position).getFavorites().equals("unselected")) {
                        Glide.with(context).load(R.drawable.favoriteselected).into(holder.ivFavorite);
                        databaseHelper.updateDatabaseFavorites(position + 1, "selected");
                        items.get(position).setFavorites("selected");
                        Toast.makeText(context, items.get(position).getWord() + " is added to favorites", Toast.LENGTH_SHORT).show();

                    } else {

                        // Removal asks for confirmation first; Cancel leaves both the list and the
                        // database unchanged.
                        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogText);

                        materialAlertDialogBuilder.setTitle(items.get(position).getWord() + " Favorites");
                        materialAlertDialogBuilder.setMessage("This word will be removed from Favorites!!!");
                        materialAlertDialogBuilder.setNegativeButton("Cancel", (dialogInterface, i) -> {

                        });
                        materialAlertDialogBuilder.setPositiveButton("Ok", (dialogInterface, i) -> {

                            Log.i("Word F Unselected", items.get(position).getWord());

                            Glide.with(context).load(R.drawable.favoriteunselected).into(holder.ivFavorite);
                            databaseHelper.updateDatabaseFavoritesWord(items.get(position).getWord(), "unselected");
                            Toast.makeText(context, items.get(position).getWord() + " is removed from favorites", Toast.LENGTH_SHORT).show();
                            // Removing the row and rebuilding the snapshot keeps both lists the
                            // same size, so the adapter stays in full mode; the full rebind also
                            // refreshes the positions captured by every row's listeners.
                            items.remove(position);
                            allItems = new ArrayList<>(items);
                            notifyDataSetChanged();
                        });
                        materialAlertDialogBuilder.show();
                    }
                }
            });

            holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both selecting and clearing a bookmark happen only when a listener is
                    // registered.
                    if (onTapIvBookmarkListener != null) {

                        // The listener sees the image view before its icon and tag change here.
                        onTapIvBookmarkListener.OnTapView(position, holder.ivBookmark);

                        if (holder.ivBookmark.getTag().equals("bookmarkUnselected")) {

                            bookmarkPosition = position;

                            Glide.with(context).load(R.drawable.bookmarkselected).into(holder.ivBookmark);
                            holder.ivBookmark.setTag("bookmarkselected");

                            Log.i("BookMark Number", String.valueOf(position));

                            // Saving the index lets the constructor restore the bookmark the next
                            // time the adapter is created.
                            sp.edit().putInt("spBookmarkNumberFavorites", position).apply();

                            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogText);

                            materialAlertDialogBuilder.setTitle(items.get(position).getWord() + " Bookmarked");
                            materialAlertDialogBuilder.setMessage("This page will auto load from this word on restart!!!");
                            materialAlertDialogBuilder.setPositiveButton("Ok", (dialogInterface, i) -> {


                            });
                            materialAlertDialogBuilder.show();

                            // A full rebind redraws the previously bookmarked row as unselected,
                            // since bookmarkPosition no longer matches it.
                            notifyDataSetChanged();

                        } else {
                            // Unselecting clears bookmarkPosition and the saved preference too.
                            bookmarkPosition = -1;
                            sp.edit().putInt("spBookmarkNumberFavorites", -1).apply();
                            Glide.with(context).load(R.drawable.bookmarkunselected).into(holder.ivBookmark);
                            holder.ivBookmark.setTag("bookmarkUnselected");

                        }
                    }
                }
            });

            // beginDelayedTransition on the card animates its height change when the details are
            // shown or hidden.
            holder.clHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (holder.clExpandable.getVisibility() == View.GONE) {
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.clExpandable.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.dropup).into(holder.ivUpDown);

                    } else {
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.clExpandable.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.dropdown).into(holder.ivUpDown);

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counting items rather than allItems makes the list show exactly the current filter
        // result.
        return items.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds only set text, images and
     * listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView ivPronounce;
        public ImageView ivBookmark;
        public ImageView ivFavorite;
        public TextView tvWord;
        public TextView tvMeaning;
        public TextView tvMnemonis;
        public TextView tvSentence1;
        public TextView tvSentence2;
        public TextView tvSynonyms;
        public TextView tvSpeech;
        ConstraintLayout clExpandable;
        ImageView ivUpDown;
        CardView cardView;
        ConstraintLayout clHide;


        public MyViewHolder(View itemView) {
            super(itemView);


            tvWord = itemView.findViewById(R.id.tvWordsWord);
            tvMeaning = itemView.findViewById(R.id.tvWordsMeaning);
            tvMnemonis = itemView.findViewById(R.id.tvWordsMnemonicsActual);
            tvSentence1 = itemView.findViewById(R.id.tvHiddenExamplesActual1);
            tvSentence2 = itemView.findViewById(R.id.tvHiddenExamplesActual2);
            tvSynonyms = itemView.findViewById(R.id.tvHiddenSynonymnsActual);
            ivBookmark = itemView.findViewById(R.id.ivFragmentWordBookmark);
            ivFavorite = itemView.findViewById(R.id.ivFragmentWordStar);
            ivPronounce = itemView.findViewById(R.id.ivFragmentWordPronounce);
            clExpandable = itemView.findViewById(R.id.clWordExpandable);
            ivUpDown = itemView.findViewById(R.id.ivFragmentWordUpDown);
            cardView = itemView.findViewById(R.id.cvWordMain);
            clHide = itemView.findViewById(R.id.clWordHold);
        }
    }


    /**
     * Lets the hosting screen react to bookmark taps with the row position and its bookmark image.
     */
    public interface OnTapIvBookmarkListener {
        void OnTapView(int position, ImageView bookmarkImageView);
    }

    /**
     * Passing null turns off bookmark handling, because the click handler checks for null.
     */
    public void setOnTapIvBookmarkListener(OnTapIvBookmarkListener onTapIvBookmarkListener) {
        this.onTapIvBookmarkListener = onTapIvBookmarkListener;
    }

}
