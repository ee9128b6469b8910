/*
 * Builds the home screen: a toolbar with a navigation drawer, a banner ad, an image slider and a
 * two-column grid of categories. The categories come from one read of the "Category" node, ordered
 * by name, which fills three index-aligned lists and then hands them to CategoryAdapter. The
 * signed-in state, read once in init, decides which drawer items stay visible and whether
 * getuserinfo attaches a listener that keeps the drawer header's name and avatar current. init
 * must run first, because onCreate and the later steps read the views and auth fields it sets, and
 * onDestroy detaches the user listener.
 */
package com.synorel.mehndidesignsapp.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.synorel.mehndidesignsapp.Adapter.CategoryAdapter;
import com.synorel.mehndidesignsapp.Model.CategoryClass;
import com.synorel.mehndidesignsapp.Model.User;
import com.synorel.mehndidesignsapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    ViewPager mPager;
    ImageView bundle;
    TextView profilename;
    ImageView back;
    LinearLayout home;
    LinearLayout category;
    LinearLayout favorite;
    LinearLayout cart;
    Button addcategory;
    String userProfileimage;
    LinearLayout userImage;
    Toolbar toolbar;
    DrawerLayout dl;
    DatabaseReference refuser;
    ValueEventListener userListener;
    ActionBarDrawerToggle drawerToggle;
    CircleImageView profileImage;
    NavigationView nv;
    FirebaseAuth mAuth;
    String username;
    RecyclerView sectionView;
    ImageView ar;
    ProgressBar pbar;
    RecyclerView offerView;
    RecyclerView categoryRecyclerView;
    FirebaseAuth firebaseAuth;
    FirebaseUser firebaseUser;
    private SliderLayout mDemoSlider;
    ViewPager viewPager;

    /**
     * mname, mimage and catid are parallel lists: position i in each describes the same category
     * child, in the order the query returned it, and the adapter relies on that alignment.
     */
    private ArrayList<String> mname = new ArrayList<>();
    private ArrayList<String> mimage = new ArrayList<>();
    private ArrayList<Long> mstatus = new ArrayList<>();
    private ArrayList<String> catid = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before everything below: pbar, mDemoSlider, mAuth and firebaseUser are all null
        // until init assigns them, and the next lines and the branch at the end of onCreate read
        // them.
        init();
        initAd();
        // Stays visible until the category listener builds the grid, or until the read fails.
        pbar.setVisibility(View.VISIBLE);
        navigation();
        slider();
        // Header 0 is the drawer's first header view; its name and avatar views are looked up
        // here, before getuserinfo runs, because that method's listener writes into them.
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerview = navigationView.getHeaderView(0);
        profilename = headerview.findViewById(R.id.usernameheader);
        profileImage = headerview.findViewById(R.id.userprofileimg);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest's tap opens nothing.
                if (mAuth.getCurrentUser() == null) {
                    return;
                }
                Intent i = new Intent(MainActivity.this, EditUserProfile.class);
                // The signed-in user's uid goes to EditUserProfile under the key "profileuserId".
                i.putExtra("profileuserId", mAuth.getCurrentUser().getUid());
                startActivity(i);

            }
        });


        // One read only, so later changes to the categories do not appear until the activity is
        // created again; ordering by the "name" child makes the grid follow the names as the
        // database sorts them.
        FirebaseDatabase.getInstance()
                .getReference("Category").orderByChild("name")
                .addListenerForSingleValueEvent(valueEventListener);

        // firebaseUser was captured once in init, so the menu and header reflect the state at
        // creation, not any later sign-in or sign-out.
        if (firebaseUser != null) {
            hideItem();
            getuserinfo();
        } else {
            hideItemsigned();
        }
    }

    public void init() {
        toolbar = findViewById(R.id.tool);
        userImage = findViewById(R.id.userimage);
        // mAuth and firebaseAuth both hold the default FirebaseAuth instance; the click handler
        // and getuserinfo ask mAuth for the current user at the time they run.
        mAuth = FirebaseAuth.getInstance();
        pbar = findViewById(R.id.progbar);
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        mDemoSlider = findViewById(R.id.slider);
    }

    /**
     * Created as a field initializer, so it exists before onCreate passes it to the query; each
     * delivery appends to the lists rather than replacing them.
     */
    ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // A missing node builds an empty grid.
            if (snapshot.exists()) {
                for (DataSnapshot dss : snapshot.getChildren()) {

                    CategoryClass q = dss.getValue(CategoryClass.class);

                    mname.add(q.getName());
                    mimage.add(q.getImage());
                    catid.add(q.getCatid());
                }
            }
            // The grid is built only after every child has been appended, so the adapter sees
            // complete, aligned lists; this call also hides the progress bar.
            initRecyclerView();
        }

        @Override
        public void onCancelled(DatabaseError error) {
            // No adapter is attached on failure, so the grid stays empty while the bar is hidden.
            pbar.setVisibility(View.GONE);
            Toast.makeText(MainActivity.this, "Categories could not be loaded.", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Signed-in case: register and sign-in are hidden and logout stays.
     */
    private void hideItem() {
        nv = findViewById(R.id.nav_view);
        Menu nav_Menu = nv.getMenu();

        nav_Menu.findItem(R.id.register).setVisible(false);
        nav_Menu.findItem(R.id.Signin).setVisible(false);

    }

    /**
     * Guest case: only logout is hidden.
     */
    private void hideItemsigned() {
        nv = findViewById(R.id.nav_view);
        Menu nav_Menu = nv.getMenu();
        nav_Menu.findItem(R.id.logout).setVisible(false);
    }

    /**
     * Its single View parameter fits the signature of a layout onClick handler; it closes every
     * open drawer.
     */
    public void Close(View view) {

        dl = findViewById(R.id.drawer_layout);
        dl.closeDrawers();
    }

    //Navigation Option Methods
    public void navigation() {
        //calling draw layout and navigation view
        dl = findViewById(R.id.drawer_layout);


        //actionbar handler
        setSupportActionBar(toolbar);
        // The toggle links the drawer to the toolbar's navigation icon; syncState, called after
        // the listener is added, sets the icon to match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, dl, toolbar, R.string.Open, R.string.Close);
        dl.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setHomeButtonEnabled(true);


        nv = findViewById(R.id.nav_view);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Every branch ends in return true, including ids with no case, so each tap is
                // reported as handled.
                switch (item.getItemId()) {
                    case R.id.Signin:
                        Intent i = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(i);
                        break;
                    case R.id.register:

                        Intent i2 = new Intent(MainActivity.this, SignupActivity.class);
                        startActivity(i2);
                        break;
                    case R.id.logout:

                        // Signs out first, so the login screen opens with no current user.
                        FirebaseAuth.getInstance().signOut();
                        Intent i3 = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(i3);
                        break;
                    case R.id.rateus:
                        rateUs();
                        break;
                    case R.id.gallery:
                        Intent i5 = new Intent(MainActivity.this, GalleryActivity.class);
                        startActivity(i5);
                        break;
                    case R.id.shareapp:
                        try {

                            // Plain-text share through a chooser; any exception is caught and
                            // ignored, so the tap then does nothing visible.
                            Intent i1 = new Intent(Intent.ACTION_SEND);
                            i1.setType("text/plain");
                            i1.putExtra(Intent.EXTRA_SUBJECT, "share app");
                            String sub = "I'm using this awesome mehndi designs App, it's provide all glorious designs free " +
                                    " https://play.google.com/store/apps/details?id=" +
                                    "com.synorel.mehndidesignsapp";
                            i1.putExtra(Intent.EXTRA_TEXT, sub);
                            startActivity(Intent.createChooser(i1, "choose one"));


                        } catch (Exception e) {
                        }
                        break;

                    case R.id.sugesstions:
                        //sugesstions
                        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                        mailIntent.setData(Uri.parse("mailto:"));

                        String[] to = {"feedback@mail.example"};
                        mailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Send Sugestions");
                        mailIntent.putExtra(Intent.EXTRA_TEXT, "Please Give Your Feedback ");

                        try {
                            // the user can choose the preferred email app to send this
                            startActivity(Intent.createChooser(mailIntent,
                                    "send mail"));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this,
                                    "No mail app found!!!", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            Toast.makeText(MainActivity.this,
                                    "Unexpected Error!!", Toast.LENGTH_SHORT).show();
                        }
                        break;

                }

                return true;
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        categoryRecyclerView = findViewById(R.id.categoryrecycleview);
        // Two columns; the same list objects filled by the listener are passed to the adapter.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        CategoryAdapter adapter = new CategoryAdapter(catid, mname, mimage, MainActivity.this);
        categoryRecyclerView.setAdapter(adapter);
        pbar.setVisibility(View.GONE);
    }

    public void slider(){
        // Each key is both the slide caption and the lookup for its drawable; HashMap iteration
        // order is unspecified, so the slides need not appear in the order they are put.
        HashMap<String,Integer> file_maps = new HashMap<>();
        file_maps.put("Latest Mehndi designs",R.drawable.slider1);
        file_maps.put("Latest designs 2021",R.drawable.slider2);

        for(String name : file_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(getApplicationContext());
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            // Each slide carries a Bundle whose "extra" entry holds its caption.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra",name);
            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Sets the slider's duration to 6000 ms.
        mDemoSlider.setDuration(6000);

    }

    /**
     * Tries the store app first through a market: URI; if no app handles it,
     * ActivityNotFoundException sends the same package id to the store's web page in a browser.
     */
    protected void rateUs() {
        final String appPackageName = this.getPackageName(); // getPackageName() from Context or Activity object
        try {
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack once it is left;
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(rateIntent);

        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void initAd() {

        // The completion callback is empty, so the banner request below does not wait for
        // initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_one));
        // The ad request is loaded into the banner declared in the layout under R.id.adView.
        AdView adView2 = findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);
    }

    public void getuserinfo() {
        if (mAuth.getCurrentUser().getUid() != null) {

            // Reads User/<uid>, the same path where SignupActivity writes the record for a new
            // account.
            refuser = FirebaseDatabase.getInstance().getReference("User/" + mAuth.getCurrentUser().getUid());

            // Persistent listener: the header name and avatar refresh on every change to this
            // user's node until onDestroy removes it. A missing node leaves the header as it is.
            userListener = refuser.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    User user = snapshot.getValue(User.class);
                    if (user == null) {
                        return;
                    }

                    username = user.getUsername();
                    userProfileimage = user.getUserProfileimage();

                    profilename.setText(username);
                    try {
                        // A null or empty image URL falls back to the bundled avatar drawable.
                        if (userProfileimage != null && !userProfileimage.isEmpty()) {
                            // The application context ties the load to the app's lifecycle rather
                            // than this activity's.
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load(userProfileimage)
                                    .into(profileImage);
                        } else {
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load(R.drawable.ic_avatar)
                                    .into(profileImage);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {


                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // userListener and refuser are assigned together in getuserinfo, so a non-null listener
        // means refuser is set too.
        if (userListener != null) {
            refuser.removeEventListener(userListener);
        }
    }
}
