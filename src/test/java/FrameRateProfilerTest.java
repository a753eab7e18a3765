import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.multimedia.FrameRateProfiler;
import org.junit.Test;

/**
 * Every figure is bounded by clock readings taken around it: the machines are shared and noisy.
 */
public class FrameRateProfilerTest {

    // A span near 210 ms gives a rate with more than 4 decimals, so a wrong accuracy shows.
    static final int PERIOD = 210;
    static final int FRAMES = 997;

    FrameRateProfiler frp = new FrameRateProfiler ();
    long before;
    long after;

    /**
     * Marks FRAMES frames, which count in the first period, starts the profiler and waits for the
     * rate that period caches; the period spans at least PERIOD - 1 ms and at most after - before.
     */
    double markOnePeriod () throws Exception {
        before = System.currentTimeMillis ();
        for (int i = 0; i < FRAMES; i++)
            frp.mark ();
        frp.start (PERIOD);
        double rate = awaitRateOtherThan (0);
        after = System.currentTimeMillis ();
        return rate;
    }

    double awaitRateOtherThan (double rate) throws Exception {
        SaucerAppletsTest.await (() -> frp.getProfileDouble (true) != rate);
        return frp.getProfileDouble (true);
    }

    /**
     * Asserts that rate is FRAMES over one span the period may have had, cut to decimals places.
     */
    void assertRate (double rate, int decimals) {
        long scale = (long) Math.pow (10, decimals);
        for (long span = PERIOD - 1; span <= after - before; span++)
            if (rate == (double) (scale * 1000 * FRAMES / span) / scale)
                return;
        throw new AssertionError (rate + " is not " + FRAMES + " frames over " + (PERIOD - 1)
                + " to " + (after - before) + " ms at " + decimals + " decimals");
    }

    @Test
    public void cachedRateIsTheLastPeriodsFramesAndZeroWithoutAny () throws Exception {
        double rate = markOnePeriod ();
        assertRate (rate, 1);
        assertEquals ((int) rate, frp.getProfileInt (true));
        assertEquals (String.valueOf ((int) rate), frp.getProfileString (true));

        // The next period has no frame marked.
        assertEquals (0.0, awaitRateOtherThan (rate), 0);
        assertEquals (0, frp.getProfileInt (true));
        assertEquals ("0", frp.getProfileString (true));
        frp.stop ();
    }

    @Test
    public void accuracyCountsByItsSizeAndIsHeldAtFour () throws Exception {
        frp.setAccuracy (-2);
        assertRate (markOnePeriod (), 2);
        frp.stop ();

        frp = new FrameRateProfiler ();
        frp.setAccuracy (7);
        assertRate (markOnePeriod (), 4);
        frp.stop ();
    }

    @Test
    public void afterStopTheWholeProfileIsItsFramesOverItsTime () throws Exception {
        before = System.currentTimeMillis ();
        frp.start (PERIOD);
        Thread.sleep (PERIOD / 2);
        long marked = System.currentTimeMillis ();
        for (int i = 0; i < FRAMES; i++)
            frp.mark ();
        // A period ends between the two halves of the frames.
        Thread.sleep (PERIOD);
        for (int i = 0; i < FRAMES; i++)
            frp.mark ();
        long stopping = System.currentTimeMillis ();
        frp.stop ();
        long stopped = System.currentTimeMillis ();
        // Once the profiler's thread wakes it ends, and the profile stays as stop() left it.
        Thread.sleep (PERIOD * 2);
        // The profile starts after before and by marked, and stops between stopping and stopped.
        double least = 1000.0 * 2 * FRAMES / (stopped - before);
        double most = 1000.0 * 2 * FRAMES / (stopping - marked);
        double rate = frp.getProfileDouble (false);
        assertTrue (rate + " not in " + least + " to " + most, least <= rate && rate <= most);
        assertEquals ((int) rate, frp.getProfileInt (false));
        assertEquals (String.valueOf ((int) rate), frp.getProfileString (false));
    }
}
