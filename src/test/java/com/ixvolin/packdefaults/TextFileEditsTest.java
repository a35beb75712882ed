/*
 * Unit tests for TextFileEdits' two edits, each of which reports what it did as a Result.
 * migrateOptionsKey rewrites a key_ line in options.txt from an old key to a new one, and
 * setTopLevelBoolean changes a top-level TOML boolean. The helpers first write the given text to
 * the temporary dir, then run the edit with fixed arguments.
 */
package com.ixvolin.packdefaults;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextFileEditsTest {
	/**
	 * Given without the key_ prefix; the inputs below show that the matched line is key_ followed
	 * by this name.
	 */
	private static final String AUTOFISH = "autofish.open_gui";

	@TempDir
	Path dir;

	private TextFileEdits.Result migrate(String options) throws IOException {
		Files.writeString(this.dir.resolve("options.txt"), options);
		return TextFileEdits.migrateOptionsKey(this.dir.resolve("options.txt"), AUTOFISH, "key.keyboard.v", "key.keyboard.grave.accent");
	}

	private TextFileEdits.Result setToml(String toml) throws IOException {
		Files.writeString(this.dir.resolve("a.toml"), toml);
		return TextFileEdits.setTopLevelBoolean(this.dir.resolve("a.toml"), "gui_rendering", true, false);
	}

	private String read(String file) throws IOException {
		return Files.readString(this.dir.resolve(file));
	}

	@Test
	void optionsKeyIsChangedOnlyWhileItHoldsTheOldDefault() throws IOException {
		// b is not the old default v, so the player's own choice stays and the file is not
		// touched.
		assertEquals(TextFileEdits.Result.LEFT_ALONE, this.migrate("key_autofish.open_gui:key.keyboard.b\n"));
		assertEquals("key_autofish.open_gui:key.keyboard.b\n", this.read("options.txt"));
		// The name must match in full: open_gui_extra is not open_gui, so the result is
		// NOT_PRESENT even though the value is v.
		assertEquals(TextFileEdits.Result.NOT_PRESENT, this.migrate("key_autofish.open_gui_extra:key.keyboard.v\n"));
		assertEquals("key_autofish.open_gui_extra:key.keyboard.v\n", this.read("options.txt"));

		Path missing = this.dir.resolve("none/options.txt");
		assertEquals(TextFileEdits.Result.NO_FILE, TextFileEdits.migrateOptionsKey(missing, AUTOFISH, "key.keyboard.v", "key.keyboard.grave.accent"));
		// A missing file gives NO_FILE, and its parent dir is not created.
		assertFalse(Files.exists(missing.getParent()));
	}

	@Test
	void lineEndingsAndMissingFinalNewlineAreKept() throws IOException {
		// The CRLF after the first line is kept, and no newline is added after the last line,
		// which had none.
		assertEquals(TextFileEdits.Result.CHANGED, this.migrate("a:1\r\nkey_autofish.open_gui:key.keyboard.v"));
		assertEquals("a:1\r\nkey_autofish.open_gui:key.keyboard.grave.accent", this.read("options.txt"));
	}

	@Test
	void topLevelTomlBooleanIsChangedOnlyWhileItHoldsFrom() throws IOException {
		// The leading spaces, the lack of spaces around = and the trailing comment all stay; only
		// true becomes false.
		assertEquals(TextFileEdits.Result.CHANGED, this.setToml("  gui_rendering=true  # shown\nx = 1\n"));
		assertEquals("  gui_rendering=false  # shown\nx = 1\n", this.read("a.toml"));
		assertEquals(TextFileEdits.Result.LEFT_ALONE, this.setToml("gui_rendering = false\n"));
		// The gui_rendering under [client] is not top level, so a top-level line is added at the
		// start of the file and the table's own key is left as true.
		assertEquals(TextFileEdits.Result.ADDED, this.setToml("[client]\ngui_rendering = true\n"));
		assertEquals("gui_rendering = false\n[client]\ngui_rendering = true\n", this.read("a.toml"));
	}
}
