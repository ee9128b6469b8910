/*
 * Checks the email and password fields, then signs in through FirebaseAuth. On success it starts
 * MainActivity with CLEAR_TOP; on failure it shows the exception's message in a toast. onCreate
 * wires the views and the auth instance, and the login button's click is the only way into signIn.
 * The progress bar is shown just before the asynchronous call and is hidden first thing in its
 * completion callback, whatever the outcome.
 */
package com.synorel.mehndidesignsapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.synorel.mehndidesignsapp.R;

/**
 * Log-in form. Signs in with Firebase Auth by email and password, then opens the home screen
 * anew for the signed-in user.
 */
public class LoginActivity extends AppCompatActivity {
    EditText etEmail, etPassword;
    Button login;
    ProgressBar progressBar;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etEmail = findViewById(R.id.email);
        etPassword = findViewById(R.id.password);
        login = findViewById(R.id.login);
        progressBar = findViewById(R.id.progressbarlogin);
        mAuth = FirebaseAuth.getInstance();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    /**
     * Checks email before password and stops at the first empty one, so with both blank only the
     * email field gets an error. TextUtils.isEmpty is true only for null or length zero, so text
     * of a single space counts as filled.
     */
    private void signIn() {
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            etEmail.setError(getResources().getString(R.string.email_require));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            etPassword.setError("Password Required");
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Hidden before the branch, so a failed sign-in leaves the form ready for
                        // another try.
                        progressBar.setVisibility(View.GONE);
                        if (task.isSuccessful()) {
                            // CLEAR_TOP makes the home screen anew, so its drawer follows the
                            // signed-in user.
                            Intent i = new Intent(LoginActivity.this, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        } else {
                            Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
