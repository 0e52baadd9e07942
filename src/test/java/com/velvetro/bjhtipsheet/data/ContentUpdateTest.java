/*
 * Checks the background content update against the local HTTPS API server. A successful download
 * replaces the cache, tells each registered listener once, and shows up in the next index. A
 * tipsheet without statements is still listed. A closed port, a refused client, a missing data
 * array and an empty one all leave the primed cache untouched and tell nobody. Each case registers
 * a listener and then runs the queued background work.
 */
package com.velvetro.bjhtipsheet.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.HostActivity;
import com.velvetro.bjhtipsheet.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest extends AppTestBase {


    /**
     * Reads, as text, the cache file the content provider writes.
     */
    private String cache(HostActivity a) {
        return ACAssetUtil.getFileString(a, ContentProvider.CACHE_DIR_NAME, ContentProvider.CACHE_FILE_NAME);
    }

    /** The stand-in's data file with its tipsheets changed, in a temporary file. */
    private File serverData(Object tipsheets) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(SERVER_DATA.toPath())));
        // Removing data first and adding it back only when one is given means null yields a file
        // with no data key at all, while an array replaces the server's list.
        data.remove("data");
        if (tipsheets != null) {
            data.put("data", tipsheets);
        }
        File f = File.createTempFile("server", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), data.toString().getBytes());
        return f;
    }

    @Test
    public void updateDownloadsTheServerSetTellsWatchersAndTheNextIndexShowsIt() throws Exception {
        startServer(SERVER_DATA);
        // With the unlock flag stored, one launch reaches the index and queues the update.
        storeUnlocked();
        HostActivity a = launch();
        List<String> told = new ArrayList<>();
        a.getContentProvider().addUpdateCompleteAction(() -> told.add("done"));

        // Runs the download and then the main-thread work it posts, so the listener has fired
        // before the asserts.
        runBackgroundWork();

        assertEquals(1, told.size());
        assertTrue(cache(a).contains("ts-0010"));
        assertEquals(10, a.getContentProvider().getTipsheetSet().length());

        // The next launch's own update stays queued and is never run, so its index is built from
        // the cache downloaded above.
        server.stop();
        server = null;
        ListView list = launch().findViewById(R.id.list);
        // Row 1 of the index is a category from the downloaded set.
        assertEquals("Electrolytes", list.getAdapter().getItem(1));
    }

    @Test
    public void aTipsheetWithoutStatementsIsKeptAndListedWithAnEmptyRow() throws Exception {
        JSONArray tips = new JSONObject(new String(Files.readAllBytes(SERVER_DATA.toPath()))).getJSONArray("data");
        tips.getJSONObject(0).remove("statements");            // ts-0001, in Cardiovascular with ts-0002
        startServer(serverData(tips));
        storeUnlocked();
        // The first launch queues the update and runBackgroundWork writes the new cache; the
        // second launch builds its index from it.
        launch();
        runBackgroundWork();
        HostActivity a = launch();
        ListView list = a.findViewById(R.id.list);
        // Opening the first category lists its two tipsheets, and ts-0001's row has an empty title
        // because it has no statements.
        list.performItemClick(null, 0, 0);                      // Cardiovascular
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        a.onBackPressed();                                      // the index remembers the open category
        idle();
    }

    @Test
    public void serverDownRefusingOrEmptyLeavesTheCacheAsItWas() throws Exception {
        // Without startServer, the app points at the closed port chosen in setUp, so the update
        // cannot connect.
        HostActivity a = launch();
        String primed = cache(a);
        List<String> told = new ArrayList<>();
        a.getContentProvider().addUpdateCompleteAction(() -> told.add("done"));
        runBackgroundWork();                                   // nothing listens on the port
        assertEquals(primed, cache(a));

        File unknownClient = serverData(new org.json.JSONArray());
        // Replaces one value in the copied data with zeros; an update against this copy has to
        // fail like the other cases.
        String text = new String(Files.readAllBytes(unknownClient.toPath())).replace("8d3c5e2a", "00000000");
        Files.write(unknownClient.toPath(), text.getBytes());
        // Each server file gets a fresh launch whose update runs and has to leave the cache equal
        // to the first primed copy.
        for (File data : new File[]{unknownClient, serverData(null), serverData(new org.json.JSONArray())}) {
            startServer(data);
            HostActivity b = launch();
            b.getContentProvider().addUpdateCompleteAction(() -> told.add("done"));
            runBackgroundWork();
            assertEquals(primed, cache(b));
            server.stop();
        }
        // The loop has already stopped the last server, so clearing the field keeps the @After
        // hook from stopping it again.
        server = null;
        // None of the four cases told a listener, so failed and empty updates skip the completion
        // callbacks.
        assertTrue(told.isEmpty());
    }
}
