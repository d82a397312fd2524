/*
 * Checks that the app opens on Words, that each drawer item brings up its screen, and that About
 * Us shows its text and closes from the up arrow.
 */
package com.telrira.mnemonicsprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void opensOnWordsAndTheDrawerOpensEachScreen() {
        start();
        assertTrue(screen() instanceof Fragment_Words);
        assertTrue(open(R.id.nHiddenWords) instanceof Fragment_HiddenWords);
        // Item 1 of the drawer menu is Hidden Words, and opening it marks that item checked.
        assertTrue(activity.navigationView.getMenu().getItem(1).isChecked());
        assertTrue(open(R.id.nFavorites) instanceof Fragment_Favorites);
        assertTrue(open(R.id.nTestKnowledge) instanceof Fragment_TestKnowledge);
        assertTrue(open(R.id.nQuiz) instanceof Fragment_Quiz);
        assertTrue(open(R.id.nWords) instanceof Fragment_Words);
        open(R.id.nAboutUs);
        // About Us is launched as an activity, so the test reads the next started intent instead
        // of the fragment container.
        assertEquals(AboutUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsShowsItsTwoParagraphsAndGoesBack() {
        AboutUs about = Robolectric.setupActivity(AboutUs.class);
        assertTrue(((TextView) about.findViewById(R.id.tvAboutUsStart)).getText().toString().startsWith("The sole purpose of developing this application"));
        assertTrue(((TextView) about.findViewById(R.id.tvAboutUsEnd)).getText().toString().startsWith("For any suggestions or concerns"));
        // Pressing home finishes the activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
