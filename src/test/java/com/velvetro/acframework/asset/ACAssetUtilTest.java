/*
 * Checks how ACAssetUtil finds files. A copy written to the app's files dir replaces the bundled
 * asset, and a locale lookup falls back to the plain file until a localized copy is written.
 * Missing files and JSON that is not an object both come back as null.
 */
package com.velvetro.acframework.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACAssetUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void aFileInTheFilesDirWinsOverTheAssetAndALocaleFallsBack() {
        // Nothing has been written yet, so this reads the bundled asset.
        assertTrue(ACAssetUtil.getFileString(ctx, "config", "ac_env.json").contains("localhost:8443"));
        ACAssetUtil.putFileString(ctx, "config", "ac_env.json", "{apiServerBase: 'https://localhost:1'}");
        // The written text uses single quotes and an unquoted key, which JSONObject's lenient
        // parser accepts.
        assertEquals("https://localhost:1", ACAssetUtil.getFileJSON(ctx, "config", "ac_env.json").optString("apiServerBase"));

        String template = ACAssetUtil.getFileString(ctx, "config/mustache", "cdi-program.mustache");
        // No fr copy exists yet, so the fr lookup returns the default template.
        assertEquals(template, ACAssetUtil.getFileString(ctx, "config/mustache", "cdi-program.mustache", "fr"));
        ACAssetUtil.putFileString(ctx, "config/mustache", "cdi-program.mustache", "fr", "programme");
        assertEquals("programme", ACAssetUtil.getFileString(ctx, "config/mustache", "cdi-program.mustache", "fr"));
        assertEquals("config/mustache/fr/cdi-program.mustache", ACAssetUtil.buildFilePath("config/mustache", "cdi-program.mustache", "fr"));

        // A null directory leaves just the locale and the name.
        assertEquals("fr/cdi-program.mustache", ACAssetUtil.buildFilePath((String) null, "cdi-program.mustache", "fr"));

        assertTrue(ACAssetUtil.getFileBytes(ctx, "config", "img/logo.png").length > 0);
        // The directory may be passed on its own or as part of the path.
        assertTrue(ACAssetUtil.getFileBytes(ctx, "config/img/logo.png").length > 0);
        assertNull(ACAssetUtil.getFileString(ctx, "config", "missing.json", "fr"));
        assertNull(ACAssetUtil.getFileJSON(ctx, "config", "onboarding.json"));   // an array, not an object
    }
}
