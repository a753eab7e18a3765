import java.multimedia.animationSequencer;

/**
 *  This sequencer overrides the incrementFrame method of the base class, thus implementing
 *  the desired effect of playing back animation frames "as-fast-as-possible."
 */
public class afapSequencer extends animationSequencer {
	afapSequencer(int frameCount) {
		super(frameCount);
	}
	/**
	 * With m_numFrames = 4 frames cycle 0, 1, 2, 3, 0; frameArgs is ignored.
	 */
	public int incrementFrame(int[] frameArgs) {
		// advance to the next frame, wrapping around to the first after the last

        m_currentFrame = (m_currentFrame + 1) % m_numFrames;

		return m_currentFrame;
	  }
 }
