/*
 * Drives the quiz: each test opens it from the drawer, answers the filter dialog, then clicks
 * answer buttons and reads the score, the result and the correct-answer line. It also covers the
 * letter and favourites filters, the info link to QuizInfo, and the QuizInfo screen itself.
 */
package com.telrira.mnemonicsprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

public class QuizTest extends AppTestBase {

    /**
     * Opening the quiz brings up its filter dialog at once; the quiz's random field is then
     * replaced by one seeded with 7, so draws taken from that field repeat between runs.
     */
    Fragment_Quiz openQuiz() {
        start();
        Fragment_Quiz quiz = (Fragment_Quiz) open(R.id.nQuiz);
        assertEquals("Filter Quiz", dialogTitle());
        quiz.random = new Random(7);
        return quiz;
    }

    /**
     * balAnswer holds the right meanings of the current word, so a button whose text it contains
     * is a right option; with right false, the first button outside it is returned. Throws
     * AssertionError when no button matches.
     */
    static Button option(Fragment_Quiz quiz, boolean right) {
        for (Button button : quiz.buttonsArray) {
            if (quiz.balAnswer.contains(button.getText().toString()) == right) {
                return button;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option");
    }

    @Test
    public void rightAndWrongAnswersAreScoredAndShown() {
        Fragment_Quiz quiz = openQuiz();
        filter("All");
        View screen = quiz.getView();
        String word = text(screen, R.id.tvQuizMainWord);
        // Read before clicking, since an answer moves the quiz on to another word.
        String meanings = quiz.balAnswer.toString();
        option(quiz, true).performClick();
        assertEquals("Score: 1 / 1", text(screen, R.id.tvQuizScore));
        assertEquals("CORRECT", text(screen, R.id.tvQuizResult));
        // The line names the word just answered, then ": ", then balAnswer's string form as read
        // before the click.
        assertEquals(word + ": " + meanings, text(screen, R.id.tvCorrectAnswer));
        option(quiz, false).performClick();
        // The score is right answers over questions asked: one right and then one wrong gives 1 /
        // 2.
        assertEquals("Score: 1 / 2", text(screen, R.id.tvQuizScore));
        assertEquals("WRONG", text(screen, R.id.tvQuizResult));
    }

    @Test
    public void letterFilterAsksOnlyWordsOfThatLetterAndResetsTheScore() {
        Fragment_Quiz quiz = openQuiz();
        filter("All");
        option(quiz, true).performClick();
        clickMenu(R.id.mQuizFilter);
        filter("C");
        // Applying a new filter from the toolbar resets the score from 1 / 1 to 0 / 0.
        assertEquals("Score: 0 / 0", text(quiz.getView(), R.id.tvQuizScore));
        // Wrong answers also advance, so ten of them check ten drawn words, each starting with C.
        for (int i = 0; i < 10; i++) {
            assertTrue(text(quiz.getView(), R.id.tvQuizMainWord).startsWith("C"));
            option(quiz, false).performClick();
        }
    }

    @Test
    public void favoritesFilterAsksOnlyFavourites() {
        start();
        // Stars Abate on the Words screen first, so the Favorites filter has exactly one word to
        // ask, five times running.
        row(1).findViewById(R.id.ivFragmentWordStar).performClick();
        Fragment_Quiz quiz = (Fragment_Quiz) open(R.id.nQuiz);
        filter("Favorites");
        for (int i = 0; i < 5; i++) {
            assertEquals("Abate", text(quiz.getView(), R.id.tvQuizMainWord));
            option(quiz, true).performClick();
        }
    }

    @Test
    public void favoritesFilterWithNoneMovesToHiddenWords() {
        openQuiz();
        // With no favourites, the quiz shows a toast and hands over to Hidden Words, with drawer
        // item 1 checked.
        filter("Favorites");
        assertEquals("Please update favorites list", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof Fragment_HiddenWords);
        assertTrue(activity.navigationView.getMenu().getItem(1).isChecked());
    }

    @Test
    public void infoOpensQuizInfoOnTheLastWord() {
        Fragment_Quiz quiz = openQuiz();
        filter("All");
        // Before any answer the info link carries Abash; after an answer it carries the word just
        // answered, not the next one shown.
        quiz.getView().findViewById(R.id.clQuizBottom).performClick();
        assertEquals("Abash", shadowOf(activity).getNextStartedActivity().getStringExtra("searchQuizInfoWord"));
        String word = text(quiz.getView(), R.id.tvQuizMainWord);
        option(quiz, true).performClick();
        quiz.getView().findViewById(R.id.ivFragmentQuizInfo).performClick();
        assertEquals(word, shadowOf(activity).getNextStartedActivity().getStringExtra("searchQuizInfoWord"));
    }

    @Test
    public void quizInfoShowsTheWordWithStarSpeakerAndUpArrow() {
        start();
        Intent intent = new Intent(activity, QuizInfo.class).putExtra("searchQuizInfoWord", "Cogent");
        QuizInfo info = Robolectric.buildActivity(QuizInfo.class, intent).setup().get();
        View screen = info.findViewById(android.R.id.content);
        assertEquals("Cogent", text(screen, R.id.tvWordsWord));
        assertEquals("convincing,persuasive", text(screen, R.id.tvWordsMeaning));
        assertEquals("She made a cogent case for reform.", text(screen, R.id.tvHiddenExamplesActual1));
        View star = info.findViewById(R.id.ivFragmentTestKnowledgeStar);
        star.performClick();
        assertEquals("selected", favoriteInDatabase("Cogent"));
        // The star swaps its image to favoriteselected as the column flips; a second tap sets the
        // column back to "unselected".
        assertEquals(R.drawable.favoriteselected, shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("unselected", favoriteInDatabase("Cogent"));
        info.findViewById(R.id.ivFragmentWordPronounce).performClick();
        assertEquals("Cogent", shadowOf(info.t1).getLastSpokenText());
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }
}
