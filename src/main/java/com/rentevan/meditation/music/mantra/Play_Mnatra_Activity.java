/*
 * Plays one mantra track named in the launching intent on a loop over a background image, with a
 * stop timer, a repetition counter, bell and shankh sounds on tap, falling-flower overlays, and
 * sharing of the track as an audio file. onCreate reads the extras, starts the main MediaPlayer
 * and wires every button. The timer dialog and the count dialog both steer that one player: the
 * timer through a CountDownTimer that pauses it when time runs out, the counter through a
 * completion listener that replays it a fixed number of times. Choosing a count cancels any
 * running countdown and hides its box. A window flag and a wake lock keep the device awake while
 * the screen is up, and Back, Up and onDestroy release the players.
 */
package com.rentevan.meditation.music.mantra;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.StrictMode;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Play_Mnatra_Activity extends AppCompatActivity {

    /**
     * Main mantra player, created in onCreate from the "sounds" extra; every dialog, button and
     * the countdown act on this one instance.
     */
    private MediaPlayer mp;
    private Button btnPausePlayButton, btnClock, btnRunningtime, btnCounterRunning, btnCounter;
    private RelativeLayout clockTime, clockCounter;
    private LinearLayout headerBox;
    private TextView txtShortDec;
    /**
     * Both are filled from the "title" and "long" extras. The long text fills the info dialog as
     * HTML.
     */
    private String str_Title = "", longtxt = "";
    private int backgroundImageId, mantraSoundId;
    private ImageView imageBackground;

    /**
     * The storage permissions that the Share menu item checks before it copies the track. They are
     * set in onCreate.
     */
    private String[] PERMISSIONS;
    /**
     * Built once in onCreate with the long description and shown each time the Info menu item is
     * picked.
     */
    private Dialog LongDialog;

    /**
     * The countdown now running, if any. It is replaced on each timed choice and nulled only by
     * stopCountDownTimer.
     */
    private CountDownTimer countDownTimer;
    private TextView txtTimer, txtCounter;
    /**
     * Turns the milliseconds left into the text shown in txtTimer on each tick.
     */
    private TimesUtil timesUtil = new TimesUtil();
    /**
     * Static, so the last chosen index outlives this screen for the life of the process, and the
     * chooser opens with it preselected. It starts at 0, "No timer".
     */
    private static int SELECTED_INTERVAL;

    private AdView mAdView;
    /**
     * The index of each label is the case number handled in showChooseDialog, so the order must
     * not change on its own.
     */
    private String[] TIME_INTERVALS = new String[] {
            "No timer", "1 minute","3 minutes", "5 minutes", "10 minutes",
            "15 minutes", "20 minutes", "30 minutes", "40 minutes","1 hour",
            "2 hours", "4 hours"
    };

    private long[] TIME_MINUTE = new long[] {
            -1, 60000, 180000, 5, 10, 15, 20, 30, 40, 60, 120, 240
    };

    /**
     * Order must match the cases in showCountDialog: index 0 loops without limit, and 1 to 4
     * repeat 9, 11, 108 and 1008 times.
     */
    private String[] Counts = new String[]{
            "No Times", "9 Times", "11 Times", "108 Times", "1008 Times"
    };

    /**
     * Countdown length in milliseconds. It starts at one minute, 60000, and each timed choice
     * overwrites it before the timer is built.
     */
    private long startTime = 1 * 60 * 1000;



    /**
     * Returns false on the first permission not granted. It returns true below API 23, when
     * context or permissions is null, and for an empty list, because runtime grants only apply
     * from API 23 on.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the clock button in place of the countdown box. It only swaps visibility and does not
     * cancel any timer.
     */
    private void hideTimer(){
        btnClock.setVisibility(View.VISIBLE);
        clockTime.setVisibility(View.GONE);
    }

    /**
     * Shows the counter button in place of the counter box. It only swaps visibility, so any
     * counting listener already set on mp stays in effect.
     */
    private void hideCounter(){
        btnCounter.setVisibility(View.VISIBLE);
        clockCounter.setVisibility(View.GONE);
    }

    private void showTimer(){
        btnClock.setVisibility(View.GONE);
        clockTime.setVisibility(View.VISIBLE);
    }

    private void showCounter(){
        btnCounter.setVisibility(View.GONE);
        clockCounter.setVisibility(View.VISIBLE);
    }

    /**
     * Stops and releases all three players before finishing, so the mantra and effect sounds do
     * not keep playing after the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (mp !=null){
            mp.pause();
            mp.stop();
            mp.release();
        }

        if(bellPlayer != null){
            bellPlayer.pause();
            bellPlayer.stop();
            bellPlayer.release();
        }
        if(shankhPlayer!=null){
            shankhPlayer.pause();
            shankhPlayer.stop();
            shankhPlayer.release();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.sound);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        PERMISSIONS = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        new InternetCheck(getApplicationContext());

        getApplicationContext().getSharedPreferences("senddata", Context.MODE_PRIVATE);

        // Keeps the display on while this window is visible. The wake lock below adds a full wake
        // lock that is held from onResume to onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

         powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
         // FULL_WAKE_LOCK keeps both screen and CPU at full power while held.
         wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyApp::MyWakelockTag");
         // onResume acquires it on every resume and onDestroy releases it once, so it must not count.
         wakeLock.setReferenceCounted(false);

        // permitAll lifts StrictMode limits on this thread, so main-thread disk work such as the
        // file copy in share() is not flagged.
        StrictMode.ThreadPolicy policy = new   StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);


        showBannerAds();

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        // Shared by every tap on the shankh image, whereas the bell loads a fresh animation on
        // each tap.
        zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);


        btnPausePlayButton = findViewById(R.id.btnPause);
        btnClock = findViewById(R.id.btnClock);
        btnRunningtime = findViewById(R.id.btnRunningTimer);
        btnCounterRunning = findViewById(R.id.btnRunningTimer1);
        btnCounter = findViewById(R.id.btnCounter);
        clockTime = findViewById(R.id.boxTimer);
        clockCounter = findViewById(R.id.boxTimer1);
        headerBox = findViewById(R.id.headerBox);
        txtShortDec = findViewById(R.id.txtShortDec);
        imageBackground = findViewById(R.id.imageBacground);

        txtTimer = findViewById(R.id.textCountDown);
        txtCounter = findViewById(R.id.textCountDown1);
        bellImage = findViewById(R.id.ivBell1);
        shankhImage = findViewById(R.id.ivShankh);
        flowerImage = findViewById(R.id.ivFlower);
        lattosImage = findViewById(R.id.ivFlowerLattos);
        snowContainer = findViewById(R.id.fl1);


        // Keys read here: backgroundImage and sounds are resource ids; title, short and long are
        // strings.
        Bundle extras = this.getIntent().getExtras();
        backgroundImageId = extras.getInt("backgroundImage");
        mantraSoundId = extras.getInt("sounds");
        str_Title = extras.getString("title");
        longtxt = extras.getString("long");

        setTitle(str_Title);

        mp = MediaPlayer.create(getApplicationContext(), mantraSoundId);
        // Looping is on from the start, so the mantra repeats with no limit until a count choice
        // sets it off.
        mp.setLooping(true);
        mp.start();

        String str_Short = extras.getString("short");
        // The <p> and </p> tags are stripped before HTML rendering, so "<p>Om</p>" shows as "Om".
        // The header box appears only when the string is not empty once <p> is removed.
        str_Short = str_Short.replaceAll("<p>","");
       if(!str_Short.equalsIgnoreCase("")) {
            headerBox.setVisibility(View.VISIBLE);
            txtShortDec.setText(Html.fromHtml(str_Short .replaceAll("</p>","")));
        }



       // Loads the background drawable by resource id and shows the launcher icon if loading
       // fails.
       Glide.with(getApplicationContext())
                .load(backgroundImageId)
                .error(R.drawable.ic_launcher).into(imageBackground);


       // Either branch opens the count dialog. The first also calls start on a player that is
       // already playing.
       btnCounterRunning.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(mp.isPlaying()){
                   mp.start();
                   showCountDialog();
               }else{
                   showCountDialog();
               }
           }
       });

       // Cancels any running countdown before the chooser opens, so the old timer cannot pause the
       // player through onFinish after a new choice. It also hides the counter box.
       btnRunningtime.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(countDownTimer!=null){

                   countDownTimer.cancel();

                   showChooseDialog();
                   hideCounter();
               }else {

                   showChooseDialog();
                   hideCounter();
               }
           }
       });


        btnPausePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlay();

            }

        });
        // Hides the counter box only while the mantra is playing, then opens the time chooser.
        // Unlike btnRunningtime, it does not cancel an existing countdown first.
        btnClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp.isPlaying()){
                    hideCounter();
                }
                showChooseDialog();
            }
        });
        btnCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountDialog();
            }
        });
        // A transparent window background lets the custom dialog style show through behind the
        // long text.
        LongDialog = new Dialog(this, R.style.CustomTransparentPageDialog);
        LongDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LongDialog.setContentView(R.layout.dialog_long);
        TextView textinfo = LongDialog
                .findViewById(R.id.txtAboutUs);
        textinfo.setText(Html.fromHtml(longtxt));


        // Each tap stacks one more falling-flower view in snowContainer on top of any earlier
        // ones.
        flowerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snowFall = new SnowFallView(Play_Mnatra_Activity.this);
                snowContainer.addView(snowFall);
            }
        });

        lattosImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snowFallLottos = new SnowFallView_Lottos(Play_Mnatra_Activity.this);
                snowContainer.addView(snowFallLottos);
            }
        });

        // Releases the previous bell player before creating a new one, so a quick second tap
        // restarts the sound rather than layering a second copy. A fresh animation is loaded for
        // each tap.
        bellImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bellPlayer != null) {
                    bellPlayer.pause();
                    bellPlayer.stop();
                    bellPlayer.release();
                }
                bellPlayer = MediaPlayer.create(Play_Mnatra_Activity.this, R.raw.bell);
                bellAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bellanimation);
                bellPlayer.start();
                view.startAnimation(bellAnimation);
            }
        });

        // Works like the bell: the last player is released and replaced, and the shared zoom-out
        // animation is replayed on the tapped view.
        shankhImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shankhPlayer != null) {
                    shankhPlayer.pause();
                    shankhPlayer.stop();
                    shankhPlayer.release();
                }
                shankhPlayer = MediaPlayer.create(Play_Mnatra_Activity.this, R.raw.shankhsound);
                shankhPlayer.start();
                view.startAnimation(zoomOutAnimation);
            }
        });

    }

    /**
     * The fields below are public and assigned in onCreate or in the tap handlers. The players
     * stay null until their image is first tapped.
     */
    public SnowFallView snowFall;
    public SnowFallView_Lottos snowFallLottos;
    public MediaPlayer bellPlayer;
    public MediaPlayer shankhPlayer;
    public ImageView bellImage;
    public FrameLayout snowContainer;
    public ImageView shankhImage;
    public ImageView flowerImage;
    public ImageView lattosImage;
    public Animation bellAnimation;
    public Animation zoomOutAnimation;
    /**
     * Created in onCreate, acquired in onResume and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;
    public PowerManager powerManager;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Each release is guarded only against null. Back and Up have already released these
        // players by this point, but the fields still hold them.
        super.onDestroy();
        // A countdown left running would pause the released player when it ends.
        stopCountDownTimer();
        if(mp != null)
        mp.release();
        // Back and Up release these too, but a screen destroyed otherwise must not leak them.
        if(bellPlayer != null)
        bellPlayer.release();
        if(shankhPlayer != null)
        shankhPlayer.release();
        try {
            // The try block means a failure while releasing the wake lock is logged instead of
            // stopping the destroy.
            if (wakeLock != null) {
                wakeLock.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Info:
                LongDialog.show();
                return true;
            case R.id.Share:
                // With storage granted, it shares at once. Otherwise it asks with request code 1,
                // and onRequestPermissionsResult calls share() if the first permission comes back
                // granted.
                if (hasPermissions(getApplicationContext(), PERMISSIONS)) {
                    share();
                }else{
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
                }

                return true;
            // The Up arrow does the same player teardown as onBackPressed and also returns
            // RESULT_CANCELED to the caller.
            case android.R.id.home:
                if (mp !=null){
                    mp.pause();
                    mp.stop();
                    mp.release();
                }
                if(bellPlayer != null){
                bellPlayer.pause();
                bellPlayer.stop();
                bellPlayer.release();
                }
                if(shankhPlayer!=null){
                    shankhPlayer.pause();
                    shankhPlayer.stop();
                    shankhPlayer.release();
                }

                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
                return true;
            default:
                return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, from the Share item, is handled. The check reads just the first
        // result, write storage, and any denial shows a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share();
                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The button shows the action the next tap will take: the play icon once paused, the pause
     * icon once started.
     */
    public void pausePlay() {
        if (mp.isPlaying()) {
            if (mp != null) {
                mp.pause();
                btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);

            }
        } else {

            if (mp != null) {
                mp.start();
                btnPausePlayButton.setBackgroundResource(R.drawable.btn_pause);

            }
        }


    }



    /**
     * Copies the raw track into the external cache dir under its resource entry name, adds ".mp3"
     * and shares it through the FileProvider. For entry name om_chant, the bytes go to
     * cache/om_chant, which is renamed to cache/om_chant.mp3.
     */
    public void share() {

        InputStream inputStream = getResources().openRawResource(mantraSoundId);
        String strFileName = getResources().getResourceEntryName(mantraSoundId);
        File file = new File( strFileName );
        // The check is made against a File built from the bare entry name, a path relative to the
        // process working directory, not the cache copy.
        if (!file.exists()) {
            try {
                File outPutFile = new File(getExternalCacheDir(), strFileName);
                OutputStream outputStream = new FileOutputStream(outPutFile);
                // Streams the resource in chunks of up to 1024 bytes; read returns -1 at the end.
                // Any exception is only logged, and the rename and share below still run.
                byte [] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer,0,buffer.length)) != -1 ) {
                    outputStream.write(buffer,0,len);
                }
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File newFile = new File(getExternalCacheDir(), file.getName() );
        File rename = new File( getExternalCacheDir(), file.getName() + ".mp3");
        newFile.renameTo(rename);
        // The authority is the package name plus ".provider", which must match the provider
        // declared for this app, or getUriForFile throws.
        Uri uriToFile = FileProvider.getUriForFile(Play_Mnatra_Activity.this, getPackageName()+".provider", rename);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // A generic audio type with the file as EXTRA_STREAM and promo text as EXTRA_TEXT lets the
        // chooser list any app that accepts audio.
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "App: "+ getResources().getString(R.string.app_name)+" \n\nDownload Free App:\n https://play.google.com/store/apps/details?id="+getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToFile);
        startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
    }
    public void play() {

    }

    /**
     * Hands the adBanner layout to the shared AdMobLoadAds instance, which loads the banner into
     * it.
     */
    public void showBannerAds() {
        LinearLayout bannerAdLayout = findViewById(R.id.adBanner);
        AdMobLoadAds.getInstance().loadBanner(Play_Mnatra_Activity.this, bannerAdLayout);
    }


    /**
     * Opens a single-choice list of TIME_INTERVALS, preselecting SELECTED_INTERVAL. Tapping any
     * entry closes the dialog at once and stores the choice.
     */
    public void showChooseDialog() {



        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("Set time duration");
        builder.setSingleChoiceItems(TIME_INTERVALS, SELECTED_INTERVAL, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SELECTED_INTERVAL = which;
                switch (which) {

                    // "No timer" records the choice, starts nothing and hides the box of a
                    // countdown that the running-timer button cancelled.
                    case 0:
                        hideTimer();
                        break;
                    // Each timed case sets startTime to minutes × 60 × 1000, builds a
                    // MyCountDownTimer that ticks every second, shows the box and starts it. Index
                    // 7, "30 minutes", gives 1,800,000 ms, and index 11 gives 14,400,000 ms, which
                    // still fits in an int.
                    case 1:
                        startTime = 1 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                    case 2:
                        startTime =3 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                    case 3:
                        startTime = 5 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                    case 4:
                        startTime = 10 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                    case 5:
                        startTime = 15 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;

                    case 6:
                        startTime = 20 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                    case 7:
                        startTime = 30 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                    case 8:
                        startTime = 40 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                    case 9:
                        startTime = 60 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                    case 10:
                        startTime = 120 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;

                    case 11:
                        startTime = 240 * 60 * 1000;
                        countDownTimer = new MyCountDownTimer(startTime, 1000);
                        showTimer();
                        countDownTimer.start();
                        break;
                }
            }
        }) ;

        builder.create().show();


    }
    /**
     * Offers the Counts labels. Each case first cancels a running countdown and hides its box,
     * shows the counter box, and then sets the looping mode and completion listener on mp that
     * decide how the track repeats.
     */
    public void showCountDialog() {


        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                            hideTimer();
                        }
                        showCounter();
                        txtCounter.setText("No Times");
                        // Setting a new listener here replaces any counting listener from an
                        // earlier choice, so an earlier count no longer controls replays.
                        mp.setLooping(true);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                txtCounter.post(new Runnable() {
                                    public void run() {
                                        txtCounter.setText("No Times");
                                    }
                                });
                            }
                        });


                        break;
                    case 1:
                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                            hideTimer();
                        }
                        showCounter();
                        txtCounter.setText("9 Times");
                        // Looping must be off, or the track would repeat by itself, and the count
                        // needs each play to end so it can decide whether to start it again.
                        mp.setLooping(false);

                        // Replays the track until the chosen number of repetitions is reached
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            // Each listener instance keeps its own count and played, so choosing
                            // again starts the tally fresh. With 9: completions one to nine
                            // restart the track and show Count:8 down to Count:0. The tenth sets
                            // count to -1 and does not restart, so the counter box hides and the
                            // play icon returns.
                            int count = 9, played = 0;


                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (played <= 9) {
                                    --count;
                                    if (played < 9) {
                                        mp.start();
                                        ++played;
                                        // The runnable reads count when it runs, not when it is
                                        // posted, so it shows the value current at that moment.
                                        txtCounter.post(new Runnable() {
                                            public void run() {
                                                //Will run in UI thread
                                                txtCounter.setText("Count:" + count);
                                            }
                                        });
                                    }
                                    if (count == -1) {
                                        hideCounter();
                                        btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
                                    }
                                }
                            }
                        });
                        break;
                    case 2:
                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                            hideTimer();
                        }
                        showCounter();
                        txtCounter.setText("11 Times");
                        mp.setLooping(false);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            // Same scheme as the 9 case: completions one to eleven restart and
                            // show Count:10 to Count:0, and the twelfth reaches -1, stops and
                            // hides the box.
                            int count = 11, played = 0;

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (played <= 11) {
                                    --count;
                                    if (played < 11) {
                                        mp.start();
                                        ++played;
                                        txtCounter.post(new Runnable() {
                                            public void run() {
                                                //Will run in UI thread
                                                txtCounter.setText("Count:" + count);
                                            }
                                        });
                                    }
                                    if (count == -1) {
                                        hideCounter();
                                        btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
                                    }

                                }
                            }
                        });
                        break;
                    case 3:
                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                            hideTimer();
                        }
                        showCounter();
                        txtCounter.setText("108 Times");
                        mp.setLooping(false);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            // Same scheme with 108: completions one to 108 replay the track, and
                            // completion 109 takes count to -1 and ends the run.
                            int count = 108, played = 0;

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (played <= 108) {
                                    --count;
                                    if (played < 108) {
                                        mp.start();
                                        ++played;
                                        txtCounter.post(new Runnable() {
                                            public void run() {
                                                //Will run in UI thread
                                                txtCounter.setText("Count:" + count);
                                            }
                                        });
                                    }
                                    if (count == -1) {
                                        hideCounter();
                                        btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
                                    }

                                }
                            }
                        });
                        break;
                    case 4:
                        if (countDownTimer!=null){
                            countDownTimer.cancel();
                            hideTimer();
                        }
                        showCounter();
                        txtCounter.setText("1008 Times");
                        mp.setLooping(false);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            // Same scheme with 1008: completions one to 1008 replay the track, and
                            // completion 1009 takes count to -1 and ends the run.
                            int count = 1008, played = 0;

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (played <= 1008) {
                                    --count;
                                    if (played < 1008) {
                                        mp.start();
                                        ++played;
                                        txtCounter.post(new Runnable() {
                                            public void run() {
                                                //Will run in UI thread
                                                txtCounter.setText("Count:" + count);
                                            }
                                        });
                                    }
                                    if (count == -1) {
                                        hideCounter();
                                        btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
                                    }

                                }
                            }
                        });
                        break;
                }
            }
        };

        // setItems, unlike the time chooser, has no preselection and closes the dialog by itself
        // after a tap.
        new AlertDialog.Builder(this)
                .setTitle("Set Audio Counts")
                .setItems(Counts, listener).show();


    }




    /**
     * An inner class so its callbacks can reach mp and the timer views.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            mp.pause();
            btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
            hideTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            txtTimer.setText(timesUtil.millisecondsLeftToTime( millisUntilFinished ) );
        }

    }

    /**
     * Cancels the countdown and clears the field, so a later null check sees that no countdown is
     * active. It is safe to call when none exists.
     */
    public void stopCountDownTimer() {
        if ( countDownTimer != null ) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

}
