/*
 * Holds one chat message and writes it to, or reads it from, a data stream. The field order is
 * sender, recipient, text, time, flags, incoming, unread, and load must read them in the same
 * order that save writes them. A message starts unread exactly when it is incoming, so messages
 * the user writes start read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One chat message. An incoming message is unread until it is read.
 */
public class Message implements Saveable {

	/** Flag of a text message */
	public static final int TEXT = 1;

	private String sender, recipient, text;

	private long time;

	private int flags;

	private boolean incoming, unread;

	/** An empty message, for load */
	public Message() {
	}

	public Message(String sender, String recipient, String text, long time, int flags, boolean incoming) {
		this.sender = sender;
		this.recipient = recipient;
		this.text = text;
		this.time = time;
		this.flags = flags;
		this.incoming = incoming;
		unread = incoming;
	}

	public String getSender() {
		return sender;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getText() {
		return text;
	}

	public long getTime() {
		return time;
	}

	public int getFlags() {
		return flags;
	}

	public boolean isIncoming() {
		return incoming;
	}

	public boolean isUnread() {
		return unread;
	}

	public void save(DataOutputStream out) throws IOException {
		// writeUTF throws NullPointerException on a null string, so sender, recipient and text
		// must all be set before save.
		out.writeUTF(sender);
		out.writeUTF(recipient);
		out.writeUTF(text);
		out.writeLong(time);
		out.writeInt(flags);
		out.writeBoolean(incoming);
		out.writeBoolean(unread);
	}

	public void load(DataInputStream in) throws IOException {
		sender = in.readUTF();
		recipient = in.readUTF();
		text = in.readUTF();
		time = in.readLong();
		flags = in.readInt();
		incoming = in.readBoolean();
		unread = in.readBoolean();
	}
}
