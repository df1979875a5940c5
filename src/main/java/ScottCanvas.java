import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class ScottCanvas extends Canvas {
	// Allow font to scale to the screen, but
	// still aim to have enough characters and lines.
	int x;
	int yLine;
	/**
	 * Bottom pane's column, saved while the top pane is being written.
	 */
	int bottom_x;
	int textLines;
	int myWidth;
	int myHeight;
	int spaceWidth;
	int wWidth;
	int lineHeight;
	String[] textLine;
	Font myFont;
	Display display;
	ScottFree myOwner;
	boolean splitScreen;
	int scrollLine;

	public int Characters() {
		// Counts the wide letter w per line, so the estimate is low: 240 pixels with an 8-pixel w
		// and 20 lines gives 30 × 20 = 600.
		return textLines * (myWidth / wWidth);
	}
	public int Lines() {
		return textLines;
	}

	void TryFont(int size) {
		myFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, size);
		spaceWidth = myFont.stringWidth(" ");
		wWidth = myFont.stringWidth("w");
		myWidth = getWidth();
		myHeight = getHeight();
		lineHeight = myFont.getHeight() + 1;
		textLines = myHeight / lineHeight;
	}

	public ScottCanvas(ScottFree owner) {
		myOwner = owner;
		TryFont(Font.SIZE_SMALL);
		// Medium is tried only when small fits more than 480 characters, and small comes back if
		// medium gives under 800 characters or under 12 lines.
		if (Characters() > 480)
			TryFont(Font.SIZE_MEDIUM);
		if ((Characters() < 800) || (Lines() < 12))
			TryFont(Font.SIZE_SMALL);

		textLine = new String[textLines];
		ClearScreen();
	}

	protected void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, myWidth, myHeight);
		g.setColor(0, 0, 0);
		g.setFont(myFont);

		int i;
		for (i = 0; i < textLines; i++) {
			g.drawString(textLine[i], 0, i * lineHeight, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	void ScrollUp() {
		if (yLine < textLines - 1) {
			yLine++;	
			textLine[yLine] = "";
			x = 0;
		} else {
			// A blank last line is not scrolled, so repeated newlines can't push out text with
			// empty lines.
			if (x != 0) { // Scroll!
				// Rows above scrollLine stay fixed and the row at scrollLine is dropped.
				for (int i = (scrollLine + 1); i < textLines; i++) {
					textLine[i - 1] = textLine[i];
				}
				textLine[textLines - 1] = "";
				x = 0;
			}
		}
	}

	void AddWord(String word) {
		if (word.length() == 0) return; // Ignore empty words.
		int wordLength = myFont.stringWidth(word);
		// A word wider than the screen is not wrapped ahead. Width 100, x 80, word 25: 105 ≥ 100,
		// so it moves down.
		if ((wordLength < myWidth) && (wordLength + x >= myWidth)) { // If not fit on current line.
			ScrollUp();
		}
		if (x != 0) {
			// Space from last word.
			word = textLine[yLine] + " " + word;
		}
		textLine[yLine] = word; // Add to text buffer.
		x += wordLength + spaceWidth;
	}

	public void ClearScreen() {
		// In split mode only lines before scrollLine are cleared, so the bottom pane survives a
		// top-screen redraw.
		int end = scrollLine;
		if (!splitScreen) end = textLines;
		for (int i = 0; i < end; i++) {
			textLine[i] = "";
		}
		x = 0; // Where the next letter goes
	}
	
	public void AddString(String st) {
		while (true) {
			if ((st.length() > 0) && (st.charAt(0) == '\n')) {
				ScrollUp();
				st = st.substring(1);
				continue;
			}

			int wp = st.indexOf(' ');
			int newline = st.indexOf('\n');
			// Splits at whichever comes first, space or newline.
			if ((newline != -1) && ((wp == -1) || (wp > newline)))
				wp = newline;
			if (wp == -1) {
				AddWord(st);
				return;
			}
			AddWord(st.substring(0, wp));
			if (st.charAt(wp) == '\n')
				ScrollUp();
			st = st.substring(wp+1, st.length());
		}
	}

	public void SplitScreen() {
		splitScreen = true;
		SwitchToBottomScreen();
	}

	public void SwitchToTopScreen() {
		if (splitScreen) {
			bottom_x = x;
			ClearScreen();
			yLine = 0;
		} else {
			AddString("\n");
		}
	}

	public void SwitchToBottomScreen() {
		if (splitScreen) {
			// The bottom pane scrolls from the row after the last top-pane line written.
			scrollLine = yLine + 1;
			x = bottom_x;
			yLine = textLines - 1;
		}
	}

	public void SetCurrent() {
		display.setCurrent(this);
	}
	
	public void Refresh() {
		repaint();
	}

	public void SetDisplay(Display d) {
		display = d;
	}

	public void keyPressed(int keyCode) {
		if (myOwner == null) return;
		switch (getGameAction(keyCode)) {
			case Canvas.LEFT:
				myOwner.PerformCommand("WEST");
				break;
			case Canvas.RIGHT:
				myOwner.PerformCommand("EAST");
				break;
			case Canvas.UP:
				myOwner.PerformCommand("NORTH");
				break;
			case Canvas.DOWN:
				myOwner.PerformCommand("SOUTH");
				break;
		}
	}
}
