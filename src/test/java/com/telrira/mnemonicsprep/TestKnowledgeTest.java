/*
 * Checks the flash-card test: a filter dialog picks the words, and the card with meaning and
 * examples stays hidden until asked for. It also checks that the star and speaker act on the word
 * shown.
 */
package com.telrira.mnemonicsprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TestKnowledgeTest extends AppTestBase {

    /**
     * Starts the app, opens the test, confirms that its "Filter Test" dialog came up on its own,
     * and answers it with the given entry.
     */
    View openTest(String filter) {
        start();
        Fragment_TestKnowledge test = (Fragment_TestKnowledge) open(R.id.nTestKnowledge);
        assertEquals("Filter Test", dialogTitle());
        filter(filter);
        return test.getView();
    }

    @Test
    public void showMeaningRevealsTheCardAndNextWordHidesIt() {
        View screen = openTest("B");
        String word = text(screen, R.id.tvTestOnlyWord);
        assertTrue(word.startsWith("B"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.clHidden).getVisibility());
        screen.findViewById(R.id.bTestMeaning).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clHidden).getVisibility());
        assertEquals(word, text(screen, R.id.tvWordsWord));
        assertFalse(text(screen, R.id.tvWordsMeaning).isEmpty());
        // The first example starts with "i) ", as it does on the Words cards.
        assertTrue(text(screen, R.id.tvHiddenExamplesActual1).startsWith("i) "));
        // Each Next Word tap hides the card again and draws another word from the B filter.
        for (int i = 0; i < 10; i++) {
            screen.findViewById(R.id.bTestNextWord).performClick();
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.clHidden).getVisibility());
            assertTrue(text(screen, R.id.tvTestOnlyWord).startsWith("B"));
        }
    }

    @Test
    public void starAndSpeakerActOnTheShownWordAndSpeechStopsWithTheScreen() {
        View screen = openTest("All");
        String word = text(screen, R.id.tvTestOnlyWord);
        screen.findViewById(R.id.ivFragmentTestKnowledgeStar).performClick();
        assertEquals("selected", favoriteInDatabase(word));
        screen.findViewById(R.id.ivFragmentTestKnowledgeStar).performClick();
        // A second tap turns the column back to "unselected", so the star toggles.
        assertEquals("unselected", favoriteInDatabase(word));
        screen.findViewById(R.id.ivFragmentWordPronounce).performClick();
        TextToSpeech speech = ((Fragment_TestKnowledge) screen()).t1;
        assertEquals(word, shadowOf(speech).getLastSpokenText());
        open(R.id.nWords);
        // Leaving for Words shuts down the screen's t1 engine.
        assertTrue(shadowOf(speech).isShutdown());
    }

    @Test
    public void favoritesWithNoneSaysSoAndTheStarDoesNothing() {
        View screen = openTest("Favorites");
        assertEquals("Please update favorites list", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ivFragmentTestKnowledgeStar).performClick();
        // The star changes nothing here: Abash, first in the list, stays unselected.
        assertEquals("unselected", favoriteInDatabase("Abash"));
    }
}
