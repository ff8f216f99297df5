/*
 * Runs the app's main screen: a news feed list backed by a local SQLite store, an image slider in
 * the list header, and a navigation drawer that swaps fragments into a content frame. Feed rows
 * flow from a Retrofit endpoint through SQLController into imgDetailList, which the list adapter
 * holds by reference, so every reload clears and refills that same list and then notifies the
 * adapter. The isWorking flag keeps the fetch methods from overlapping: each sets it before
 * fetching, and updateDisplay or a null response clears it. Crossfade switches between the feed
 * layout and the fragment frame, and back presses return to the feed before the activity exits.
 */
package com.galdabex.benke;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.galdabex.benke.adapters.PagerAdapter;
import com.galdabex.benke.adapters.SlidingImage_Adapter;
import com.galdabex.benke.dbhelper.SQLController;
import com.galdabex.benke.fragments.Avahan_Fragment;
import com.galdabex.benke.fragments.Contact_fragment;
import com.galdabex.benke.fragments.Facebook_Fragment;
import com.galdabex.benke.fragments.Manogat_fragment;
import com.galdabex.benke.fragments.Person_Fragment;
import com.galdabex.benke.fragments.Social_Networking_Fragment;
import com.galdabex.benke.fragments.Socialwork_Fragment;
import com.galdabex.benke.gcm.QuickstartPreferences;
import com.galdabex.benke.gcm.RegistrationIntentService;
import com.galdabex.benke.model.ImageAndId;
import com.galdabex.benke.model.ImgDetail;
import com.galdabex.benke.model.MySingleton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

/**
 * Also acts as the drawer's item listener, so onNavigationItemSelected below receives every drawer
 * menu tap.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Database controller for the feed; getDataFromDatabase replaces it with a new instance on
     * each call, and the fetch callbacks open and close whichever instance is current.
     */
    SQLController dbcon;
    private ActionBarDrawerToggle toggle;
    public static RequestQueue my_queue;
    private ImageAdapter imgadapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read once when the class is initialised, from the benke.endpoint system property with a
     * fallback host; every URL constant below derives from it, so the property must be set before
     * this class loads.
     */
    public static final String ENDPOINT = System.getProperty("benke.endpoint", "http://www.app-host.example");
    private static final String TAG = "MainActivity";
    public static final String PHOTO_NAME_URL = ENDPOINT + "/leader_app/get_all_products.php";
    /**
     * Keeps PHOTO_NAME_URL up to and including its last slash and appends a folder, so ENDPOINT +
     * /leader_app/get_all_products.php becomes ENDPOINT + /leader_app/photos/.
     */
    public static final String PHOTO_BASE_URL = PHOTO_NAME_URL.substring(0, PHOTO_NAME_URL.lastIndexOf('/') + 1) + "photos/";
    /**
     * Same prefix as PHOTO_BASE_URL, ending in the advertisements folder instead.
     */
    public static final String ADD_BASE_URL = PHOTO_NAME_URL.substring(0, PHOTO_NAME_URL.lastIndexOf('/') + 1) + "Advts/";
    /**
     * Same prefix again; slider images are requested from here by number, as in 3.jpg.
     */
    public static final String SLIDER_PHOTO_BASE_URL = PHOTO_NAME_URL.substring(0, PHOTO_NAME_URL.lastIndexOf('/') + 1) + "slider_photos/";
    View rootView;
    ListView lv;
    /**
     * Set by the first back press on the feed and cleared by a delayed runnable 2000 ms later; a
     * second press while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    View header;
    private View footer;
    private ProgressBar pb;
    private Button older;
    private ProgressDialog pDialog;

    /**
     * Static so mRunnable and the page listener share one pager and position; currentPage holds
     * the index of the next page to show.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private static final String[] IMAGES = {};
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    private SlidingImage_Adapter adapter;
    List<ImgDetail> imgDetailList;
    List<ImgDetail> imgAllDetailList;
    FrameLayout frameLayout;
    private ProgressBar mRegistrationProgressBar;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TabLayout tabs;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private int mShortAnimationDuration;
    Toolbar toolbar;
    private Handler sliderHandler;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    boolean showTut = true;
    SharedPreferences settings;
    //ImageLoader
    private com.android.volley.toolbox.ImageLoader mImageLoader;
    private static String url = "http://api.androidhive.info/contacts/";
    ImageLoader myImageLoader;
    ImageLoader.ImageContainer sliderImage;
    /**
     * One-element array so the Timer task and image listeners, which are anonymous classes, can
     * change the counter; it starts at 1 to match the first slider file name 1.jpg.
     */
    final int[] sliderPhotoNumber = {1 };
    private Timer timer;
    /**
     * Collects slider URLs that loadAd fetched successfully; on the first failed fetch these
     * become the pager's image list.
     */
    Set<String> hs = new HashSet<>();
    /**
     * Guard shared by requestLatestData, requestOlderData, requestData and refreshData; each
     * returns early or does nothing while it is true.
     */
    boolean isWorking = false;
    public static String notific_Msg;
    /* Handlers runnable code (For Slides*) **/
    private Handler mHandler = new Handler();
    /**
     * Auto-advances the header slider every 4000 ms; removing pending callbacks first keeps a
     * repeated useHandler call from leaving two copies of this runnable queued.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            sliderHandler.removeCallbacks(mRunnable);
            Log.e("Handlers", "Calls");
            // Wraps once the index reaches the page count: with 7 pages it shows 0 through 6, then
            // at 7 resets to 0 and starts again.
            if (currentPage == mPager.getAdapter().getCount()) {
                currentPage = 0;
            }
            // Post-increment shows the current index and stores the next one, so currentPage
            // always points one page ahead of the visible page.
            mPager.setCurrentItem(currentPage++, true);
            sliderHandler.postDelayed(mRunnable, 4000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
        setSupportActionBar(toolbar);
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        mRegistrationProgressBar = (ProgressBar) findViewById(R.id.progressBar3);
        frameLayout = (FrameLayout) findViewById(R.id.flContent);
        imgAllDetailList = new ArrayList<>();
        imgDetailList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.list);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Header and footer are inflated without a parent because ListView attaches them itself;
        // the header holds the slider pager and the footer holds the load-older button and its
        // progress bar.
        header = inflater.inflate(R.layout.header, null);
        footer = inflater.inflate(R.layout.footer, null);
        pb = (ProgressBar) footer.findViewById(R.id.progressBar2);
        older = (Button) footer.findViewById(R.id.buttonLoadOlder);
        // Header and footer are added before setAdapter, which older ListView versions require.
        lv.addHeaderView(header);

        lv.addFooterView(footer);

        // Set ImageAdapter as the list's adapter
        imgadapter = new ImageAdapter(this, R.layout.list_item, imgDetailList);


        lv.setAdapter(imgadapter);

        swipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.swipe_refresh_layout);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        dbcon = new SQLController(this);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Hides the registration progress bar when the registration-complete broadcast arrives;
        // onResume registers it and onPause unregisters it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mRegistrationProgressBar.setVisibility(View.GONE);
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                sharedPreferences.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
            }
        };

        // Registration starts only when Play Services is usable; otherwise checkPlayServices has
        // already shown a fix dialog or finished the activity.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        // Loads cached rows first, because the emptiness of imgDetailList decides which fetch runs
        // next.
        getDataFromDatabase();
        //DATA Loading
        if (isOnline()) {
            mRegistrationProgressBar.setVisibility(View.VISIBLE);
            // With no cached rows, a full first download runs behind a blocking dialog; otherwise
            // refreshData revalidates the newest ten cached rows and the progress bar is hidden at
            // once.
            if (imgDetailList.isEmpty()) {
                requestLatestData();
            } else {
                refreshData(PHOTO_NAME_URL);
                mRegistrationProgressBar.setVisibility(View.GONE);
            }
            // The slider is started in both branches, so its header appears online and offline
            // alike.
            showAdSlider();
        } else {
            Toast.makeText(MainActivity.this, "इंटरनेट कनेक्शन नाही..", Toast.LENGTH_LONG).show();
            mRegistrationProgressBar.setVisibility(View.GONE);
            showAdSlider();
        }
        //For Notification
        Bundle extras = getIntent().getExtras();
        // A launch from a notification carries the isNotification extra; the flag is cleared so
        // requestData passes its guard and fetches rows newer than the cache.
        if (extras != null) {
            if (extras.containsKey("isNotification")) {
                isWorking = false;
                requestData(PHOTO_NAME_URL);
                sliderHandler.removeCallbacks(mRunnable);
                dbcon.close();
            }
        }
        // The tutorial overlay shows only while the stored tutorial flag is true, and the flag is
        // written false right away, so it appears on first launch only.
        settings = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        showTut = settings.getBoolean("tutorial", true);
        if (showTut) {
            showActivityOverlay();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("tutorial", false);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause, so the receiver only runs while
        // the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the slider timer, drops any pending slider image request and removes queued slide
        // runnables so none of them touch views after destruction.
        timer.cancel();
        if (sliderImage != null) {
            sliderImage.cancelRequest();
        }
        sliderHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Returns true only when Play Services reports SUCCESS; a user-recoverable error shows the
     * platform fix dialog with request code 9000, and any other error finishes the activity, both
     * returning false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Fills the slider with the bare names 1.jpg to 7.jpg, rebuilds the header through init, then
     * starts a timer that loads one more numbered slider image every 30000 ms.
     */
    private void showAdSlider() {
        ImagesArray.clear();
        for (int i = 0; i < 7; i++) {
            ImagesArray.add((i + 1) + ".jpg");
        }
        init();
        final Handler mHandler = new Handler();
        final Runnable mUpdateResults = new Runnable() {
            public void run() {
                loadAdSlider(sliderPhotoNumber[0]);
            }
        };
        // Timer runs its task on a background thread, so the image load is posted to mHandler for
        // the main thread, while the counter increments on the timer thread.
        timer = new Timer();
        int delay = 0;
        int period = 30000;
        // Delay 0 and period 30000 make ticks at 0 s, 30 s, 60 s and so on, with the counter
        // moving 1 to 2 to 3 after each post.
        timer.scheduleAtFixedRate(
                new TimerTask() {
                public void run() {
                    mHandler.post(mUpdateResults);
                    sliderPhotoNumber[0]++;
                }
            }, delay, period);
    }

    /**
     * Requests SLIDER_PHOTO_BASE_URL followed by icnt and .jpg through the shared Volley image
     * loader, and stores each decoded bitmap as a serialized ImageAndId in app-private storage.
     */
    private void loadAdSlider(final int icnt) {
        ImagesArray.clear();
        for (int i = 0; i < 7; i++) {
            ImagesArray.add((i + 1) + ".jpg");

        }
        // The container is kept in sliderImage so onDestroy can cancel a request still in flight.
        myImageLoader = MySingleton.getInstance(this).getImageLoader();
        sliderImage = myImageLoader.get(SLIDER_PHOTO_BASE_URL + icnt + ".jpg", new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                Bitmap bitmap = imageContainer.getBitmap();
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encodes at JPEG quality 50 before wrapping, trading image quality for
                    // smaller stored files.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    byte[] byteArray = stream.toByteArray();
                    ImageAndId imd = new ImageAndId();
                    imd.setPid(sliderPhotoNumber[0]);
                    imd.setImage(byteArray);
                    try {
                        // The file name comes from the shared counter's value when the response
                        // arrives, not from icnt.
                        File file = new File(getFilesDir(), sliderPhotoNumber[0] + ".jpg");
                        FileOutputStream outputStream = new FileOutputStream(file);
                        ObjectOutputStream oos = new ObjectOutputStream(outputStream);
                        // Serialize the object to file
                        oos.writeObject(imd);
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed load resets the shared counter to 0 and rebuilds the slider header
                // through init.
                sliderPhotoNumber[0] = 0;
                init();
            }
        });

    }

    /**
     * Shows the one-time tutorial overlay in a styled dialog that closes only through its OK
     * button.
     */
    private void showActivityOverlay() {
        final Dialog dialog = new Dialog(this,R.style.FirstDialog);
        dialog.setContentView(R.layout.overlay_activity);

        RelativeLayout llOverlay = (RelativeLayout) dialog.findViewById(R.id.llOverlay_activity);
        Button ok = (Button) dialog.findViewById(R.id.okButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (doubleBackToExitPressedOnce) {
                // Crossfading to the feed before exiting keeps the shown layout consistent if the
                // activity is restored.
                crossfade(swipeRefreshLayout, frameLayout);
                super.onBackPressed();
                return;
            } else {
                crossfade(swipeRefreshLayout, frameLayout);
                toolbar.setTitle("नमुना नेता");
                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // Clears the flag after 2000 ms, so a later single press counts as a first press
                // again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private void hideRegiProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRegistrationProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.about) {
            Intent intent = new Intent(this, AboutCreators.class);
            startActivity(intent);
        }
        if (id == R.id.creators) {
            Intent intent = new Intent(this, AboutApp.class);
            startActivity(intent);
        }
        if (id == R.id.app_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Plain text carrying the store link and the developer credit, sent through a chooser
            // so the user picks the target app.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "नमुना नेता एंड्रॉइड अॅप डाऊनलोड करण्यासाठी येथे जा :\n" +
                    "https://play.google.com/store/apps/details?id=com.example.app" +
                    "\n--------------------------------------------------\n\n\nApplication Developed By Example Studio\nhttp://www.app-host.example");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_with)));
        }
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle view item clicks here.
        swipeRefreshLayout.setRefreshing(false);
        // Passed as null to inflateFragment, which creates the fragment from fragmentClass itself.
        Fragment fragment = null;
        Class fragmentClass;
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_manogat:
                crossfade(frameLayout, swipeRefreshLayout);
                toolbar.setTitle("व्यक्तिमत्व");
                fragmentClass = Manogat_fragment.class;
                inflateFragment(fragment, fragmentClass);
                break;
            case R.id.nav_vyakti:
                crossfade(frameLayout, swipeRefreshLayout);
                toolbar.setTitle("परिचय");
                fragmentClass = Person_Fragment.class;
                inflateFragment(fragment, fragmentClass);
                break;
            case R.id.nav_samajkarya:
                crossfade(frameLayout, swipeRefreshLayout);
                toolbar.setTitle("समाजकार्य");
                fragmentClass = Socialwork_Fragment.class;
                inflateFragment(fragment, fragmentClass);
                break;
            case R.id.nav_ghadamodi:
                crossfade(swipeRefreshLayout, frameLayout);
                toolbar.setTitle("ताज्या घडामोडी");
                break;
            case R.id.nav_aavahan:
                crossfade(frameLayout, swipeRefreshLayout);
                toolbar.setTitle("आवाहन");
                fragmentClass = Avahan_Fragment.class;
                inflateFragment(fragment, fragmentClass);
                break;
            case R.id.nav_social_networking:
                crossfade(frameLayout, swipeRefreshLayout);
                toolbar.setTitle("सोशिअल नेटवर्किंग");
                fragmentClass = Social_Networking_Fragment.class;
                inflateFragment(fragment, fragmentClass);
                break;
            case R.id.nav_fb:
                crossfade(frameLayout, swipeRefreshLayout);
                toolbar.setTitle("संदेश पाठवा");
                fragmentClass = Facebook_Fragment.class;
                inflateFragment(fragment, fragmentClass);
                break;

            case R.id.nav_sampark:
                crossfade(frameLayout, swipeRefreshLayout);
                toolbar.setTitle("संपर्क");
                fragmentClass = Contact_fragment.class;
                inflateFragment(fragment, fragmentClass);

                break;
            default:
                crossfade(swipeRefreshLayout, frameLayout);
                toolbar.setTitle("ताज्या घडामोडी");

        }

        // Closes the drawer whichever item was chosen, including the default case.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fades the first view in from fully transparent to opaque and the second out, each over 1000
     * ms; pass the view to show first.
     */
    private void crossfade(final View mContentView, View mLoadingView) {

        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        mContentView.setAlpha(0f);
        mContentView.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        mContentView.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(null);

        // Animate the loading view to 0% opacity. After the animation ends,
        // set its visibility to GONE.
        mLoadingView.animate()
                .alpha(0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE after the fade keeps the hidden view from taking layout space or
                        // touches under the visible one.
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putString("title", toolbar.getTitle().toString());
        savedInstanceState.putInt("frame", frameLayout.getVisibility());
        savedInstanceState.putInt("swipe", swipeRefreshLayout.getVisibility());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        String title = savedInstanceState.getString("title");
        int frame = savedInstanceState.getInt("frame");
        int swipe = savedInstanceState.getInt("swipe");
        setTitle(title);
        // Maps the saved codes back to VISIBLE, INVISIBLE or GONE; any other value, including a
        // missing key read as 0, falls into these ifs, since 0 equals VISIBLE.
        if (swipe == View.INVISIBLE) {
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
        } else if (swipe == View.VISIBLE) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        if (frame == View.INVISIBLE) {
            frameLayout.setVisibility(View.INVISIBLE);
        } else if (frame == View.VISIBLE) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Creates the fragment by reflection, which needs a public no-argument constructor, and
     * replaces whatever is in flContent with it using slide and fade animations; the fragment
     * parameter only serves as a local.
     */
    private void inflateFragment(Fragment fragment, Class fragmentClass) {
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Insert the fragment by replacing any existing fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_down, R.anim.fade_in).replace(R.id.flContent, fragment).commit();
    }

    /**
     * Posts through runOnUiThread so it can be called from any thread; it hides the footer spinner
     * and shows the load-older button again.
     */
    private void hideOlderProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.GONE);
                older.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called whenever the slider image list changes; it sets the refresh colours and listeners,
     * attaches a new pager adapter and indicator, wires the load-older button, and queues the next
     * auto-slide through useHandler.
     */
    private void init() {
// --Set Refresh Listener for Refresh Layout--
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // Pull-to-refresh is enabled only when the first row is visible and its top sits
                // exactly at 0; scrolled one pixel down, getTop returns a negative value and the
                // refresh gesture is disabled so it does not steal the list's scroll.
                if (lv != null && lv.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = lv.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = lv.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);

            }

        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline swipes do nothing, so the spinner is never started and needs no
                // clearing.
                if (isOnline()) {
                    swipeRefreshLayout.setRefreshing(true);
                    requestData(PHOTO_NAME_URL);
                }
            }
        });
        // Posted so it runs after layout, clearing any spinner state the layout may show at start.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
//SLIDER
        mPager = (ViewPager) header.findViewById(R.id.pager);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDimensionPixelSize(R.dimen.slider_img_height);
        // Each rebuild creates a new adapter over the current ImagesArray, sized to the screen
        // width and the slider height resource.
        mPager.setAdapter(new SlidingImage_Adapter(this, ImagesArray, width, height));
        // A limit of 7 keeps all seven slider pages alive, so swiping back does not reload their
        // images.
        mPager.setOffscreenPageLimit(7);
        CirclePageIndicator indicator = (CirclePageIndicator)
                header.findViewById(R.id.indicator);

        //OLDER BUTTON
        older.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and shows the spinner before requesting older rows;
                // hideOlderProgress restores them when the fetch ends or is skipped.
                if (isOnline()) {
                    older.setVisibility(View.GONE);
                    pb.setVisibility(View.VISIBLE);
                    requestOlderData();
                    dbcon.close();
                    // doWork returns 100, so the loop runs once: it sleeps 1000 ms, posts progress
                    // 100 to the footer bar through mHandler, exits, and then sleeps another 2000
                    // ms before the thread ends.
                    new Thread(new Runnable() {
                        public void run() {
                            while (mProgressStatus < 100) {
                                mProgressStatus = doWork();
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        pb.setProgress(mProgressStatus);
                                    }
                                });
                            }
                            if (mProgressStatus >= 100) {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }).start();
                } else {
                    Snackbar.make(v, "इंटरनेट कनेक्शन नाही.", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        });
        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(3 * density);

        // Records the page count, which is 7 after showAdSlider fills the list.
        NUM_PAGES = ImagesArray.size();

        // Auto start of viewpager
        useHandler();

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;


            }


            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }

    /**
     * Creates the slider handler on first use on the calling thread, then queues mRunnable after
     * 4000 ms; mRunnable re-posts itself, so one call keeps the slider moving.
     */
    public void useHandler() {
        if (sliderHandler == null) {
            sliderHandler = new Handler();
        }
        sliderHandler.postDelayed(mRunnable, 4000);
    }

    private int mProgressStatus = 0;

    /**
     * Always reports 100, which ends the older-button progress loop after its first pass.
     */
    private int doWork() {
        return 100;
    }

    /**
     * Rewrites Cache-Control to max-age=120 on each outgoing request, where header then addHeader
     * leave two entries, and sets one such entry on each response before Retrofit reads it.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = chain.request();
            final Request newRequest = request.newBuilder()
                    .header("Cache-Control", "max-age=" + 120)
                    .addHeader("Cache-Control", "max-age=" + 120)
                    .build();
            Response originalResponse = chain.proceed(newRequest);
            return originalResponse.newBuilder()
                    .header("Cache-Control", "max-age=" + 120)
                    .build();
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        updateDisplay();
    }



    /**
     * Deletes the picasso-cache folder under the app cache directory; any exception is swallowed,
     * so callers get no failure signal.
     */
    public static void trimCache(Context context) {
        try {
            File dir = new File(context.getCacheDir(), "picasso-cache");
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, children before their directory, and stops at the first child that
     * fails, returning false and leaving the remaining entries; for a plain file it returns the
     * result of delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }


        return dir.delete();
    }

    /**
     * Unlike showAdSlider, fills the slider with full URLs from SLIDER_PHOTO_BASE_URL for images 1
     * to 7 before rebuilding it.
     */
    private void showAd() {
        ImagesArray.clear();
        for (int i = 1; i < 8; i++) {
            ImagesArray.add(SLIDER_PHOTO_BASE_URL + i + ".jpg");
        }
        init();
    }

    /**
     * Records each slider URL that loads in hs; the first failure resets the counter, replaces the
     * slider list with the loaded URLs, stops the timer and rebuilds the slider.
     */
    private void loadAd(final int icnt) {
        myImageLoader = MySingleton.getInstance(this).getImageLoader();
        myImageLoader.get(SLIDER_PHOTO_BASE_URL + icnt + ".jpg", new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                hs.add(SLIDER_PHOTO_BASE_URL + icnt + ".jpg");
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                sliderPhotoNumber[0] = 0;
                ImagesArray.clear();
                ImagesArray.addAll(hs);
                timer.cancel();
                init();
            }
        });

    }

    /**
     * Downloads the newest feed rows only when the database holds none, showing a non-cancellable
     * dialog meanwhile, then stores each row and fetches its image.
     */
    public void requestLatestData() {
        if (!isWorking) {
            isWorking = true;
            getDataFromDatabase();
            if (imgDetailList.isEmpty()) {
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("प्रतिक्षा करा ....इंटरनेट वरून माहिती घेत आहोत...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                RestAdapter adapter = new RestAdapter.Builder()
                        .setClient(new OkClient(getOkHttpClient()))
                        .setEndpoint(ENDPOINT).build();
                ImageDetailAPI api = adapter.create(ImageDetailAPI.class);
                // Sent to the feed API as a query fragment asking for the ten rows with the
                // highest pid.
                String query = "ORDER BY pid DESC LIMIT " + 10;
                api.getFeed(query, new Callback<List<ImgDetail>>() {
                    @Override
                    public void success(List<ImgDetail> imgDetails, retrofit.client.Response response) {
                        pDialog.dismiss();
                        hideRegiProgress();
                        hideOlderProgress();
                        swipeRefreshLayout.setRefreshing(false);
                        if (imgDetails != null) {
                            if (!imgDetails.isEmpty() && imgDetails.size() > 0) {
                                // Walks the batch backwards, so if the server honours the
                                // descending order, pids 50 down to 41 are inserted from 41 up to
                                // 50 and local insert order follows server pid order.
                                for (int j = imgDetails.size() - 1; j >= 0; j--) {
                                    dbcon.open();
                                    // Starts the image download before the row is inserted; the
                                    // image arrives later in its own callback and is stored
                                    // separately from the row.
                                    getImages(imgDetails.get(j).getPid(), imgDetails.get(j).getImage());
                                    dbcon.insertData(imgDetails.get(j).getPid(), imgDetails.get(j).getName(), imgDetails.get(j).getImage(),
                                            imgDetails.get(j).getDescription(), imgDetails.get(j).getIsread(), imgDetails.get(j).getDel());

                                }
                            }
                            dbcon.close();
                            updateDisplay();
                        } else {
                            // A null body clears the flag without reloading, so the list keeps its
                            // previous contents.
                            isWorking = false;
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // On failure the dialog and spinners are cleared and the list reloads from
                        // whatever the database already holds.
                        pDialog.dismiss();
                        hideRegiProgress();
                        hideOlderProgress();
                        updateDisplay();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    /**
     * Fetches rows older than the oldest cached server pid, applies deletion flags to matching
     * cached rows, then inserts or updates each returned row.
     */
    private void requestOlderData() {
        if (!isWorking) {
            isWorking = true;
            getDataFromDatabase();
            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new OkClient(getOkHttpClient()))
                    .setEndpoint(ENDPOINT).build();
            ImageDetailAPI api = adapter.create(ImageDetailAPI.class);
            final int[] smallest = {0};

            if (!imgAllDetailList.isEmpty()) {
                // Scans all cached rows for the smallest server pid, starting from the first row's
                // value rather than 0.
                smallest[0] = imgAllDetailList.get(0).getWebpid();
                for (int k = 0; k < imgAllDetailList.size(); k++) {
                    if (imgAllDetailList.get(k).getWebpid() < smallest[0]) {
                        smallest[0] = imgAllDetailList.get(k).getWebpid();
                    }
                }
                // With a smallest server pid of 25 the query becomes WHERE pid <25 AND pid > 15,
                // matching server pids 16 through 24.
                String query = "WHERE pid <" + String.valueOf(smallest[0]) + " AND pid > " + String.valueOf(smallest[0] - 10);
                api.getFeed(query, new Callback<List<ImgDetail>>() {
                    @Override
                    public void success(List<ImgDetail> imgDetails, retrofit.client.Response response) {
                        hideOlderProgress();
                        hideRegiProgress();
                        swipeRefreshLayout.setRefreshing(false);
                        if (imgDetails != null) {
                            dbcon.open();
                            // For each returned row that matches a cached row by server pid and
                            // has del equal to 1, the cached row is updated with the server's
                            // fields while keeping its local read state.
                            if (!imgDetailList.isEmpty()) {
                                for (int i = 0; i < imgDetails.size(); i++) {
                                    for (int j = 0; j < imgDetailList.size(); j++) {
                                        if (imgDetails.get(i).getPid() == imgDetailList.get(j).getWebpid()
                                                && imgDetails.get(i).getDel() == 1) {
                                            dbcon.updateData(imgDetailList.get(j).getPid(),
                                                    imgDetails.get(i).getPid(),
                                                    imgDetails.get(i).getName(),
                                                    imgDetails.get(i).getImage(),
                                                    imgDetails.get(i).getDescription(),
                                                    imgDetailList.get(j).getIsread(),
                                                    imgDetails.get(i).getDel());
                                        }

                                    }
                                }
                            }
                            // Rows below the old minimum are new and get an image download plus an
                            // insert; any other returned row is written through updateData with
                            // its server pid in both id positions.
                            for (int j = imgDetails.size() - 1; j >= 0; j--) {
                                if (imgDetails.get(j).getPid() < smallest[0]) {
                                    getImages(imgDetails.get(j).getPid(), imgDetails.get(j).getImage());
                                    dbcon.insertData(imgDetails.get(j).getPid(), imgDetails.get(j).getName(), imgDetails.get(j).getImage(),
                                            imgDetails.get(j).getDescription(), imgDetails.get(j).getIsread(), imgDetails.get(j).getDel());


                                } else {
                                    dbcon.updateData(imgDetails.get(j).getPid(),
                                            imgDetails.get(j).getPid(),
                                            imgDetails.get(j).getName(),
                                            imgDetails.get(j).getImage(),
                                            imgDetails.get(j).getDescription(),
                                            imgDetails.get(j).getIsread(),
                                            imgDetails.get(j).getDel());

                                }
                            }

                            dbcon.close();
                            updateDisplay();

                        } else {
                            isWorking = false;
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        hideOlderProgress();
                        hideRegiProgress();
                        updateDisplay();
                        swipeRefreshLayout.setRefreshing(false);

                    }
                });
            } else {
                // With no cached rows there is no minimum to page from, so the flag is cleared to
                // let requestLatestData pass its guard and do a first download.
                isWorking = false;
                requestLatestData();
            }

        } else {
            // Another fetch is running, so the button and spinner are simply restored.
            hideOlderProgress();
        }
    }

    @NonNull
    private OkHttpClient getOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.interceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        return okHttpClient;
    }

    /**
     * Reloads both in-memory lists from the database, clearing them first so the adapter's list
     * never mixes old and new rows; it opens and closes a new controller of its own.
     */
    private void getDataFromDatabase() {
        imgDetailList.clear();
        imgAllDetailList.clear();

        dbcon = new SQLController(this);
        dbcon.open();

        Cursor c = dbcon.readData();
        Cursor cAll = dbcon.readForAllData();
        if (c.moveToFirst()) {
            do {
                ImgDetail imd = new ImgDetail();
                // Columns are read by position: 0 local pid, 1 server pid, 2 name, 3 image name, 4
                // description, 5 read flag; the numeric ones are stored as text and parsed, so a
                // non-numeric value throws NumberFormatException.
                imd.setPid(Integer.parseInt(c.getString(0)));
                imd.setWebpid(Integer.parseInt(c.getString(1)));
                imd.setName(c.getString(2));
                imd.setImage(c.getString(3));
                imd.setDescription(c.getString(4));
                imd.setIsread(Integer.parseInt(c.getString(5)));
                imgDetailList.add(imd);
            }
            while (c.moveToNext());
        }
        // Filled from readForAllData; the paging methods take their server pid bounds from this
        // list, not from imgDetailList.
        if (cAll.moveToFirst()) {
            do {
                ImgDetail imd = new ImgDetail();
                imd.setPid(Integer.parseInt(cAll.getString(0)));
                imd.setWebpid(Integer.parseInt(cAll.getString(1)));
                imd.setName(cAll.getString(2));
                imd.setImage(cAll.getString(3));
                imd.setDescription(cAll.getString(4));
                imd.setIsread(Integer.parseInt(cAll.getString(5)));
                imgAllDetailList.add(imd);
            }
            while (cAll.moveToNext());
        }
        c.close();
        cAll.close();
        dbcon.close();
    }

    /**
     * Fetches rows newer than the newest cached server pid, applies deletion flags to matching
     * cached rows, then inserts or updates each returned row; the uri argument is not read.
     */
    public void requestData(String uri) {
        if (!isWorking) {
            isWorking = true;
            getDataFromDatabase();
            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new OkClient(getOkHttpClient()))
                    .setEndpoint(ENDPOINT).build();
            ImageDetailAPI api = adapter.create(ImageDetailAPI.class);
            final int[] largest = {0};
            if (!imgAllDetailList.isEmpty()) {

                // Finds the largest cached server pid, starting from 0, which suits the positive
                // server pids this code handles.
                for (int k = 0; k < imgAllDetailList.size(); k++) {
                    if (imgAllDetailList.get(k).getWebpid() > largest[0]) {
                        largest[0] = imgAllDetailList.get(k).getWebpid();
                    }
                }

                // With a largest server pid of 40 the query becomes WHERE pid > 40 AND pid < 50,
                // matching server pids 41 through 49.
                String query = "WHERE pid > " + String.valueOf(largest[0]) + " AND pid < " + String.valueOf(largest[0] + 10);

                api.getFeed(query, new Callback<List<ImgDetail>>() {
                    @Override
                    public void success(List<ImgDetail> imgDetails, retrofit.client.Response response) {

                        swipeRefreshLayout.setRefreshing(false);
                        if (imgDetails != null) {
                            dbcon.open();

                            if (!imgDetailList.isEmpty()) {
                                for (int i = 0; i < imgDetails.size(); i++) {
                                    for (int j = 0; j < imgDetailList.size(); j++) {
                                        if (imgDetails.get(i).getPid() == imgDetailList.get(j).getWebpid()
                                                && imgDetails.get(i).getDel() == 1) {
                                            dbcon.updateData(imgDetailList.get(j).getPid(),
                                                    imgDetails.get(i).getPid(),
                                                    imgDetails.get(i).getName(),
                                                    imgDetails.get(i).getImage(),
                                                    imgDetails.get(i).getDescription(),
                                                    imgDetailList.get(j).getIsread(),
                                                    imgDetails.get(i).getDel());
                                        }

                                    }
                                }
                            }
                            Log.i("Largest", String.valueOf(largest[0]));
                            // Only the walk direction differs: forward when cached rows exist,
                            // backward otherwise; in both, a pid above the old maximum is inserted
                            // with its image, and any other pid is updated.
                            if (!imgDetailList.isEmpty()) {
                                for (int j = 0; j < imgDetails.size(); j++) {
                                    if (imgDetails.get(j).getPid() > largest[0]) {
                                        getImages(imgDetails.get(j).getPid(), imgDetails.get(j).getImage());
                                        dbcon.insertData(imgDetails.get(j).getPid(), imgDetails.get(j).getName(), imgDetails.get(j).getImage(),
                                                imgDetails.get(j).getDescription(), imgDetails.get(j).getIsread(), imgDetails.get(j).getDel());
                                    } else {
                                        dbcon.updateData(imgDetails.get(j).getPid(),
                                                imgDetails.get(j).getPid(),
                                                imgDetails.get(j).getName(),
                                                imgDetails.get(j).getImage(),
                                                imgDetails.get(j).getDescription(),
                                                imgDetails.get(j).getIsread(),
                                                imgDetails.get(j).getDel());
                                    }
                                }
                            } else {
                                for (int j = imgDetails.size() - 1; j >= 0; j--) {
                                    if (imgDetails.get(j).getPid() > largest[0]) {
                                        getImages(imgDetails.get(j).getPid(), imgDetails.get(j).getImage());
                                        dbcon.insertData(imgDetails.get(j).getPid(), imgDetails.get(j).getName(), imgDetails.get(j).getImage(),
                                                imgDetails.get(j).getDescription(), imgDetails.get(j).getIsread(), imgDetails.get(j).getDel());
                                    } else {
                                        dbcon.updateData(imgDetails.get(j).getPid(),
                                                imgDetails.get(j).getPid(),
                                                imgDetails.get(j).getName(),
                                                imgDetails.get(j).getImage(),
                                                imgDetails.get(j).getDescription(),
                                                imgDetails.get(j).getIsread(),
                                                imgDetails.get(j).getDel());

                                    }
                                }
                            }
                            dbcon.close();
                            updateDisplay();
                        } else {
                            isWorking = false;
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // On failure the list reloads from the database, which also clears
                        // isWorking through updateDisplay.
                        updateDisplay();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            } else {
                isWorking = false;
                requestLatestData();
            }
        }
    }

    /**
     * Re-fetches the ten newest cached rows from the server and overwrites the matching cached
     * rows, keeping each row's read state; it never inserts new rows, and the uri argument is not
     * read.
     */
    public void refreshData(String uri) {

        if (!isWorking) {
            isWorking = true;
            getDataFromDatabase();
            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new OkClient(getOkHttpClient()))
                    .setEndpoint(ENDPOINT).build();
            ImageDetailAPI api = adapter.create(ImageDetailAPI.class);
            final int[] largest = {0};
            if (!imgAllDetailList.isEmpty()) {
                for (int k = 0; k < imgAllDetailList.size(); k++) {
                    if (imgAllDetailList.get(k).getWebpid() > largest[0]) {
                        largest[0] = imgAllDetailList.get(k).getWebpid();
                    }
                }
                // With a largest server pid of 40 the query becomes WHERE pid <= 40 AND pid > 30,
                // covering server pids 31 through 40.
                String query = "WHERE pid <= " + String.valueOf(largest[0]) + " AND pid > " + String.valueOf(largest[0] - 10);
                api.getFeed(query, new Callback<List<ImgDetail>>() {
                    @Override
                    public void success(List<ImgDetail> imgDetails, retrofit.client.Response response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (imgDetails != null) {
                            dbcon.open();
                            // Both branches apply the same update and differ only in the order the
                            // response is walked, forward with ten or more cached rows and
                            // backward with fewer; the pid check keeps updates inside the ten-row
                            // window.
                            if (imgAllDetailList.size() >= 10) {
                                for (int i = 0; i < imgDetails.size(); i++) {
                                    for (int j = 0; j < imgAllDetailList.size(); j++) {
                                        if (imgDetails.get(i).getPid() == imgAllDetailList.get(j).getWebpid()
                                                && imgDetails.get(i).getPid() > largest[0] - 10) {
                                            dbcon.updateData(imgAllDetailList.get(j).getPid(),
                                                    imgDetails.get(i).getPid(),
                                                    imgDetails.get(i).getName(),
                                                    imgDetails.get(i).getImage(),
                                                    imgDetails.get(i).getDescription(),
                                                    imgAllDetailList.get(j).getIsread(),
                                                    imgDetails.get(i).getDel());
                                        }

                                    }
                                }
                            } else {
                                for (int i = imgDetails.size() - 1; i >= 0; i--) {
                                    for (int j = 0; j < imgAllDetailList.size(); j++) {
                                        if (imgDetails.get(i).getPid() == imgAllDetailList.get(j).getWebpid()
                                                && imgDetails.get(i).getPid() > largest[0] - 10) {
                                            dbcon.updateData(imgAllDetailList.get(j).getPid(),
                                                    imgDetails.get(i).getPid(),
                                                    imgDetails.get(i).getName(),
                                                    imgDetails.get(i).getImage(),
                                                    imgDetails.get(i).getDescription(),
                                                    imgAllDetailList.get(j).getIsread(),
                                                    imgDetails.get(i).getDel());
                                        }

                                    }
                                }
                            }
                            Log.i("Largest", String.valueOf(largest[0]));

                            dbcon.close();
                            updateDisplay();
                        } else {
                            isWorking = false;
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        updateDisplay();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            } else {
                isWorking = false;
                requestLatestData();
            }
        }
    }

    /**
     * Clears the busy flag, reloads both lists from the database and tells the adapter to redraw;
     * any exception from the reload is swallowed, leaving the list as it was.
     */
    protected void updateDisplay() {
        try {
            isWorking = false;
            getDataFromDatabase();
            imgadapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }

    }

    /**
     * Downloads a feed image from PHOTO_BASE_URL plus its file name and stores it in the app cache
     * directory, under that name, as a serialized ImageAndId; failed downloads are ignored.
     */
    public void getImages(final int pid, final String image) {
        String imgUrl = PHOTO_BASE_URL + image;
        mImageLoader = MySingleton.getInstance(this).getImageLoader();
        mImageLoader.get(imgUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                Bitmap bitmap = imageContainer.getBitmap();
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 15 keeps stored feed images small at the cost of visible
                    // compression.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 15, stream);
                    byte[] byteArray = stream.toByteArray();
                    ImageAndId imd = new ImageAndId();
                    imd.setPid(pid);
                    imd.setImage(byteArray);
                    try {
                        File cacheDir = getApplicationContext().getCacheDir();
                        File file = new File(cacheDir, image);
                        // The resolved path must sit inside the cache directory, so an image name
                        // containing a segment such as ../ resolves outside and the image is not
                        // written.
                        if (!file.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                            return;
                        }
                        FileOutputStream outputStream = new FileOutputStream(file);
                        ObjectOutputStream oos = new ObjectOutputStream(outputStream);
                        // Serialize the object to file
                        oos.writeObject(imd);
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {


            }
        });

    }

    /**
     * True when an active network exists and is connected or still connecting; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Downloads the full product list over a blocking HTTP GET, parses it into ImgDetail objects,
     * inserts them in reverse order through dbcon, and returns them; it must run off the main
     * thread.
     */
    private List populate() {
        List<ImgDetail> items = new ArrayList<ImgDetail>();

        try {
            //connect
            URL url = new URL(PHOTO_NAME_URL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String next;
            // Each response line is parsed as a complete JSON array, so the server must send each
            // array on a single line; an IO or JSON error stops parsing, and the rows collected
            // before it are returned without being inserted.
            while ((next = bufferedReader.readLine()) != null) {
                JSONArray ja = new JSONArray(next);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = (JSONObject) ja.get(i);
                    int id = jo.getInt("pid");
                    int del = jo.getInt("del");
                    String name = jo.getString("name");
                    String imgname = jo.getString("image");
                    String desc = jo.getString("description");
                    ImgDetail imgDetail = new ImgDetail(id, id, name, imgname, desc, del,0);
                    items.add(imgDetail);

                }
            }
            if (!items.isEmpty() && items.size() > 0) {
                // Inserts from the end of the list backwards, matching the reverse insert order
                // used by the Retrofit fetches.
                for (int j = items.size() - 1; j >= 0; j--) {
                    dbcon.insertData(items.get(j).getPid(), items.get(j).getName(), items.get(j).getImage(),
                            items.get(j).getDescription(), items.get(j).getIsread(), items.get(j).getDel());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Runs populate on a background thread and refreshes the screen on the main thread once it
     * finishes.
     */
    private class DownloadFilesTask extends AsyncTask<String, Void, List<ImgDetail>> {

        @Override
        protected List<ImgDetail> doInBackground(String... args) {
            return populate();


        }

        @Override
        protected void onPostExecute(List<ImgDetail> jarray) {
            // Closes the controller populate wrote through, clears both progress indicators and
            // reloads the list from the database.
            dbcon.close();
            hideRegiProgress();
            hideOlderProgress();
            updateDisplay();
        }
    }

}
