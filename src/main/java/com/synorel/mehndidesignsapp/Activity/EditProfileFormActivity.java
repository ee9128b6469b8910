/*
 * Lets the signed-in user edit the username, gender, country and about text kept under their own
 * node in the User tree of the Realtime Database. onCreate runs init first to bind the views and
 * the auth instance, then builds the reference from the current uid. A value listener fills the
 * four fields, and the save button writes each one back and opens EditUserProfile for the same
 * uid.
 */
package com.synorel.mehndidesignsapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.synorel.mehndidesignsapp.Model.User;
import com.synorel.mehndidesignsapp.R;

public class EditProfileFormActivity extends AppCompatActivity {
    EditText aboutEt,usernameEt,genderEt,countryEt;
    DatabaseReference refuser;
    ValueEventListener userListener;
    FirebaseAuth mAuth;
    TextView save;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_form);
        init();
        // Needs init to have set mAuth first, and assumes someone is signed in; there is no check
        // for a null getCurrentUser() here or on save.
        refuser = FirebaseDatabase.getInstance().getReference("User/" + mAuth.getCurrentUser().getUid());
        // This listener stays attached until onDestroy, so every later change to the node refills
        // the fields, including the writes made on save. A missing node leaves them empty.
        userListener = refuser.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                User user =snapshot.getValue(User.class);
                if (user == null) {
                    return;
                }
                usernameEt.setText(user.getUsername());
                aboutEt.setText(user.getAbout());
                genderEt.setText(user.getGender());
                countryEt.setText(user.getCountry());

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field is written as its own child rather than replacing the node, so other
                // children such as the email and profile image are kept. Each write also fires the
                // listener above.
                refuser.child("username").setValue(usernameEt.getText().toString());
                refuser.child("gender").setValue(genderEt.getText().toString());
                refuser.child("country").setValue(countryEt.getText().toString());
                refuser.child("about").setValue(aboutEt.getText().toString());
                Intent i=new Intent(EditProfileFormActivity.this, EditUserProfile.class);

               // Passes the uid under the key that EditUserProfile reads to choose which User node
               // to show.
               i.putExtra("profileuserId",mAuth.getCurrentUser().getUid());

                startActivity(i);

            }
        });


    }



    /**
     * Has to run before onCreate touches the views or mAuth, which it does straight after.
     */
    public void init(){
        aboutEt=findViewById(R.id.bio_ET);
        usernameEt=findViewById(R.id.usernameet);
        genderEt=findViewById(R.id.genderet);
        countryEt=findViewById(R.id.countryet);
        mAuth =FirebaseAuth.getInstance();
        save=findViewById(R.id.savetxt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refuser.removeEventListener(userListener);
    }
}
