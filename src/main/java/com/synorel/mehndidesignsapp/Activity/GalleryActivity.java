/*
 * Lists the posts in the Post tree and lets a signed-in user publish a new one from a picked image
 * and a description. onCreate shows the posting area only when someone is signed in. It then
 * attaches a lasting listener on that user's User node to cache their name and picture, and reads
 * the whole Post tree once to fill the list. Posting uploads the image to Firebase Storage and
 * fetches its download URL. It then writes a GalleryImage under a fresh push key in Post, carrying
 * the cached name and picture, and opens MainActivity.
 */
package com.synorel.mehndidesignsapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.synorel.mehndidesignsapp.Adapter.PostRecyclerviewAdapter;
import com.synorel.mehndidesignsapp.Model.GalleryImage;
import com.synorel.mehndidesignsapp.Model.User;
import com.synorel.mehndidesignsapp.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GalleryActivity extends AppCompatActivity {
    ImageView chooseImage;
    TextView post,uploadtxt;
    EditText description;
    RelativeLayout postlyt;
    FirebaseAuth mAuth;
    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    DatabaseReference refuser,databasemanager, dbref;
    ValueEventListener userListener;
    ProgressBar pbar;
    private static final int CHOOSE_IMAGE = 101;
    Uri uriPostImage;
    String username ;
    ImageView labourdps;
    String userProfileimage;
    ArrayList<String> userid = new ArrayList<>();
    /**
     * Filled once by valueEventListener in read order and handed as is to the adapter.
     */
    ArrayList<GalleryImage> gallerypost = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        init();
        FirebaseAuth auth = FirebaseAuth.getInstance();
       // This only changes what is visible: when signed out, the post area is hidden and the
       // upload prompt is shown instead.
       if (auth.getCurrentUser() != null) {
           postlyt.setVisibility(View.VISIBLE);
           uploadtxt.setVisibility(View.GONE);
       }else{
           postlyt.setVisibility(View.GONE);

            uploadtxt.setVisibility(View.VISIBLE);
       }

        // When nobody is signed in, getCurrentUser() returns null and the call throws; the empty
        // catch then skips the listener, leaving refuser and userListener null.
        try{
        if(mAuth.getCurrentUser().getUid()!=null){



            refuser = FirebaseDatabase.getInstance().getReference("User/" + mAuth.getCurrentUser().getUid());

            // Caches the poster's name and picture for new posts, until onDestroy. A post made
            // before the first callback, or with no User node, stores both as null.
            userListener = refuser.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    User user = dataSnapshot.getValue(User.class);
                    if (user == null) {
                        return;
                    }
                    username = user.getUsername();
                    userProfileimage = user.getUserProfileimage();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }
        }catch (Exception e){

        }


        chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpchooser();
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs a picked image; the description may be empty.
                if(uriPostImage!=null) {
                    uploadImageToFirebaseStorage();
                }
                else{
                    Toast.makeText(GalleryActivity.this, "Image not selected.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A one-time read sorted by the child "za". In Realtime Database ordering, posts without
        // that child come first.
        FirebaseDatabase.getInstance().getReference("Post").orderByChild("za").addListenerForSingleValueEvent(valueEventListener);

    }
    public void init(){
        chooseImage = findViewById(R.id.chooseimg);
        post = findViewById(R.id.posttv);
        pbar = findViewById(R.id.pbar);
        mAuth =FirebaseAuth.getInstance();
        description=findViewById(R.id.descriptionet);
       dbref = FirebaseDatabase.getInstance().getReference("Post");
       postlyt=findViewById(R.id.postrlt);
       uploadtxt=findViewById(R.id.textupload);

    }

    /**
     * Holds the most recently decoded post; each pass of the loop overwrites it.
     */
    GalleryImage postobj;
    ValueEventListener valueEventListener=new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            // An empty or missing Post tree never creates the adapter, so the list stays blank.
            if(snapshot.exists()){
                for(DataSnapshot parent:snapshot.getChildren()){
                     postobj=parent.getValue(GalleryImage.class);
                    gallerypost.add(postobj);
                }
                initRecyclerView();


            }

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    private void initRecyclerView() {

        RecyclerView recyclerView = findViewById(R.id.recyclerviewimages);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout together with stack-from-end puts the last item of gallerypost at the
        // top. For example, posts read in the order A, B, C appear as C, B, A.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        PostRecyclerviewAdapter imagesAdapter = new PostRecyclerviewAdapter(GalleryActivity.this, gallerypost);
        recyclerView.setAdapter(imagesAdapter);
        // With nested scrolling off, the list scrolls together with an enclosing scroll parent
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);


    }

    private void dpchooser() {

        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),CHOOSE_IMAGE);
        } catch (Exception e) {
            Log.i("Error",e.toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // The picked URI is only stored and previewed in the chooser view; the upload waits
            // for the post button.
            if (requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {

                uriPostImage = data.getData();

                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriPostImage);
                    chooseImage.setImageBitmap(bitmap);



                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

    }


    private void uploadImageToFirebaseStorage() {

            pbar.setVisibility(View.VISIBLE);
            // Named the same way as profile pictures: " Post/" followed by the current
            // milliseconds and ".jpg".
            StorageReference postImageRef = FirebaseStorage.getInstance().getReference(" Post/" + System.currentTimeMillis() + ".jpg");

            postImageRef.putFile(uriPostImage).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    taskSnapshot.getMetadata().getReference().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // push().getKey() creates a unique, time-ordered key on the device
                            // without a network round trip. It serves both as the post's id and as
                            // its child name under Post.
                            String postId=dbref.push().getKey();
                            String pimage = uri.toString();

                           Toast.makeText(getApplicationContext(),"Upload Success...",Toast.LENGTH_SHORT).show();
                            pbar.setVisibility(View.GONE);

                            // Local time with milliseconds and a numeric zone offset, such as
                            // +0530, in a fixed year-month-day'T'hour:minute:second order.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                            Date date = new Date();
                            String date1=formatter.format(date);
                            // Assumes the user is still signed in, since only a signed-in user
                            // sees the post button.
                            String userId=mAuth.getCurrentUser().getUid();


                            if(pimage!=null && pimage!=""){

                                // username and userProfileimage are the values cached by the User
                                // listener; they are null if it hasn't fired yet or the node is
                                // missing.
                                GalleryImage galleryobj= new GalleryImage(postId,pimage,userId,username,description.getText().toString(),date1,userProfileimage);
                                // The new post is not added to gallerypost, because the list was
                                // read only once; MainActivity is opened instead.
                                dbref.child(postId).setValue(galleryobj);


                                Intent i=new Intent(GalleryActivity.this, MainActivity.class);
                                startActivity(i);

                            }else{
                                Toast.makeText(GalleryActivity.this, "Image not selected.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                    pbar.setVisibility(View.GONE);
                    Toast.makeText(GalleryActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the signed-out case, where onCreate never attached a listener and
        // refuser is null.
        if (userListener != null) {
            refuser.removeEventListener(userListener);
        }
    }
}
