package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The items of a HorizontalPicker.
 */
public interface ListModel {

	/** Flag bits, as HorizontalPicker reads them */
	int getFlags();

	void attach(HorizontalPicker picker);

	int getCount();

	/** What the caption strip shows for the item: an Image or a String */
	Object getItem(int index);

	Image getItemImage(int index, boolean selected);

	int getItemWidth();

	int getItemHeight();

	boolean isReady();

	boolean commitItem(int index);

	void onSelected();

	void onDeselected();

	void receive(Object message);
}
