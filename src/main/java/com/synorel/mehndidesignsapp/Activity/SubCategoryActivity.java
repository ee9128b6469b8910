/*
 * Shows the designs of one category: the name from the "catname" extra becomes the heading and the
 * query key. One read of "SubCategory" keeps the children whose subtitle equals that name,
 * collects id, image and subtitle from each into parallel lists, and builds a two-column grid from
 * them. A banner ad loads when the screen opens; interstitialAd and displayInterstitial load a
 * full-screen ad and show it once it has loaded.
 */
package com.synorel.mehndidesignsapp.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.synorel.mehndidesignsapp.Adapter.SubCategoryAdapter;
import com.synorel.mehndidesignsapp.Model.SubCategoryClass;
import com.synorel.mehndidesignsapp.R;

import java.util.ArrayList;

public class SubCategoryActivity extends AppCompatActivity {
    ImageView back;
    RecyclerView categoryRecyclerView;
    Button addsubcategory;
    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    DatabaseReference dpref;
    TextView heading;
    String CatName;
    ProgressBar pbar;
    private InterstitialAd interstitial;
    private ArrayList<String> scatid = new ArrayList<>();
    private ArrayList<String> mname = new ArrayList<>();
    private ArrayList<String> mimage = new ArrayList<>();
    private ArrayList<Long> mstatus = new ArrayList<>();
    private ArrayList<String> msubtitle = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        initAd();
        pbar = findViewById(R.id.progbr);
        back = findViewById(R.id.arrowbck);
        // Stays visible until the grid is built or the read fails.
        pbar.setVisibility(View.VISIBLE);


        CatName = getIntent().getStringExtra("catname");

        heading = findViewById(R.id.textheading);
        heading.setText(CatName);


        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();


        // The equalTo filter on the subtitle child selects only matching children; since their
        // subtitles are all equal, the database then orders them by key.
        FirebaseDatabase.getInstance()
                .getReference("SubCategory").orderByChild("subtitle").equalTo(CatName)
                .addListenerForSingleValueEvent(valueEventListener);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves exactly like the system back button.
                onBackPressed();
            }
        });


    }


    ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot.exists()) {
                for (DataSnapshot dss : snapshot.getChildren()) {

                    SubCategoryClass q = dss.getValue(SubCategoryClass.class);
                    // scatid and mimage stay index-aligned, because each child appends to both.
                    scatid.add(q.getId());
                    mimage.add(q.getImage());
                    msubtitle.add(q.getSubtitle());
                }
            }
            // An empty result builds an empty grid.
            initRecyclerView();
        }

        @Override
        public void onCancelled(DatabaseError error) {
            pbar.setVisibility(View.GONE);
            Toast.makeText(SubCategoryActivity.this, "Designs could not be loaded.", Toast.LENGTH_SHORT).show();
        }
    };

    @SuppressLint({"WrongConstant", "WrongViewCast"})
    private void initRecyclerView() {
        categoryRecyclerView = findViewById(R.id.recyclerviewSubcatre);
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter gets the category name once instead of per-item subtitles; every matched
        // child's subtitle equals CatName because of the query filter.
        SubCategoryAdapter adapter = new SubCategoryAdapter(scatid, mimage, CatName, SubCategoryActivity.this);
        categoryRecyclerView.setAdapter(adapter);
        // Hides the progress bar, as a failed read does.
        pbar.setVisibility(View.GONE);
    }

    public void initAd() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // This AdView is configured but not placed in the layout; the request below goes to the
        // banner from the layout.
        adView.setAdUnitId(getResources().getString(R.string.banner_two));
        AdView adView2 = findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);
    }

    @SuppressLint("ResourceAsColor")
    public void interstitialAd() {
        // This overload passes the app id from resources, unlike initAd's callback form.
        MobileAds.initialize(this, getString(R.string.app_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstial_one));

        interstitial.loadAd(adRequest);
        // The listener calls displayInterstitial as soon as loading finishes, so the ad appears
        // without any further call.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    public void displayInterstitial() {
        // Showing is skipped unless loading has finished, so calling this earlier does nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
