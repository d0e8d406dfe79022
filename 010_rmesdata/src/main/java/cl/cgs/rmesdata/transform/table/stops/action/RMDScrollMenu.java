/*
 * Keeps every added item in its own list and rebuilds the popup from that list after each add or
 * scroll. The popup then holds only the window of items that starts at firstVisible. When the list
 * is longer than the window, the arrow buttons frame it. Scrolling changes only firstVisible,
 * which is kept in range, and then calls the same rebuild.
 */
package cl.cgs.rmesdata.transform.table.stops.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menu for long catalogues: its popup shows at most MAX_VISIBLE_ITEMS items at a time and scrolls
 * through the rest with the mouse wheel or the arrow buttons at its top and bottom.
 */
public class RMDScrollMenu extends JMenu {

	public static final int MAX_VISIBLE_ITEMS = 20;

	private final List<JMenuItem> items = new ArrayList<>();
	private final JButton buttonUp = new JButton("\u25B2");
	private final JButton buttonDown = new JButton("\u25BC");
	/**
	 * Stays between 0 and items.size() - MAX_VISIBLE_ITEMS, or at 0 when every item fits.
	 */
	private int firstVisible = 0;

	public RMDScrollMenu(String text) {
		super(text);
		buttonUp.setBorderPainted(false);
		buttonDown.setBorderPainted(false);
		// Each arrow jumps half a window (10 items); the wheel moves one item per notch of
		// rotation.
		buttonUp.addActionListener(e -> scroll(-MAX_VISIBLE_ITEMS / 2));
		buttonDown.addActionListener(e -> scroll(MAX_VISIBLE_ITEMS / 2));
		getPopupMenu().addMouseWheelListener(e -> scroll(e.getWheelRotation()));
	}

	@Override
	public JMenuItem add(JMenuItem item) {
		items.add(item);
		refresh();
		return item;
	}

	private void scroll(int rows) {
		// With 45 items, max is 25; pressing down at 20 gives 30, clamped to 25, so items 25 to 44
		// show.
		int max = Math.max(0, items.size() - MAX_VISIBLE_ITEMS);
		firstVisible = Math.max(0, Math.min(max, firstVisible + rows));
		refresh();
	}

	private void refresh() {
		JPopupMenu popup = getPopupMenu();
		// Emptied and refilled each time, so the popup always mirrors items and the current
		// window.
		popup.removeAll();
		boolean scrolls = items.size() > MAX_VISIBLE_ITEMS;
		if (scrolls) {
			buttonUp.setEnabled(firstVisible > 0);
			popup.add(buttonUp);
		}
		int last = Math.min(items.size(), firstVisible + MAX_VISIBLE_ITEMS);
		for (int i = firstVisible; i < last; i++) {
			popup.add(items.get(i));
		}
		if (scrolls) {
			buttonDown.setEnabled(last < items.size());
			popup.add(buttonDown);
		}
		// Only an open popup is re-packed, so it resizes at once to the new set of rows.
		if (popup.isVisible()) {
			popup.pack();
			popup.revalidate();
			popup.repaint();
		}
	}
}
