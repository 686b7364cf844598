/*
 * Backs the front page's site grid. It keeps its own list of IconsPlusEntity shortcuts, inflates
 * one cell per entry and binds a title and an icon to each. The icon source depends on the entry's
 * type: an add-more drawable, a base64 image, or an address that Glide loads. Taps go to an
 * optional OnSiteItemClickListener. A long press reveals a close badge, and tapping the badge
 * hides it again. The list setters do not notify, so callers must call a notify method afterwards.
 */
package daldelin.video.downloader.app.views.adapter;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.sites.IconsPlusEntity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FrontSiteAdapter extends RecyclerView.Adapter<FrontSiteAdapter.SiteViewHolder> {

    /**
     * getDataList returns this same list, so any change made through it also needs a notify call.
     */
    private final List<IconsPlusEntity> dataList = new ArrayList<>();
    private OnSiteItemClickListener listener;

    private Context context;

    public FrontSiteAdapter(Context context) {
        this.context = context;
    }

    public final List<IconsPlusEntity> getDataList() {
        return dataList;
    }

    public void clearDataList() {
        dataList.clear();
    }


    /**
     * Clears first, so this replaces the contents: with [A, B] held, appendDataList([C]) leaves
     * [C].
     */
    public void appendDataList(List<IconsPlusEntity> list) {
        dataList.clear();
        dataList.addAll(list);
    }

    public OnSiteItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnSiteItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates with attachToRoot set to false, because RecyclerView attaches the cell itself.
     */
    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View myView = LayoutInflater.from(context)
                .inflate(R.layout.layout_site_item, parent, false);

        return new SiteViewHolder(myView);
    }

    /**
     * getType().equalsIgnoreCase is called on each entry, so the type must be non-null; matching
     * ignores case, so "ADD" and "Add" both show the add-more icon.
     */
    @Override
    public void onBindViewHolder(final SiteViewHolder holder, int position) {

        // silently ignore any discrepancy
        if (getItemCount() <= position)
            return;

        final IconsPlusEntity entity = dataList.get(position);

        holder.title.setText(entity.getSitesicon_name());

        if (entity.getType().equalsIgnoreCase("add")){
            Glide.with(context.getApplicationContext())
                    .load(R.drawable.addmore_icon)
                    .into(holder.icon);
        }else if (entity.getType().equalsIgnoreCase("sec")){
            // "sec" entries carry a base64-encoded icon instead of an address
            try {
                // Base64.decode throws IllegalArgumentException on malformed input. The catch then
                // clears holder.icon, so a recycled holder does not keep the last site's image.
                byte[] decodedString = Base64.decode(entity.getSitesicon_address(), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Glide.with(context.getApplicationContext())
                        .load(decodedByte)
                        .into(holder.icon);
            }catch (Exception e) {
                e.printStackTrace();
                Glide.with(context.getApplicationContext()).clear(holder.icon);
            }
        }else{
            Glide.with(context.getApplicationContext())
                    .load(entity.getSitesicon_address())
                    .into(holder.icon);
        }

        // Holders are reused, so the close badge is reset to hidden on every bind; otherwise a
        // badge shown by a long press would reappear on the next site the cell shows.
        holder.img_close.setVisibility(View.INVISIBLE);

        // Captures this bind's entity, so a tap reports the site the cell currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onSiteItemClick(entity);
                }
            }
        });
        holder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.img_close.setVisibility(View.INVISIBLE);
            }
        });

        // Returning true consumes the long press on lin_site; the add-more entry never shows the
        // badge.
        holder.lin_site.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!entity.getType().equalsIgnoreCase("add"))
                    holder.img_close.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the four child views of layout_site_item, so binding does not repeat the lookups.
     */
    static class SiteViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img_close;

        ImageView icon;
        LinearLayout lin_site;

        public SiteViewHolder(View itemView) {
            super(itemView);

            img_close= itemView.findViewById(R.id.img_close);
            icon = itemView.findViewById(R.id.item_image);
            title = itemView.findViewById(R.id.item_title);
            lin_site = itemView.findViewById(R.id.lin_site);

        }
    }
    public interface OnSiteItemClickListener {
        void onSiteItemClick(IconsPlusEntity entity);
    }
    /**
     * Redraws every cell; call it after appendDataList or clearDataList, since they change the
     * list without notifying.
     */
    public void notifydata(){
        notifyDataSetChanged();
    }
}
