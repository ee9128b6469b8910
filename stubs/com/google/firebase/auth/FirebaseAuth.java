// Stand-in for Firebase Authentication: accounts live in memory by email, one user signed in at a
// time. Results come back as play-services Tasks, whose listeners run on the main thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String[]> accounts = new HashMap<>();
    private FirebaseUser current;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("Email already in use: " + email));
        }
        // No email-format or six-character password check here, unlike Firebase, which rejects
        // both.
        accounts.put(email, new String[]{UUID.randomUUID().toString(), password});
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account = accounts.get(email);
        if (account == null || !account[1].equals(password)) {
            // Plain Exception here; Firebase raises FirebaseAuthInvalidUserException or
            // FirebaseAuthInvalidCredentialsException.
            return Tasks.forException(new Exception("Wrong email or password."));
        }
        current = new FirebaseUser(account[0]);
        return Tasks.forResult(new AuthResult() {});
    }

    public FirebaseUser getCurrentUser() {
        return current;
    }

    public void signOut() {
        current = null;
    }
}
