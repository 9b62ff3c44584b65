package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Stores information about a conversation with a single remote contact.
 */
public class Conversation implements MessageSource, Saveable {
    ////////////////
    // Attributes //
    ////////////////

    /** RMS version number. */
    private int version;

    /** Index of the next message returned by nextMessage(). */
    private int readIndex;

    /** Conversation ID. */
    private int id;

    /** List of messages in a conversation. */
    private Vector messages;

    /** List of contacts in a conversation. */
    private Vector contacts;

    /** Time when last message was received. */
    private long lastIncomingTime = -1;

    /** Time when last message was sent or received. */
    private long lastMessageTime = -1;

    /** Last received message. */
    private Message lastIncoming;

    /////////////
    // Methods //
    /////////////

    /** Conversation ID counter. */
    private static int idCounter = 0;
    
    /** Returns next unique ID for conversations, wrapping after 10000. */
    private static int nextId() {
        // IDs run 1, 2, … 10000 and then wrap to 0, so the same ID comes back after 10001
        // conversations.
        idCounter++;
        if (idCounter > 10000) {
            idCounter = 0;
        }
        return idCounter;
    }

    /** Creates a new, empty conversation. */
    public Conversation() {
        id = Conversation.nextId();
        messages = new Vector();
        contacts = new Vector();
        version = 0;
        // Starts at -1; rewind() moves it to the first message before nextMessage() reads.
        readIndex = -1;
    }

    public Vector getMessages() {
        return messages;
    }

    public Vector getContacts() {
        return contacts;
    }
    
    /**
     * Adds a new message to the stored conversation.  New messages are
     * automatically kept in the order in which they are added.
     * Always returns [true].
     */
    public boolean addMessage(Message message, Vector newMessages, int flags) {
        boolean isNew = true;
        String firstContact;
        String otherContact;
        // For an incoming message the sender is the remote side; for an outgoing one it is the
        // recipient. Only incoming messages count as new.
        if (message.isIncoming()) {
            firstContact = message.getSender();
            otherContact = message.getRecipient();
        } else {
            isNew = false;
            firstContact = message.getRecipient();
            otherContact = message.getSender();
        }
        // On the first message the other party is stored before the remote contact.
        if (contacts.isEmpty()) {
            contacts.addElement(otherContact);
        }
        // When sender and recipient are equal, the name is added again even if it is already
        // listed.
        if (!contacts.contains(firstContact) || firstContact.equals(otherContact)) {
            contacts.addElement(firstContact);
        }
        // -1 means no limit, and the size check below is skipped.
        int maxMessages = Settings.getIntFor(flags, "maxMsgsNumber", -1);
        
        // auto-delete old messages if too many received/sent.
        if ((messages.size() >= maxMessages) && (maxMessages != -1)) {
            messages.removeElementAt(0);
        }
        messages.addElement(message);
        lastMessageTime = message.getTime();
        // new unread incoming message.
        if (isNew) {
            // Appends to the caller's vector; it is never cleared here.
            newMessages.addElement(message);
            lastIncomingTime = message.getTime();
            lastIncoming = message;
        }
        return true;
    }

    /** Rewinds an internal pointer to the nextMessage method */
    public void rewind() {
        readIndex = 0;
    }

    /**
     * Returns the next message and advances the internal pointer, or null
     * when there are no more messages.
     */
    public Message nextMessage() {
        Message message = null;
        // Returns null once readIndex reaches the end, until rewind() is called.
        if (messages.size() > readIndex) {
            message = (Message) messages.elementAt(readIndex);
            readIndex++;
        }
        return message;
    }

    public int countFlagged() {
        // The mask 255 matches any flag in the low eight bits.
        return countWithFlags(255);
    }

    public int countWithFlags(int mask) {
        int count = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message message = (Message) messages.elementAt(i);
            if (message.isUnread()) {
                if ((message.getFlags() & mask) > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Writes conversation information to a stream.
     *
     * @param out  Stream on which to write conversation information.
     * @see #load(DataInputStream)
     */
    public final void save(DataOutputStream out) throws IOException {
        int i;
        int n;

        out.writeInt(version);
        out.writeInt(readIndex);
        out.writeInt(id);
        // Counts are stored as an int, and load reads them back the same way.
        n = messages.size();
        // load() checks the same setting, so it must have the same value at save and load time or
        // the fields after it are read from the wrong position.
        if (Settings.getBoolean("rmsSaveTextMessages", false)) {
            // write messages details
            out.writeInt(n);
            for (i = 0; i < n; i++) {
                Message m = (Message) messages.elementAt(i);
                m.save(out);
            }
        }
        // write contact list
        n = contacts.size();
        out.writeInt(n);
        for (i = 0; i < n; i++) {
            out.writeUTF((String) contacts.elementAt(i));
        }
        // This field order must match load().
        out.writeLong(lastMessageTime);
        out.writeLong(lastIncomingTime);
    }

    /**
     * Reads conversation information from a stream.
     *
     * @param in  Stream from which to read conversation information.
     * @see #save(DataOutputStream)
     */
    public final void load(DataInputStream in) throws IOException {
        int i;
        int n;

        version = in.readInt();
        readIndex = in.readInt();
        id = in.readInt();

        // When the setting is off, the messages vector already in memory is kept as it is.
        if (Settings.getBoolean("rmsSaveTextMessages", false)) {
            // read messages details
            n = in.readInt();
            messages = new Vector(n);
            for (i = 0; i < n; i++) {
                Message m = new Message();
                m.load(in);
                messages.addElement(m);
            }
        }
        // read contact list
        n = in.readInt();
        contacts = new Vector(n);
        for (i = 0; i < n; i++) {
            contacts.addElement(in.readUTF());
        }

        lastMessageTime = in.readLong();
        lastIncomingTime = in.readLong();
    }

    public String getText() {
        // Always null for a conversation.
        return null;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }
    public long getLastIncomingTime() {
        return lastIncomingTime;
    }
    public void flush() {
    }
}
