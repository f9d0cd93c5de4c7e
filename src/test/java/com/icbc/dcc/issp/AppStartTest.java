/*
 * Checks under Robolectric that the manifest's application runs its start-up: it must be an
 * OSCApplication and the instance AppContext returns. It must also have initialised ACRA and
 * created the search_history database. Finally, it must have set up the shared ImagePicker with an
 * image loader, a circular crop and a limit of one image.
 */
package com.icbc.dcc.issp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromTheManifestRunsItsStartUp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OSCApplication);
        assertSame(app, AppContext.getInstance());
        assertTrue(ACRA.isInitialised());
        assertTrue(app.getDatabasePath("search_history").exists());
        ImagePicker picker = ImagePicker.getInstance();
        assertNotNull(picker.getImageLoader());
        assertEquals(CropImageView.Style.CIRCLE, picker.getStyle());
        assertEquals(1, picker.getSelectLimit());
    }
}
