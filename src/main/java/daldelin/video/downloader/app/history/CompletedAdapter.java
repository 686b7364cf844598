/*
 * Shows finished downloaded files in a RecyclerView, each row with a Glide thumbnail, a name, a
 * size, play and delete buttons, and a popup menu. The list starts empty and is replaced wholesale
 * by addItemsFiles; remove drops one entry and redraws every row. Each row's clicks go to the
 * CompleteGalListner given at construction, along with the file or its path and the row position,
 * so the caller does the opening, deleting, renaming and sharing. The size text comes from a
 * recursive byte count turned into whole kilobytes or megabytes.
 */
package daldelin.video.downloader.app.history;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.TabActivity;
import daldelin.video.downloader.app.media.utils.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompletedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    TabActivity activity;
    Context context;
    List<File> list;
    private static int viewtypeinit = 0;

    CompleteGalListner completeGalListner;

    public CompletedAdapter(Context context, CompleteGalListner completeGalListner) {
        this.context=context;
        list = new ArrayList<>();
        this.completeGalListner = completeGalListner;
    }



    /**
     * A file whose absolute path is /ad, ignoring case, gets view type 1, and every other file
     * gets 0. onCreateViewHolder ignores the type, so both types inflate the same row layout.
     */
    @Override
    public int getItemViewType(int position) {

        if (list.get(position).getAbsolutePath().equalsIgnoreCase("/ad"))
            return 1;
        else
            return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_completed, null, false);

        return new RecyclerViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        (( RecyclerViewHolder)holder).bindView(position);

    }



    @Override
    public long getItemId(int i) {
        return super.getItemId(i);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Removes an entry by index and refreshes all rows. The list may be the caller's own list from
     * addItemsFiles, so the caller's list shrinks too. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void addItemsFiles(List<File> t){
        this.list = t;
        notifyDataSetChanged();
    }


    /**
     * Sums file lengths in bytes and recurses into directories; a plain file returns its own
     * length. Example: a folder holding files of 2048 and 1024 bytes plus an empty subfolder gives
     * 3072.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = f.length();
        }
        return size;
    }


    /**
     * True when the view has a drawable, except a BitmapDrawable whose bitmap is null; any other
     * drawable type counts as an image.
     */
    private boolean hasImage(@NonNull ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable)drawable).getBitmap() != null;
        }

        return hasImage;
    }

    public void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String extension = getExtension(file.getAbsoluteFile().toString());
        Uri fileUri = Uri.parse(file.getAbsolutePath());

        String type = Utils.getMimeType(context, fileUri);
        intent.setDataAndType(fileUri, type);
        if (extension.contains("png") || extension.contains("jpg")|| extension.contains("jpeg")) {
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_VIEW);
            intent2.setDataAndType(fileUri, "image/*");
            context.startActivity(Intent.createChooser(intent2, "Open file"));
        }
    }
    /**
     * Returns everything from the last dot, dot included, an empty string when the path has no
     * dot, and null for a null path. Example: /sdcard/clip.mp4 gives .mp4. Because the whole path
     * is searched, /sdcard/v1.0/clip gives .0/clip.
     */
    public static String getExtension(String path)
    {
        String extension = null;
        if(path == null)
        {
            return null;
        }

        int i = path.lastIndexOf(".");
        if (i >= 0)
        {
            extension = path.substring(i);
        }
        return extension == null ? "" : extension;
    }
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb, img_delete,img_menu;
        TextView tvFileName,tvFileSize;
        RelativeLayout playbtn;
        public RecyclerViewHolder(final View itemView) {
            super(itemView);
            try {
                init(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        private void init(View view) {
            playbtn=view.findViewById(R.id.playbtn);
            img_thumb = view.findViewById(R.id.img_thumb);
            img_delete = view.findViewById(R.id.DeleteBTN);
            tvFileName = view.findViewById(R.id.tvFileName);
            tvFileSize = view.findViewById(R.id.tvFileSize);
            img_menu = view.findViewById(R.id.img_menu);

        }


        /**
         * Fills the row for one list position and replaces its click listeners. Each listener
         * keeps the position from this bind and looks the file up again when it is clicked.
         */
        public void bindView(int ListPosition) {
            Glide.with(context)
                    .load(list.get(ListPosition).getPath())
                    .into(img_thumb);

            tvFileName.setText(list.get(ListPosition).getName());

            long size = getFolderSize(list.get(ListPosition));

            // Turning into kilobytes
            size /= 1024;
            // Integer division truncates, so a 1000-byte file shows 0 Kb.
            String saveFileSize = size + " Kb";

            // If more than 1024 turn into MB
            if (size >= 1024) {
                // Example: 3,500,000 bytes is 3417 Kb after the first division, which is at least
                // 1024, so it becomes 3 Mb; fractions are dropped.
                size /= 1024;
                saveFileSize = size + " Mb";
            }
            tvFileSize.setText(saveFileSize);

            playbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes a new File built from the absolute path, while the menu's Open item
                    // passes the list entry itself.
                    completeGalListner.onOpenClick(new File(list.get(ListPosition).getAbsolutePath()),ListPosition);

                }
            });

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    completeGalListner.onDeleteClick(list.get(ListPosition),list.get(ListPosition).getAbsolutePath(),ListPosition);
                }
            });

            img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener hears about the menu click before the popup appears, whichever
                    // item is then chosen.
                    completeGalListner.onMenuClick(list.get(ListPosition).getAbsolutePath(),ListPosition);

                    PopupMenu popupMenu = new PopupMenu(context, view);

                    popupMenu.getMenuInflater().inflate(R.menu.pop_up_saved, popupMenu.getMenu());
                    // Each menu item forwards to the matching listener method with the same file
                    // and position. Returning true marks the click as handled for every item.
                    popupMenu.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case R.id.delete: {
                                completeGalListner.onDeleteClick(list.get(ListPosition),list.get(ListPosition).getAbsolutePath(),ListPosition);
                                break;
                            }
                            case R.id.rename: {
                                completeGalListner.onRenameClick(list.get(ListPosition),ListPosition);
                                break;
                            }
                            case R.id.share: {
                                completeGalListner.onShareClick(list.get(ListPosition),ListPosition);
                                break;
                            }
                            case R.id.open: {
                                completeGalListner.onOpenClick(list.get(ListPosition),ListPosition);
                                break;
                            }
                        }
                        return true;
                    });
                    popupMenu.show();
                }
            });


        }

    }

}
