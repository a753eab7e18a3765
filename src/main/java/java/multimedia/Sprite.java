package java.multimedia;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

public class Sprite {
	private Component component;
	private Image imageBuffer;
	private Graphics bufferGraphics;
	private Image images;
	Rectangle position;
	Point prevPos;
	double vx, vy;
	animationSequencer animSeq;
	Point boundary = new Point();
	public boolean expired = false;
	long lastUpdateTime;

	/**
	 * reset() must run before update() or draw(), because it sets the component and bounds and
	 * creates the buffer.
	 */
	public Sprite(animationSequencer sequencer, int frameWidth, int frameHeight) { // sprite constructor
		this.position = new Rectangle();
		position.width = frameWidth;
		position.height = frameHeight;
		this.prevPos = new Point(0, 0);
		this.lastUpdateTime = new Date().getTime(); // initialize new sprite on creation.
		animSeq = sequencer;
	}

	public void draw(boolean updatePosition, Graphics g) {
		if (updatePosition) {
			update(new Date().getTime());
		}

		if (position.x != prevPos.x || position.y != prevPos.y) {
			prevPos.x = position.x;
			prevPos.y = position.y;
		}

		if (!expired) {
			g.drawImage(imageBuffer, position.x, position.y, component);
		}

	}

	public void reset(Component c, Image img, int x, int y, double vx, double vy)
	{
		component = c;
		boundary.x = c.getBounds().width;
		boundary.y = c.getBounds().height;
		images = img;
		position.x = x; // set initial position to what was specified.
		position.y = y;
		this.vx = vx == 0 ? .5 : vx; // a zero velocity is replaced by .5
		this.vy = vy == 0 ? .5 : vy;
		expired = false; // sprite is live again
		lastUpdateTime = new Date().getTime(); // time before the reset does not move it

		// The buffer is made once, at the first reset, and is reused afterwards at the
		// constructor's frame size.
		if (imageBuffer == null) {
			imageBuffer = component.createImage(position.width, position.height);
			bufferGraphics = imageBuffer.getGraphics();
		}
	}

	public void update(long now) { // updateSpritePosition
		int elapsedTime = (int) (now - lastUpdateTime);
		if (elapsedTime > 0) { // if time passed, increase position
			position.x += (int) Math.round(vx * elapsedTime); // round to nearest int
			position.y += (int) Math.round(vy * elapsedTime);
			// Expires only once the whole frame is outside. With width 32, x = -31 still shows one
			// column and x = -32 expires.
			if (position.x < 1 - position.width
					|| position.x >= boundary.x
					|| position.y < 1 - position.height
					|| position.y >= boundary.y) {
				expired = true;
			}
			// Small velocities build up time: at vx = vy = 0.1, 4 ms rounds to 0 and the clock
			// stays; at 5 ms the sprite moves 1 pixel.
			if (position.x != prevPos.x || position.y != prevPos.y) {
				lastUpdateTime = now;
			} // the clock only advances once the sprite has moved
		}
		if (expired == false) {
			// Shifting the strip left by frame * width leaves that frame in the one-frame buffer.
			bufferGraphics.drawImage(images, -(animSeq.incrementFrame(null) *
					position.width), 0, component); // draws correct image depending on sub-image requested
		}
	}
}
