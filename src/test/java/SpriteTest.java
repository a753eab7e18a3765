import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.multimedia.Sprite;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads what a Sprite over an afapSequencer draws by drawing it into an image.
 */
public class SpriteTest {

    static final Color[] FRAME_COLORS = { Color.red, Color.green, Color.blue, Color.yellow };

    static Frame frame;
    static Canvas canvas;
    /** A strip of four 32 by 32 frames, each its own colour. */
    static BufferedImage strip = new BufferedImage (128, 32, BufferedImage.TYPE_INT_RGB);

    @BeforeClass
    public static void makeComponent () {
        canvas = new Canvas ();
        canvas.setSize (200, 100);
        frame = new Frame ();
        frame.setLayout (null);
        frame.add (canvas);
        // The sprite's buffer needs a component with a peer.
        frame.addNotify ();
        Graphics g = strip.getGraphics ();
        for (int i = 0; i < FRAME_COLORS.length; i++) {
            g.setColor (FRAME_COLORS[i]);
            g.fillRect (i * 32, 0, 32, 32);
        }
    }

    @AfterClass
    public static void disposeComponent () {
        frame.dispose ();
    }

    /**
     * Draws s over black, with a margin of 40 around the component so that a sprite drawn just
     * outside it shows too, and returns the top left corner of what shows and its colour, or null
     * when nothing shows.
     */
    static int[] drawn (Sprite s) {
        BufferedImage image = new BufferedImage (280, 180, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics ();
        g.translate (40, 40);
        s.draw (false, g);
        for (int y = 0; y < 180; y++)
            for (int x = 0; x < 280; x++)
                if ((image.getRGB (x, y) & 0xffffff) != 0)
                    return new int[] { x - 40, y - 40, image.getRGB (x, y) };
        return null;
    }

    /**
     * Resets s and returns the time its clock then reads: reset starts the clock, so it is tried
     * again until no millisecond passes around it.
     */
    static long resetAt (Sprite s, int x, int y, double vx, double vy) {
        while (true) {
            long before = System.currentTimeMillis ();
            s.reset (canvas, strip, x, y, vx, vy);
            if (System.currentTimeMillis () == before)
                return before;
        }
    }

    @Test
    public void movesBySpeedTimesTimeAndSmallSpeedsBuildUpTime () {
        Sprite s = new Sprite (new afapSequencer (4), 32, 32);
        long t = resetAt (s, 20, 30, 0.1, 0.1);
        drawn (s);
        // 4 ms at 0.1 rounds to no move, and the clock stays at t.
        s.update (t + 4);
        assertEquals (20, drawn (s)[0]);
        s.update (t + 5);
        assertArrayEquals (new int[] { 21, 31 }, Arrays.copyOf (drawn (s), 2));
        // A zero speed becomes .5; 10 ms at -0.25 is -2.5, rounded to -2.
        t = resetAt (s, 20, 30, 0, -0.25);
        drawn (s);
        s.update (t + 10);
        assertArrayEquals (new int[] { 25, 28 }, Arrays.copyOf (drawn (s), 2));
    }

    @Test
    public void expiresOnlyWhollyOutsideAndResetRevivesIt () throws Exception {
        Sprite s = new Sprite (new afapSequencer (4), 32, 32);
        long t = resetAt (s, -21, 40, -1, 0.001);
        drawn (s);
        s.update (t + 10);
        // At x = -31 one column is still inside.
        assertFalse (s.expired);
        assertEquals (-31, drawn (s)[0]);
        s.update (t + 11);
        assertTrue (s.expired);
        assertNull (drawn (s));
        // Reset a while after, it moves by the time since the reset only.
        Thread.sleep (100);
        t = resetAt (s, 50, 40, 1, 0.001);
        assertFalse (s.expired);
        assertEquals (50, drawn (s)[0]);
        s.update (t + 5);
        assertEquals (55, drawn (s)[0]);
    }

    @Test
    public void showsTheSequencersNextFrameAndWrapsToTheFirst () {
        Sprite s = new Sprite (new afapSequencer (4), 32, 32);
        long t = resetAt (s, 10, 10, 0.1, 0.1);
        // No time passes, so nothing moves, but each update shows the next frame.
        int[] frames = { 1, 2, 3, 0, 1 };
        for (int i = 0; i < frames.length; i++) {
            s.update (t);
            assertArrayEquals (new int[] { 10, 10, FRAME_COLORS[frames[i]].getRGB () }, drawn (s));
        }
    }
}
