/*
 * Animates saucer sprites in an applet whose "+" and "-" buttons change how many are shown, with
 * the count and frame rate in a status label. init loads the sprite image and builds the controls
 * and an off-screen buffer. start runs run on a new thread, which on each frame applies pending
 * presses, calls updateAll, requests a repaint and sleeps. The button handlers and run share
 * saucerEvent under synchObject, and clearing mainThread in stop ends the loop.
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

public class NonOptimizedDemo extends Applet implements Runnable {

    volatile Thread         mainThread;
    MediaTracker            tracker;
    NonOptimizedSaucerMgr   saucerMgr;
    Image                   dblBuffer;
    Graphics                dblBufferGraphics;
    String                  performanceString;

    /**
     * Net count of button presses not yet applied, +1 per "+" and -1 per "-"; read and written
     * only inside synchObject.
     */
    int saucerEvent = 0;
    Object synchObject = new Object ();
    int fps = 0;
    FrameRateProfiler frp = new FrameRateProfiler ();

    static final int FRAME_DELAY = 33;


    public void init() {
        tracker = new MediaTracker (this);
        String fName = "saucers.gif";
        URL docBase = this.getDocumentBase();
        // If the document base URL lacks "Demo", the image is looked up in a "Demo/" folder
        // relative to it.
        if (docBase.toString().indexOf ("Demo") < 0)
            fName = "Demo/" + fName;
        Image image = getImage (this.getDocumentBase(), fName);
        tracker.addImage (image, 0);
        saucerMgr = new NonOptimizedSaucerMgr (this, image);
        initForm ();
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
                // Zeroing the cached rate makes the next profiled value differ from it unless that
                // value is also 0, so paint rewrites the label with the new saucer count.
                fps = 0;   // reset our framerate counter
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
            tracker.waitForID (0);
        } catch (InterruptedException e) {
            return;
        }
        int n;
        while (mainThread == Thread.currentThread ()) {
            synchronized (synchObject) {
                // Reading and clearing under one lock hands each press to exactly one frame; for
                // example three "+" and one "-" between frames give n = 2 and two add calls.
                n = saucerEvent;
                saucerEvent = 0;
            }
            if (n > 0) {
                for (int i = 0; i < n; i++)
                    saucerMgr.add (true);
            } else if (n < 0) {
                for (int i = 0; i < Math.abs (n); i++)
                    saucerMgr.remove ();
            } 
            saucerMgr.updateAll ();
            repaint ();
            Thread.yield ();        
            // wait FRAME_DELAY milliseconds before re-drawing
            try {
                // A 33 ms pause limits the loop to about 30 frames per second at most.
                Thread.sleep (FRAME_DELAY);
            } catch (Exception e) {
            }
        }
    }

    public void start () {
        // start the profiler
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
        // Calls paint directly, skipping the default clear, since paint already covers the whole
        // area from the buffer.
        paint (g);
    }



}
