package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills the chat view's area with black and draws its image on top.
 */
class OwnerBackgroundLayer extends Layer {
    private final ChatView owner;

    OwnerBackgroundLayer(ChatView owner) {
        this.owner = owner;
    }

    /** Black background with the optional image. */
    public void paint(Graphics g) {
        // The black fill covers the whole owner area, so space not covered by the image stays
        // black.
        g.setColor(0x0);
        g.fillRect(0, 0, owner.getWidth(), owner.getHeight());
        if (owner.getImage() != null) {
            g.drawImage(owner.getImage(), owner.getImageX(), owner.getImageY(), Graphics.TOP|Graphics.LEFT);
        }
    }
}
