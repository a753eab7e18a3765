/*
 * Animates saucer sprites in an applet with "+" and "-" buttons that change their count, and a
 * label showing the count and frame rate. Its frame loop never sleeps: after applying pending
 * presses, calling updateAll and requesting a repaint, it only yields before the next pass. Button
 * handlers on the AWT thread add to saucerEvent under synchObject, and run drains it each pass.
 * paint draws everything into the off-screen buffer before copying it to the screen and updating
 * the status label.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.multimedia.FrameRateProfiler;
import java.net.URL;

public class OptimizedDemo extends Applet implements Runnable {

    volatile Thread mainThread;
    MediaTracker tracker;
    SaucerMgr saucerMgr;
    Image dblBuffer;
    Graphics dblBufferGraphics;
    String performanceString;

    int fps = 0;
    int saucerEvent = 0;
    Object synchObject = new Object ();

    FrameRateProfiler frp = new FrameRateProfiler ();
    static final int FRAME_DELAY = 10;

    public void init() {
        tracker = new MediaTracker (this);

        String fName = "saucers.gif"; 
        URL docBase = this.getDocumentBase();
        if (docBase.toString().indexOf ("Demo") < 0)
            fName = "Demo/" + fName;
        Image image = getImage (this.getDocumentBase(), fName);
        tracker.addImage (image, 0);
        saucerMgr = new SaucerMgr (this, image);
        initForm ();
        // The off-screen image takes the applet's size at init; paint always builds the whole
        // frame here first, so the screen only receives finished frames.
        dblBuffer = createImage (getBounds().width, getBounds().height);
        dblBufferGraphics = dblBuffer.getGraphics ();
  }

    // Our GUI controls
    Label statusLabel = new Label();
    Panel status = new Panel();
    Button removeButton = new Button("-");
    Button addButton = new Button("+");

    void initForm () {
        this.setBackground (Color.black);
        this.setForeground (Color.lightGray);
        statusLabel.setText ("label1                       ");
        statusLabel.setBackground (Color.black);
        statusLabel.setForeground (Color.white);
        this.setLayout (new BorderLayout ());
        status.setBackground (Color.black);
        status.setForeground (Color.lightGray);
        status.setLayout (new FlowLayout ());
        status.add (statusLabel);
        status.add (removeButton);
        status.add (addButton);
        this.add ("North", status);
        removeButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                synchronized (synchObject) {
                    --saucerEvent;
                }
                // Forces a label refresh: any next profiled rate other than 0 no longer matches
                // the cached one, so the new saucer count shows.
                fps = 0;
            }
        });
        addButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                synchronized (synchObject) {
                    ++saucerEvent;
                }
                fps = 0;
            }
        });
    }

    public void paint (Graphics g) {
        dblBufferGraphics.setColor (this.getBackground ());
        dblBufferGraphics.fillRect (0, 0, this.getBounds().width, this.getBounds().height);
        saucerMgr.drawAll (dblBufferGraphics);
        g.drawImage (dblBuffer, 0, 0, null);
        frp.mark ();
        int fps = frp.getProfileInt (true);
        if (this.fps != fps) {
            statusLabel.setText ("saucers:" + saucerMgr.size () + "; fps:" + fps);
            this.fps = fps;
        }
    }

    public void run () {

        try {
            // Blocks until the sprite image registered with ID 0 has loaded; an interrupt here
            // ends the thread before any frame is drawn.
            tracker.waitForID (0);
        } catch (InterruptedException e) {
            return;
        }
        int n;
        // Runs until stop clears mainThread; the field is volatile so this thread sees the change.
        while (mainThread == Thread.currentThread ()) {
            synchronized (synchObject) {
                n = saucerEvent;
                saucerEvent = 0;
            }
            if (n > 0) {
                for (int i = 0; i < n; i++)
                    saucerMgr.add (true);
            } else if (n < 0) {
                // Math.abs turns a net of removals into a loop count, e.g. n = -2 removes two
                // saucers.
                for (int i = 0; i < Math.abs (n); i++)
                    saucerMgr.remove ();
            } 
            saucerMgr.updateAll ();
            repaint ();
            // With no sleep, yield is the only pause, so the pace is bounded only by the work each
            // pass does.
            Thread.yield ();        
        }
    }


    public void start () {
        frp.start (750);
        if (mainThread == null) {
            mainThread = new Thread (this);
        }
        mainThread.start ();
    }

    public void stop () {
        if (mainThread != null) {
            mainThread = null;
        }
        frp.stop ();
    }

    public void update (Graphics g) {
        paint (g);
    }


}
