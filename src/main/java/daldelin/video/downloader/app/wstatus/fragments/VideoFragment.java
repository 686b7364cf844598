/*
 * Shows the video statuses of the fixed StatusFiles.WHATSAPP folder set. onCreateView inflates the
 * video layout, binds the fields to its views and passes them to StatusFiles.show with the video
 * flag true. The Unbinder kept from that bind is released in onDestroyView, so the fields must not
 * be used after the view is destroyed.
 */
package daldelin.video.downloader.app.wstatus.fragments;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.wstatus.StatusFiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The videos in the statuses folders of the messaging app.
 */
public class VideoFragment extends Fragment {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView textView;
    ImageView img_no_status;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        // true selects videos; ImageFragment makes the same call with false.
        StatusFiles.show(recyclerView, progressBar, mSwipeRefreshLayout, textView, img_no_status, StatusFiles.WHATSAPP, true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
