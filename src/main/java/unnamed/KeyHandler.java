/*
 * Receives one mapped key and returns true when it used the key.
 */
package unnamed;

public interface KeyHandler {

	boolean handleKey(int key);
}
