/*
 * Animates saucer sprites held by a PooledSaucerMgr in an applet, with "+" and "-" buttons that
 * change their count and a status label reporting the count and frame rate. Button handlers record
 * net presses in saucerEvent under synchObject. The thread started by start waits for the image,
 * then on each pass applies those presses through add or remove, calls updateAll, requests a
 * repaint and pauses. paint, reached through update, composes each frame in an off-screen buffer,
 * and stop clears mainThread to end the loop.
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

public class PooledSpritesDemo extends Applet implements Runnable {

    volatile Thread         mainThread;
    MediaTracker            tracker;
    PooledSaucerMgr   saucerMgr;
    Image                   dblBuffer;
    Graphics                dblBufferGraphics;
    String                  performanceString;

    int fps = 0;
    /**
     * Pending net presses shared between the AWT thread and run; touched only while holding
     * synchObject.
     */
    int saucerEvent = 0;
    Object synchObject = new Object ();

    FrameRateProfiler frp = new FrameRateProfiler ();
    static final int FRAME_DELAY = 33;

    public void init() {
        tracker = new MediaTracker (this);

        // load the sprite image relative to the document base
        String fName = "saucers.gif"; 
        URL docBase = this.getDocumentBase();
        // A document base without "Demo" in its URL makes the image load from a "Demo/" subfolder
        // instead.
        if (docBase.toString().indexOf ("Demo") < 0)
            fName = "Demo/" + fName;
        Image image = getImage (this.getDocumentBase(), fName);
        // Registering under ID 0 lets run block on this image before the first frame.
        tracker.addImage (image, 0);
        // create our saucer manager
        saucerMgr = new PooledSaucerMgr (this, image);

        // create/initialize our form
        initForm ();

        // create our double buffer
        dblBuffer = createImage (getBounds().width, getBounds().height);

        // get the graphics context of the double buffer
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
                // With the cached rate at 0, paint sees a difference as soon as the profiler
                // reports a nonzero rate and shows the new saucer count.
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
        // use the applet's background color
        dblBufferGraphics.setColor (this.getBackground ());
    
        // fill the screen background with the appropriate color
        dblBufferGraphics.fillRect (0, 0, this.getBounds().width,
                                    this.getBounds().height);

        // draw the saucers
        saucerMgr.drawAll (dblBufferGraphics);

        // blit our double buffer to the screen
        g.drawImage (dblBuffer, 0, 0, null);

        // show the frame rate in the status label when it changes
        frp.mark ();
        int fps = frp.getProfileInt (true);
        // The label is rewritten only when the reported rate changes, so most frames skip the
        // setText call.
        if (this.fps != fps) {
            statusLabel.setText ("saucers:" + saucerMgr.size () + "; fps:" + fps);
            this.fps = fps;
        }
    }

    public void run () {

        try {
            tracker.waitForID (0);
        } catch (InterruptedException e) {
            // An interrupt while loading ends the thread without animating.
            return;
        }
        int n;
        // stop sets mainThread to null; being volatile, the change reaches this thread and the
        // loop exits.
        while (mainThread == Thread.currentThread ()) {
            synchronized (synchObject) {
                // Copying and zeroing inside the lock means each press is applied once; three "-"
                // presses and one "+" give n = -2, handled by the removal branch with two remove
                // calls.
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
                // Any exception, an interrupt included, is ignored, and the loop keeps going while
                // mainThread is this thread.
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
        // After stop has cleared mainThread, start creates a fresh thread, since a finished thread
        // cannot be started again.
        mainThread.start ();
    }
  
    public void stop () {
        if (mainThread != null) {
            mainThread = null;
        }
        frp.stop ();
    }

    public void update (Graphics g) {
        // Skips the default clear before paint; the buffer copy already overwrites the whole area,
        // which avoids flicker.
        paint (g);
    }


}
