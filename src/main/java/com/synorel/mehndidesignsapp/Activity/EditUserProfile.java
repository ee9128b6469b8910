/*
 * Shows the profile stored in the User node whose uid arrives in the "profileuserId" extra, and
 * lets the signed-in user replace their own profile picture. A value listener keeps the text views
 * and avatar in step with that node until onDestroy removes it. Tapping the upload icon opens the
 * system image picker. onActivityResult previews the pick and starts the upload, which stores the
 * file in Firebase Storage, fetches its download URL and writes it to userProfileimage before
 * opening MainActivity. The edit area opens EditProfileFormActivity.
 */
package com.synorel.mehndidesignsapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.synorel.mehndidesignsapp.Model.User;
import com.synorel.mehndidesignsapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

public class EditUserProfile extends AppCompatActivity {

    CircleImageView dpimage;
    DatabaseReference refuser,dbref;
    ValueEventListener userListener;
    TextView name,username,gender,country,about,email;
    ImageView uploadimage;
   FirebaseAuth mAuth;
   String userId;
    User user;
    RelativeLayout editprofile;

    private static final int CHOOSE_IMAGE = 101;
    ProgressBar pbar;
    Uri uriProfileImage;
    private static final String TAG = "UserProfile";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        init();

        // Without the extra, userId is null and string concatenation gives the path "User/null",
        // so no node is found and the views stay empty.
        userId=getIntent().getStringExtra("profileuserId");
        refuser = FirebaseDatabase.getInstance().getReference("User/" + userId);
        // Stays attached until onDestroy. A missing node leaves the fields empty.
        userListener = refuser.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                 user = snapshot.getValue(User.class);
                if (user == null) {
                    return;
                }
                // The username fills both the name and the username views.
                name.setText(user.getUsername());
                username.setText(user.getUsername());
                email.setText(user.getEmail());
                about.setText(user.getAbout());
                gender.setText(user.getGender());
                country.setText(user.getCountry());
                // A null or empty URL falls back to the bundled avatar drawable, so the circle
                // view always gets an image through Glide.
                if (user.getUserProfileimage() != null && !user.getUserProfileimage().isEmpty()) {
                    Glide.with(getApplicationContext()).asBitmap().load(user.getUserProfileimage()).into(dpimage);
                } else {
                    Glide.with(getApplicationContext()).asBitmap().load(R.drawable.ic_avatar).into(dpimage);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        uploadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpchooser();
            }
        });


        editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed; the form edits the signed-in user's node, which need not
                // be the userId shown here.
                Intent i=new Intent(EditUserProfile.this, EditProfileFormActivity.class);
                startActivity(i);
            }
        });






    }
    public void init(){
        dpimage=findViewById(R.id.ivAvatar);
        name=findViewById(R.id.tvName);
        about=findViewById(R.id.about);
        email=findViewById(R.id.tvemail);
        username=findViewById(R.id.tvusername);
        gender=findViewById(R.id.tvgender);
        country=findViewById(R.id.tvcountry);
        uploadimage=findViewById(R.id.dpimgupload);
        mAuth =FirebaseAuth.getInstance();
        pbar=findViewById(R.id.progbar);
        editprofile=findViewById(R.id.editprofile);
        dbref = FirebaseDatabase.getInstance().getReference("User");
    }



    private void dpchooser() {

        try {
            // The chosen image comes back in onActivityResult tagged with CHOOSE_IMAGE. If the
            // picker can't be started, the error is only logged.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),CHOOSE_IMAGE);
        } catch (Exception e) {
            Log.i("Error",e.toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Only a successful pick that carries a content URI gets through; a cancel does
            // nothing.
            if (requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {

                uriProfileImage = data.getData();

                try {
                    // The bitmap serves only as the on-screen preview. If decoding throws
                    // IOException, the upload call after it in the same try is skipped.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriProfileImage);
                    dpimage.setImageBitmap(bitmap);

                    uploadImageToFirebaseStorage();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

    }


    private void uploadImageToFirebaseStorage() {

        pbar.setVisibility(View.VISIBLE);
        // The object name is " Post/" with a leading space, then the current time in milliseconds,
        // then ".jpg". For example, a time of 123456 gives " Post/123456.jpg". Gallery posts use
        // the same folder.
        StorageReference profileImageRef = FirebaseStorage.getInstance().getReference(" Post/" + System.currentTimeMillis() + ".jpg");

        profileImageRef.putFile(uriProfileImage).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // A finished upload yields only the stored object's metadata, so a second
                // asynchronous call fetches the public download URL.
                taskSnapshot.getMetadata().getReference().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        String pimage = uri.toString();

                       Toast.makeText(getApplicationContext(),"Upload Success...",Toast.LENGTH_SHORT).show();
                        pbar.setVisibility(View.GONE);



                        if(pimage!=null && pimage!=""){


                            // The URL goes to the signed-in user's uid, not to userId. The picture
                            // therefore lands on the viewer's own node, and the listener redraws
                            // the avatar only when the two ids match.
                            dbref.child(mAuth.getCurrentUser().getUid()).child("userProfileimage").setValue(pimage);

                            Intent i=new Intent(EditUserProfile.this, MainActivity.class);
                            startActivity(i);

                        }else{
                            Toast.makeText(EditUserProfile.this, "Image not selected.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // On failure the progress bar is hidden and the exception message is shown.
                // uriProfileImage keeps the picked image.
                pbar.setVisibility(View.GONE);
                Toast.makeText(EditUserProfile.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in onCreate so it stops updating this activity's views after
        // it ends.
        refuser.removeEventListener(userListener);
    }
}
