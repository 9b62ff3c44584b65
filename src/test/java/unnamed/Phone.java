package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.microemu.app.Headless;

/**
 * Starts ui.Main in MicroEmulator's headless device and presses its keys.
 */
public class Phone {

	/** Starts the program with the shipped chat.jad, each "name: value" setting given replacing its line. */
	public static GameCanvas start(String... settings) throws Exception {
		String jad = new String(Files.readAllBytes(Paths.get("chat.jad")), "UTF-8");
		for (String setting : settings) {
			jad = jad.replaceAll("(?m)^" + setting.substring(0, setting.indexOf(':')) + ":.*$", setting);
		}
		File file = File.createTempFile("chat", ".jad");
		file.deleteOnExit();
		Files.write(file.toPath(), jad.getBytes("UTF-8"));
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", file.getPath(), "ui.Main" });
		for (int i = 0; i < 200 && (GameCanvas.instance == null || !(GameCanvas.instance.getScreen() instanceof CommunityScreen) || GameCanvas.instance.transitioning); i++) {
			Thread.sleep(50);
		}
		return GameCanvas.instance;
	}

	/** Starts the program as start does and closes the community popup with Back. */
	public static GameCanvas startOnChatView(String... settings) throws Exception {
		GameCanvas canvas = start(settings);
		press(-6);
		return canvas;
	}

	/** Presses and releases each raw key code; a string's characters are their own codes. */
	public static void press(Object... keys) {
		for (Object key : keys) {
			if (key instanceof String) {
				for (char c : ((String) key).toCharArray()) {
					press((int) c);
				}
			} else {
				GameCanvas.instance.keyPressed((Integer) key);
				GameCanvas.instance.keyReleased((Integer) key);
			}
		}
	}

	public static ChatView view() {
		return (ChatView) GameCanvas.instance.getBasePanel();
	}

	public static TextEditor editor() {
		return (TextEditor) view().getKeyHandler();
	}
}
