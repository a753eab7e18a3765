/*
 * Drives each demo applet end to end through AppletViewer, as a user would. pressAndClose opens an
 * applet on the Demo folder and finds the status label and the "-" and "+" buttons by their
 * position. It dispatches presses on the AWT event thread and polls until the manager's count, the
 * pending event field and the label all agree. It then closes the window and waits for the
 * applet's new threads to end. Reflection reads private fields, and every wait polls under one
 * deadline.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts each applet through AppletViewer as its user does, presses "+" and "-" and closes the
 * window.
 */
public class SaucerAppletsTest {

    /**
     * Bounds every await; a condition still false after 30 s fails the test with "timed out".
     */
    static final long DEADLINE_MS = 30000;

    @Test
    public void nonOptimizedDemo () throws Exception {
        pressAndClose ("NonOptimizedDemo");
    }

    @Test
    public void optimizedDemo () throws Exception {
        pressAndClose ("OptimizedDemo");
    }

    @Test
    public void pooledSpritesDemo () throws Exception {
        pressAndClose ("PooledSpritesDemo");
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder ();

    /** A page whose address has no "Demo" in it finds the art in the Demo folder below it. */
    @Test
    public void aPageAboveTheDemoFolderLoadsTheArtFromIt () throws Exception {
        // The page folder is the temporary root, and the art sits only in its Demo subfolder.
        Files.copy (Paths.get ("Demo", "saucers.gif"),
                    temp.newFolder ("Demo").toPath ().resolve ("saucers.gif"));
        for (String className : new String[] { "NonOptimizedDemo", "OptimizedDemo",
                                               "PooledSpritesDemo" }) {
            AppletViewer viewer = AppletViewer.open (className, temp.getRoot ());
            // The test expects the art to be tracked under ID 0; waitForID blocks until those
            // images load or fail, then isErrorID reports any failure.
            MediaTracker tracker = (MediaTracker) field (viewer.applet, "tracker");
            tracker.waitForID (0);
            assertFalse (className, tracker.isErrorID (0));
            close (viewer);
        }
    }

    void pressAndClose (String className) throws Exception {
        // Threads that already exist are recorded so that only threads started after this point
        // are checked once the window closes.
        Set<Thread> before = new HashSet<> (Thread.getAllStackTraces ().keySet ());
        AppletViewer viewer = AppletViewer.open (className, new File ("Demo"));
        // The status panel is expected to be the applet's first component, holding the label, "-"
        // and "+" in that order.
        Panel status = (Panel) viewer.applet.getComponent (0);
        Label label = (Label) status.getComponent (0);
        Button minus = (Button) status.getComponent (1);
        Button plus = (Button) status.getComponent (2);

        press (plus, 3);
        awaitCount (3, viewer.applet, label);
        // Five "-" after three "+" checks that removing past zero leaves the count at 0.
        press (minus, 5);
        awaitCount (0, viewer.applet, label);
        press (plus, 1);
        awaitCount (1, viewer.applet, label);

        // Kept so that the test can check, after the viewer closes, that this thread has ended.
        Thread mainThread = (Thread) field (viewer.applet, "mainThread");
        close (viewer);
        assertFalse (viewer.frame.isDisplayable ());
        // The applet's thread and the profiler's end, so nothing but AWT keeps the program up.
        await (() -> {
            for (Thread t : Thread.getAllStackTraces ().keySet ())
                if (!before.contains (t) && !t.isDaemon () && !t.getName ().startsWith ("AWT-"))
                    return false;
            return true;
        });
        assertFalse (mainThread.isAlive ());
    }

    static void close (AppletViewer viewer) throws Exception {
        // invokeAndWait returns only after the window listener's stop, destroy and dispose have
        // run on the event thread.
        EventQueue.invokeAndWait (() -> viewer.frame.dispatchEvent (
                new WindowEvent (viewer.frame, WindowEvent.WINDOW_CLOSING)));
    }

    static Object field (Object o, String name) {
        try {
            // getDeclaredField sees only fields declared on the object's own runtime class, not
            // inherited ones; setAccessible opens private fields.
            java.lang.reflect.Field f = o.getClass ().getDeclaredField (name);
            f.setAccessible (true);
            return f.get (o);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of throwing a checked exception.
            throw new AssertionError (e);
        }
    }

    static void press (Button b, int times) throws Exception {
        // Each press completes on the event thread before the next is sent.
        for (int i = 0; i < times; i++)
            EventQueue.invokeAndWait (() -> b.dispatchEvent (
                    new ActionEvent (b, ActionEvent.ACTION_PERFORMED, b.getLabel ())));
    }

    /**
     * Also waits for no press to be pending: the loop may apply presses over several frames, and a
     * "+" pressed before the last "-" are applied would only cancel one of them.
     */
    static void awaitCount (int n, Object applet, Label label) throws Exception {
        SaucerMgr saucers = (SaucerMgr) field (applet, "saucerMgr");
        // equals(0) compares with a boxed Integer, so it holds only while the field is an Integer
        // equal to 0.
        await (() -> field (applet, "saucerEvent").equals (0) && saucers.size () == n
                && label.getText ().matches ("saucers:" + n + "; fps:\\d+"));
    }

    static void await (BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis () + DEADLINE_MS;
        // The condition is polled every 50 ms; the deadline is checked before each sleep.
        while (!condition.getAsBoolean ()) {
            assertTrue ("timed out", System.currentTimeMillis () < end);
            Thread.sleep (50);
        }
    }
}
