/*
 * Shows a centered popup box with a text title and an about image in its bottom-right corner. The
 * static block computes the box geometry once, from the screen size. The constructor builds the
 * title text box for the given id. Each paint positions and lays out that text box, draws two
 * nested boxes, the image and the text, and then lets Popup paint over them. Every key press only
 * records user activity and is consumed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CommunityScreen extends Popup {
    	static int originX, originY, boxWidth, boxHeight, padding = Layout.screenWidth == 128 ? 3 : 8;
	static {
		// The box starts square, sized by the shorter screen side, and is then clamped, so it may
		// end up not square. For example, on a 176-wide portrait screen the padding is 8, so
		// boxWidth = min(176, 176 - 16) = 160 and originX = (176 - 160) / 2 = 8.
		if (Layout.screenHeight >= Layout.screenWidth) {
			boxWidth = boxHeight = Layout.screenWidth;
		} else {
			boxHeight = boxWidth = Layout.screenHeight;
		}
		
		boxWidth = Math.min(boxWidth, Layout.screenWidth - padding * 2);
		boxHeight = Math.min(boxHeight, Layout.screenHeight - (padding + Metrics.titleHeight) * 2);
		
		originX = (Layout.screenWidth - boxWidth) / 2;
		originY = (Layout.screenHeight - boxHeight) / 2;
	}
	
    	Font f = Layout.font;
    	private TextBox2 menu;
	private Image aboutImage;
        
    	public CommunityScreen(int id) {
        	super(id, null);
                System.out.print("COMMUNITY: "+id);
                menu = new TextBox2(id);
          	menu.setText(Strings.get(id, Strings.TITLE));
            	menu.setFont(f);
		// When this setting is on, it overrides the font set on the line before.
		if (Settings.getBoolean("smallFontForIdleScreen", false)) {
			menu.setFont(Layout.smallFont);
		}
		menu.setAlignment(0, 0);
		menu.setFocusable(true);
		
		aboutImage = Layout.loadImage(id, "About.png"); // about button

        }

	public boolean isBackgroundOpaque() {
		return true;
	}

	public int getTypeId() {
		return 5;
	}

	public void paint(Graphics g) {
				
		// Inset 2 for the border plus a 4-pixel margin. The width subtracts the border on both
		// sides and the margin on both sides.
		menu.setPosition(originX + 2 + 4, originY + 2 + 4);
		
		// paint border
		Draw.drawBox(g, originX, originY, boxWidth, boxHeight, 3, 3, new int[] { 0xe6e6e6, 0xffffff });
		
		// paint content box
		Draw.drawBox(g, originX + 2, originY + 2, boxWidth - 4, boxHeight - 4, 1, 1, new int[] { 0xcccccc, 0xffffff });
		
		// The 12 pixels are the 2-pixel border and the 4-pixel margin, taken on both sides,
		// matching the inset used in setPosition.
		menu.setWidth(boxWidth - 4 - 8);
		menu.doLayout();
				
		// draw about button
		g.drawImage(aboutImage, originX + boxWidth-2, originY + boxHeight-2, Graphics.BOTTOM | Graphics.RIGHT);
		
		// draw menu
		menu.paint(g);
		
		
		
		super.paint(g);
	}
        
        public boolean keyPressed(int keyCode) {
                UserInput.userActivity();
                // Returns true for every key, so no key passes through this popup.
                return true;
        }
        public void onShow(Screen previous, boolean newBase, int type) {
                super.onShow(previous, newBase, type);
                UserInput.userActivity();
        }




}
