/*
 * Stand-in for the web browser that hosts an applet: no browser or appletviewer here runs applets.
 * It does the host's part and no more: makes the applet named as its argument, hands it the Demo
 * folder of the working directory (or, from open, the page folder given) as its document base and
 * code base, and shows it in a Frame, calling init and start, and stop and destroy when the window
 * is closed.
 *
 *   java -Xbootclasspath/a:target/classes stubs/AppletViewer.java NonOptimizedDemo
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

@SuppressWarnings ("removal")
public class AppletViewer implements AppletStub, AppletContext {

    Applet applet;
    Frame frame;
    URL base;

    public static void main (String[] args) throws Exception {
        open (args[0], new File ("Demo"));
    }

    static AppletViewer open (String className, File page) throws Exception {
        final AppletViewer viewer = new AppletViewer ();
        viewer.base = page.toURI ().toURL ();
        viewer.applet = (Applet) Class.forName (className).getDeclaredConstructor ().newInstance ();
        viewer.applet.setStub (viewer);
        viewer.applet.setPreferredSize (new Dimension (480, 360));
        viewer.applet.setSize (480, 360);
        // Added hidden, the applet gets its peer and keeps its bounds, as in a browser, before
        // init makes its off-screen buffer; nothing paints it before init.
        viewer.applet.setVisible (false);
        viewer.frame = new Frame (className);
        viewer.frame.add (viewer.applet);
        viewer.frame.addNotify ();
        viewer.frame.addWindowListener (new WindowAdapter () {
            public void windowClosing (WindowEvent e) {
                viewer.applet.stop ();
                viewer.applet.destroy ();
                viewer.frame.dispose ();
            }
        });
        viewer.applet.init ();
        viewer.applet.setVisible (true);
        viewer.frame.pack ();
        viewer.frame.setVisible (true);
        viewer.applet.start ();
        return viewer;
    }

    // AppletStub

    public boolean isActive () {
        return frame.isShowing ();
    }

    public URL getDocumentBase () {
        return base;
    }

    public URL getCodeBase () {
        return base;
    }

    public String getParameter (String name) {
        return null;
    }

    public AppletContext getAppletContext () {
        return this;
    }

    public void appletResize (int width, int height) {
    }

    // AppletContext

    public Image getImage (URL url) {
        return Toolkit.getDefaultToolkit ().getImage (url);
    }

    public AudioClip getAudioClip (URL url) {
        return null;
    }

    public Applet getApplet (String name) {
        return null;
    }

    public Enumeration<Applet> getApplets () {
        return null;
    }

    public void showDocument (URL url) {
    }

    public void showDocument (URL url, String target) {
    }

    public void showStatus (String status) {
    }

    public void setStream (String key, InputStream stream) {
    }

    public InputStream getStream (String key) {
        return null;
    }

    public Iterator<String> getStreamKeys () {
        return null;
    }
}
