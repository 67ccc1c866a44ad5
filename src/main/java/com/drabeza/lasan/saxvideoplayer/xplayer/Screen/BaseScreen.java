/*
 * Base activity that applies a saved theme before building a shared drawer screen, then wires the
 * toolbar drawer toggle, navigation menu handling and a night-mode switch. onCreate creates one
 * ThemeManager and keeps it in preferences. Night mode takes priority over the numbered theme
 * choice. The switch writes night mode back and recreates the activity, so the theme branch runs
 * again with the new value. Drawer menu selections open other screens through open, and the drawer
 * closes after each selection.
 */
package com.drabeza.lasan.saxvideoplayer.xplayer.Screen;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.drabeza.lasan.saxvideoplayer.xplayer.Extra.Main2Activity;
import com.drabeza.lasan.saxvideoplayer.xplayer.R;

import unnamed.AdNavigator;
import unnamed.ThemeManager;

public class BaseScreen extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public ThemeManager preferences;
    public SwitchCompat themeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up. For example, with night mode off and getThemeId() returning 3 the screen
        // gets GalleyTheme3, while any id outside 1 to 7, such as 0, falls through to
        // GalleyTheme8.
        preferences = new ThemeManager(this);
        if (preferences.isNightMode()){
            setTheme(R.style.DarkGalleryTheme_NoActionBar);}
        else if (preferences.getThemeId() == 1){
            setTheme(R.style.GalleyTheme1_NoActionBar);}
        else if (preferences.getThemeId() == 2){
            setTheme(R.style.GalleyTheme2_NoActionBar);}
        else if (preferences.getThemeId() == 3){
            setTheme(R.style.GalleyTheme3_NoActionBar);}
        else if (preferences.getThemeId() == 4){
            setTheme(R.style.GalleyTheme4_NoActionBar);}
        else if (preferences.getThemeId() == 5){
            setTheme(R.style.GalleyTheme5_NoActionBar);}
        else if (preferences.getThemeId() == 6){
            setTheme(R.style.GalleyTheme6_NoActionBar);}
        else if (preferences.getThemeId() == 7){
            setTheme(R.style.GalleyTheme7_NoActionBar);}
        else{
            setTheme(R.style.GalleyTheme8_NoActionBar);}

        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.setDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The switch sits in the action view of the nav_switch menu item, so it is found through
        // that item's view rather than the activity layout.
        MenuItem themeItem = navigationView.getMenu().findItem(R.id.nav_switch);
        View view = themeItem.getActionView();
        themeSwitch = view.findViewById(R.id.switcher);
        // The starting checked state follows the stored night mode, so the switch agrees with the
        // theme applied above.
        if(preferences.isNightMode()){
            themeSwitch.setChecked(true);
            }
        else {
            themeSwitch.setChecked(false);
        }
        themeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // When onClick runs, isChecked already reflects the tap. recreate reruns onCreate,
                // which chooses the theme from the value just stored.
                if(themeSwitch.isChecked()){
                    preferences.setNightMode(true);
                    recreate();}
                else {
                    preferences.setNightMode(false);
                    recreate();

                }
            }
        });

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The gallery item does nothing when this screen is already a VideoFolders, though the
        // drawer still closes.
        if (item.getItemId() == R.id.nav_gallery && !(this instanceof VideoFolders)) {
            open(VideoFolders.class);
        } else if (item.getItemId() == R.id.nav_themes) {
            open(ThemeSelector.class);
        } else if (item.getItemId() == R.id.nav_switch) {
            // Same as tapping the switch: it flips, stores night mode and recreates the screen.
            themeSwitch.performClick();
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true reports the selection as handled.
        return true;
    }

    public void open(Class<?> screen) {
        // Every screen change from the drawer goes through AdNavigator.openActivity with this
        // activity as the starting context.
        new AdNavigator().openActivity(this, screen, new Main2Activity.NoAd());
    }

}
