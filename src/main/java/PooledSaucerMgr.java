import java.awt.Component;
import java.awt.Image;
import java.multimedia.Sprite;
import java.util.Vector;

/**
 * Saucer manager that keeps the sprites of removed saucers in a pool and reuses them, with reset,
 * before it makes new ones.
 */
public class PooledSaucerMgr extends SaucerMgr {

    Vector pool = new Vector ();

    PooledSaucerMgr (Component component, Image image) {
        super (component, image);
    }

    Sprite newSprite () {
        if (pool.size () == 0)
            return super.newSprite ();
        Sprite s = (Sprite) pool.lastElement ();
        pool.removeElementAt (pool.size () - 1);
        return s;
    }

    synchronized void remove () {
        if (saucers.size () > 0)
            pool.addElement (saucers.lastElement ());
        super.remove ();
    }
}
