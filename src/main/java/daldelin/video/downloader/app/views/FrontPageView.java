/*
 * Builds the browser's start page. It inflates the front layout into this ConstraintLayout, wires
 * the drawer, tabs and address controls to the hosting TabActivity, and shows a five-column grid
 * of site shortcuts through a FrontSiteAdapter. Callers fill the grid with refresttabs and set
 * click handling with setSiteListener; the adapter owns the list, and this view only hands it new
 * data. The rate, share, privacy and help methods each start an outside activity from the view's
 * context. A nested nav listener refreshes an adapter when browser navigation buttons are clicked.
 */
package daldelin.video.downloader.app.views;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.TabActivity;
import daldelin.video.downloader.app.db.repo.SiteRepository;
import daldelin.video.downloader.app.sharedpref.TinyDB;
import daldelin.video.downloader.app.sites.IconsPlusEntity;
import daldelin.video.downloader.app.splashpager.SplashPagerActivity;
import daldelin.video.downloader.app.views.adapter.FrontSiteAdapter;
import daldelin.video.downloader.app.views.interfacem.SitesClicked;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FrontPageView extends ConstraintLayout implements SitesClicked {
    TabActivity tabActivity;
    /**
     * Overwritten by every constructor call, so it points at the most recently built front page.
     */
    static FrontPageView frontPageView;
    RelativeLayout rel_intro;
    /**
     * Intro fade state: when fadeOut finishes, it sets this to true and increases anim_intro_count
     * by one.
     */
    boolean anim_intro_end = true;
    int anim_intro_count = 0;
    private final RecyclerView siteGrid;
    private FrontSiteAdapter siteAdapter;
    private View root;

    ImageView img_menu_drawer,tabs;
ImageView img_search_icon;
    SiteRepository siteRepository;
    /**
     * Holds the last list passed to refresttabs; the adapter copies the entries into its own list.
     */
    List<IconsPlusEntity> iconsPlusEntities=new ArrayList<>();

    TinyDB tinyDB;
    LinearLayout lin_img_google;


    public FrontPageView(Context context) {
        this(context, null);
    }

    public FrontPageView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontPageView(final Context context, AttributeSet attrs, int themeId) {


        super(context, attrs, themeId);

        // Inflating with this view as parent attaches the layout to it and returns this view, so
        // root.findViewById and plain findViewById below search the same tree.
        root = LayoutInflater.from(context).inflate(R.layout.layout_front, this);
        frontPageView=this;
        // For any other context tabActivity stays null; the drawer, tabs and address click
        // handlers call it directly, so they need the view to be hosted by a TabActivity.
        if (context instanceof TabActivity){
            tabActivity=(TabActivity)context;
        }
        siteRepository=new SiteRepository(getContext());
        tinyDB=new TinyDB(getContext());

        img_menu_drawer=root.findViewById(R.id.img_menu_drawer);
        img_menu_drawer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.drawerMyOpen();
            }
        });

        tabs=findViewById(R.id.tabs);
        img_search_icon=findViewById(R.id.img_search_icon);
        lin_img_google=findViewById(R.id.lin_img_google);



        tabs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.showtabsdialog();
            }
        });


        siteGrid=findViewById(R.id.site_grid);

        // Five cells per row; for example, 12 sites fill three rows of 5, 5 and 2.
        siteGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        siteAdapter = new FrontSiteAdapter(getContext());
        siteGrid.setAdapter(siteAdapter);

        TextView address = findViewById(R.id.address_url);

        address.setText(R.string.search_or_type_url);
        // getColor(int, Theme) exists from API 23; older devices keep the layout's text color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            address.setTextColor(getResources().getColor(
                    R.color.blue_gray_200,
                    null)
            );
        }
        // The field is not focusable, so the keyboard does not open on it. Setting the click
        // listener afterwards makes the view clickable again, and a tap opens the address dialog
        // with an empty string.
        address.setFocusable(false);
        address.setFocusableInTouchMode(false);
        address.setClickable(false);

        address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabActivity.showAddressDialog("");
            }
        });

        // the "done" key loads the typed text in the current tab
        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is consumed; returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((TabActivity) context).reloadCurrentTab(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void createContextMenu(ContextMenu menu) {
        super.createContextMenu(menu);
    }

    /**
     * Fades the view from opaque to invisible over 300 ms; setFillAfter holds it at alpha 0 after
     * the end instead of snapping back. When the fade ends, anim_intro_count goes up by one and
     * anim_intro_end becomes true.
     */
    public void fadeOut(View view) {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setStartOffset(0);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                anim_intro_count++;
                anim_intro_end = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeOut);
    }

    /**
     * The reverse of fadeOut, over 350 ms; it ends fully opaque, is held there by setFillAfter,
     * and touches no intro state.
     */
    public void fadeIn(View view) {
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(350);
        fadeIn.setStartOffset(0);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeIn);
    }

@Override
public void showadfront() {
}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void getdownloadurl(){
        getdownloadpopup();
    }

    public void getprivacy() {
        privacypolicy();
    }

        public void getshare() {
            Share_Home();
    }

    /**
     * Tries the Play Store app's market: URI first; if no activity can handle it,
     * ActivityNotFoundException leads to the same store page over https.
     */
    public void getrate() {
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=" + getContext().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    /**
     * Runs help_Home, then opens SplashPagerActivity from this view's context.
     */
    public void gethelp() {


        help_Home();

        Intent second = new Intent(getContext(), SplashPagerActivity.class);

        getContext().startActivity(second);

    }
    private void privacypolicy() {
        Intent privacyintent = new Intent(Intent.ACTION_VIEW);
        // The address comes from the privacy_policy_link string resource and opens in whatever app
        // handles ACTION_VIEW for it.
        privacyintent.setData(Uri.parse(getContext().getString(R.string.privacy_policy_link)));
        getContext().startActivity(privacyintent);
    }

    private void help_Home() {
    }

    private void lockMyAds() {
    }

    /**
     * Shares a Play Store link for this package as plain text through the system chooser.
     * FLAG_ACTIVITY_NEW_DOCUMENT asks for the share target to open as its own recents entry. Any
     * exception is only logged.
     */
    private void Share_Home() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            i.putExtra(Intent.EXTRA_TITLE, getContext().getString(R.string.app_name));
            i.putExtra(Intent.EXTRA_SUBJECT, "Video Downloader");
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());

            getContext().startActivity(Intent.createChooser(i, "Share this app via"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Passes the listener straight to the adapter, which calls it with the tapped IconsPlusEntity.
     */
    public void setSiteListener(FrontSiteAdapter.OnSiteItemClickListener listener) {
        siteAdapter.setListener(listener);
    }
    SitesClicked sitesClicked;
    public void setSiteListener_pagersite(SitesClicked sitesClicked){
        this.sitesClicked=sitesClicked;
    }
    /**
     * Hands the list to the adapter, whose appendDataList replaces the contents rather than adding
     * to them. notifyDataSetChanged then redraws every cell, since no narrower change range is
     * known. Exceptions are logged, not rethrown.
     */
    public void refresttabs(List<IconsPlusEntity> iconsPlusEntities){
        this.iconsPlusEntities=iconsPlusEntities;
        try {
            siteAdapter.appendDataList(iconsPlusEntities);
            siteAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void addclicked(int ints,String type) {
    }

    public void getdownloadpopup(){
    }

    @Override
    public void linkclickes(int intshow,String link) {
    }


    public void setTabTitle(String title) {
    }


    /**
     * Refreshes an optional adapter when any of the four nav buttons is clicked; built with only a
     * context, it refreshes nothing. Ids other than those four pass through the switch untouched.
     * The back case drops its exception silently, while the others print the stack trace.
     */
    static class FrontPageNavListener implements BrowserNavBar.OnNavClickListener {

        private Context _context;
        FrontSiteAdapter sitesAdapter=null;

        public FrontPageNavListener(Context context) {
            _context = context;
        }

        public FrontPageNavListener(Context context, FrontSiteAdapter sitesadapter) {
            _context = context;
            this.sitesAdapter=sitesadapter;
        }

        @Override
        public void onItemClick(View view) {
            switch (view.getId()) {
                case R.id.nav_back:
                    try {
                        if (sitesAdapter!=null)
                            sitesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    break;
                case R.id.nav_download:
                    try {
                        if (sitesAdapter!=null)
                            sitesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.nav_forward:
                    try {
                        if (sitesAdapter!=null)
                            sitesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.nav_home:
                    try {
                        if (sitesAdapter!=null)
                            sitesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }
}
