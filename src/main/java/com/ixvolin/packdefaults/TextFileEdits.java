package com.ixvolin.packdefaults;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small in-place edits to plain text config files.
 *
 * <p>Each edit touches one line and writes the other lines back unchanged, keeping the file's line ending
 * and whether it ends with a newline.
 */
public final class TextFileEdits {
	public enum Result {
		CHANGED,
		CREATED,
		ADDED,
		LEFT_ALONE,
		NO_FILE,
		NOT_PRESENT
	}

	private TextFileEdits() {}

	/**
	 * Sets {@code key_<keyMapping>:} in options.txt to {@code toKey}, but only while it still holds
	 * {@code fromKey}.
	 */
	public static Result migrateOptionsKey(Path optionsTxt, String keyMapping, String fromKey, String toKey) throws IOException {
		// NO_FILE is returned before any read, so a missing options.txt is never created here.
		if (!Files.isRegularFile(optionsTxt)) {
			// No options.txt yet: nothing to edit, the keybind's new default applies.
			return Result.NO_FILE;
		}

		FileText text = FileText.read(optionsTxt);
		String prefix = "key_" + keyMapping + ":";

		for (int i = 0; i < text.lines.size(); i++) {
			String line = text.lines.get(i);

			// The trailing colon in the prefix keeps a keybind whose name only starts with
			// keyMapping from matching.
			if (!line.startsWith(prefix)) {
				continue;
			}

			String value = line.substring(prefix.length()).trim();

			// Only the first matching line is looked at; a different value means the player
			// rebound it.
			if (!value.equals(fromKey)) {
				return Result.LEFT_ALONE;
			}

			// Whitespace around the old value is dropped; the rewritten line is exactly prefix
			// plus toKey.
			text.lines.set(i, prefix + toKey);
			text.write(optionsTxt);
			return Result.CHANGED;
		}

		return Result.NOT_PRESENT;
	}

	/**
	 * Sets {@code key = <bool>} at the top level of a toml file (before its first section), but only while it
	 * currently holds {@code from}. Creates the file with the new value if it doesn't exist.
	 */
	public static Result setTopLevelBoolean(Path tomlFile, String key, boolean from, boolean to) throws IOException {
		String newLine = key + " = " + to;

		if (!Files.exists(tomlFile)) {
			Files.createDirectories(tomlFile.toAbsolutePath().getParent());
			FileText.create(newLine).write(tomlFile);
			return Result.CREATED;
		}

		FileText text = FileText.read(tomlFile);
		Pattern pattern = booleanLine(key);

		for (int i = 0; i < text.lines.size(); i++) {
			String line = text.lines.get(i);

			// A line starting with "[" opens a table, so keys after it are not top-level and the
			// search ends there.
			if (line.trim().startsWith("[")) {
				break;
			}

			Matcher matcher = pattern.matcher(line);

			// Only lines with a literal true or false match; other values, or the key inside a
			// longer name, are skipped.
			if (!matcher.matches()) {
				continue;
			}

			boolean current = Boolean.parseBoolean(matcher.group(2));

			if (current != from) {
				return Result.LEFT_ALONE;
			}

			// Groups 1 and 3 keep the indentation, spacing and any trailing comment, so
			// "  key=true  # c" becomes "  key=false  # c".
			text.lines.set(i, matcher.group(1) + to + matcher.group(3));
			text.write(tomlFile);
			return Result.CHANGED;
		}

		// Key not found at the top level: add it as the first line, ahead of any section.
		text.lines.add(0, newLine);
		text.write(tomlFile);
		return Result.ADDED;
	}

	private static Pattern booleanLine(String key) {
		// Pattern.quote makes dots or other regex characters in the key match literally.
		return Pattern.compile("^(\\s*" + Pattern.quote(key) + "\\s*=\\s*)(true|false)(\\s*(#.*)?)$");
	}

	private static final class FileText {
		final List<String> lines;
		final String lineEnding;
		final boolean endsWithNewline;

		private FileText(List<String> lines, String lineEnding, boolean endsWithNewline) {
			this.lines = lines;
			this.lineEnding = lineEnding;
			this.endsWithNewline = endsWithNewline;
		}

		static FileText create(String line) {
			List<String> lines = new ArrayList<>();
			lines.add(line);
			return new FileText(lines, System.lineSeparator(), true);
		}

		static FileText read(Path file) throws IOException {
			String content = Files.readString(file, StandardCharsets.UTF_8);

			// One CRLF anywhere makes the whole file CRLF on write; mixed endings are normalised.
			String lineEnding = content.contains("\r\n") ? "\r\n" : "\n";
			boolean endsWithNewline = content.endsWith("\n");
			// The final newline is cut off first so split does not yield an empty last line; it is
			// added back on write.
			String body = endsWithNewline ? content.substring(0, content.length() - (content.endsWith("\r\n") ? 2 : 1)) : content;
			// An empty file becomes zero lines, not one empty line; the -1 limit keeps blank lines
			// in the middle.
			List<String> lines = new ArrayList<>(body.isEmpty() ? List.of() : List.of(body.split("\r?\n", -1)));

			return new FileText(lines, lineEnding, endsWithNewline);
		}

		/**
		 * Writes through a temporary sibling and a rename, so the file is not left half written.
		 */
		void write(Path file) throws IOException {
			String content = String.join(this.lineEnding, this.lines) + (this.endsWithNewline ? this.lineEnding : "");
			// The temp file sits beside the target so the rename stays on one filesystem.
			Path temp = file.resolveSibling(file.getFileName() + ".ixvolin-tmp");
			Files.writeString(temp, content, StandardCharsets.UTF_8);

			try {
				Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException exception) {
				// Without atomic move support the replace still happens, only without the atomic
				// guarantee.
				Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
