/*
 * Checks the Hidden Words screen, whose cards show only the word until tapped, whose search
 * filters by prefix, and whose star, speaker and bookmark act on their own row.
 */
package com.telrira.mnemonicsprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HiddenWordsTest extends AppTestBase {

    @Test
    public void cardShowsTheWordOnlyUntilTapped() {
        start();
        assertTrue(open(R.id.nHiddenWords) instanceof Fragment_HiddenWords);
        View card = row(0);
        View details = card.findViewById(R.id.clWordExpandable);
        assertEquals("Abash", text(card, R.id.tvWordsWord));
        // Details start GONE; each tap on clHidden toggles them, so the second tap collapses the
        // card again.
        assertEquals(View.GONE, details.getVisibility());
        card.findViewById(R.id.clHidden).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("embarrass,humiliate", text(details, R.id.tvWordsMeaning));
        card.findViewById(R.id.clHidden).performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void searchFiltersAndClears() throws Exception {
        start();
        open(R.id.nHiddenWords);
        search("b");
        // Of the 20 words, five start with "b", with Banal first; the filter runs on another
        // thread, so the test waits for the count.
        waitFor(() -> listed() == 5);
        assertEquals("Banal", text(row(0), R.id.tvWordsWord));
        search("");
        waitFor(() -> listed() == 20);
    }

    @Test
    public void starBookmarkAndSpeakerWorkOnARow() {
        start();
        open(R.id.nHiddenWords);
        View card = row(1);
        card.findViewById(R.id.ivFragmentWordStar).performClick();
        assertEquals("Abate is added to favorites", ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough: the stored row must also read "selected".
        assertEquals("selected", favoriteInDatabase("Abate"));
        card.findViewById(R.id.ivFragmentWordPronounce).performClick();
        MyAdapterHiddenWordRecyclerView adapter = (MyAdapterHiddenWordRecyclerView) list().getAdapter();
        assertEquals("Abate", shadowOf(adapter.t1).getLastSpokenText());
        card.findViewById(R.id.ivFragmentWordBookmark).performClick();
        idle();
        assertEquals("Abate Bookmarked", dialogTitle());

        // A second start builds a new MainActivity, so a bookmarkPosition of 1 shows that the
        // bookmark outlives the activity.
        start();
        open(R.id.nHiddenWords);
        assertEquals(1, ((MyAdapterHiddenWordRecyclerView) list().getAdapter()).bookmarkPosition);
    }
}
