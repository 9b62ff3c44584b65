package unnamed;

import java.util.TimerTask;

/**
 * One slot of GameCanvas's timers: 0 repaints, 1 paints the layer frames that are due, 2 hides
 * the carousel.
 */
public class RepaintTask extends TimerTask {

	private GameCanvas canvas;

	private int index;

	public RepaintTask(GameCanvas canvas, int index) {
		this.canvas = canvas;
		this.index = index;
	}

	public void run() {
		switch (index) {
			case 0:
				canvas.repaint();
				break;
			case 1:
				canvas.requestOverlayRepaint();
				break;
			case 2:
				canvas.hideOverlay();
				break;
		}
	}
}
