package launch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchTest {
	@TempDir
	Path gameDir;

	@Test
	void mixinsGiveListedKeybindsThePackDefault() throws Exception {
		Files.writeString(this.gameDir.resolve("options.txt"), "key_key.autofish.open_gui:key.keyboard.v\n");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Launch reports each keybind by printing, so stdout is captured here and restored in
		// finally, so that a failure cannot leave it redirected for later tests.
		System.setOut(new PrintStream(printed, true));

		try {
			Launch.main(new String[] {this.gameDir.toString(), "autofish", "healthbars",
					"key.autofish.open_gui=key.keyboard.v", "key.jump=key.keyboard.space"});
		} finally {
			System.setOut(out);
		}

		// The autofish keybind, built with v as its default, reports grave.accent, while the
		// unlisted jump keybind keeps space.
		assertEquals("key.autofish.open_gui default key.keyboard.grave.accent current key.keyboard.grave.accent\n"
				+ "key.jump default key.keyboard.space current key.keyboard.space\n", printed.toString());
		assertEquals("key_key.autofish.open_gui:key.keyboard.grave.accent\n", Files.readString(this.gameDir.resolve("options.txt")));
	}
}
