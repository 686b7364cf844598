/*
 * Builds each onboarding page from the shared model list. instantiateItem inflates one page
 * layout, loads the entry's background drawable into its image with Glide, sets the title and
 * description text and adds the page to the container. The page view itself is the key object, so
 * isViewFromObject compares against it and destroyItem removes that same view.
 */
package daldelin.video.downloader.app.splashpager.adaptersplash;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.sharedpref.TinyDB;
import daldelin.video.downloader.app.splashpager.model.SplashPagerModel;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Splash_SlidingImage_Adapter extends PagerAdapter {
    private ArrayList<SplashPagerModel> splashPagerModelArrayList;
    boolean is_check = false;
    private LayoutInflater inflater;
    private Context context;

    TinyDB tinyDB;
    private static int NUM_PAGES;
    private static int currentPage;

    public Splash_SlidingImage_Adapter(Context context, ArrayList<SplashPagerModel> splashPagerModelArrayList) {
        this.context = context;
        tinyDB = new TinyDB(context);
        inflater = LayoutInflater.from(context);
        this.splashPagerModelArrayList = splashPagerModelArrayList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page per list entry, so the count follows the list the activity passed in.
        return splashPagerModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false so inflate returns the page view itself, which is then added to
        // the container and returned as the key.
        View splash_adapterView = inflater.inflate(R.layout.adpter_splash_tutorial, view, false);
        ImageView img_back = splash_adapterView.findViewById(R.id.img_back);
        TextView txt_title = splash_adapterView.findViewById(R.id.txt_title);
        TextView txt_discription = splash_adapterView.findViewById(R.id.txt_slogan);

        Glide.with(context)
                .load(splashPagerModelArrayList.get(position).getSplashpager_back())
                .into(img_back);
        txt_discription.setText(splashPagerModelArrayList.get(position).getTxt_title_discription());
        txt_title.setText(splashPagerModelArrayList.get(position).getTxt_title());

        view.addView(splash_adapterView, 0);
        return splash_adapterView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view as its key.
        return view.equals(o);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No adapter state is saved, and restoreState ignores what it gets, so pages are always
     * rebuilt from the list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
