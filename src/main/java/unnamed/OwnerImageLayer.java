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
        if (owner.getImage() != null) {
            g.drawImage(owner.getImage(), owner.getImageX(), owner.getImageY(), Graphics.TOP|Graphics.LEFT);
        }
    }
}
