package unnamed;

/**
 * A frame of the given type that a layer paints at a time, in ms of the canvas's elapsed time.
 */
public class ScheduledTask {

	public Layer layer;

	public int time, type;

	public ScheduledTask(GameCanvas canvas, Layer layer, int time, int type) {
		this.layer = layer;
		this.time = time;
		this.type = type;
	}
}
