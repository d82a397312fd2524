/*
 * Checks the Favorites screen: it lists only starred words, asks before removing one or all of
 * them, and keeps search, bookmark and speaker working on its rows. Each test first stars Words
 * rows 1 and 8, which are Abate and Belie in the sorted list.
 */
package com.telrira.mnemonicsprep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;

import java.util.Arrays;

public class FavoritesTest extends AppTestBase {

    /** Marks words as favourites with the stars on the Words screen, then opens Favorites. */
    void favorites(int... positions) {
        start();
        for (int position : positions) {
            row(position).findViewById(R.id.ivFragmentWordStar).performClick();
        }
        open(R.id.nFavorites);
    }

    @Test
    public void listsOnlyTheFavourites() {
        favorites(1, 8);
        assertEquals(Arrays.asList("Abate", "Belie"), listedWords());
    }

    @Test
    public void starAsksThenRemovesTheWord() {
        favorites(1, 8);
        // Unlike on the Words screen, the star here asks for confirmation in a dialog before
        // removing.
        row(0).findViewById(R.id.ivFragmentWordStar).performClick();
        idle();
        assertEquals("Abate Favorites", dialogTitle());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Belie"), listedWords());
        // Removal reaches the stored row and not only the list: its FAVORITES column reads
        // "unselected".
        assertEquals("unselected", favoriteInDatabase("Abate"));
    }

    @Test
    public void removeFavoritesAsksThenEmptiesTheList() {
        favorites(1, 8);
        clickMenu(R.id.mRemoveFavorites);
        assertEquals("Delete Favorites", dialogTitle());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, listed());
        assertEquals("unselected", favoriteInDatabase("Abate"));
        assertEquals("unselected", favoriteInDatabase("Belie"));
    }

    @Test
    public void searchAndBookmarkWorkOnFavourites() throws Exception {
        favorites(1, 8);
        // The prefix "be" keeps Belie alone; clearing the query brings both rows back.
        search("be");
        waitFor(() -> listed() == 1);
        search("");
        waitFor(() -> listed() == 2);
        row(1).findViewById(R.id.ivFragmentWordBookmark).performClick();
        idle();
        assertEquals("Belie Bookmarked", dialogTitle());
        row(1).findViewById(R.id.ivFragmentWordPronounce).performClick();
        // The adapter's t1 speech engine is read through its Robolectric shadow to get the last
        // spoken word.
        assertEquals("Belie", shadowOf(((MyAdapterFavoritesRecyclerView) list().getAdapter()).t1).getLastSpokenText());
    }
}
