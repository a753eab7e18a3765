import java.awt.Component;
import java.awt.Image;
import java.multimedia.Sprite;

/**
 * Saucer manager that replaces a saucer that expired with a brand-new Sprite, with its own
 * sequencer and buffer, where SaucerMgr revives the old one.
 */
public class NonOptimizedSaucerMgr extends SaucerMgr {

    NonOptimizedSaucerMgr (Component component, Image image) {
        super (component, image);
    }

    Sprite relaunch (Sprite s) {
        return launch (newSprite (), true);
    }
}
