/*
 * Abstract frame stepper whose subclasses return the next frame index; Sprite multiplies it by
 * frame width.
 */
package java.multimedia;

public abstract class animationSequencer {
	
	protected int m_numFrames;
	protected int m_currentFrame;
	
	public animationSequencer(int frames) { m_numFrames = frames; }

	/**
	 * Sprite always passes null here.
	 */
	public abstract int incrementFrame(int[] animSequence);
}
