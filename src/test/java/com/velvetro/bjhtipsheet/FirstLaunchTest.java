package com.velvetro.bjhtipsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.fragment.ACTutorialFragment;
import com.velvetro.bjhtipsheet.data.ContentProvider;
import com.velvetro.bjhtipsheet.fragment.UnlockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest extends AppTestBase {

    @Test
    public void firstLaunchPrimesCacheAndShowsTutorialThenLaterLaunchGoesHome() {
        HostActivity first = launch();
        String cached = ACAssetUtil.getFileString(first, ContentProvider.CACHE_DIR_NAME, ContentProvider.CACHE_FILE_NAME);
        assertTrue(cached.contains("ts-0005"));
        assertEquals(9, first.getContentProvider().getTipsheetSet().length());
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("PRESENT_OVERLAY") instanceof ACTutorialFragment);

        HostActivity later = launch();
        assertTrue(later.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UnlockFragment);
    }
}
