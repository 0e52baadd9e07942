/*
 * Checks what the host's first launch does before any network use. It writes the bundled tipsheet
 * set into the content cache, loads nine tipsheets and shows the tutorial overlay, while the next
 * launch shows the unlock screen. The test also checks that counts from an older frequently-used
 * file are turned into tipsheet ids by title.
 */
package com.velvetro.bjhtipsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.data.ACFrequentlyUsed;
import com.velvetro.bjhtipsheet.data.ACFrequentlyUsedImport;
import com.velvetro.acframework.fragment.ACTutorialFragment;
import com.velvetro.bjhtipsheet.data.ContentProvider;
import com.velvetro.bjhtipsheet.fragment.UnlockFragment;

import java.util.Arrays;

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
        // Nine tipsheets come from the bundled set, compared with ten once the server's set has
        // been downloaded.
        assertEquals(9, first.getContentProvider().getTipsheetSet().length());
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("PRESENT_OVERLAY") instanceof ACTutorialFragment);

        HostActivity later = launch();
        assertTrue(later.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UnlockFragment);
    }

    @Test
    public void firstLaunchImportsOlderFrequentlyUsedCountsByTitle() throws Exception {
        // The titles down_bp and cancer map to ts-0001 and ts-0004; the unknown title and the zero
        // count produce no key.
        ACFrequentlyUsedImport.putFileContents(app, "tipsheet_fu.json",
                "{\"down_bp\": 2, \"cancer\": 1, \"no_such_tipsheet\": 3, \"sepsis\": 0}");
        ACFrequentlyUsed fu = launch().getFrequentlyUsed();
        assertEquals(Arrays.asList("ts-0001", "ts-0004"), fu.getKeys());
        assertEquals(2, fu.getUsedCount("ts-0001"));
        // A new ACFrequentlyUsed on the same name reads the stored count, which shows the import
        // was saved and not only held in memory.
        assertEquals(2, new ACFrequentlyUsed(app, "freq_used").getUsedCount("ts-0001"));
    }
}
