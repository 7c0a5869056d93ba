/*
 * Robolectric tests that drive MainActivity end to end. Each test writes zero-filled files into
 * the sandboxed Downloads folder, starts the activity and lays out the RecyclerView so its rows
 * exist. Most tests then click a row and pick a dialog option: 0 plays, 1 deletes, 2 shares and 3
 * cancels. Results are checked through started intents, toasts, adapter counts and the activity's
 * static views.
 */
package com.drasavik.downloadalfreevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity activity;
    private RecyclerView list;

    /**
     * Creates the Downloads folder first, since it may not exist in the sandbox, then writes the
     * given number of zero bytes and returns the file.
     */
    private File put(String name, int bytes) throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        return Files.write(new File(folder, name).toPath(), new byte[bytes]).toFile();
    }

    /**
     * setup runs the activity through create, start and resume, so onCreate has already scanned
     * the folder when this returns.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        layOut();
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out, so without this
     * findViewHolderForAdapterPosition would return null.
     */
    private void layOut() {
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 800, 800);
    }

    /**
     * Joins the title and size texts of a bound row, for example "a.mp4 0.50 MB"; the row must
     * already be laid out.
     */
    private String row(int index) {
        View view = list.findViewHolderForAdapterPosition(index).itemView;
        return ((TextView) view.findViewById(R.id.RVTitle)).getText() + " "
                + ((TextView) view.findViewById(R.id.RVSize)).getText();
    }

    /**
     * Always opens the dialog from the first row, then picks the option at the given index and
     * lays out again so the list reflects whatever the choice changed.
     */
    private AlertDialog pick(int option) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(option);
        layOut();
        return dialog;
    }

    @Test
    public void listsTheMp4VideosOfDownloads() throws Exception {
        put("a.mp4", 524288);
        put("b.mp4", 1572864);
        put("notes.txt", 10);
        start();

        assertEquals(2, list.getAdapter().getItemCount());
        // Compared as sets because listFiles gives no fixed order; 524288 bytes is half of
        // 1048576, giving 0.50, and 1572864 gives 1.50.
        assertEquals(new HashSet<>(Arrays.asList("a.mp4 0.50 MB", "b.mp4 1.50 MB")),
                new HashSet<>(Arrays.asList(row(0), row(1))));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                MainActivity.pathTv.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.pathTv.getVisibility());
        assertEquals(View.GONE, MainActivity.NoVideoLayout.getVisibility());
    }

    @Test
    public void emptyDownloadsShowsNoVideoLayout() {
        // No files are written, so the scan finds nothing and the empty-state layout replaces the
        // path.
        start();

        assertEquals(View.GONE, MainActivity.pathTv.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.NoVideoLayout.getVisibility());
    }

    @Test
    public void playViewsTheVideo() throws Exception {
        File video = put("a.mp4", 10);
        start();
        pick(0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(video), intent.getData());
        assertEquals("video/mp4", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteRemovesTheFileAndItsRowUntilNoneIsLeft() throws Exception {
        File a = put("a.mp4", 10);
        File b = put("b.mp4", 10);
        start();
        // Row order follows listFiles, so the file behind row 0 is identified from its title
        // before it is deleted.
        File first = row(0).startsWith("a.mp4") ? a : b;
        String second = row(1);
        pick(1);

        assertFalse(first.exists());
        assertEquals(first.getName() + " Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(second, row(0));
        assertEquals(View.VISIBLE, MainActivity.pathTv.getVisibility());

        // Deleting the only remaining row empties the list, which must hide the path and show the
        // empty-state layout.
        pick(1);
        assertFalse(a.exists() || b.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, MainActivity.pathTv.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.NoVideoLayout.getVisibility());
    }

    @Test
    public void deleteOfAVideoAlreadyGoneChangesNothing() throws Exception {
        File video = put("a.mp4", 10);
        start();
        // The file disappears after the list was built, so the row still exists but deletion finds
        // nothing to remove.
        video.delete();
        pick(1);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareOffersTheVideoInAChooser() throws Exception {
        File video = put("a.mp4", 10);
        start();
        pick(2);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("a.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cancelClosesTheDialogAndStartsNothing() throws Exception {
        put("a.mp4", 10);
        start();

        // The dialog's title is the file name of the clicked row.
        AlertDialog dialog = pick(3);
        assertEquals("a.mp4", shadowOf(dialog).getTitle().toString());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
