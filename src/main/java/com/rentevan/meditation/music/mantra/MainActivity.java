/*
 * Shows a fixed list of nine mantras and opens a player screen for the one the user taps. onCreate
 * fills five parallel lists (titles, images, audio, short text and long text) in the same order
 * and hands them to the nested MainAdapter, which binds one row per index. A tap first asks
 * AdMobLoadAds to show an interstitial, and only that call's callback starts Play_Mnatra_Activity
 * with the tapped row's values. The same index must therefore pick matching entries from every
 * list. Banner ads are reloaded on every resume.
 */
package com.rentevan.meditation.music.mantra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private Typeface fontText;
    private RecyclerView rvMantra;


    /**
     * Parallel lists: entry i of each list belongs to the same mantra, so adding, removing or
     * reordering one list without the others makes a row play or show another mantra's data.
     */
    private ArrayList<String> Title;
    private ArrayList<Integer> Image;
    private ArrayList<Integer> MP3;
    private ArrayList<String> Short_Dec;
    private ArrayList<String> Long_Dec;


    /**
     * Each long description is HTML, with <b> labels and <br><br> breaks, so whatever displays it
     * gets markup rather than plain text.
     */
    public String suryaLongDescription="<b>Benefit (s) : </b>"+"The effect of this Gayathri mantra makes one bold and courageous. Recitation of this mantra also helps to improve one's eyesight and cures any eye related diseases."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Surya thisai or surya bukthi (sub-periods), during eclipse of the sun, and Sunday mornings at sunrise."+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";

    public String chandraLongDescription="<b>Benefit (s) :</b> "+"This mantra helps to beautifies the body as well as improve one's image. Also improves mental health and to increase affection."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Chandra thisai or chandra bukthi (sub-periods), during eclipse of the moon, and Monday evenings"+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";

    public String mangalLongDescription="<b>Benefit (s) :</b> "+"This is a great remedial mantra for Mangal dosha and helps one to be brave and alert. It also increases determination and drive as well as protects one from violence. Praying to the planetary deity Mangal also eases legal difficulties."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Sevvai thisai or sevvai bukthi (sub-periods) and one hour after sunrise on Tuesdays"+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";

    public String budhaLongDescription="<b>Benefit (s) :</b> "+"Recitation of this Gayathri mantra improves education and art."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Budha thisai or budha bukthi (sub-periods) and 2 hours after sunrise on Wednesdays"+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";

    public String guruLongDescription="<b>Benefit (s) :</b> "+"The Guru Gayathri mantra if chanted religiously, gives greatest improvement in education and high level of intellect. It also helps to increase satisfactions and facilitates marriage and childbirth."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Guru thisai or guru bukthi (sub-periods), guru peyarchi (transitional periods), and an hour before sunset on Thursdays"+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";

    public String shukraLongDescription="<b>Benefit (s) :</b> "+"Chanting this mantra gives one pleasureable life, good marriage, and avoids Kalashtra (marriage) dosha. Also can be chanted for successful business progress."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Shukra thisai or Shukra bukthi (sub-periods), shukra peyarchi (transitional periods), and Fridays at sunrise"+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";

    public String shaniLongDescription="<b>Benefit (s) :</b> "+"Chanting this mantra reduces the impact of the unfavourable Shani periods. This planetary deity if pleased will ensure victory in arguments, deflict chronic pain, and brings success to those engaged in the steel trade."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Shani thisai or shani bukthi (sub-periods), shani peyarchi (transitional periods), shani dasa, Ashtama shani, Asthastama shani, and especially 2 hours and 48 minutes before sunset on Saturdays"+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";

    public String rahuLongDescription="<b>Benefit (s) :</b> "+"Prayers done to appease Rahu will help in granting favours from government, victory over enemies, and reduction in diseases caused by Rahu. This Gayathri mantra is also one of the remedial mantra for Kala Sarpa dosha."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Rahu thisai or Rahu bukthi (sub-periods), Rahu peyarchi (transitional periods), Rahu dasa, Rahu antharam, Rahu kala, and on Saturdays, 2 hours after sunset"+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";

    public String kethuLongDescription="<b>Benefit (s) :</b> "+"Chanting of Kethu Gayathri mantra elevates Naga dosha and gives divine knowledge."+"<br><br>"+"<b>Best Time to Chant :</b> "+"Kethu thisai or Kethu bukthi (sub-periods), Kethu peyarchi (transitional periods), Kethu dasa, Kethu antharam, Kethu kala, and at Thursday midnights"+"<br><br>"+"<b>Number of Times to Chant :</b> "+"9, 11, 108, or 1008 times"+"<br><br>";


    /**
     * Each short mantra is an escaped Unicode line, then an HTML <br>, then a Latin-letter line,
     * so it too carries markup.
     */
    public String suryaShortMantra = "\u0950 \u0905\u0936\u094d\u0935\u094d-\u0935\u091c\u092f \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u092a\u093e\u0938\u094d \u0939\u0938\u094d\u0925\u092f \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u0903 \u0938\u0942\u0930\u094d\u092f\u0903 \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br>Om Ashwad-vajaaya Vidmahe Paasa Hasthaya Dhimahee Thanno Surya Prachodayath\n";

    public String chandraShortMantra = "\u0950 \u092a\u0926\u094d\u092e\u0926\u094d-\u0935\u091c\u092f \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0939\u0947\u092e\u094d-\u0930\u0941\u092a\u093e\u092f\u094d \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u0938\u094b\u092e\u0903 \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br>Om Padmad-vajaaya Vidmahe Hema Roopaaya Dhimahee Thanno Soma Prachodayath";

    public String mangalShortMantra = "\u0950 \u0935\u093f\u0930\u0926\u094d-\u0935\u091c\u092f \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0935\u093f\u0927\u0928\u094d-\u0939\u0938\u094d\u0924\u093e\u092f \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u092d\u094c\u092e\u0903 \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br>Om Veerad-vajaaya Vidmahe Vighna Hasthaya Dhimahee Thanno Bhowma Prachodayath";

    public String budhaShortMantra = "\u0950 \u0917\u091c\u0926\u094d\u0935\u091c\u093e\u092f \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0938\u0941\u0915\u093e-\u0939\u0938\u094d\u0924\u093e\u092f \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u092c\u0941\u0927\u093e: \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br> "+"Aum Gajad-vajaaya Vidmahe Suka Hasthaya Dhimahee Tanno Buddha Prachodayath";

    public String guruShortMantra = "\u0950 \u0935\u094d\u0930\u0941\u0936\u092d-\u0935\u091c\u092f \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0915\u094d\u0930\u0941\u0928\u093f-\u092a\u0941\u091c\u092f\u093e\u092f\u094d \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u0917\u0941\u0930\u0941: \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br> "+"Aum Vrishabad-vajaaya Vidmahe Kruni Hasthaya Dhimahee Thanno Guru Prachodayath";

    public String shukraShortMantra = "\u0950 \u0905\u0936\u0935\u0926\u094d-\u0935\u091c\u092f\u093e \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0927\u0928\u0941\u0930\u094d-\u0939\u0938\u094d\u0924\u093e\u092f \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u0936\u0941\u0915\u0930: \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br> "+"Aum Ashwad-vajaaya Vidmahe Dhanur Hasthaya Dhimahee Tanno Shukra Prachodayath";

    public String shaniShortMantra = "\u0950 \u0915\u093e\u0915\u0926\u094d-\u0935\u091c\u092f\u093e \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0915\u0926\u094d \u0939\u0938\u094d\u0924\u093e\u092f \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u0936\u0928\u093f: \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br> "+"Aum Kaakad-vajaaya Vidmahe Kadga Hasthaya Dhimahee Thanno Shani Prachodayath";

    public String rahuShortMantra = "\u0950 \u0928\u0917\u0926\u094d-\u0935\u091c\u092f\u093e \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u092a\u0926\u094d\u092e-\u0939\u0938\u094d\u0924\u093e\u092f \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u0930\u093e\u0939\u0941: \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br> " +
                                            "Aum Nagad-vajaaya Vidmahe Padma Hasthaya Dhimahee Thanno Rahu Prachodayath";

    public String kethuShortMantra = "\u0950 \u0905\u0936\u094d\u0935\u094d \u0935\u091c\u092f\u093e \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0936\u0941\u0932\u094d-\u0939\u0938\u094d\u0924\u093e\u092f \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u0915\u0947\u0924\u0941: \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d \u0965"+"<br>"+"Aum Ashwad-vajaaya Vidmahe Soola Hasthaya Dhimahee Thanno Kethu Prachodayath";


    /**
     * Builds the action bar, fills the five lists in one shared order and attaches the adapter;
     * the lists are created fresh on every onCreate, so a recreated activity does not double its
     * entries.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // DISPLAY_SHOW_CUSTOM replaces the current display options, so the custom layout must be
        // set and its tvTitle filled before the home options are switched on again below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        TextView textToolbarTitle = getSupportActionBar().getCustomView().findViewById(R.id.tvTitle);
        textToolbarTitle.setText(getResources().getString(R.string.app_name));
        // Shows the up arrow; its android.R.id.home click is handled in onOptionsItemSelected,
        // which goes back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        fontText = Typeface.createFromAsset(getAssets(), "Pacifico.ttf");

        coordinatorLayout = findViewById(R.id.coordinatorLayout);


        Title = new ArrayList<String>();
        Image = new ArrayList<Integer>();
        MP3 = new ArrayList<Integer>();
        Short_Dec = new ArrayList<String>();
        Long_Dec = new ArrayList<String>();

        // This order is the index order every other list must follow: position 0 is Surya,
        // position 8 is Kethu.
        Title.add("Surya Gayatri Mantra");
        Title.add("Chandra Gayatri Mantra");
        Title.add("Mangal Gayatri Mantra");
        Title.add("Budha Gayatri Mantra");
        Title.add("Guru Gayatri Mantra");
        Title.add("Sukhra Gayatri Mantra");
        Title.add("Shani Gayatri Mantra");
        Title.add("Rahu Gayatri Mantra");
        Title.add("Kethu Gayatri Mantra");

        // Raw audio resource ids in title order, so for example position 2 ("Mangal Gayatri
        // Mantra") sends R.raw.angarakan.
        MP3.add(R.raw.surya);
        MP3.add(R.raw.chandran);
        MP3.add(R.raw.angarakan);
        MP3.add(R.raw.budhan);
        MP3.add(R.raw.guru);
        MP3.add(R.raw.sukharan);
        MP3.add(R.raw.shaneeswar);
        MP3.add(R.raw.rahu);
        MP3.add(R.raw.kethu);


        Short_Dec.add(suryaShortMantra);
        Short_Dec.add(chandraShortMantra);
        Short_Dec.add(mangalShortMantra);
        Short_Dec.add(budhaShortMantra);
        Short_Dec.add(guruShortMantra);
        Short_Dec.add(shukraShortMantra);
        Short_Dec.add(shaniShortMantra);
        Short_Dec.add(rahuShortMantra);
        Short_Dec.add(kethuShortMantra);

        Long_Dec.add(suryaLongDescription);
        Long_Dec.add(chandraLongDescription);
        Long_Dec.add(mangalLongDescription);
        Long_Dec.add(budhaLongDescription);
        Long_Dec.add(guruLongDescription);
        Long_Dec.add(shukraLongDescription);
        Long_Dec.add(shaniLongDescription);
        Long_Dec.add(rahuLongDescription);
        Long_Dec.add(kethuLongDescription);


        // Drawable ids b1 to b9 in title order; these are both the row thumbnails and the image
        // sent to the player screen.
        Image.add(R.drawable.b1);
        Image.add(R.drawable.b2);
        Image.add(R.drawable.b3);
        Image.add(R.drawable.b4);
        Image.add(R.drawable.b5);
        Image.add(R.drawable.b6);
        Image.add(R.drawable.b7);
        Image.add(R.drawable.b8);
        Image.add(R.drawable.b9);



        rvMantra = findViewById(R.id.rvMantra);
        // Vertical and not reversed, so index 0 is drawn at the top.
        rvMantra.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // The adapter keeps the very same list objects, not copies, so any later change to these
        // fields shows up in the adapter too.
        MainAdapter adapter = new MainAdapter(getApplicationContext(), Title, Image,MP3,Short_Dec,Long_Dec);
        rvMantra.setAdapter(adapter);

    }




    /**
     * Binds one row per index of the parallel lists and, on tap, sends that index's values to the
     * player screen once the interstitial call reports back.
     */
    public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<String> titles;
        public ArrayList<Integer> imageIds;
        public ArrayList<Integer> soundIds;
        public ArrayList<String> shortDescriptions;
        public ArrayList<String>  longDescriptions;

        public Context context;

        /**
         * Stores the given references as they are; all five lists must have the same length or
         * lookups by position can go out of bounds.
         */
        public MainAdapter(Context context, ArrayList<String> titles, ArrayList<Integer> imageIds,ArrayList<Integer> soundIds,ArrayList<String> shortDescriptions,ArrayList<String> longDescriptions) {
            this.context = context;

            this.titles = titles;
            this.imageIds = imageIds;
            this.soundIds = soundIds;
            this.shortDescriptions = shortDescriptions;
            this.longDescriptions = longDescriptions;
        }


        @Override
        public int getItemCount() {
            // The row count comes from imageIds alone, so the other four lists need at least this
            // many entries; with nine ids there are nine rows.
            return imageIds.size();
        }



        @Override
        public void onBindViewHolder (final RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") final int position){


            // The cast holds because onCreateViewHolder only ever returns SampleViewHolder.
            final SampleViewHolder holder1 = (SampleViewHolder) holder;
            // Glide loads the drawable resource id, shows ic_launcher until it is ready and
            // center-crops it to fill the ImageView.
            Glide.with(context).load(imageIds.get(position)).placeholder(R.drawable.ic_launcher).apply(new RequestOptions().centerCrop()).into(holder1.imageView);
            holder1.titleView.setText(titles.get(position));
            holder1.rootView.setTag(position);
            holder1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Navigation is deferred into the callback, so the player opens only when
                    // AdMobLoadAds invokes callbackCall; if it never does, the tap does nothing
                    // visible.
                    AdMobLoadAds.getInstance().showInterstitialAds(MainActivity.this, new AdMobLoadAds.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // The extra keys ("backgroundImage", "sounds", "title", "short",
                            // "long") must match what the player screen reads; every value comes
                            // from the same position, e.g. position 0 sends b1, surya, the Surya
                            // title and both Surya texts.
                            Intent intent = new Intent(getApplicationContext(), Play_Mnatra_Activity.class);
                            intent.putExtra("backgroundImage", imageIds.get(position));
                            intent.putExtra("sounds", soundIds.get(position));
                            intent.putExtra("title",titles.get(position));
                            intent.putExtra("short",shortDescriptions.get(position));
                            intent.putExtra("long",longDescriptions.get(position));
                            startActivity(intent);

                        }
                    });

                }
            });

        }

        /**
         * Inflates recycler_row against the parent so its layout params apply, but with attach set
         * to false, because RecyclerView attaches the row itself.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SampleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row, parent, false));
        }


        /**
         * Looks up the row's three views once, so binding can reuse them without repeated
         * findViewById calls.
         */
        public class SampleViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout rootView;
            public ImageView imageView;
            public TextView titleView;


            public SampleViewHolder(@NonNull View itemView) {
                super(itemView);

                rootView = itemView.findViewById(R.id.rootView);
                imageView = itemView.findViewById(R.id.imageView);
                titleView = itemView.findViewById(R.id.title);



            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }


    /**
     * Handles the up arrow turned on in onCreate; any other menu item falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a banner load is requested each time, not
        // only on first launch.
        showBannerAds();
    }
    public  void  showBannerAds()
    {
        // The adBanner container comes from activity_main and is handed to AdMobLoadAds, which
        // places the banner in it.
        LinearLayout bannerAdLayout = findViewById(R.id.adBanner);
        AdMobLoadAds.getInstance().loadBanner(MainActivity.this, bannerAdLayout);
    }

}
