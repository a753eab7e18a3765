package java.multimedia;

import java.util.Date;

/** Computes running average Frames per Second.
* If you are making an "engine work pattern" application,
* FrameRateProfiler helps measure the performance of your engine.
* <p>
* Algorithm: the application invokes <code>mark()</code> once per
* frame, or "engine" cycle, within a process loop.</br>
* Then FrameRateProfiler measures the time span every interval, 
* dividing the frames since that interval by the time span since that interval.
*/
public class FrameRateProfiler
implements Runnable
{
  // Generic
  /** Current frame rate. */
  int fps          = 0;
  /**
   * Fractional rate of the last period, truncated to daccuracy decimal places.
   */
  double dfps      = 0;
  int daccuracy    = 1;
  long periodLength = 1000; // 1 second
  
  // For profiling
  long             startTime;
  long              stopTime;
  int      framesThisPeriod = 0;
  /**
   * Counts every frame since the object was made; nothing here resets it.
   */
  int    framesThisProfile = 0;
  
  volatile Thread profileThread;

  

  /** Get the profile in fractional FPS.
  * Profiles can be referenced together with their profile
  * start times and stop times.
  * @param cachedFPS True to return the cached frame rate only.
  *                  False to get the current profile accumulated rate.
  * @return The frame rate as a double.
  */
  public double getProfileDouble(boolean cachedFPS)
  {
    // The non-cached rate spans the whole profile, so 300 frames over 10000 ms gives 30.0.
    double value;
    if (cachedFPS) // return cached FPS
      value = dfps;
    else 
      value = 1000.0 * framesThisProfile /(stopTime-startTime);
    
    return(value);
  } /* getProfileDouble(boolean) */
  
  /** Get the profile in integer FPS.
  * Profiles can be referenced together with their profile
  * start times and stop times.
  * @param cachedFPS True to return the cached frame rate only.
  *                  False to get the current profile accumulated rate.
  * @return The frame rate as an int.
  */
  public int getProfileInt(boolean cachedFPS)
  {
    // The non-cached rate uses int arithmetic and truncates, so 299 frames over 10000 ms gives 29.
    // 1000*framesThisProfile stays within int range up to 2,147,483 frames.
    int value;
    if (cachedFPS) // return cached FPS
      value = fps;
    else 
      value = (1000*framesThisProfile)/(int)(stopTime-startTime);
    
    return(value);
  } /* Get profile in integer FPS. */
  
  
  /** Get the profile in String form.
  * Profiles can be referenced together with their profile
  * start times and stop times.
  * @param cachedFPS True to return the cached frame rate only.
  *                  False to get the current profile accumulated rate.
  * @return A String representation of the profile.
  */
  public String getProfileString(boolean cachedFPS)
  {
    // The non-cached value is a truncated whole number, as in getProfileInt.
    String value;
    if (cachedFPS) // return cached FPS
      value = String.valueOf(fps);
    else 
      value = String.valueOf((1000*framesThisProfile)/(stopTime-startTime));
    
    return(value);
  } /* getProfileString(boolean) */


  /** Increments the frame count, for FPS calculation, every engine cycle.
  * @return The FrameRateProfiler's current total frame count of its current profile.
  */
  public int mark()
  {
    framesThisPeriod++;
    framesThisProfile++;
    
    return (framesThisProfile);
  } /* mark() */
  
  
  /** FrameRateProfiler's primary thread of execution. */
  public void run() {
    // Init
    startTime  = new Date().getTime();
    // One millisecond past startTime, so the non-cached getters never divide by zero before the
    // first update or stop().
    stopTime   = startTime + 1;

    
    // Main Engine Loop
    while (profileThread == Thread.currentThread()) {
      // Be nice to the app
      Thread.yield();
      // An interrupt is ignored. stop() is only noticed when the sleep ends, up to one period
      // later.
      try { Thread.sleep(this.periodLength); } 
      catch (Exception e) {}
      
      // Update profile once a period has passed, unless stop() came meanwhile
      if (profileThread == Thread.currentThread())
        updateProfile(new Date().getTime());
    } /* Main Engine Loop */


  } /* run() */
  
  /** Set the accuracy, number of decimal places reported for fps. Default = 1, and range = 0 to 4, 0 being whole numbers. */   
    public void setAccuracy(int accuracy)
    {
      // A negative accuracy counts by its size, so -2 gives 2, and 7 is capped at 4.
      daccuracy = Math.min( 4, Math.abs(accuracy) );
    } /* setAccuracy(int) */
  
  
  /** Starts the FrameRateProfiler's thread of execution.
  *   Generally, FrameRateProfiler profiles every period.
  *   @param period  The profile cycle period, measured in milliseconds.
  *                If period is shorter than 33 milliseconds, 
  *                then it is set to 33 milliseconds.
  */
  public void start(int period)
  {
    // Set the profile period length, in milliseconds, no lower than 33 milliseconds.
    this.periodLength = Math.max( period, 33 );
  
    if(profileThread == null)
      profileThread = new Thread(this);
    
    // stop() clears the reference, so a later start() builds a new Thread.
    profileThread.start();
    
  } /* start() */

  
  /** Stops the FrameRateProfiler's thread of execution.
  * Records the stopTime of the profile.
  */
  public void stop()
  {
    // update the stop time as of now 
    this.stopTime = new Date().getTime();
    
    // Clearing the reference ends the run loop; the thread is not interrupted.
    if(profileThread != null)
      profileThread = null;
  } /* stop() */
  
  /****
  *
  * INTERNAL FUNCTIONS
  *
  ****/
  
  /** Called once per period to refresh the profile.
  * Update the altered fields of the profile, namely: stopTime and the last profile's return values,
  * i.e.; fps, dfps, 
  * @param newStopTime  The time at which the period ends.
  */
  private void updateProfile(long newStopTime)
  {
    // Scale by 10^daccuracy before the integer division to keep daccuracy decimal places.
    int scale = (int) Math.pow(10, daccuracy);
    // With daccuracy 1, 47 frames over 1003 ms gives 470000 / 1003 = 468, so dfps is 46.8. The
    // span runs from the previous stopTime, which stop() also moves.
    dfps = ((double)(scale * 1000L * framesThisPeriod / ((int)(newStopTime-stopTime)))) / scale;
    
    // fps drops the fraction, so 46.8 becomes 46.
    fps = (int)dfps;
    stopTime = newStopTime;
    framesThisPeriod = 0;
    
  } /* updateProfile(long) */

} /* FrameRateProfiler */
