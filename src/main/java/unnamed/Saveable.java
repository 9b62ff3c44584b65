package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Written to the record store and read back in the same order.
 */
public interface Saveable {

	void save(DataOutputStream out) throws IOException;

	void load(DataInputStream in) throws IOException;
}
