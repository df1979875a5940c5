/*
 * Loads a room map from the /game.txt resource into arrays indexed by room number, then shows the
 * current room's description and exits on a ScottCanvas and moves the player when a direction
 * command arrives. startApp loads the map and builds the canvas only the first time, then shows
 * room 1 through Look. PerformCommand changes the shared room field and reprints through Look, or
 * prints a refusal.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ScottFree extends MIDlet {
	// Order of the four exit numbers on each line of the game file.
	static final String[] directions = { "NORTH", "SOUTH", "EAST", "WEST" };
	int[][] exits;
	String[] descriptions;
	int room = 1;
	ScottCanvas canvas;

	/**
	 * Reads /game.txt: one room a line, rooms numbered from 1, each line holding the rooms to the
	 * north, south, east and west (0 for none), a space, then the description.
	 */
	void LoadGame() throws IOException {
		InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/game.txt"), "UTF-8");
		StringBuffer text = new StringBuffer();
		for (int c = in.read(); c != -1; c = in.read()) {
			if (c != '\r') text.append((char) c);
		}
		in.close();
		// Trimming and then appending one newline makes every room line end in exactly one '\n',
		// so the newline count equals the room count; for example "a\nb" becomes "a\nb\n", which
		// gives 2 rooms.
		String game = text.toString().trim() + "\n";
		int rooms = 0;
		for (int i = 0; i < game.length(); i++) {
			if (game.charAt(i) == '\n') rooms++;
		}
		// Row 0 is left unused so that room numbers index directly, and an exit of 0 can mean no
		// room.
		exits = new int[rooms + 1][4];
		descriptions = new String[rooms + 1];
		int start = 0;
		for (int r = 1; r <= rooms; r++) {
			for (int d = 0; d < 4; d++) {
				// Each of the four numbers must be followed by a space, because the space is where
				// the number's substring ends.
				int end = game.indexOf(' ', start);
				exits[r][d] = Integer.parseInt(game.substring(start, end));
				start = end + 1;
			}
			int end = game.indexOf('\n', start);
			descriptions[r] = game.substring(start, end);
			start = end + 1;
		}
	}

	void Look() {
		canvas.SwitchToTopScreen();
		String text = descriptions[room] + "\nExits:";
		for (int d = 0; d < 4; d++) {
			if (exits[room][d] != 0) text += " " + directions[d];
		}
		canvas.AddString(text + "\n");
		canvas.SwitchToBottomScreen();
		canvas.Refresh();
	}

	public void PerformCommand(String command) {
		for (int d = 0; d < 4; d++) {
			// A move happens only when the command exactly matches an upper-case direction name
			// and that exit is nonzero; a valid direction with exit 0 gets the same refusal as an
			// unknown word.
			if (directions[d].equals(command) && (exits[room][d] != 0)) {
				room = exits[room][d];
				Look();
				return;
			}
		}
		canvas.AddString("You can't go " + command + ".\n");
		canvas.Refresh();
	}

	protected void startApp() {
		// startApp can run again after a pause, so this guard keeps the map from reloading and the
		// room from being printed again.
		if (canvas == null) {
			try {
				LoadGame();
			} catch (IOException e) {
				// Wrapped because startApp cannot declare the checked IOException.
				throw new RuntimeException(e.toString());
			}
			canvas = new ScottCanvas(this);
			canvas.SetDisplay(Display.getDisplay(this));
			canvas.SplitScreen();
			Look();
		}
		canvas.SetCurrent();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
