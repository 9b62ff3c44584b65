package unnamed;

/**
 * Messages read one after the other.
 */
public interface MessageSource {

	void rewind();

	Message nextMessage();
}
