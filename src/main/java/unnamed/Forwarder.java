/*
 * Declares one call that takes a message object to forward.
 */
package unnamed;

public interface Forwarder {

	void forwardMessage(Object message);
}
