/*
 * Checks the Words screen: all 20 words in sorted order with full cards, prefix search in any
 * letter case, and stars that toggle favourites with a toast. It also checks that a bookmark
 * reopens the list at its row and that the speaker stops with the screen.
 */
package com.telrira.mnemonicsprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WordsTest extends AppTestBase {

    @Test
    public void wordsListShowsEveryWordWithItsCard() {
        start();
        assertEquals(20, listed());
        View abash = row(0);
        assertEquals("Abash", text(abash, R.id.tvWordsWord));
        assertEquals("embarrass,humiliate", text(abash, R.id.tvWordsMeaning));
        // Each card shows the mnemonic, both examples prefixed "i) " and "ii) ", and the synonyms
        // alongside the meaning.
        assertEquals("A BASH on the head in public leaves you abashed.", text(abash, R.id.tvWordsMnemonicsActual));
        assertEquals("i) He was abashed when the teacher read his note aloud.", text(abash, R.id.tvHiddenExamplesActual1));
        assertEquals("ii) Nothing could abash her once she had rehearsed the speech.", text(abash, R.id.tvHiddenExamplesActual2));
        assertEquals("embarrass, shame, mortify", text(abash, R.id.tvHiddenSynonymnsActual));
        List<String> words = listedWords();
        List<String> inOrder = new ArrayList<>(words);
        Collections.sort(inOrder);
        // Sorting a copy and comparing it proves the list already comes in alphabetical order;
        // Eloquent is the last of the 20.
        assertEquals(inOrder, words);
        assertEquals("Eloquent", words.get(19));
    }

    @Test
    public void searchKeepsWordsStartingWithThePrefixAnyCase() throws Exception {
        start();
        // "aB" matches Abash, Abate, Aberration, Abhor and Abstain, so case is ignored and only
        // the start of the word counts.
        search("aB");
        waitFor(() -> listed() == 5);
        assertEquals(Arrays.asList("Abash", "Abate", "Aberration", "Abhor", "Abstain"), listedWords());
        // Filtered positions are not database rows, so the row controls are hidden.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ivFragmentWordStar).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ivFragmentWordBookmark).getVisibility());
        // A prefix that no word has empties the list; an empty query brings all 20 back.
        search("xyz");
        waitFor(() -> listed() == 0);
        search("");
        waitFor(() -> listed() == 20);
    }

    @Test
    public void starMarksAndUnmarksAFavourite() {
        start();
        row(1).findViewById(R.id.ivFragmentWordStar).performClick();
        // Row 1 is Abate; the star reports the change in a toast and writes "selected" to the
        // stored row.
        assertEquals("Abate is added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("selected", favoriteInDatabase("Abate"));
        open(R.id.nFavorites);
        assertEquals(Arrays.asList("Abate"), listedWords());
        // Back on Words, the same star now removes the favourite, so it toggles rather than always
        // adding.
        open(R.id.nWords);
        row(1).findViewById(R.id.ivFragmentWordStar).performClick();
        assertEquals("Abate is removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("unselected", favoriteInDatabase("Abate"));
    }

    @Test
    public void bookmarkIsShownAndReopensTheListThere() {
        start();
        row(2).findViewById(R.id.ivFragmentWordBookmark).performClick();
        idle();
        assertEquals("Aberration Bookmarked", dialogTitle());
        // Starting again builds a new activity; the list reopens with Aberration's row 2 first on
        // screen.
        start();
        assertEquals(2, ((MyAdapterWordRecyclerView) list().getAdapter()).bookmarkPosition);
        assertEquals(2, ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void speakerSaysTheRowsWordAndStopsWithTheScreen() {
        start();
        row(1).findViewById(R.id.ivFragmentWordPronounce).performClick();
        TextToSpeech speech = ((MyAdapterWordRecyclerView) list().getAdapter()).t1;
        assertEquals("Abate", shadowOf(speech).getLastSpokenText());
        open(R.id.nHiddenWords);
        // Opening Hidden Words shuts down the adapter's speech engine.
        assertTrue(shadowOf(speech).isShutdown());
    }
}
