/*
 * Robolectric tests of the gallery feed, posting, and the user profile screens. Each test starts
 * from an empty Post node and no signed-in user. Picked pictures are answered with a bundled
 * drawable file, and a stored copy is accepted when its file length matches the source. The
 * profile is reached the way the app reaches it, through the home drawer's picture, so it receives
 * the real intent.
 */
package com.synorel.mehndidesignsapp;

import static com.synorel.mehndidesignsapp.Fixtures.idle;
import static com.synorel.mehndidesignsapp.Fixtures.open;
import static com.synorel.mehndidesignsapp.Fixtures.pickImage;
import static com.synorel.mehndidesignsapp.Fixtures.read;
import static com.synorel.mehndidesignsapp.Fixtures.signUp;
import static com.synorel.mehndidesignsapp.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.synorel.mehndidesignsapp.Activity.EditProfileFormActivity;
import com.synorel.mehndidesignsapp.Activity.EditUserProfile;
import com.synorel.mehndidesignsapp.Activity.GalleryActivity;
import com.synorel.mehndidesignsapp.Activity.MainActivity;
import com.synorel.mehndidesignsapp.Model.GalleryImage;
import com.synorel.mehndidesignsapp.Model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryProfileTest {
    /**
     * A relative path resolved against the working directory, so the tests expect to run from the
     * module root.
     */
    private static final File PICKED = new File("src/main/res/drawable/slider1.png");

    @Before
    public void emptyFeedAndSignOut() {
        FirebaseDatabase.getInstance().getReference("Post").setValue(null);
        FirebaseAuth.getInstance().signOut();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares byte lengths only, which is enough to show the picked file was copied whole to the
     * path in the URL.
     */
    private static void assertStoredCopy(String url) {
        assertEquals(PICKED.length(), new File(Uri.parse(url).getPath()).length());
    }

    /** The profile as the app opens it: from the picture in a signed-in home screen's drawer. */
    private static EditUserProfile profileFromDrawer() {
        // Clicking the drawer picture while signed in queues the profile intent, and open then
        // uses that intent as it is.
        MainActivity home = open(MainActivity.class, null);
        home.findViewById(R.id.userprofileimg).performClick();
        return open(EditUserProfile.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void feedShowsNewestPostOnTop() {
        DatabaseReference posts = FirebaseDatabase.getInstance().getReference("Post");
        posts.child("a").setValue(new GalleryImage("a", null, "u", "Asha", "newer", "2026-02-01T10:00:00.000+0000", null));
        posts.child("b").setValue(new GalleryImage("b", null, "u", "Asha", "older", "2026-01-01T10:00:00.000+0000", null));
        RecyclerView feed = open(GalleryActivity.class, null).findViewById(R.id.recyclerviewimages);
        View top = feed.getChildAt(0);
        for (int i = 1; i < feed.getChildCount(); i++) {
            top = feed.getChildAt(i).getTop() < top.getTop() ? feed.getChildAt(i) : top;
        }
        assertEquals("newer", ((TextView) top.findViewById(R.id.postdescription)).getText().toString());
    }

    @Test
    public void postNeedsASignedInUserAndAPicture() {
        GalleryActivity guest = open(GalleryActivity.class, null);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.textupload).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.postrlt).getVisibility());

        signUp("Asha");
        GalleryActivity gallery = open(GalleryActivity.class, null);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.postrlt).getVisibility());
        gallery.findViewById(R.id.posttv).performClick();
        assertEquals("Image not selected.", ShadowToast.getTextOfLatestToast());

        gallery.findViewById(R.id.chooseimg).performClick();
        pickImage(gallery, PICKED);
        ((TextView) gallery.findViewById(R.id.descriptionet)).setText("Bridal hands");
        gallery.findViewById(R.id.posttv).performClick();
        idle();
        // The feed was emptied before the test, so the first child is the post just made.
        GalleryImage post = read("Post").getChildren().iterator().next().getValue(GalleryImage.class);
        assertEquals("Asha", post.getUsername());
        assertEquals("Bridal hands", post.getDescription());
        assertNotNull(post.getZa());
        assertStoredCopy(post.getImage());
        assertEquals(MainActivity.class.getName(), started(gallery));
    }

    @Test
    public void profileShowsTheUserFromTheDrawer() {
        String uid = signUp("Asha");
        FirebaseDatabase.getInstance().getReference("User/" + uid + "/about").setValue("Henna artist");
        EditUserProfile profile = profileFromDrawer();
        assertEquals("Asha", text(profile, R.id.tvName));
        assertEquals(read("User/" + uid).getValue(User.class).getEmail(), text(profile, R.id.tvemail));
        assertEquals("Henna artist", text(profile, R.id.about));
    }

    @Test
    public void newPictureIsStoredAndWrittenToTheUser() {
        String uid = signUp("Asha");
        EditUserProfile profile = profileFromDrawer();
        profile.findViewById(R.id.dpimgupload).performClick();
        pickImage(profile, PICKED);
        idle();
        assertStoredCopy(read("User/" + uid + "/userProfileimage").getValue(String.class));
        assertEquals(MainActivity.class.getName(), started(profile));
    }

    @Test
    public void editFormIsFilledAndSaveWritesTheFields() {
        String uid = signUp("Asha");
        EditUserProfile profile = profileFromDrawer();
        profile.findViewById(R.id.editprofile).performClick();
        EditProfileFormActivity form = open(EditProfileFormActivity.class, shadowOf(profile).getNextStartedActivity());
        assertEquals("Asha", text(form, R.id.usernameet));
        ((TextView) form.findViewById(R.id.usernameet)).setText("Asha K");
        ((TextView) form.findViewById(R.id.genderet)).setText("Female");
        ((TextView) form.findViewById(R.id.countryet)).setText("India");
        ((TextView) form.findViewById(R.id.bio_ET)).setText("Henna artist");
        form.findViewById(R.id.savetxt).performClick();
        Intent shown = shadowOf(form).getNextStartedActivity();
        assertEquals(EditUserProfile.class.getName(), shown.getComponent().getClassName());
        assertEquals(uid, shown.getStringExtra("profileuserId"));
        User user = read("User/" + uid).getValue(User.class);
        assertEquals("Asha K", user.getUsername());
        assertEquals("Female", user.getGender());
        assertEquals("India", user.getCountry());
        assertEquals("Henna artist", user.getAbout());
    }
}
