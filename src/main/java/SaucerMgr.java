import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.multimedia.Sprite;
import java.util.Date;
import java.util.Vector;

/**
 * Keeps the applet's saucers, each a Sprite over a 4-frame strip of 32 by 32 frames. A saucer
 * that leaves the applet is revived in place with reset, so the count holds.
 */
public class SaucerMgr {

    static final int FRAME_COUNT = 4;
    static final int FRAME_SIZE = 32;

    Component   component;
    Image       image;
    Vector      saucers = new Vector ();

    SaucerMgr (Component component, Image image) {
        this.component = component;
        this.image = image;
    }

    Sprite newSprite () {
        return new Sprite (new afapSequencer (FRAME_COUNT), FRAME_SIZE, FRAME_SIZE);
    }

    /**
     * Launches s at a random place inside the component with a random speed of either sign, in
     * pixels a millisecond; otherwise at 0,0 with speed 0, which reset turns into .5.
     */
    Sprite launch (Sprite s, boolean random) {
        if (random)
            s.reset (component, image,
                     (int) (Math.random () * (component.getBounds().width - FRAME_SIZE)),
                     (int) (Math.random () * (component.getBounds().height - FRAME_SIZE)),
                     randomSpeed (), randomSpeed ());
        else
            s.reset (component, image, 0, 0, 0, 0);
        return s;
    }

    static double randomSpeed () {
        double v = 0.05 + Math.random () * 0.15;
        return Math.random () < 0.5 ? -v : v;
    }

    /**
     * Brings back a saucer that expired; this manager revives the same sprite.
     */
    Sprite relaunch (Sprite s) {
        return launch (s, true);
    }

    synchronized void add (boolean random) {
        saucers.addElement (launch (newSprite (), random));
    }

    /**
     * Takes the last saucer away; with none left it does nothing.
     */
    synchronized void remove () {
        if (saucers.size () > 0)
            saucers.removeElementAt (saucers.size () - 1);
    }

    synchronized void updateAll () {
        long now = new Date().getTime();
        for (int i = 0; i < saucers.size (); i++) {
            Sprite s = (Sprite) saucers.elementAt (i);
            s.update (now);
            if (s.expired)
                saucers.setElementAt (relaunch (s), i);
        }
    }

    synchronized void drawAll (Graphics g) {
        for (int i = 0; i < saucers.size (); i++)
            ((Sprite) saucers.elementAt (i)).draw (false, g);
    }

    synchronized int size () {
        return saucers.size ();
    }
}
