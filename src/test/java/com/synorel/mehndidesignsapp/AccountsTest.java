/*
 * Robolectric tests of sign-up, log-in and the home screen's navigation drawer. They drive real
 * activities by clicks and read results from the database, started intents and toasts. Every test
 * starts signed out. The helpers type into fields and read back their errors, and filledSignup
 * builds a valid form that a test then breaks one field at a time.
 */
package com.synorel.mehndidesignsapp;

import static com.synorel.mehndidesignsapp.Fixtures.idle;
import static com.synorel.mehndidesignsapp.Fixtures.open;
import static com.synorel.mehndidesignsapp.Fixtures.read;
import static com.synorel.mehndidesignsapp.Fixtures.signUp;
import static com.synorel.mehndidesignsapp.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.hbb20.CountryCodePicker;
import com.synorel.mehndidesignsapp.Activity.GalleryActivity;
import com.synorel.mehndidesignsapp.Activity.LoginActivity;
import com.synorel.mehndidesignsapp.Activity.MainActivity;
import com.synorel.mehndidesignsapp.Activity.SignupActivity;
import com.synorel.mehndidesignsapp.Model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * An instance field, and JUnit makes a new instance per test, so each test gets its own
     * nanoTime-based address and accounts from different tests don't clash.
     */
    private final String email = "asha" + System.nanoTime() + "@mail.example";

    /**
     * Runs before each test so that a sign-in left by an earlier test cannot change what the
     * screens show.
     */
    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field has no error, which tests use to show that a check was never
     * reached.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Fills every sign-up field with valid values except the password. The given password goes
     * into both password fields, so they always match.
     */
    private SignupActivity filledSignup(String password) {
        SignupActivity signup = open(SignupActivity.class, null);
        type(signup, R.id.usernamesignup, "Asha");
        type(signup, R.id.phone, "9876543210");
        type(signup, R.id.email, email);
        type(signup, R.id.password, password);
        type(signup, R.id.confirmPassword, password);
        return signup;
    }

    /**
     * Walks the checks in order. With phone and email both blank, only phone gets an error. A
     * seven-character password is refused before any account exists. Eight characters pass, the
     * User node is written, and the stored phone is a plus sign, the picker's code and the typed
     * number.
     */
    @Test
    public void signUpChecksTheFormThenWritesTheUserAndOpensLogIn() {
        SignupActivity signup = filledSignup("abcdefg");
        type(signup, R.id.phone, "");
        type(signup, R.id.email, "");
        signup.findViewById(R.id.submit).performClick();
        assertEquals("Phone number required", error(signup, R.id.phone));
        assertNull(error(signup, R.id.email));

        type(signup, R.id.phone, "9876543210");
        type(signup, R.id.email, email);
        signup.findViewById(R.id.submit).performClick();
        assertEquals("minimum 8 strength required", error(signup, R.id.password));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(signup, R.id.password, "abcdefgh");
        type(signup, R.id.confirmPassword, "abcdefgh");
        signup.findViewById(R.id.submit).performClick();
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User user = read("User/" + uid).getValue(User.class);
        assertEquals("Asha", user.getUsername());
        assertEquals(email, user.getEmail());
        // The code is read from the picker rather than fixed, so the check holds whichever country
        // the picker defaults to.
        String code = ((CountryCodePicker) signup.findViewById(R.id.countycodea)).getSelectedCountryCode();
        assertEquals("+" + code + "9876543210", read("User/" + uid + "/phone").getValue(String.class));
        assertEquals(LoginActivity.class.getName(), started(signup));
    }

    @Test
    public void signUpWithAnEmailInUseShowsItsToast() {
        // Creates the account directly, then signs out, so the form's attempt hits an email
        // already in use. The toast must carry that message and no screen may open.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "abcdefgh");
        FirebaseAuth.getInstance().signOut();
        SignupActivity signup = filledSignup("abcdefgh");
        signup.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("The Email address is already in use by another account.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void logInOpensHomeSignedInAndAWrongPasswordShowsTheError() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login).performClick();
        assertEquals("Email required", error(login, R.id.email));

        type(login, R.id.email, email);
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        idle();
        assertEquals("Wrong email or password.", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so null here means the failed try
        // started nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.password, "secret123");
        login.findViewById(R.id.login).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), started(login));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void drawerFollowsSignInStateAndCloses() {
        MainActivity guestHome = open(MainActivity.class, null);
        guestHome.findViewById(R.id.userprofileimg).performClick();
        assertNull(shadowOf(guestHome).getNextStartedActivity());
        Menu guest = ((NavigationView) guestHome.findViewById(R.id.nav_view)).getMenu();
        assertTrue(guest.findItem(R.id.Signin).isVisible());
        assertTrue(guest.findItem(R.id.register).isVisible());
        assertFalse(guest.findItem(R.id.logout).isVisible());

        signUp("Meera");
        MainActivity home = open(MainActivity.class, null);
        Menu user = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertFalse(user.findItem(R.id.Signin).isVisible());
        assertFalse(user.findItem(R.id.register).isVisible());
        assertTrue(user.findItem(R.id.logout).isVisible());
        assertEquals("Meera", ((TextView) home.findViewById(R.id.usernameheader)).getText().toString());
        // Makes an account that has no User node and opens home for it; the check is simply that
        // opening does not throw.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        open(MainActivity.class, null); // a user with no User node

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.closedrawer).performClick();
        // The drawer closes with an animation. Ten 100 ms looper steps, each followed by
        // computeScroll, give it a full second to settle before the assertion.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        MainActivity home = open(MainActivity.class, null);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.Signin, 0);
        assertEquals(LoginActivity.class.getName(), started(home));
        menu.performIdentifierAction(R.id.register, 0);
        assertEquals(SignupActivity.class.getName(), started(home));
        menu.performIdentifierAction(R.id.gallery, 0);
        assertEquals(GalleryActivity.class.getName(), started(home));
        menu.performIdentifierAction(R.id.rateus, 0);
        assertEquals(Uri.parse("market://details?id=com.synorel.mehndidesignsapp"),
                shadowOf(home).getNextStartedActivity().getData());

        menu.performIdentifierAction(R.id.shareapp, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser, so the text is read from the inner EXTRA_INTENT.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.synorel.mehndidesignsapp"));
        menu.performIdentifierAction(R.id.sugesstions, 0);
        // Suggestions also open through a chooser; the inner intent must be SENDTO with the
        // feedback address first in EXTRA_EMAIL.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Log-out needs a signed-in user, so a fresh one is made and home is reopened before the
        // item runs.
        signUp("Ravi");
        home = open(MainActivity.class, null);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), started(home));
    }

    @Test
    public void rateUsFallsBackToTheWebLinkWithNoStoreApp() {
        MainActivity home = open(MainActivity.class, null);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.synorel.mehndidesignsapp");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(home.getApplication()).checkActivities(true);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.rateus, 0);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
    }
}
