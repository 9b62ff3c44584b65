package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the chat view's image, if there is one.
 */
class OwnerImageLayer extends Layer {
    private final ChatView owner;

    OwnerImageLayer(ChatView owner) {
        this.owner = owner;
    }

    public void paint(Graphics g) {
        // Nothing is cleared first; with no image this layer paints nothing.
        if (ChatView.getImage(owner) != null) {
            g.drawImage(ChatView.getImage(owner), ChatView.getImageX(owner), ChatView.getImageY(owner), Graphics.TOP|Graphics.LEFT);
        }
    }
}
