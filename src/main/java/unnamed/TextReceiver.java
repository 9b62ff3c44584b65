/*
 * Callback that receives a finished piece of text as a String.
 */
package unnamed;

public interface TextReceiver {

	void receive(String text);
}
