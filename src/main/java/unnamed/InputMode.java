/*
 * Holds multi-tap key maps: each of 11 keys maps to a string whose characters are cycled by a
 * press count. Five shared modes are built statically, and T9 has no map.
 */
package unnamed;

public class InputMode {

	private String[] keys = new String[11];
	private String name = "";
	
	public static InputMode LOWER_CASE, UPPER_CASE, NUMBERS, SYMBOLS, T9;

	static {
		LOWER_CASE = new InputMode("abc", new String[] { " 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9", "*" });
		UPPER_CASE = new InputMode("ABC", new String[] { " 0", ".,?!1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9", "*" });
		NUMBERS = new InputMode("123", new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*" });
		SYMBOLS = new InputMode("Sym", new String[] { "()", ".,", "?!", "'\"", "-_", ":;", "@#", "&%", "+=", "/\\", "*" });
		T9 = new InputMode("T9");
	}
	
	public InputMode(String name, String[] keyMap) {
		// Exactly 11 entries are required; the last one is the special key.
		if (keyMap.length != 11) {
			throw new IllegalArgumentException("KeyMap should have all keys mapped.");
		}
		
		keys = keyMap;
		// The name must have at least 3 characters, or substring throws, and a longer name is cut
		// to 3.
		this.name = name.substring(0, 3);
	}
	
	public String getName() {
		return name;
	}
	
	public String getShortName() {
		return getName().substring(0, 2);
	}
	
	public char getKeyChar(int key, int offset) {
		String s = keys[key];
		// The press count wraps around the key's characters, so with "abc2" an offset of 5 gives 5
		// % 4 = 1, which is 'b'.
		return s.charAt(offset % s.length());
	}

	public int getKeyLength(int key) {
		return keys[key].length();
	}

	public InputMode(String name) {
		// With keys null, getKeyChar and getKeyLength throw for this mode.
		keys = null;
		this.name = name;
	}
}
