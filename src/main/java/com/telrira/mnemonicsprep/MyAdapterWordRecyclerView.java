/*
 * Shows word cards in a RecyclerView, each with meaning, mnemonic, two example sentences and
 * synonyms, plus buttons to speak the word, toggle it as a favorite and mark one word as the
 * bookmark. The list passed in is shown directly. On the first onCreateViewHolder it is copied
 * into allItems, and the prefix filter later rebuilds the shown list from that copy. Favorite taps
 * write to the database through DatabaseHelper and update the in-memory item. The single bookmark
 * position lives in bookmarkPosition and in SharedPreferences under spBookmarkNumber, and the
 * bookmark and favorite buttons are active only while the shown list is as long as the full copy.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyAdapterWordRecyclerView extends RecyclerView.Adapter<MyAdapterWordRecyclerView.MyViewHolder> implements Filterable {
    /**
     * The list actually bound and counted; after construction it is the caller's list itself, so
     * filtering clears and refills that same object.
     */
    List<ItemWordSetGet> items = Collections.emptyList();
    /**
     * Full, unfiltered snapshot that the filter searches; it stays null until the first
     * onCreateViewHolder call fills it.
     */
    List<ItemWordSetGet> allItems;
    /**
     * Adapter position drawn with the selected bookmark icon, or -1 for none; it starts from the
     * stored preference.
     */
    int bookmarkPosition = -1;
    /**
     * Counts onCreateViewHolder calls so that only the first one takes the allItems snapshot.
     */
    int check = 0;
    Context context;
    TextToSpeech t1;
    DatabaseHelper databaseHelper;
    SharedPreferences sp;

    private OnTapIvBookmarkListener onTapIvBookmarkListener;


    /**
     * Matches words against allItems by case-insensitive prefix and replaces the contents of items
     * with the result.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            Log.i("Perform Filtering", "Entered");
            Log.i("Perform Filtering char", charSequence.toString());
            List<ItemWordSetGet> filteredList = new ArrayList<>();

            // The emptiness test runs before trimming, so a query of only spaces takes the else
            // branch, trims to an empty pattern, and startsWith("") then keeps every word.
            if (charSequence.toString().isEmpty()) {
                Log.i("Char Sequence is Empty", "Yes");
                filteredList.addAll(allItems);
            } else {
                Log.i("Char Sequence is Empty", "No");
                // Example: " Ab" becomes "ab", which keeps "Abate" but drops "Cab".
                String filterPattern = charSequence.toString().toLowerCase().trim();
                Log.i("Filter Pattern", filterPattern);

                for (ItemWordSetGet word : allItems) {
                    Log.i("Filtered Word", word.getWord());
                    if (word.getWord().toLowerCase().startsWith(filterPattern)) {
                        filteredList.add(word);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            Log.i("Publish Results Entered", "Yes");
            // Contents are swapped in place rather than reassigning items, so the list the caller
            // passed in ends up holding the filtered words too.
            items.clear();
            items.addAll((List) filterResults.values);
            // A full refresh rebinds the visible rows, which hides or shows the bookmark and
            // favorite buttons depending on whether the list is now shorter than allItems.
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        Log.i("GetFilter", "Entered");
        return filter;
    }

    //Constructor
    public MyAdapterWordRecyclerView(List<ItemWordSetGet> items, Context context) {
        this.items = items;
        this.context = context;
        this.check = 0;

        //initializing TextToSpeech
        t1 = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready, and the engine is then set to US
                // English.
                if (status != TextToSpeech.ERROR) {
                    t1.setLanguage(Locale.US);
                }
            }
        });

        //SharedPreferences initialization
        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // With no saved value the key defaults to 0, so the first row shows as bookmarked.
        bookmarkPosition = sp.getInt("spBookmarkNumber", 0);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_layout, parent, false);
        // A new DatabaseHelper replaces the previous one on every row creation; the favorite
        // handlers use whichever one is current when tapped.
        databaseHelper = new DatabaseHelper(context);

        // Later calls skip this, so the snapshot still holds the full list after a filter has
        // shrunk items.
        if (check == 0) {
            allItems = new ArrayList<>(items);
        }

        Log.i("The value of check", String.valueOf(check));
        check++;

        Log.i("Is All Items empty?", allItems.isEmpty() ? "Yes" : "No");
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String word = items.get(position).getWord();
        String meaning = items.get(position).getMeaning();
        String mnemonics = items.get(position).getMnemonics();
        String sentence1 = "i) " + items.get(position).getSentence1();
        String sentence2 = "ii) " + items.get(position).getSentence2();
        items.get(position).getSpeech();
        String synonyms = items.get(position).getSynonyms();

        holder.tvWord.setText(word);
        holder.tvMeaning.setText(meaning);
        holder.tvMnemonis.setText(mnemonics);
        holder.tvSentence1.setText(sentence1);
        holder.tvSentence2.setText(sentence2);
        holder.tvSynonyms.setText(synonyms);

        Log.i("Actual Position", String.valueOf(position));

        //Voice Button
        holder.ivPronounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QUEUE_FLUSH drops any word still being spoken so the latest tap is heard at
                // once.
                t1.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        });


        // A shorter items list means a filter is active; the bookmark and favorite buttons are
        // then hidden and disabled and no new handlers are attached, so the positions those
        // handlers store or write come from unfiltered binds.
        if (items.size() < allItems.size()) {
            holder.ivBookmark.setEnabled(false);
            holder.ivFavorite.setEnabled(false);

            holder.ivBookmark.setVisibility(View.INVISIBLE);
            holder.ivFavorite.setVisibility(View.INVISIBLE);

            Log.i("Less Size Word", String.valueOf(position));
            Log.i("Less size allItems", String.valueOf(allItems.size()));
            Log.i("Less size items", String.valueOf(items.size()));
        } else {
            holder.ivBookmark.setEnabled(true);
            holder.ivFavorite.setEnabled(true);

            holder.ivBookmark.setVisibility(View.VISIBLE);
            holder.ivFavorite.setVisibility(View.VISIBLE);

            Log.i("Equal Size Word", String.valueOf(position));
            Log.i("Equal size allItems", String.valueOf(allItems.size()));
            Log.i("Equal size items", String.valueOf(items.size()));

            //Bookmark selected or not
            if (bookmarkPosition == position) {
                Glide.with(context).load(R.drawable.bookmarkselected).into(holder.ivBookmark);
                holder.ivBookmark.setTag("bookmarkselected");
                Log.i("BookMark Number", String.valueOf(position));
            } else {
                Glide.with(context).load(R.drawable.bookmarkunselected).into(holder.ivBookmark);
                holder.ivBookmark.setTag("bookmarkUnselected");
            }


            //favorites selected or not
            if (items.get(position).getFavorites().equals("unselected")) {
                Glide.with(context).load(R.drawable.favoriteunselected).into(holder.ivFavorite);
            } else {
                Glide.with(context).load(R.drawable.favoriteselected).into(holder.ivFavorite);
            }


            //Favorites button
            holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is read at tap time, so repeated taps alternate; the new state goes
                    // to the database with row key position + 1 and into the item, so a rebind
                    // shows the same icon.
                    if (items.get(position).getFavorites().equals("unselected")) {
                        Glide.with(context).load(R.drawable.favoriteselected).into(holder.ivFavorite);
                        databaseHelper.updateDatabaseFavorites(position + 1, "selected");
                        items.get(position).setFavorites("selected");

                        Toast.makeText(context, items.get(position).getWord() + " is added to favorites", Toast.LENGTH_SHORT).show();
                    } else {
                        Glide.with(context).load(R.drawable.favoriteunselected).into(holder.ivFavorite);
                        databaseHelper.updateDatabaseFavorites(position + 1, "unselected");
                        items.get(position).setFavorites("unselected");

                        Toast.makeText(context, items.get(position).getWord() + " is removed from favorites", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //Bookmark button
            holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered a tap does nothing; when one is set it is told
                    // first, and the tag is read after it returns.
                    if (onTapIvBookmarkListener != null) {
                        onTapIvBookmarkListener.OnTapView(position, holder.ivBookmark);

                        // Example: tapping row 5 while row 2 is bookmarked stores 5, shows the
                        // dialog, and the full refresh redraws row 2 unselected because it no
                        // longer equals bookmarkPosition.
                        if ((holder.ivBookmark.getTag()).equals("bookmarkUnselected")) {
                            bookmarkPosition = position;
                            Glide.with(context).load(R.drawable.bookmarkselected).into(holder.ivBookmark);
                            holder.ivBookmark.setTag("bookmarkselected");
                            Log.i("BookMark Number", String.valueOf(position));

                            sp.edit().putInt("spBookmarkNumber", position).apply();

                            new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogText)
                                    .setTitle(items.get(position).getWord() + " Bookmarked")
                                    .setMessage("This page will auto load from this word on restart!!!")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                            notifyDataSetChanged();
                        } else {
                            // Clearing stores -1, so on restart no row matches and none shows as
                            // bookmarked.
                            bookmarkPosition = -1;
                            sp.edit().putInt("spBookmarkNumber", -1).apply();
                            Glide.with(context).load(R.drawable.bookmarkunselected).into(holder.ivBookmark);
                            holder.ivBookmark.setTag("bookmarkUnselected");
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped adapter position and the bookmark ImageView before the adapter toggles
     * its own bookmark state.
     */
    public interface OnTapIvBookmarkListener {
        void OnTapView(int position, ImageView ivBookmark);
    }

    /**
     * Until a listener is set here, bookmark taps are ignored.
     */
    public void setOnTapIvBookmarkListener(OnTapIvBookmarkListener onTapIvBookmarkListener) {
        this.onTapIvBookmarkListener = onTapIvBookmarkListener;
    }

    @Override
    public int getItemCount() {
        // Follows items, so it reports the filtered count while a filter is active.
        return items.size();
    }

    /**
     * Looks up the row's views once at inflation so each bind only sets text, images and
     * listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        //Binding of elements
        public TextView tvWord, tvMeaning, tvMnemonis, tvSentence1, tvSentence2, tvSynonyms, tvSpeech;

        public ImageView ivBookmark, ivFavorite, ivPronounce;

        public MyViewHolder(View itemView) {
            super(itemView);
            //Textviews
            tvWord = itemView.findViewById(R.id.tvWordsWord);
            tvMeaning = itemView.findViewById(R.id.tvWordsMeaning);
            tvMnemonis = itemView.findViewById(R.id.tvWordsMnemonicsActual);
            tvSentence1 = itemView.findViewById(R.id.tvHiddenExamplesActual1);
            tvSentence2 = itemView.findViewById(R.id.tvHiddenExamplesActual2);
            tvSynonyms = itemView.findViewById(R.id.tvHiddenSynonymnsActual);


            //ImageView
            ivBookmark = itemView.findViewById(R.id.ivFragmentWordBookmark);
            ivFavorite = itemView.findViewById(R.id.ivFragmentWordStar);
            ivPronounce = itemView.findViewById(R.id.ivFragmentWordPronounce);
        }
    }

}
