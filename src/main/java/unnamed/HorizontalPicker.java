/*
 * Draws a horizontal row of items from a ListModel and keeps a selected index that the left and
 * right keys move, with optional wrap-around. The constructor turns the model's flag bits into
 * behaviour and registers itself with the model. Each paint recomputes the insets and the visible
 * count, then draws the background, the arrows when the items overflow, the items spaced evenly,
 * and a frame on the selected one. When focused, it also draws an animated strip beneath, aligned
 * to the selection. While that strip animates, the picker schedules itself on GameCanvas to
 * repaint. Focus changes and forwarded messages go to the model.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HorizontalPicker extends Layer implements Forwarder, KeyHandler, Overlay {
	
	/** Index into the Layout style tables */
	protected int styleIndex;
	
	protected boolean hasOverlay, showFrame, wrapping, readOnly, alwaysHighlight;
	
	/** Width reserved on each side for the arrows or padding */
	protected int contentInset;

        protected ListModel model;
		
	/** Animated overlay near the bottom */
	protected ItemStrip overlay;
	
	protected int selectedIndex, committedIndex;
        protected boolean longPressed = false;
        protected HorizontalPicker parent;
	
        
        
	public HorizontalPicker(ListModel model) {
		this.model = model;
		// Flag bits: 1 adds the overlay strip, 2 enables wrap-around, 8 makes it read-only, 0x10
		// always highlights the selection, and 4 selects the framed style at index 1.
		hasOverlay = (model.getFlags() & 1) != 0;
		wrapping = (model.getFlags() & 2) != 0;
		readOnly = (model.getFlags() & 8) != 0;
		alwaysHighlight = (model.getFlags() & 0x10) != 0;
		
		if ((model.getFlags() & 4) != 0) {
			styleIndex = 1;
			showFrame = true;
		} else {
			styleIndex = 0;
			showFrame = false;
		}
		
		if (hasOverlay) {
			overlay = new ItemStrip();
			overlay.setAnimated(true);
			overlay.setContent(Layout.frameImages[styleIndex]);
			overlay.setColor(Layout.overlayColors[styleIndex]);
		}
		// Starting at -1 means the first selectNext lands on index 0.
		resetSelection();
		
		model.attach(this);
	}
	
	public void setOverlayColor(int color) {
		if (hasOverlay) {
			overlay.setColor(color);
		}
	}
	
	public void resetSelection() {
		committedIndex = selectedIndex = -1;
	}
	
	public boolean selectNext() {
		if (model.getCount() > 0) {
			// From the unselected state (-1), this gives 0.
			int index = selectedIndex + 1;
			
			// In wrapping mode the out-of-range index is handed to Easing.wrap with the count, and
			// the method reports a move every time.
			if (wrapping) {
				setSelectedIndex(Easing.wrap(index, model.getCount()));
				return true;
			} else if (index < model.getCount()) {
				setSelectedIndex(index);
				return true;
			}
		}
		
		return false;
	}
	
	public boolean selectPrevious() {
		if (model.getCount() > 0) {
			// From -1 this gives -2, so without wrapping nothing is selected and false is
			// returned.
			int index = selectedIndex - 1;
			
			if (wrapping) {
				setSelectedIndex(Easing.wrap(index, model.getCount()));
				return true;
			} else if (index >= 0) {
				setSelectedIndex(index);
				return true;
			}
		}
		
		return false;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public int getCommittedIndex() {
		return committedIndex;
	}
	
	public void setSelectedIndex(int index) {
		// A negative index or an empty model clears the selection to -1; the upper bound is not
		// checked here.
		if (index >= 0 && model.getCount() > 0) {
			selectedIndex = index;
			
			if (hasOverlay) {
				overlay.setContent(model.getItem(index));
			}
		} else {
			selectedIndex = -1;
		}		
	}
	
	public void onFocusChanged(boolean isFocused) {
		// focused still holds the old state. The model is told only on a real change.
		boolean wasFocused = focused;
		
		super.onFocusChanged(isFocused);
		
		if (isFocused && !wasFocused) {
			model.onSelected();
		} else if (!isFocused && wasFocused) {
			model.onDeselected();
		}
	}

	public void forwardMessage(Object message) {
		model.receive(message);
	}
	
	public int getContentHeight() {
		// Stacks top margin, item row, optional gap plus strip, and bottom margin; the height is 0
		// until the model is ready.
		return isModelReady() ? Layout.topMargin[styleIndex] + model.getItemHeight() + (hasOverlay ? Layout.stripGap[styleIndex] + overlay.getHeight() : 0) + Layout.bottomMargin[styleIndex] : 0;
	}
	
	public boolean isShown() {
		// An always-highlighted picker reports itself as not shown, even when its model is ready.
		return !alwaysHighlight && isModelReady();
	}
	
	public boolean isModelReady() {
		return model.isReady();
	}
	
	public void paint(Graphics g) {
                // Cleared on every paint, so a long press suppresses the full redraw for only one
                // paint.
                longPressed = false;
		paintItems(g, paintMode);
	}
	
	public void paintItems(Graphics g, int mode) {
		if (isModelReady()) {
			updateLayout();
			
			// the overlay only animates while focused
			if (hasOverlay) {
				overlay.setActive(focused);
			}
			
			// in mode 1 without long press support, or after a long press, only the animated overlay is repainted
			if ((GameCanvas.debug || mode != 1 || Settings.isLongPressEnabled()) && !longPressed) {
				g.setColor(Layout.backgroundColors[styleIndex]);
				g.fillRect(x, y, width, getContentHeight());
				
				if (isOverflowing()) {
					// Centers the arrows vertically on the item row.
					int iconY = y + Layout.topMargin[styleIndex] + (model.getItemHeight() - Layout.arrowHeight) / 2;
					g.setColor(Layout.arrowColors[styleIndex]);
					
					Draw.drawIcon(g, x + Layout.leftArrowX[styleIndex], iconY, Layout.leftArrow);
					Draw.drawIcon(g, x + contentInset + innerWidth + Layout.rightArrowX[styleIndex], iconY, Layout.rightArrow);
				}
				
				// From here on, width means the item width and shadows the Layer field used by
				// fillRect above.
				int width = model.getItemWidth();
				int height = model.getItemHeight();
				int visible = getVisibleCount();
				
				// getVisibleCount returns -1 when not even one item fits; this clamps it to 0.
				if (visible < 0) {
					visible = 0;
				}
				
				// Spreads the leftover space into equal gaps. For example, with innerWidth 100, 3
				// items of width 20: gap = (100 - 60) / 4 = 10, and itemStartX is offset by (100 -
				// 80) / 2 = 10, giving items at 10, 40 and 70 inside the inner area.
				int gap = (innerWidth - visible * width) / (visible + 1);
				int itemStartX = x + contentInset + (innerWidth - (visible * (width + gap) - gap)) / 2;
				int itemStartY = y + Layout.topMargin[styleIndex];
				int firstIndex = 0, selectedX = 0, offset = 0;
				int furthest = visible / 2;
								
				// offset later decides the strip alignment: negative aligns left, 0 centers,
				// positive aligns right. With 3 visible items and 10 in total, selection 0 gives
				// -1 (left). Selection 5 scrolls firstIndex to 4 with offset 0. Selection 9 would
				// give firstIndex 8, which is capped at 7, and offset 8 (right).
				if ((visible & 1) == 0) {
					offset = selectedIndex >= furthest ? 1 : -1;
				} else {
					offset = selectedIndex - furthest;
					
					if (selectedIndex > furthest) {
						firstIndex = selectedIndex - furthest;
						
						// don't show blank items at end of list
						if (firstIndex > model.getCount() - visible) {
							firstIndex = model.getCount() - visible;
						} else {
							offset = 0;
						}
					}
				}
				
				for (int i = 0; i < visible; ++i) {
					int itemX = itemStartX + i * (width + gap);
					// The selection is drawn as highlighted only while focused, or when
					// alwaysHighlight is set.
					boolean isSelected = (alwaysHighlight || focused) && (i + firstIndex) == selectedIndex;
					if (isSelected) {
						selectedX = itemX;
					}
					
					if (showFrame && isSelected) {
						drawSelectionFrame(g, itemX, itemStartY, width, height);
					}
					
					g.drawImage(model.getItemImage(i + firstIndex, isSelected), itemX + width / 2, itemStartY + height / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				
				// draw the animated overlay if applicable
				if (hasOverlay && focused) {
					int overlayY = itemStartY + model.getItemHeight() + Layout.stripGap[styleIndex];
					int alignX = 0, alignY = 0, stripX = 0, stripWidth = 0;
					
					// Left alignment runs the strip from the selected item to the inner right
					// edge; right alignment runs it from the inner left edge to the selected
					// item's right edge.
					if (offset < 0) { // align to left
						alignX = 0;
						stripX = selectedX;
						stripWidth = x + contentInset + innerWidth - stripX;
					} else if (offset == 0) { // align center
						alignX = 1;
						stripX = x + contentInset;
						stripWidth = innerWidth;
					} else { // align to right
						alignX = 2;
						stripX = x + contentInset;
						stripWidth = selectedX + width - stripX;
					}
					
					overlay.setAlign(alignX, alignY);
					overlay.setWidth(stripWidth);
					overlay.setPosition(stripX, overlayY);
					overlay.paint(g);
				}
			} else if (hasOverlay && focused && overlay.isAnimating()) {
				g.setColor(Layout.backgroundColors[styleIndex]);
				overlay.paintBackground(g);
				overlay.paintContent(g, mode);
			}
			
			// schedule to paint again while the overlay is being animated
			if (hasOverlay && focused && overlay.isAnimating()) {
				// Keeps repainting at the scroll delay until the strip stops animating or focus is
				// lost.
				GameCanvas.getInstance().scheduleAfter(ItemStrip.SCROLL_DELAY, this);
			}
		}
	}
		
	/**
	 * Draw the selection frame around an item
	 */
	protected void drawSelectionFrame(Graphics g, int x, int y, int width, int height) {
		// Fills the item area, then paints the four corner pixels in the second color.
		g.setColor(Layout.frameColors[styleIndex][0]);
		g.fillRect(x, y, width, height);
		
		g.setColor(Layout.frameColors[styleIndex][1]);
		g.fillRect(x, y, 1, 1);
		g.fillRect(x + width - 1, y, 1, 1);
		g.fillRect(x, y + height - 1, 1, 1);
		g.fillRect(x + width - 1, y + height - 1, 1, 1);
	}
	
	public boolean handleKey(int key) {
                // Key 4 pressed during the strip animation with long press enabled makes the next
                // paint take the partial path.
                if(hasOverlay && focused && overlay.isAnimating() && (key == 4) && Settings.isLongPressEnabled()) {
                    longPressed = true;
                }
		if (isModelReady()) {
			boolean moved = false;
			int old = selectedIndex;
			
			// No movement while the session is busy.
			if (!Session.getInstance().isBusy()) {
				if (key == 2) {
					moved = selectPrevious();
				} else if (key == 3) {
					moved = selectNext();
				}
			}
			
			if (moved) {
				// A read-only picker commits on every move and keeps the previous index in
				// committedIndex.
				if (readOnly) {
					committedIndex = old;
					model.commitItem(selectedIndex);
				}
				
				// True only when the selection moved, so a key at a non-wrapping end falls through
				// to other handlers.
				return true;
			}
		}
		
		return false;
	}

        public boolean handleAction(int key) {
            return false;
        }

	public boolean commitSelection() {
		// A read-only picker has already committed on move, so an explicit commit returns false.
		if (!readOnly) {
			return model.commitItem(selectedIndex);
		}
		
		return false;
	}
	
	boolean isOverflowing() {
		// Overflow when all items side by side are wider than the width minus the side padding on
		// both sides.
		return model.getCount() * model.getItemWidth() > (width - Layout.sidePadding[styleIndex] * 2);
	}
	
	public void setWidth(int width) {
		super.setWidth(width);
		updateLayout();
	}
	
	void updateLayout() {
		if (isOverflowing()) {
			// When overflowing, the inset reserves room for an arrow and its gap on each side.
			contentInset = Layout.leftArrowX[styleIndex] + Layout.arrowGap + Layout.rightArrowX[styleIndex];
		} else {
			contentInset = Layout.sidePadding[styleIndex];
		}
		
		// set innerWidth accounting for arrows
		innerWidth = width - contentInset * 2;
	}
	
	int getVisibleCount() {
		if (isOverflowing()) {
			int count = innerWidth / model.getItemWidth();
			// Forces an odd count so the selection can sit in the middle. For example, innerWidth
			// 120 with item width 20 gives 6, so 5 are shown.
			return (count & 1) == 0 ? count - 1 : count;
		} else {
			return model.getCount();
		}
	}
	
	public void setParent(HorizontalPicker p) {
		this.parent = p;
	}
	
	public HorizontalPicker getParent() {
		return this.parent;
	}

}
