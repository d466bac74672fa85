package com.zopim.android.sdk.chatlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendesk.sdk.network.impl.TestSdk;
import com.zopim.android.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisitorMessageAdapterTest {

    private Activity activity;
    private RecyclerView list;
    private final List<Integer> failedClicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        activity.setContentView(list);
    }

    private void show(ChatItem... items) {
        list.setAdapter(new VisitorMessageAdapter(Arrays.asList(items),
                new VisitorMessageAdapter.OnFailedClickListener() {
                    @Override
                    public void onFailedClick(int position) {
                        failedClicks.add(position);
                    }
                }));
    }

    private static ChatItem item(String text, File attachment, boolean failed, int progress) {
        ChatItem item = new ChatItem();
        item.text = text;
        item.attachment = attachment;
        item.failed = failed;
        item.progress = progress;
        return item;
    }

    /** A 30 x 20 PNG file. */
    private File png() throws Exception {
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Idles the main looper, its clock moving on, until every row shows the 20 x 20 thumbnail. */
    private void awaitThumbnails() {
        TestSdk.await(new TestSdk.Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return thumbnailsLoaded();
            }
        });
    }

    private boolean thumbnailsLoaded() {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) list.getChildAt(i).findViewById(R.id.attachment_thumbnail);
            if (!(thumbnail.getDrawable() instanceof BitmapDrawable)
                    || ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() != 20) {
                return false;
            }
        }
        return true;
    }

    private View row(int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void textRowsShowTheirTextAndOnlyFailedOnesReportClicks() {
        show(item("Hello", null, false, 0), item("Are you there?", null, true, 0));

        assertEquals("Hello", ((TextView) row(0, R.id.message_text)).getText().toString());
        assertEquals(View.GONE, row(0, R.id.attachment_image_container).getVisibility());
        assertEquals(View.GONE, row(0, R.id.send_failed_label).getVisibility());
        assertFalse(list.getChildAt(0).performClick());

        assertEquals(View.VISIBLE, row(1, R.id.send_failed_label).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.send_failed_icon).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), failedClicks);

        list.setAdapter(new VisitorMessageAdapter(Arrays.asList(item("Lost", null, true, 0)), null));
        list.getChildAt(0).performClick();
    }

    @Test
    public void imageRowShowsTheThumbnailAndOpensTheImage() throws Exception {
        File file = png();
        show(item(null, file, false, 100));
        awaitThumbnails();
        assertEquals(View.GONE, row(0, R.id.message_text).getVisibility());

        row(0, R.id.attachment_thumbnail).performClick();
        assertEquals(activity.getString(R.string.attachment_open_error_message),
                ShadowToast.getTextOfLatestToast());

        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        row(0, R.id.attachment_thumbnail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("image/*", started.getType());
        assertEquals(file.getName(), started.getData().getLastPathSegment());

        VisitorMessageAdapter adapter = new VisitorMessageAdapter(Arrays.asList(item(null, file, false, 100),
                item("notes.txt", new File(activity.getCacheDir(), "notes.txt"), false, 0)), null);
        VisitorMessageHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("notes.txt", holder.messageText.getText().toString());
        assertEquals(View.VISIBLE, holder.messageText.getVisibility());
        assertEquals(View.GONE, holder.attachmentImageContainer.getVisibility());
    }

    @Test
    public void progressBarShowsOnlyBetweenNoneAndAll() throws Exception {
        File file = png();
        show(item(null, file, false, 0), item(null, file, false, 50), item(null, file, false, 100));
        awaitThumbnails();

        assertEquals(View.INVISIBLE, row(0, R.id.attachment_progress).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.attachment_progress).getVisibility());
        assertEquals(View.INVISIBLE, row(2, R.id.attachment_progress).getVisibility());
    }
}
