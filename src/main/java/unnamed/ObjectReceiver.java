/*
 * Takes an object, and ChatView treats the string "SEND" as sending.
 */
package unnamed;

public interface ObjectReceiver {

	void receive(Object object);
}
