/*
 * Binds a list of VideosModel entries to RecyclerView rows, showing thumbnail, title and size, and
 * opens a Play/Delete/Share/Cancel dialog when a row is tapped. The adapter and its click handlers
 * work on the same list given to the constructor, so deleting a row removes it from that list and
 * notifies the RecyclerView. When the last item is deleted, it switches MainActivity's static
 * views to the empty state.
 */
package com.drasavik.downloadalfreevideos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.downloadalfreevideos.Model.VideosModel;

import java.io.File;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Stored by reference in the constructor, so removals made here also change the caller's list.
     */
    private List<VideosModel> videosModelList;
    Context context;
    int pos;

    public RecyclerViewAdapter(List<VideosModel> videosModelList, Context context) {
        this.videosModelList = videosModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView attach the row itself; attaching
        // here would add it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return videosModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final VideosModel videosModel = videosModelList.get(position);

        pos = position;

        holder.ThumbnailIv.setImageBitmap(videosModel.getImageBitmap());
        holder.TitleTv.setText(videosModel.getTitle());
        // The size is shown as returned, with an MB suffix; no unit conversion happens here.
        holder.SizeTv.setText(videosModel.getSize() + " MB");

        // The listener captures this bind's position and model, so a new one replaces it on every
        // rebind.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                // Installs a VM policy built with no detections, replacing any earlier one, before
                // the dialog's intents pass the video URI to other apps.
                StrictMode.setVmPolicy(builder.build());

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setTitle(videosModel.getTitle());

                final CharSequence[] options = {"Play","Delete","Share", "Cancel"};
                dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // which is the index into options; Cancel (3) has no case, so choosing it
                        // only closes the dialog.
                        switch (which) {

                            case 0:
                                Intent intent = new Intent(Intent.ACTION_VIEW, videosModel.getVideoUri());
                                intent.setDataAndType(videosModel.getVideoUri(), "video/mp4");
                                // Lets the receiving player read the content behind the URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(intent);
                                break;

                            case 1:
                                // Treats the URI path as a local file path; if no such file
                                // exists, nothing is shown and the list stays unchanged.
                                File file = new File(videosModel.getVideoUri().getPath());
                                if (file.exists()) {
                                    if(file.delete()){
                                        Toast.makeText(context, videosModel.getTitle()+" Deleted Successfully", Toast.LENGTH_SHORT).show();
                                        videosModelList.remove(position);
                                        notifyItemRemoved(position);
                                        // Rebinds the rows from the removed index onward so their
                                        // listeners capture the shifted positions; removing index
                                        // 1 of 4 leaves 3 items and rebinds from index 1.
                                        notifyItemRangeChanged(position,videosModelList.size());
                                        // An empty list hides the path label and shows the
                                        // no-video layout in MainActivity.
                                        if(getItemCount() == 0)
                                        {
                                            MainActivity.pathTv.setVisibility(View.GONE);
                                            MainActivity.NoVideoLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else{
                                        Toast.makeText(context, "Failed To Delete", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;

                            case 2:
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, videosModel.getVideoUri());
                                shareIntent.putExtra(Intent.EXTRA_TEXT, videosModel.getTitle());
                                // The chooser lets the user pick which app receives the video
                                // stream and its title.
                                context.startActivity(Intent.createChooser(shareIntent, "Share"));
                                break;
                        }
                    }
                });
                dialogBuilder.show();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ThumbnailIv;
        TextView TitleTv,SizeTv;
        RelativeLayout relativeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looks up the row's views once per holder, so binding does not repeat findViewById.
            ThumbnailIv = itemView.findViewById(R.id.RVImageView);
            TitleTv = itemView.findViewById(R.id.RVTitle);
            SizeTv = itemView.findViewById(R.id.RVSize);
            relativeLayout = itemView.findViewById(R.id.RVParentLayout);
        }
    }
}
