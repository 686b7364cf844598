/*
 * Rows live only in this adapter, added through addDownload and refreshed through update by
 * whoever receives the fetch2 Download objects. Each row keeps the newest Download snapshot along
 * with an ETA and a speed that only update supplies. update drops the row when the status becomes
 * REMOVED or DELETED. Each change calls a RecyclerView notify method at the row's index, so these
 * calls belong on the main thread. onBindViewHolder turns a row into a name, progress, status
 * text, ETA and speed, and shows only the action buttons that fit the status.
 */
package daldelin.video.downloader.app.history;

import daldelin.video.downloader.app.R;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of unfinished downloads, one per download id; the buttons forward the id to ActionListener.
 */
public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ViewHolder> {

    private final ActionListener actionListener;
    /**
     * Kept in insertion order, so an adapter position is the same as the list index.
     */
    private final List<Row> rows = new ArrayList<>();

    /**
     * eta stays -1 and bytesPerSecond stays 0 until the first update, and onBindViewHolder hides
     * both texts at those values.
     */
    private static class Row {
        Download download;
        long eta = -1;
        long bytesPerSecond = 0;
    }

    public ProgressAdapter(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Searches linearly for the id and ignores a second add of the same id, even with a newer
     * snapshot; that row changes only through update. A new row goes at the end, so with three
     * rows it is inserted at position 3.
     */
    public void addDownload(Download download) {
        for (Row row : rows) {
            if (row.download.getId() == download.getId()) {
                return;
            }
        }
        Row row = new Row();
        row.download = download;
        rows.add(row);
        notifyItemInserted(rows.size() - 1);
    }

    /**
     * An id with no row is ignored here, so a download appears only after addDownload has been
     * called for it.
     */
    public void update(Download download, long eta, long bytesPerSecond) {
        for (int position = 0; position < rows.size(); position++) {
            Row row = rows.get(position);
            if (row.download.getId() == download.getId()) {
                if (download.getStatus() == Status.REMOVED || download.getStatus() == Status.DELETED) {
                    // Removing inside the loop is fine because the method returns right after, and
                    // notifyItemRemoved at the same index shifts the later rows up by one.
                    rows.remove(position);
                    notifyItemRemoved(position);
                } else {
                    row.download = download;
                    row.eta = eta;
                    row.bytesPerSecond = bytesPerSecond;
                    notifyItemChanged(position);
                }
                return;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Row row = rows.get(position);
        Download download = row.download;
        Context context = holder.itemView.getContext();
        Status status = download.getStatus();
        int id = download.getId();
        // Turns the enum name into a capitalised word, so DOWNLOADING becomes "Downloading".
        String state = status.name().charAt(0) + status.name().substring(1).toLowerCase(Locale.ROOT);

        // Shows only the last path segment of the download's file.
        holder.name.setText(new File(download.getFile()).getName());
        // A negative progress is shown as 0 both in the bar and in the state text below.
        holder.progressBar.setProgress(Math.max(download.getProgress(), 0));
        holder.state.setText(context.getString(R.string.progress_state_fmt, Math.max(download.getProgress(), 0), state));
        // eta is treated as milliseconds and converted to seconds for formatElapsedTime, so 125000
        // gives 125 s, shown as "02:05".
        holder.eta.setText(row.eta >= 0
                ? context.getString(R.string.progress_eta_fmt, DateUtils.formatElapsedTime(row.eta / 1000)) : "");
        holder.speed.setText(row.bytesPerSecond > 0
                ? context.getString(R.string.progress_speed_fmt, Formatter.formatShortFileSize(context, row.bytesPerSecond)) : "");

        // Pause is shown for DOWNLOADING and QUEUED, resume for PAUSED and retry for FAILED; any
        // other status, such as COMPLETED, leaves all three gone. Remove keeps its layout
        // visibility.
        holder.pause.setVisibility(status == Status.DOWNLOADING || status == Status.QUEUED ? View.VISIBLE : View.GONE);
        holder.resume.setVisibility(status == Status.PAUSED ? View.VISIBLE : View.GONE);
        holder.retry.setVisibility(status == Status.FAILED ? View.VISIBLE : View.GONE);
        // Listeners capture the download id rather than the position, so a tap after rows shift
        // still acts on the right download. They are set again on every bind because holders are
        // recycled.
        holder.pause.setOnClickListener(v -> actionListener.onPauseDownload(id));
        holder.resume.setOnClickListener(v -> actionListener.onResumeDownload(id));
        holder.retry.setOnClickListener(v -> actionListener.onRetryDownload(id));
        holder.remove.setOnClickListener(v -> actionListener.onRemoveDownload(id));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Looks up the views of adapter_progress once per inflated row so later binds skip
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, state, eta, speed;
        final ProgressBar progressBar;
        final Button pause, resume, retry, remove;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.progress_file_name);
            state = view.findViewById(R.id.progress_state);
            eta = view.findViewById(R.id.progress_eta);
            speed = view.findViewById(R.id.progress_speed);
            progressBar = view.findViewById(R.id.progress_row_bar);
            pause = view.findViewById(R.id.progress_pause);
            resume = view.findViewById(R.id.progress_resume);
            retry = view.findViewById(R.id.progress_retry);
            remove = view.findViewById(R.id.progress_remove);
        }
    }
}
