/*
 * Builds PictureDetailedActivity with the intent PictureInformation sends: the ImageFile under
 * "image" and its title under "Title". It then checks the image view, the toolbar title and the
 * register text. A tap on the toolbar's menu image finishes the activity.
 */
package com.zalneTia.ZalneTia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens the full-screen picture viewer the way PictureInformation does and finds its views. */
@RunWith(RobolectricTestRunner.class)
public class PictureDetailedActivityTest {

    @Test
    public void opensWithThePictureAndItsTitle() {
        ImageFile image = new ImageFile();
        image.setFilePath("http://127.0.0.1:9/p.png");
        image.setFileTitle("Sunset");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailedActivity.class);
        intent.putExtra("image", image);
        // The toolbar title is read from this extra, so it must match the ImageFile's title.
        intent.putExtra("Title", image.getFileTitle());

        PictureDetailedActivity activity = Robolectric.buildActivity(PictureDetailedActivity.class, intent).setup().get();

        assertNotNull(activity.findViewById(R.id.picture_detaile_image));
        CurToolBar toolBar = activity.findViewById(R.id.pciture_detaile_my_toolbar);
        assertEquals("Sunset", toolBar.getTextViewTitle().getText().toString());
        assertEquals(View.VISIBLE, toolBar.getTextRegister().getVisibility());
        // The menu image acts as back here: a tap finishes the viewer.
        toolBar.getImageViewMenu().performClick();
        assertEquals(true, activity.isFinishing());
    }
}
