package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The user's conversations, one per contact, with their chat views. As a list model it is what
 * the conversation carousel shows.
 */
public class Session implements ListModel {

	private static final String STORE = "conversations";

	private static Session instance;

	/** The own name */
	String user = Settings.get("user", "Me");

	/** Incoming messages that arrived in this run */
	Vector newMessages = new Vector();

	private String[] contacts;

	Conversation[] conversations;

	private ChatView[] views;

	/** The conversation shown */
	private int current;

	private boolean busy;

	private HorizontalPicker picker;

	public static Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	private Session() {
		Vector names = new Vector();
		String list = Settings.get("contacts", "Alice,Bob,Carol,Dave") + ",";
		for (int start = 0, end; (end = list.indexOf(',', start)) >= 0; start = end + 1) {
			if (list.substring(start, end).trim().length() > 0) {
				names.addElement(list.substring(start, end).trim());
			}
		}
		contacts = new String[names.size()];
		names.copyInto(contacts);
		conversations = new Conversation[contacts.length];
		views = new ChatView[contacts.length];
		for (int i = 0; i < contacts.length; i++) {
			conversations[i] = new Conversation();
			views[i] = new ChatView(conversations[i], contacts[i]);
		}
	}

	public ChatView getView(int index) {
		return views[index];
	}

	/** The carousel shared by every chat view */
	public HorizontalPicker getPicker() {
		if (picker == null) {
			new HorizontalPicker(this);
		}
		return picker;
	}

	/** Whether the conversations are being read or written */
	public boolean isBusy() {
		return busy;
	}

	/** Nothing in this program locks a session. */
	public boolean isLocked() {
		return false;
	}

	/** Reads the conversations back from the record store, in the order of the contacts. */
	public void load() {
		busy = true;
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				int count = Math.min(in.readInt(), conversations.length);
				for (int i = 0; i < count; i++) {
					conversations[i].load(in);
					views[i].updateMessages();
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			Log.error(this, e, "Can't load conversations");
		}
		busy = false;
	}

	/** Writes every conversation to one record. */
	public void save() {
		busy = true;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(conversations.length);
			for (int i = 0; i < conversations.length; i++) {
				conversations[i].save(out);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			Log.error(this, e, "Can't save conversations");
		}
		busy = false;
	}

	/** Overlay strip, and each move commits */
	public int getFlags() {
		return 1 | 8;
	}

	public void attach(HorizontalPicker picker) {
		this.picker = picker;
	}

	public int getCount() {
		return contacts.length;
	}

	public Object getItem(int index) {
		return contacts[index];
	}

	/** The contact's initial in a circle, blue when selected. */
	public Image getItemImage(int index, boolean selected) {
		int size = Layout.itemSize;
		Image image = Image.createImage(size, size);
		Graphics g = image.getGraphics();
		g.setColor(Layout.backgroundColors[0]);
		g.fillRect(0, 0, size, size);
		g.setColor(selected ? 0x3366cc : 0x606060);
		g.fillArc(0, 0, size - 1, size - 1, 0, 360);
		g.setColor(0xffffff);
		g.setFont(Layout.font);
		g.drawString(contacts[index].substring(0, 1).toUpperCase(), size / 2, (size - Layout.font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		return image;
	}

	public int getItemWidth() {
		return Layout.itemSize;
	}

	public int getItemHeight() {
		return Layout.itemSize;
	}

	public boolean isReady() {
		return contacts.length > 0;
	}

	/** Slides to the conversation's chat view, from the side it lies on. */
	public boolean commitItem(int index) {
		int transition = index > current ? 1 : 2;
		current = index;
		GameCanvas.getInstance().setScreen(views[index], transition);
		return true;
	}

	public void onSelected() {
		picker.setSelectedIndex(current);
	}

	public void onDeselected() {
		picker.resetSelection();
	}

	/** An incoming message goes to its sender's conversation. */
	public void receive(Object message) {
		Message m = (Message) message;
		for (int i = 0; i < contacts.length; i++) {
			if (contacts[i].equals(m.getSender())) {
				conversations[i].addMessage(m, newMessages, 0);
				views[i].updateMessages();
				GameCanvas.getInstance().requestRepaint();
			}
		}
	}
}
