package com.mivaro.health.commonlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.FileUtils;
import com.mivaro.health.commonlib.view.CustomCircleImageView;
import com.mivaro.health.commonlib.view.GridSpacingItemDecoration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** Grid gaps, the greyed-out round picture, and voice clips joined into one file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonViewsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gridGapsAreEvenBetweenTwoColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        GridSpacingItemDecoration gaps = new GridSpacingItemDecoration(2, 20, false);

        Rect first = new Rect();
        gaps.getItemOffsets(first, list.getChildAt(0), list, new RecyclerView.State());
        Rect fourth = new Rect();
        gaps.getItemOffsets(fourth, list.getChildAt(3), list, new RecyclerView.State());
        assertEquals(new Rect(0, 0, 10, 0), first);
        assertEquals(new Rect(10, 20, 0, 0), fourth);
    }

    @Test
    public void roundPictureTurnsGrayAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomCircleImageView picture = new CustomCircleImageView(activity);
        picture.turnGray();
        assertTrue(picture.isGray());
        assertNotNull(picture.getColorFilter());
        picture.turnColorful();
        assertFalse(picture.isGray());
    }

    @Test
    public void streamsAreAppendedToTheFile() throws Exception {
        File merged = new File(tmp.getRoot(), "merged.mp3");
        FileUtils.appendStreamToFile(new ByteArrayInputStream(new byte[]{1, 2}), merged.getPath());
        FileUtils.appendStreamToFile(new ByteArrayInputStream(new byte[]{3}), merged.getPath());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(merged.toPath()));
    }
}
