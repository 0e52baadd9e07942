/*
 * Checks ISO date parsing, formatting and adding hours for a time in the midnight hour.
 */
package com.velvetro.acframework.data;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class ACDateUtilTest {

    @Test
    public void isoTimesInTheMidnightHourAndSpansOfManyHoursComeOutRight() throws Exception {
        Date halfPastMidnight = ACDateUtil.parseISODate("2026-12-17T00:30:00.000Z");
        // The hour prints as 00, not 12 or 24.
        assertEquals("2026-12-17 00:30:00.000", ACDateUtil.formatISODate(halfPastMidnight));
        // 30 * 24 = 720 hours, thirty days, which must cross into the next year and land at the
        // same 00:30.
        assertEquals(ACDateUtil.parseISODate("2027-01-16T00:30:00.000Z"), ACDateUtil.addHours(halfPastMidnight, 30 * 24));
    }
}
