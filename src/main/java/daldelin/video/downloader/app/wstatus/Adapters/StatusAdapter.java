/*
 * setFiles copies the caller's list, so later edits to that list do not reach the adapter. Each
 * bind loads a centre-cropped thumbnail and wires two taps. The thumbnail tap sends a snapshot of
 * the list and the holder's current position to FullViewActivity. The save tap passes this row's
 * File to StatusFiles.save.
 */
package daldelin.video.downloader.app.wstatus.Adapters;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.media.FullViewActivity;
import daldelin.video.downloader.app.wstatus.StatusFiles;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * One thumbnail per status file (Glide draws a frame for videos); a tap opens the full view at
 * that position, the save button copies the file to the downloads folder.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.Holder> {
    /**
     * Owned by the adapter and changed only by setFiles.
     */
    private final ArrayList<File> files = new ArrayList<>();

    public void setFiles(ArrayList<File> list) {
        files.clear();
        files.addAll(list);
        // The whole list is replaced, so every row is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        File file = files.get(position);
        Context context = holder.itemView.getContext();
        // Glide.with(view) ties the load to the view's lifecycle, and into() cancels any earlier
        // load still pending for a recycled holder.
        Glide.with(holder.thumbnail).load(file).centerCrop().into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(v -> {
            Intent intent = new Intent(context, FullViewActivity.class);
            // A fresh ArrayList goes into the extra as a Serializable snapshot, which
            // FullViewActivity reads back as ArrayList<File>.
            intent.putExtra("ImageDataFile", new ArrayList<>(files));
            // Read at tap time rather than captured at bind time; it is RecyclerView.NO_POSITION
            // if the holder is no longer bound.
            intent.putExtra("Position", holder.getBindingAdapterPosition());
            context.startActivity(intent);
        });
        // Captures the File bound here, not a position.
        holder.save.setOnClickListener(v -> StatusFiles.save(context, file));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final View save;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.status_thumbnail);
            save = view.findViewById(R.id.status_save);
        }
    }
}
