/*
 * Shows one contact's conversation as one text in a TextBox2, with a ChatEditor as the key
 * handler. When the editor commits, it calls receive("SEND") on the base panel, which adds a
 * Message to the conversation, clears the editor and rebuilds the text through updateMessages.
 * paint works out every bound again from Layout and Metrics each time. The background is Chat.png
 * only when the image is at least as large as the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A conversation with one contact: its messages, the latest at the bottom, and the editor that
 * writes the next one.
 */
public class ChatView extends Panel implements ObjectReceiver {

	Conversation conversation;

	private String contact;

	private ChatEditor editor = new ChatEditor();

	private TextBox2 messages = new TextBox2(Settings.community);

	private Image image = Layout.loadImage(Settings.community, "Chat.png");

	private Layer background;

	public ChatView(Conversation conversation, String contact) {
		this.conversation = conversation;
		this.contact = contact;
		keyHandler = editor;
		content = messages;
		editor.parent = this;
		messages.setColor(0xffffff);
		messages.setAlignment(0, 2);
		metrics.softKeyButton = new SoftButton(Strings.get(Strings.EXIT_LABEL), new MainTask(0));
		// width and height come from the Screen constructor, so the image must cover the screen
		// size known when the view is built.
		if (image != null && image.getWidth() >= width && image.getHeight() >= height) {
			background = new OwnerImageLayer(this);
		} else {
			background = new OwnerBackgroundLayer(this);
		}
		updateMessages();
	}

	public Overlay getOverlay() {
		return Session.getInstance().getPicker();
	}

	/** "SEND" sends the editor's text, if there is any, to the contact. */
	public void receive(Object object) {
		// Empty editor text sends nothing.
		if ("SEND".equals(object) && !editor.isEmpty()) {
			Message message = new Message(Session.getInstance().user, contact, editor.getText(), System.currentTimeMillis(), Message.TEXT, false);
			conversation.addMessage(message, Session.getInstance().newMessages, 0);
			editor.insertText("", false);
			updateMessages();
			GameCanvas.getInstance().requestRepaint();
		}
	}

	void updateMessages() {
		StringBuffer text = new StringBuffer();
		conversation.rewind();
		for (Message m = conversation.nextMessage(); m != null; m = conversation.nextMessage()) {
			// Each message takes one line as "sender: text", and a newline goes only between
			// messages, for example "Me: hi\nBob: yo".
			text.append(text.length() > 0 ? "\n" : "").append(m.getSender()).append(": ").append(m.getText());
		}
		messages.setText(text.toString());
	}

	public void paint(Graphics g) {
		setBounds(0, 0, Layout.width, Layout.height);
		background.paint(g);
		g.setColor(0x202020);
		g.fillRect(0, 0, width, Metrics.titleHeight);
		g.setColor(0xffffff);
		g.setFont(Layout.font);
		g.drawString(contact, width / 2, 2, Graphics.TOP | Graphics.HCENTER);
		// With bottomY 300 and a text font 16 high, editorTop is 300 - 32 - 6 = 262, which leaves
		// the editor 38 pixels.
		int editorTop = Metrics.bottomY - 2 * Layout.textFont.getHeight() - 6;
		editor.setBounds(0, editorTop, width, Metrics.bottomY - editorTop);
		messages.setBounds(2, Metrics.titleHeight, width - 4, editorTop - Metrics.titleHeight);
		messages.doLayout();
		messages.paint(g);
		editor.paint(g);
		super.paint(g);
	}

	Image getImage() {
		return image;
	}

	int getImageX() {
		// This is negative when the image is wider than the panel, and centres it: width 240 and
		// image 260 give -10.
		return (width - image.getWidth()) / 2;
	}

	int getImageY() {
		return (height - image.getHeight()) / 2;
	}
}
