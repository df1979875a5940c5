/*
 * Starts the MIDlet once in MicroEmulator's headless mode and drives its canvas with key presses,
 * checking the wrapped lines the canvas holds in textLine. The tests share that one canvas and the
 * player's current room. Tests of splitting and wrapping alone build their own ScottCanvas with a
 * null MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class ScottFreeTest {
	static ScottCanvas canvas;

	@BeforeClass
	public static void Start() {
		Headless.main(new String[] { "--usesystemclassloader", "ScottFree" });
		canvas = ((ScottFree) MIDletBridge.getCurrentMIDlet()).canvas;
	}

	static void Press(int action) {
		// Converts a game action to the device's key code, so the test does not depend on the key
		// layout.
		canvas.keyPressed(canvas.getKeyCode(action));
	}

	// The top pane's text, its wrapped lines joined again.
	static String Top() {
		String text = canvas.textLine[0];
		// Stops before scrollLine - 1, which RedrawnTopPaneKeepsNoOldText expects to be empty.
		for (int i = 1; i < canvas.scrollLine - 1; i++) text += " " + canvas.textLine[i];
		return text;
	}

	@Test
	public void ArrowKeysMoveBetweenRooms() {
		assertEquals("You are in a small clearing in a dark forest. A narrow path winds between the trees. Exits: NORTH EAST", Top());
		Press(Canvas.UP);
		assertEquals("You stand at the foot of a tall oak. Its branches are far out of reach. Exits: SOUTH", Top());
		Press(Canvas.DOWN);
		assertTrue(Top().startsWith("You are in a small clearing"));
	}

	@Test
	public void BlockedWayScrollsMessagesUnderTheRoom() {
		int last = canvas.textLines - 1;
		String[] before = canvas.textLine.clone();
		Press(Canvas.LEFT);
		// The message ends in a newline, so it lands on the next-to-last line and the last line is
		// left empty.
		assertEquals("You can't go WEST.", canvas.textLine[last - 1]);
		assertEquals("", canvas.textLine[last]);
		// Pressing textLines times fills the whole lower pane with repeats, while the lines above
		// scrollLine must stay as they were.
		for (int i = 0; i < canvas.textLines; i++) Press(Canvas.LEFT);
		for (int i = 0; i < canvas.scrollLine; i++) assertEquals(before[i], canvas.textLine[i]);
		for (int i = canvas.scrollLine; i < last; i++) assertEquals("You can't go WEST.", canvas.textLine[i]);
	}

	@Test
	public void RedrawnTopPaneKeepsNoOldText() {
		for (int i = 0; i < canvas.textLines; i++) Press(Canvas.LEFT);
		Press(Canvas.UP);
		Press(Canvas.LEFT);
		Press(Canvas.DOWN);
		assertEquals("", canvas.textLine[canvas.scrollLine - 1]);
		ScottCanvas c = new ScottCanvas(null);
		c.SplitScreen();
		c.SwitchToTopScreen();
		c.AddString("one\ntwo\nthree");
		c.SwitchToBottomScreen();
		c.SwitchToTopScreen();
		c.AddString("four");
		c.SwitchToBottomScreen();
		assertEquals("", c.textLine[2]);
	}

	@Test
	public void AddStringWrapsAtTheScreenWidth() {
		ScottCanvas c = new ScottCanvas(null);
		String wide = "";
		while (c.myFont.stringWidth(wide) <= c.myWidth) wide += "w";
		c.AddString("one  two\nthree " + wide + " four");
		assertEquals("one two", c.textLine[0]);
		assertEquals("three " + wide, c.textLine[1]);
		assertEquals("four", c.textLine[2]);
		String words = "";
		for (int i = 0; i < 20; i++) words += " word" + i;
		c.AddString(words);
		String text = c.textLine[2];
		// Twenty words wrap over several lines, each narrower than the screen, and rejoining them
		// with spaces must give back the original text.
		for (int i = 2; i < c.textLines && c.textLine[i].length() > 0; i++) {
			assertTrue(c.myFont.stringWidth(c.textLine[i]) < c.myWidth);
			if (i > 2) text += " " + c.textLine[i];
		}
		assertEquals("four" + words, text);
	}
}
