/*
 * Keeps the per-player record of one-time default changes already made, as id=true entries in a
 * properties file in the config directory. load reads it once, isApplied and markApplied work only
 * on the in-memory Properties, and nothing reaches disk until save, which writes the whole record
 * back with HEADER as its comment.
 */
package com.ixvolin.packdefaults;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Tracks which one-time default changes have already been made for this player, so each change is applied
 * only once. Stored as zanpros_pack_defaults.properties in the config directory.
 */
public final class AppliedDefaults {
	private static final String HEADER = "IxvoLin's Pack Defaults: one-time changes already made for this player.\n"
			+ "Delete a line (or this file) to apply that change again on the next launch.";

	private static final String FILE_NAME = "zanpros_pack_defaults.properties";

	private final Path file;
	private final Properties properties = new Properties();

	private AppliedDefaults(Path file) {
		this.file = file;
	}

	public static AppliedDefaults load(Path configDir) {
		AppliedDefaults applied = new AppliedDefaults(configDir.resolve(FILE_NAME));

		if (Files.isRegularFile(applied.file)) {
			try (Reader reader = Files.newBufferedReader(applied.file, StandardCharsets.UTF_8)) {
				applied.properties.load(reader);
			} catch (IOException exception) {
				// The error is only logged and the record is still returned, so changes it held
				// may run again.
				PackDefaults.LOGGER.warn("Could not read {}; one-time changes may be applied again", applied.file, exception);
			}
		}

		return applied;
	}

	public boolean isApplied(String id) {
		// A missing id, or any value other than "true" (ignoring case), counts as not applied, so
		// deleting a line reapplies that change.
		return Boolean.parseBoolean(this.properties.getProperty(id));
	}

	public void markApplied(String id) {
		this.properties.setProperty(id, "true");
	}

	public void save() {
		try {
			Files.createDirectories(this.file.getParent());

			try (Writer writer = Files.newBufferedWriter(this.file, StandardCharsets.UTF_8)) {
				this.properties.store(writer, HEADER);
			}
		} catch (IOException exception) {
			PackDefaults.LOGGER.warn("Could not save {}", this.file, exception);
		}
	}
}
