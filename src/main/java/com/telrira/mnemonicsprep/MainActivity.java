/*
 * Sets up the toolbar and navigation drawer, then turns each drawer choice into a screen. Most
 * items swap a new fragment into flAllScreens, while About Us starts its own activity. The first
 * menu item is shown on a fresh start, and every choice closes the drawer afterwards.
 */
package com.telrira.mnemonicsprep;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

/**
 * Hosts the screens in flAllScreens and switches them from the drawer; opens on Words.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.tCustomToolBar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.dlMain);
        // The toggle ties the toolbar's menu button to the drawer; calling syncState after
        // registering keeps the icon matched to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nvNavigattionView);
        navigationView.setNavigationItemSelectedListener(this);
        // On recreation the fragment manager restores the shown fragment itself, so selecting
        // again here would only replace it with a fresh one.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Any id not matched below, nWords included, falls through to the Words screen.
        Class fragmentClass = Fragment_Words.class;
        int id = item.getItemId();
        if (id == R.id.nHiddenWords) {
            fragmentClass = Fragment_HiddenWords.class;
        } else if (id == R.id.nFavorites) {
            fragmentClass = Fragment_Favorites.class;
        } else if (id == R.id.nTestKnowledge) {
            fragmentClass = Fragment_TestKnowledge.class;
        } else if (id == R.id.nQuiz) {
            fragmentClass = Fragment_Quiz.class;
        } else if (id == R.id.nAboutUs) {
            // Returns early, so the checked item and the title keep showing the screen underneath.
            startActivity(new Intent(this, AboutUs.class));
            drawerLayout.closeDrawers();
            return true;
        }
        try {
            // newInstance needs a public no-argument constructor; if it fails, the old screen
            // stays while the item is still checked and titled.
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.flAllScreens, fragment).commit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        item.setChecked(true);
        setTitle(item.getTitle());
        drawerLayout.closeDrawers();
        return true;
    }
}
