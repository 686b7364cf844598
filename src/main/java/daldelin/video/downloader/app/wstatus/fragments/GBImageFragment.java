/*
 * Lists status files from the folders passed in its arguments, as images or as videos depending on
 * a flag. newInstance packs the folder array and the flag into the argument bundle. onCreateView
 * inflates the image layout, binds the view fields and hands them, with those two arguments, to
 * StatusFiles.show. onDestroyView releases the binding. The arguments must be set, as newInstance
 * does, before the view is created, since requireArguments throws when there are none.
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
 * The images, or videos, of the statuses folders given in its arguments (GB and Business screens).
 */
public class GBImageFragment extends Fragment {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView textView;
    ImageView img_no_status;
    private Unbinder unbinder;

    /**
     * Stores the values under the keys "folders" and "videos" that onCreateView reads back.
     * Arguments kept in the bundle are restored with the fragment when it is re-created, which
     * constructor parameters would not be.
     */
    public static GBImageFragment newInstance(String[] folders, boolean videos) {
        Bundle args = new Bundle();
        args.putStringArray("folders", folders);
        args.putBoolean("videos", videos);
        GBImageFragment fragment = new GBImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same image layout is inflated whether the flag asks for images or videos.
        View view = inflater.inflate(R.layout.fragment_status_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = requireArguments();
        StatusFiles.show(recyclerView, progressBar, mSwipeRefreshLayout, textView, img_no_status,
                args.getStringArray("folders"), args.getBoolean("videos"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
