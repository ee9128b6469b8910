/*
 * Registers a new account: validateFields checks the form in a fixed order and stops at the first
 * problem, then createAccount creates a Firebase Auth user from the email and password. On success
 * it writes a User record under User/<uid> and opens LoginActivity; auth failures and write
 * failures are each shown as a toast. The progress bar is visible only while the account is being
 * created.
 */
package com.synorel.mehndidesignsapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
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
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.hbb20.CountryCodePicker;
import com.synorel.mehndidesignsapp.Model.User;
import com.synorel.mehndidesignsapp.R;

public class SignupActivity extends AppCompatActivity {
    EditText username;
    EditText etEmail;
    DatabaseReference userRef;
    private FirebaseAuth mAuth;
    ProgressBar progressBar;
    CountryCodePicker countryCode;
    Button register;
    EditText etphone;
    EditText etPassword, etConfirmPassword;
    String phonenumber;
    String selectedcountrycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        init();
        // Captured once when the screen opens; the phone number is built later from the picker's
        // selection at submit time, not from this field.
        selectedcountrycode=countryCode.getSelectedCountryCode();
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });
    }

    private void init() {

        username = findViewById(R.id.usernamesignup);
        etphone = findViewById(R.id.phone);
        etPassword = findViewById(R.id.password);
        etConfirmPassword = findViewById(R.id.confirmPassword);
        etEmail = findViewById(R.id.email);
        register = findViewById(R.id.submit);
        mAuth = FirebaseAuth.getInstance();
        progressBar = findViewById(R.id.progressbarsignup);
        progressBar.setVisibility(View.GONE);
        userRef = FirebaseDatabase.getInstance().getReference("User");
        countryCode=findViewById(R.id.countycodea);
    }

    /**
     * Empty checks run in the order username, phone, email, password, confirm; then the email
     * format, the length rule and the match are checked. Each failure puts an error on one field
     * and returns, so only the first problem is shown; a mismatch is marked on the password field,
     * not the confirm field.
     */
    private void validateFields() {

        String userN = username.getText().toString();
        String mPass = etPassword.getText().toString();
        String cPass = etConfirmPassword.getText().toString();
        String email = etEmail.getText().toString();

        if (TextUtils.isEmpty(userN)) {
            username.setError("Username required");
            return;
        }
        if (TextUtils.isEmpty(etphone.getText().toString())) {
            etphone.setError(getResources().getString(R.string.phone_require));
            return;
        }
        if (TextUtils.isEmpty(email)) {
            etEmail.setError(getResources().getString(R.string.email_require));
            return;
        }
        if (TextUtils.isEmpty(mPass)) {
            etPassword.setError("Password Required");
            return;
        }
        if (TextUtils.isEmpty(cPass)) {
            etConfirmPassword.setError("Confirm Password Required");
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError("Email not valid");
            return;
        }

        // A password needs at least 8 characters.
        if (mPass.length() < 8) {
            etPassword.setError("minimum 8 strength required");
            return;
        }

        if (!TextUtils.equals(mPass, cPass)) {
            etPassword.setError(getResources().getString(R.string.your_password_does_not_match));
            return;
        }


        // The digits are appended as typed after "+" and the picker's code, so code 1 with
        // "5551234" gives "+15551234".
        phonenumber="+"+countryCode.getSelectedCountryCode()+etphone.getText().toString();

        // A duplicate email comes back as FirebaseAuthUserCollisionException.
        createAccount();
    }


    private void createAccount() {

        progressBar.setVisibility(View.VISIBLE);
        // The email and password are read from the fields again here, so they are the same values
        // validateFields has just checked.
        mAuth.createUserWithEmailAndPassword(etEmail.getText().toString(), etPassword.getText().toString())
                .addOnCompleteListener(SignupActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        progressBar.setVisibility(View.GONE);
                        if (!task.isSuccessful()) {
                            // An address that already has an account gets a fixed message; any
                            // other failure shows the exception's own message.
                            if (task.getException() instanceof FirebaseAuthUserCollisionException) {
                                Toast.makeText(SignupActivity.this, "The Email address is already in use by another account.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SignupActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // After a successful create, the current user is the new account, so
                            // its uid keys both the record and its path.
                            String uid = mAuth.getCurrentUser().getUid();

                            // Username and email are taken from the fields when the callback runs;
                            // the phone number is the value composed in validateFields.
                            User user = new User(uid, username.getText().toString(),
                                    etEmail.getText().toString(), "",
                                    phonenumber, null, "", "", "");

                            // Goes to login once the write succeeded; a failed write shows its
                            // error here. CLEAR_TOP removes activities above an existing
                            // LoginActivity in the stack.
                            userRef.child(uid).setValue(user).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    progressBar.setVisibility(View.GONE);
                                    if (!task.isSuccessful()) {
                                        Toast.makeText(SignupActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Intent i = new Intent(SignupActivity.this, LoginActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                }
                            });
                        }
                    }
                });

    }


}
