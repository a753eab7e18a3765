/*
 * Checks the rules that SaucerMgr and its two subclasses share, using SpriteTest's canvas and
 * strip, which are set up once per class. expireFirst gives a manager two saucers and throws the
 * first far off the canvas. After one update it returns that sprite, so a test can compare it with
 * whatever now fills slot 0. The reviving and pooled managers keep the same sprite there, while
 * the non-optimized manager puts in a new one. The pool tests check that a removed sprite is
 * reused and that removing from an empty manager changes nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.multimedia.Sprite;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules behind the three managers, on SpriteTest's component and strip.
 */
public class SaucerMgrTest {

    @BeforeClass
    public static void makeComponent () {
        SpriteTest.makeComponent ();
    }

    @AfterClass
    public static void disposeComponent () {
        SpriteTest.disposeComponent ();
    }

    /** Sends the first saucer off the component, lets the manager update and returns it. */
    static Sprite expireFirst (SaucerMgr mgr) throws Exception {
        mgr.add (true);
        mgr.add (true);
        Sprite s = (Sprite) mgr.saucers.elementAt (0);
        // At -1000,-1000 a 32-pixel sprite is wholly outside the 200 by 100 canvas, so the next
        // update that moves it marks it expired.
        s.reset (SpriteTest.canvas, SpriteTest.strip, -1000, -1000, -1, -1);
        // update moves a sprite, and so finds it outside, only once a millisecond has passed.
        Thread.sleep (5);
        mgr.updateAll ();
        // The count stays at 2, and slot 0 holds a live sprite after the relaunch.
        assertEquals (2, mgr.size ());
        assertFalse (((Sprite) mgr.saucers.elementAt (0)).expired);
        return s;
    }

    @Test
    public void anExpiredSaucerIsRelaunchedAndTheCountHolds () throws Exception {
        SaucerMgr revived = new SaucerMgr (SpriteTest.canvas, SpriteTest.strip);
        assertSame (expireFirst (revived), revived.saucers.elementAt (0));
        // PooledSaucerMgr inherits relaunch, so it revives the same sprite.
        PooledSaucerMgr pooled = new PooledSaucerMgr (SpriteTest.canvas, SpriteTest.strip);
        assertSame (expireFirst (pooled), pooled.saucers.elementAt (0));
        NonOptimizedSaucerMgr replaced =
                new NonOptimizedSaucerMgr (SpriteTest.canvas, SpriteTest.strip);
        assertNotSame (expireFirst (replaced), replaced.saucers.elementAt (0));
    }

    @Test
    public void thePoolHandsARemovedSpriteBackOnTheNextAdd () {
        PooledSaucerMgr mgr = new PooledSaucerMgr (SpriteTest.canvas, SpriteTest.strip);
        mgr.add (true);
        mgr.add (true);
        // remove takes the last saucer, so slot 1 goes to the pool, and the next add takes it back
        // from the pool and appends it at slot 1.
        Sprite removed = (Sprite) mgr.saucers.elementAt (1);
        mgr.remove ();
        assertEquals (1, mgr.size ());
        mgr.add (true);
        assertSame (removed, mgr.saucers.elementAt (1));
    }

    @Test
    public void removeWithNoSaucerChangesNothing () {
        PooledSaucerMgr mgr = new PooledSaucerMgr (SpriteTest.canvas, SpriteTest.strip);
        mgr.remove ();
        assertEquals (0, mgr.size ());
        // With no saucer, remove adds nothing to the pool either.
        assertEquals (0, mgr.pool.size ());
    }
}
