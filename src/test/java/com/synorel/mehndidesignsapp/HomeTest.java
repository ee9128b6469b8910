/*
 * Robolectric tests of the home grid and of one category's designs, run as a guest against
 * category and design data already in the database. They check the grid's names and span, the
 * slider's two slides and the ad view. They also check that a tapped category passes its name on,
 * and that a design tap's interstitial shows only after the looper runs.
 */
package com.synorel.mehndidesignsapp;

import static com.synorel.mehndidesignsapp.Fixtures.idle;
import static com.synorel.mehndidesignsapp.Fixtures.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.synorel.mehndidesignsapp.Activity.MainActivity;
import com.synorel.mehndidesignsapp.Activity.SubCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads each laid-out child's name in child order; items not laid out are not seen.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.catname)).getText().toString());
        }
        return names;
    }

    /**
     * Signs out first, so home shows the guest state whatever earlier tests left behind.
     */
    private MainActivity home() {
        FirebaseAuth.getInstance().signOut();
        return open(MainActivity.class, null);
    }

    @Test
    public void homeShowsCategoriesByNameSliderAndBanner() {
        MainActivity home = home();
        RecyclerView grid = home.findViewById(R.id.categoryrecycleview);
        // Two columns, and the names must come in alphabetical order, so the check covers both the
        // grid's order and its content.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Arabic", "Bridal", "Simple"), names(grid));
        assertEquals(View.GONE, home.findViewById(R.id.progbar).getVisibility());
        SliderLayout slider = home.findViewById(R.id.slider);
        Set<String> slides = new HashSet<>();
        // Moves the slider to each of its two positions without animation and collects the
        // descriptions into a set, so slide order doesn't matter.
        for (int i = 0; i < 2; i++) {
            slider.setCurrentPosition(i, false);
            slides.add(slider.getCurrentSlider().getDescription());
        }
        assertEquals(Set.of("Latest Mehndi designs", "Latest designs 2021"), slides);
        assertEquals("Ad", ((TextView) home.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void categoryOpensItsDesigns() {
        MainActivity home = home();
        RecyclerView grid = home.findViewById(R.id.categoryrecycleview);
        // Child 1 is the second name in order, so the extra must carry that category.
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("Bridal", opened.getStringExtra("catname"));

        SubCategoryActivity designs = open(SubCategoryActivity.class, opened);
        assertEquals("Bridal", ((TextView) designs.findViewById(R.id.textheading)).getText().toString());
        RecyclerView designGrid = designs.findViewById(R.id.recyclerviewSubcatre);
        assertEquals(1, designGrid.getAdapter().getItemCount());
        assertEquals("Ad", ((TextView) designs.findViewById(R.id.adView)).getText().toString());
        designs.findViewById(R.id.arrowbck).performClick();
        assertTrue(designs.isFinishing());

        // A category with no designs must still hide the progress bar once loading ends.
        SubCategoryActivity none = open(SubCategoryActivity.class, new Intent().putExtra("catname", "Henna"));
        assertEquals(View.GONE, none.findViewById(R.id.progbr).getVisibility());
    }

    @Test
    public void tappingADesignShowsTheInterstitialOnceLoaded() {
        Intent intent = new Intent().putExtra("catname", "Arabic");
        SubCategoryActivity designs = open(SubCategoryActivity.class, intent);
        RecyclerView designGrid = designs.findViewById(R.id.recyclerviewSubcatre);
        assertEquals(2, designGrid.getAdapter().getItemCount());
        // The first tap only starts loading the ad. No toast appears until the looper runs; then
        // the test ad's toast shows.
        designGrid.getChildAt(0).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
    }
}
