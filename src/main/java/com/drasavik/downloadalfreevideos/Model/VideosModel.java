/*
 * Holds one listed video: a thumbnail bitmap, a display title, a size string already formatted in
 * megabytes and the file's Uri, all set in the constructor and then only read through getters.
 */
package com.drasavik.downloadalfreevideos.Model;

import android.graphics.Bitmap;
import android.net.Uri;

public class VideosModel {

    private Bitmap imageBitmap;
    private String title, size;
    private Uri videoUri;

    public VideosModel(Bitmap imageBitmap, String title, String size, Uri videoUri) {
        this.imageBitmap = imageBitmap;
        this.title = title;
        this.size = size;
        this.videoUri = videoUri;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}
