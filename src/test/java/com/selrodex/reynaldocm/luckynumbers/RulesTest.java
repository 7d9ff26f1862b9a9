/*
 * Plain JVM tests of the draw rule and the time format, with no Android runner.
 */
package com.selrodex.reynaldocm.luckynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrodex.reynaldocm.luckynumbers.models.Numbers;
import com.selrodex.reynaldocm.luckynumbers.utils.CountDownUtils;
import com.selrodex.reynaldocm.luckynumbers.utils.GetNumbers;

import org.junit.Test;

public class RulesTest {

    @Test
    public void aDrawIsThreeDifferentNumbersFromZeroTo99() {
        GetNumbers source = new GetNumbers();
        // Two thousand draws make a repeated or out-of-range number very likely to show if the
        // redraw loops allowed one.
        for (int i = 0; i < 2000; i++) {
            Numbers numbers = GetNumbers.getNumbers(source);
            int a = numbers.getFirstNumber(), b = numbers.getSecondNumber(), c = numbers.getThirdNumber();
            assertTrue(a != b && b != c && a != c);
            assertTrue(Math.min(a, Math.min(b, c)) >= 0 && Math.max(a, Math.max(b, c)) <= 99);
        }
    }

    @Test
    public void theTimeLeftReadsHoursMinutesSecondsOfTwoDigits() {
        assertEquals("11:00:00", CountDownUtils.hmsTimeFormatter(39_600_000));
        // 3,723,000 ms is 1 h, 2 min and 3 s.
        assertEquals("01:02:03", CountDownUtils.hmsTimeFormatter(3_723_000));
        // 999 ms falls short of a second and truncates to zero.
        assertEquals("00:00:00", CountDownUtils.hmsTimeFormatter(999));
    }
}
