/*
 * Shows a scrollable list of word cards. Each card can expand and collapse a section with the
 * meaning, mnemonic, two example sentences and synonyms, and can speak the word aloud. A
 * case-insensitive prefix filter narrows the displayed list in place, using a snapshot of the full
 * list taken when the first row view is created. While the list is narrowed, bookmark and favorite
 * controls are hidden. On the full list, a favorite tap writes to the database, and a bookmark tap
 * saves a single row index to shared preferences and notifies a registered listener. Binding,
 * filtering and the click handlers all share the displayed list, the snapshot and the bookmark
 * index.
 */
package com.telrira.mnemonicsprep;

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

import androidx.annotation.NonNull;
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

public class MyAdapterHiddenWordRecyclerView extends RecyclerView.Adapter<MyAdapterHiddenWordRecyclerView.MyViewHolder> implements Filterable{
    /**
     * This is the list currently displayed. The filter clears and refills it in place, so the list
     * passed to the constructor must accept clear and addAll.
     */
    List<ItemWordSetGet> items = Collections.emptyList();
    Context context;
    private OnTapIvBookmarkListener onTapIvBookmarkListener;
    /**
     * Snapshot of the full list, copied when the first view holder is created and null until then,
     * so filtering must wait until at least one row has been created. Comparing its size with
     * items is how binding tells filtered mode from unfiltered mode.
     */
    List<ItemWordSetGet> allItems;
    DatabaseHelper databaseHelper;
    /**
     * bookmarkPosition holds the bookmarked row index, with -1 meaning none. check counts created
     * view holders so that the snapshot is taken only once.
     */
    int bookmarkPosition = -1, check = 0;
    TextToSpeech t1;
    /**
     * Preferences file named after the app package, holding the bookmark index under
     * spBookmarkNumberHidden.
     */
    SharedPreferences sp;

    @Override
    public Filter getFilter() {
        Log.i("GetFilter","Entered");
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence char_sequence) {
            Log.i("Perform Filtering", "Entered");
            Log.i("Perform Filtering char", char_sequence.toString());
            List<ItemWordSetGet> filteredList = new ArrayList<>();
            // Only a truly empty query takes this branch. A query of spaces is trimmed to an empty
            // pattern below, and since every word starts with an empty string, it also keeps every
            // word.
            if(char_sequence.toString().isEmpty()){
                Log.i("Char Sequence is Empty","Yes");
                filteredList.addAll(allItems);
            }
            else{
                Log.i("Char Sequence is Empty","No");

                // The pattern is lowercased and trimmed, but words are only lowercased, so
                // matching is a case-insensitive prefix test. For example, the query " Ab" becomes
                // "ab", which keeps "Abate" but drops "Crab".
                String filter_pattern = char_sequence.toString().toLowerCase().trim();
                Log.i("Filter Pattern",filter_pattern);
                for(ItemWordSetGet item: allItems){
                    Log.i("Filtered Word",item.getWord());
                    if(item.getWord().toLowerCase().startsWith(filter_pattern)){
                        filteredList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            Log.i("Publish Results Entered","Yes");

            // Replaces the contents rather than the reference, so items stays the same list that
            // getItemCount and binding read.
            items.clear();
            items.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Without a listener, bookmark taps do nothing at all, because the whole toggle sits inside
     * the listener null check.
     */
    public void setOnTapIvBookmarkListener(OnTapIvBookmarkListener onTapIvBookmarkListener){
        this.onTapIvBookmarkListener = onTapIvBookmarkListener;
    }

    /**
     * Starts text-to-speech initialization and reads the saved bookmark index. When nothing was
     * saved, the default of 0 marks the first row as bookmarked.
     */
    public MyAdapterHiddenWordRecyclerView(List<ItemWordSetGet> displayItems, Context displayContext) {
        this.items = displayItems;
        this.context = displayContext;
        check  = 0;

        t1=new TextToSpeech(displayContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // US English is set once the engine reports any status other than ERROR.
                if(status != TextToSpeech.ERROR) {    t1.setLanguage(Locale.US); }
            }
        });

        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        bookmarkPosition = sp.getInt("spBookmarkNumberHidden", 0);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_hiddenword_layout, parent, false);
        // A new helper is created for every view holder, and favorite clicks use whichever helper
        // was created last.
        databaseHelper = new DatabaseHelper(context);
        // Keep a copy of the unfiltered list, taken once on the first view holder
        if(check == 0){
            allItems = new ArrayList<>(items);
        }
        check++;

        Log.i("Is All Items empty?", allItems.isEmpty()?"Yes":"No");

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final String word = items.get(position).getWord();
        final String meaning = items.get(position).getMeaning();
        final String mnemonics = items.get(position).getMnemonics();
        final String sentence1 = "i) " + items.get(position).getSentence1();
        final String sentence2 = "ii) " + items.get(position).getSentence2();
        final String speech = items.get(position).getSpeech();
        final String synonyms = items.get(position).getSynonyms();

        holder.tvWord.setText(word);
        holder.tvMeaning.setText(meaning);
        holder.tvMnemonis.setText(mnemonics);
        holder.tvSentence1.setText(sentence1);
        holder.tvSentence2.setText(sentence2);
        holder.tvSynonyms.setText(synonyms);


        Log.i("Actual Position",String.valueOf(position));

        holder.ivPronounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the word at the bound position. QUEUE_FLUSH drops any speech still
                // queued, so rapid taps speak only the latest word.
                t1.speak(items.get(position).getWord(),TextToSpeech.QUEUE_FLUSH, null,null);
            }
        });

        // A filtered list hides bookmark and favorite controls
        if(items.size()<allItems.size()){
            // Example: if 10 of 50 words match, 10 < 50, so the row shows only the expand toggle.
            // A filter that matches all 50 leaves the sizes equal, and the full controls return.
            holder.ivBookmark.setEnabled(false);
            holder.ivFavorite.setEnabled(false);
            holder.ivBookmark.setVisibility(View.INVISIBLE);
            holder.ivFavorite.setVisibility(View.INVISIBLE);
            // Each bind resets the section to collapsed with the down arrow, because a recycled
            // holder may still be expanded from another row.
            holder.clExpandable.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.dropdown).into(holder.ivUpDown);
            Log.i("Less Size H Word", String.valueOf(position));
            Log.i("Less size H allItems", String.valueOf(allItems.size()));
            Log.i("Less size H items", String.valueOf(items.size()));

            // Tapping the header toggles the detail section, animating the card's layout change
            // and swapping the arrow icon to match.
            holder.clHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.clExpandable.getVisibility() == View.GONE){
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.clExpandable.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.dropup).into(holder.ivUpDown);
                    }
                    else{
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.clExpandable.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.dropdown).into(holder.ivUpDown);
                    }
                }
            });
        }

        else{
            // Controls are re-enabled and shown again because this holder may have been bound in
            // filtered mode earlier.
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

            // Both the icon and the tag encode the bookmark state. The click handler reads the
            // tag, not bookmarkPosition, to decide which way to toggle.
            if(bookmarkPosition == position){
                Glide.with(context).load(R.drawable.bookmarkselected).into(holder.ivBookmark);
                holder.ivBookmark.setTag("bookmarkselected");
                Log.i("BookMark Number",String.valueOf(position));
            }
            else{
                Glide.with(context).load(R.drawable.bookmarkunselected).into(holder.ivBookmark);
                holder.ivBookmark.setTag("bookmarkUnselected");
            }

            // Favorite state is stored as a string, and any value other than "unselected" shows
            // the selected star.
            if(items.get(position).getFavorites().equals("unselected")){
                Glide.with(context).load(R.drawable.favoriteunselected).into(holder.ivFavorite);
            }
            else{
                Glide.with(context).load(R.drawable.favoriteselected).into(holder.ivFavorite);
            }

            holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(items.get(position).getFavorites().equals("unselected")){
                        Glide.with(context).load(R.drawable.favoriteselected).into(holder.ivFavorite);
                        // This branch runs only when the list is unfiltered, so the position
                        // indexes the full list. The helper receives position+1, so row 0 is sent
                        // as 1.
                        databaseHelper.updateDatabaseFavorites(position+1,"selected");
                        // The in-memory item is updated too, so later binds and taps see the new
                        // state without reloading.
                        items.get(position).setFavorites("selected");
                        Toast.makeText(context, items.get(position).getWord() + " is added to favorites",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Glide.with(context).load(R.drawable.favoriteunselected).into(holder.ivFavorite);
                        databaseHelper.updateDatabaseFavorites(position+1,"unselected");
                        items.get(position).setFavorites("unselected");
                        Toast.makeText(context, items.get(position).getWord() + " is removed from favorites",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onTapIvBookmarkListener!=null){
                        // The listener runs before the toggle, so the tag on the image it receives
                        // still shows the previous state.
                        onTapIvBookmarkListener.OnTapView(position,holder.ivBookmark);

                        if(holder.ivBookmark.getTag().equals("bookmarkUnselected")) {
                            // Only one bookmark exists: the new index replaces the old one in
                            // memory and in preferences, and notifyDataSetChanged below rebinds
                            // the previously marked row with the unselected icon.
                            bookmarkPosition = position;
                            Glide.with(context).load(R.drawable.bookmarkselected).into(holder.ivBookmark);
                            holder.ivBookmark.setTag("bookmarkselected");
                            Log.i("BookMark Number", String.valueOf(position));
                            sp.edit().putInt("spBookmarkNumberHidden", position).apply();
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context,R.style.MaterialAlertDialogText);
                            builder.setTitle(items.get(position).getWord() + " Bookmarked").
                                    setMessage("This page will auto load from this word on restart!!!").
                                    setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            builder.show();
                            notifyDataSetChanged();
                        }
                        else{
                            // Clearing stores -1, which matches no position, so after a restart no
                            // row is bookmarked, rather than row 0 by default.
                            bookmarkPosition = -1;
                            sp.edit().putInt("spBookmarkNumberHidden", -1).apply();
                            Glide.with(context).load(R.drawable.bookmarkunselected).into(holder.ivBookmark);
                            holder.ivBookmark.setTag("bookmarkUnselected");
                        }

                    }
                }
            });

            holder.clHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.clExpandable.getVisibility() == View.GONE){
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.clExpandable.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.dropup).into(holder.ivUpDown);
                    }
                    else{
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
        // Counts the displayed list, so applying a filter changes the row count.
        return items.size();
    }

    /**
     * Looks up each view once per holder, so binding only sets text, icons and listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWord, tvMeaning, tvMnemonis, tvSentence1, tvSentence2, tvSpeech, tvSynonyms;
        public ImageView ivBookmark, ivFavorite, ivPronounce;
        ImageView ivUpDown;
        ConstraintLayout clExpandable, clHide;
        CardView cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvWord = itemView.findViewById(R.id.tvWordsWord);
            tvMeaning = itemView.findViewById(R.id.tvWordsMeaning);
            tvMnemonis= itemView.findViewById(R.id.tvWordsMnemonicsActual);
            tvSentence1= itemView.findViewById(R.id.tvHiddenExamplesActual1);
            tvSentence2= itemView.findViewById(R.id.tvHiddenExamplesActual2);
            tvSynonyms = itemView.findViewById(R.id.tvHiddenSynonymnsActual);
            ivBookmark = itemView.findViewById(R.id.ivFragmentWordBookmark);
            ivFavorite= itemView.findViewById(R.id.ivFragmentWordStar);
            ivPronounce = itemView.findViewById(R.id.ivFragmentWordPronounce);
            clExpandable = itemView.findViewById(R.id.clWordExpandable);
            ivUpDown = itemView.findViewById(R.id.ivFragmentWordUpDown);
            cardView = itemView.findViewById(R.id.cvWordMain);
            clHide = itemView.findViewById(R.id.clHidden);
        }
    }

    public interface OnTapIvBookmarkListener {
        /**
         * Receives the tapped row index and that row's bookmark image.
         */
        void OnTapView(int position, ImageView ivBookmark);
    }

}
