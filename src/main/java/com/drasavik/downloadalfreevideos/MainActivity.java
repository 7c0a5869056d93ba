/*
 * Lists the .mp4 files found directly in the public Downloads directory, one row per file with a
 * thumbnail, name, size in megabytes and file Uri. onCreate does all the work once: it binds the
 * views, shows the folder path, scans the folder, and then either keeps the path or swaps it for
 * the empty-state layout before handing the list to RecyclerViewAdapter.
 */
package com.drasavik.downloadalfreevideos;

import android.app.Activity;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.downloadalfreevideos.Model.VideosModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Static so code outside this instance, such as the test, can read these views; each onCreate
     * points them at the newest activity's views.
     */
    static TextView pathTv;
    static RelativeLayout NoVideoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pathTv = findViewById(R.id.pathTv);
        NoVideoLayout = findViewById(R.id.NoVideoLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        pathTv.setText(folder.getAbsolutePath());

        List<VideosModel> videosModelList = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable, and that case is
        // handled like an empty folder.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix check is case-sensitive, so a name like CLIP.MP4 is skipped.
                if (file.getName().endsWith(".mp4")) {
                    // Size is bytes divided by 1048576 to two decimals, so 1572864 bytes gives
                    // 1.50; the thumbnail can be null for a file that can't be decoded.
                    videosModelList.add(new VideosModel(
                            ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND),
                            file.getName(),
                            String.format("%.2f", file.length() / (1024.0 * 1024.0)),
                            Uri.fromFile(file)));
                }
            }
        }

        if (videosModelList.isEmpty()) {
            pathTv.setVisibility(View.GONE);
            NoVideoLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewAdapter(videosModelList, this));
    }
}
