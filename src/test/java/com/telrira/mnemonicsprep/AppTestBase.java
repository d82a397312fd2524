package com.telrira.mnemonicsprep;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does (MainActivity, then the drawer) and reads what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    MainActivity activity;

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    Fragment open(int drawerItemId) {
        activity.navigationView.getMenu().performIdentifierAction(drawerItemId, 0);
        idle();
        return screen();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flAllScreens);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for work that the app hands to other threads, such as a list filter. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    RecyclerView list() {
        return activity.findViewById(R.id.rcWordsRecyclerView);
    }

    /** The row view at an adapter position, scrolled into view. */
    View row(int position) {
        list().scrollToPosition(position);
        idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The words on the rows the list shows now, top to bottom, scrolling through all of them. */
    List<String> listedWords() {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < listed(); i++) {
            words.add(text(row(i), R.id.tvWordsWord));
        }
        return words;
    }

    Toolbar toolbar() {
        return activity.findViewById(R.id.tCustomToolBar);
    }

    /** Types into the screen's search box; the list filters on another thread. */
    void search(String query) {
        ((SearchView) toolbar().getMenu().findItem(R.id.mSearch).getActionView()).setQuery(query, false);
    }

    int listed() {
        return list().getAdapter().getItemCount();
    }

    /** The latest dialog the app showed. */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogTitle() {
        return text(dialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    /** Picks an entry of the quiz and test filter dialog and presses Ok. */
    static void filter(String entry) {
        Spinner spinner = dialog().findViewById(R.id.spinner);
        spinner.setSelection(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.QuizList)).indexOf(entry));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void clickMenu(int itemId) {
        toolbar().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The FAVORITES column of a word, read straight from the app's copy of the database. */
    static String favoriteInDatabase(String word) {
        Context context = RuntimeEnvironment.getApplication();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Mnemonics.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT FAVORITES FROM Words WHERE WORDS=?", new String[]{word})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
