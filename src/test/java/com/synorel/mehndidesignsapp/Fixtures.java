/*
 * Helpers that keep Robolectric tests step by step: any helper that sets off work drains the main
 * looper before returning, so callbacks posted there have run by the time the test checks results.
 * Activities are built through their full setup, and accounts come with a matching User node.
 * Database reads go through a one-shot listener captured into a local. A pending image picker can
 * be answered with a file.
 */
package com.synorel.mehndidesignsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.synorel.mehndidesignsapp.Model.User;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Test helpers: the main looper, opened and started screens, a signed-in user with a User node, reads and picked images. */
final class Fixtures {
    /**
     * Runs the tasks queued on the main looper up to the current clock time.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Removes and returns the next started intent's class name, so two calls read two different
     * starts. It throws if nothing was started.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the new uid. The name serves as both the profile name and the email's prefix, with
     * nanoTime keeping the email unique between calls.
     */
    static String signUp(String name) {
        String email = name + System.nanoTime() + "@mail.example";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("User/" + uid)
                .setValue(new User(uid, name, email, "", "+911234", null, "", "", ""));
        idle();
        return uid;
    }

    static DataSnapshot read(String path) {
        // A one-element array, because the anonymous listener can only write through an
        // effectively final local. It stays null if the read is cancelled or has not fired by the
        // time idle returns.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    /** Answers the activity's image picker with an image file. */
    static void pickImage(Activity activity, File image) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the pending startActivityForResult intent and answers it with RESULT_OK and a file
        // URI, which the activity's result handler then receives.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image.getAbsoluteFile())));
    }
}
