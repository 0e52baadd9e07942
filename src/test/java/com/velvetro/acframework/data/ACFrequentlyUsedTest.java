/*
 * Checks that ACFrequentlyUsed orders its keys by use count, most used first, and that counts
 * saved under a name are read back by a new instance with that name.
 */
package com.velvetro.acframework.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACFrequentlyUsedTest {

    @Test
    public void keysComeMostUsedFirstAndCountsPersist() {
        Context ctx = RuntimeEnvironment.getApplication();
        ACFrequentlyUsed fu = new ACFrequentlyUsed(ctx, "freq_used");
        assertEquals(0, fu.getKeys().size());
        fu.increment("a");
        fu.increment("b");
        fu.increment("b");
        fu.increment("c");
        fu.increment("c");
        fu.increment("c");
        // Two decrements bring c from 3 to 1, below b at 2 and level with a, which the expected
        // order keeps ahead of c.
        fu.decrement("c");
        fu.decrement("c");
        assertEquals(Arrays.asList("b", "a", "c"), fu.getKeys());

        ACFrequentlyUsed reread = new ACFrequentlyUsed(ctx, "freq_used");
        assertEquals(2, reread.getUsedCount("b"));
        // A key that was never counted gives -1, not 0.
        assertEquals(-1, reread.getUsedCount("z"));
        // clear removes one key and clearAll removes all of them, and a fresh instance sees each
        // change.
        reread.clear("b");
        assertEquals(Arrays.asList("a", "c"), new ACFrequentlyUsed(ctx, "freq_used").getKeys());
        reread.clearAll();
        assertEquals(0, new ACFrequentlyUsed(ctx, "freq_used").getKeys().size());
    }
}
