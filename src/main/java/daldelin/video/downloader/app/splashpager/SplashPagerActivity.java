/*
 * Shows a six-page onboarding pager and records when the user has finished it. initModelArray
 * fills the model list, the adapter turns each entry into a page, and a circle indicator is
 * attached to the pager. The static currentPage holds the page on screen. The bottom button moves
 * it forward, and on the last page it sets "Pref_Splash_pager" in TinyDB and finishes. The bottom
 * text carries a clickable "Privacy Policy" span that opens WebActivity with the extra "pp".
 */
package daldelin.video.downloader.app.splashpager;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.sharedpref.TinyDB;
import daldelin.video.downloader.app.splashpager.adaptersplash.Splash_SlidingImage_Adapter;
import daldelin.video.downloader.app.splashpager.model.SplashPagerModel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class SplashPagerActivity extends AppCompatActivity {

    TextView txt_button, txt_bottom, txt_bottom_watermark;
    ViewPager pager;
    TinyDB tinyDB;
    boolean is_check = false;
    ArrayList<SplashPagerModel> splashPagerModelArrayList = new ArrayList<>();
    private static int NUM_PAGES;
    /**
     * Static, so the value is shared by every instance of this activity. onCreate starts it at the
     * first page and onPageSelected overwrites it whenever the pager changes page.
     */
    private static int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_pager);
        // Fills the list before it is handed to the adapter and before entry 0 is read for the
        // button label; with an empty list that read would throw.
        initModelArray();
        tinyDB = new TinyDB(getApplicationContext());
        txt_button = findViewById(R.id.txt_button);
        txt_bottom = findViewById(R.id.txt_bottom);
        txt_bottom_watermark = findViewById(R.id.txt_bottom_watermark);
        pager = findViewById(R.id.pager);
        // Reset here because the static field keeps whatever page an earlier instance of this
        // activity left it on.
        currentPage = 0;

        is_check = tinyDB.getBoolean("Pref_Splash_pager");

        // The adapter keeps this same list, so the pager has one page per entry, six as built.
        pager.setAdapter(new Splash_SlidingImage_Adapter(getApplicationContext(), splashPagerModelArrayList));
        CirclePageIndicator indicator = findViewById(R.id.indicator_2);
        indicator.setViewPager(pager);
        final float density = getResources().getDisplayMetrics().density;
        // Radius of 3 dp in pixels: on a screen with density 2.0 the dots get a 6 px radius.
        indicator.setRadius(3 * density);

        NUM_PAGES = splashPagerModelArrayList.size();

        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                pager.setCurrentItem(currentPage++, true);
            }
        };

        txt_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With six entries the last index is 5, whose label is "Done". A tap there ends
                // onboarding, and a tap on any earlier page moves one page on.
                if (currentPage == splashPagerModelArrayList.size() - 1) {
                    // Both branches finish. The flag is written only when it is still unset, so
                    // afterwards it is true either way.
                    if (tinyDB.getBoolean("Pref_Splash_pager")) {
                        finish();
                    } else {
                        tinyDB.putBoolean("Pref_Splash_pager", true);
                        finish();
                    }

                } else {
                    currentPage = currentPage + 1;
                    // Moving the pager also fires onPageSelected, which sets currentPage again and
                    // updates the button label.
                    pager.setCurrentItem(currentPage);
                }
            }
        });

        // Set by hand for the first page, since onPageSelected reports only later changes of page.
        txt_button.setText(splashPagerModelArrayList.get(0).getTxt_button());
        txt_bottom_watermark.setText(splashPagerModelArrayList.get(0).getTxt_bottom_watermark());

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes, so the button test above sees the page
                // actually on screen.
                currentPage = position;
                txt_button.setText(splashPagerModelArrayList.get(position).getTxt_button());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Html.fromHtml turns the <u> markup into an underline span, leaving the text "Agree to
        // Privacy Policy " for the offsets below.
        SpannableString ss = new SpannableString(Html.fromHtml("Agree to <u>Privacy Policy</u> "));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SplashPagerActivity.this, WebActivity.class);
                i.putExtra("url", "pp");
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.tosprivacy));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SplashPagerActivity.this, WebActivity.class);
                i.putExtra("url", "tos");
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.tosprivacy));
            }
        };
        // span covers "Privacy Policy" in the rendered text
        ss.setSpan(clickableSpan1, 9, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_bottom.setText(ss);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, and the link
        // does nothing.
        txt_bottom.setMovementMethod(LinkMovementMethod.getInstance());
        txt_bottom.setHighlightColor(ContextCompat.getColor(this, R.color.tosprivacy));
    }


    /**
     * Builds one model per page from parallel arrays indexed together. The loop runs over
     * title_array, so every other array needs at least that many entries. Clearing first means a
     * repeated call rebuilds the six pages instead of appending six more.
     */
    private void initModelArray() {
        splashPagerModelArrayList.clear();

        String[] txt_button = {"Next", "Next", "Next", "Next", "Next", "Done"};
        String[] title_array = {"", "", "", "", "", ""};
        String[] title_discription_array = {"", "", "", "", "", ""};
        int[] back_splash_pager = {R.drawable.tot_1, R.drawable.tot_2, R.drawable.tot_3, R.drawable.tot_4,
                R.drawable.tot_5, R.drawable.tot_6
        };
        int[] front_splash_pager = {R.color.transparent,
                R.color.transparent,
                R.color.transparent,
                R.color.transparent,
                R.color.transparent,
                R.color.transparent};

        for (int i = 0; i < title_array.length; i++) {
            SplashPagerModel splashPagerModel = new SplashPagerModel();
            splashPagerModel.setSplashpager_back(ContextCompat.getDrawable(this, back_splash_pager[i]));
            splashPagerModel.setSplashpager_icon(ContextCompat.getDrawable(this, front_splash_pager[i]));
            splashPagerModel.setTxt_title(title_array[i]);
            splashPagerModel.setTxt_title_discription(title_discription_array[i]);
            splashPagerModel.setTxt_button(txt_button[i]);
            splashPagerModel.setTxt_privacy_link("");
            splashPagerModel.setTxt_tos_link("");
            splashPagerModel.setTxt_bottom("Agree to <u>Privacy Policy</u> and <u>Term of Service</u>");
            splashPagerModel.setTxt_bottom_watermark("");
            splashPagerModelArrayList.add(splashPagerModel);
        }
    }

}
