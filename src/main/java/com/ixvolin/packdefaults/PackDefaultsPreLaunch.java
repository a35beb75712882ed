/*
 * Applies each listed one-time default change before the game starts. A keybind or toml default is
 * handled only if its mod is loaded and its id is not yet recorded; it is edited in options.txt or
 * the mod's toml file through TextFileEdits, then logged and recorded. Any outcome without an
 * IOException counts as done, including LEFT_ALONE and NO_FILE, so it is not retried, while a
 * failed edit stays unrecorded and is tried again next launch. The record is saved once at the
 * end, and only if something was recorded.
 */
package com.ixvolin.packdefaults;

import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

public class PackDefaultsPreLaunch implements PreLaunchEntrypoint {
	@Override
	public void onPreLaunch() {
		FabricLoader loader = FabricLoader.getInstance();
		Path configDir = loader.getConfigDir();
		AppliedDefaults applied = AppliedDefaults.load(configDir);
		boolean changed = false;

		for (PackDefaults.KeyDefault keyDefault : PackDefaults.KEY_DEFAULTS) {
			// Skipping an unloaded mod leaves the id unrecorded, so the change still happens if
			// that mod is added later.
			if (applied.isApplied(keyDefault.id()) || !loader.isModLoaded(keyDefault.modId())) {
				continue;
			}

			Path optionsTxt = loader.getGameDir().resolve("options.txt");

			try {
				TextFileEdits.Result result = TextFileEdits.migrateOptionsKey(
						optionsTxt,
						keyDefault.keyMapping(),
						keyDefault.oldDefault(),
						keyDefault.newDefault()
				);
				PackDefaults.LOGGER.info(
						"{} in options.txt: {}",
						keyDefault.keyMapping(),
						result == TextFileEdits.Result.CHANGED
								? "changed from " + keyDefault.oldDefault() + " to " + keyDefault.newDefault()
								: describe(result)
				);
				applied.markApplied(keyDefault.id());
				changed = true;
			} catch (IOException exception) {
				PackDefaults.LOGGER.warn("Could not update {} in {}", keyDefault.keyMapping(), optionsTxt, exception);
			}
		}

		for (PackDefaults.TomlBooleanDefault tomlDefault : PackDefaults.TOML_DEFAULTS) {
			if (applied.isApplied(tomlDefault.id()) || !loader.isModLoaded(tomlDefault.modId())) {
				continue;
			}

			Path tomlFile = configDir.resolve(tomlDefault.fileName());

			try {
				TextFileEdits.Result result = TextFileEdits.setTopLevelBoolean(
						tomlFile,
						tomlDefault.key(),
						tomlDefault.from(),
						tomlDefault.to()
				);
				// Outcomes where nothing was written are logged without the new value; CHANGED,
				// CREATED and ADDED also report it.
				PackDefaults.LOGGER.info(
						"{} in {}: {}",
						tomlDefault.key(),
						tomlDefault.fileName(),
						result == TextFileEdits.Result.LEFT_ALONE
								|| result == TextFileEdits.Result.NO_FILE
								|| result == TextFileEdits.Result.NOT_PRESENT
								? describe(result)
								: describe(result) + ", now " + tomlDefault.to()
				);
				applied.markApplied(tomlDefault.id());
				changed = true;
			} catch (IOException exception) {
				PackDefaults.LOGGER.warn("Could not update {} in {}", tomlDefault.key(), tomlFile, exception);
			}
		}

		if (changed) {
			applied.save();
		}
	}

	/**
	 * Every Result constant has a case, so the switch expression needs no default branch; CHANGED
	 * is only reached from the toml path, since the keybind path builds its own message for it.
	 */
	private static String describe(TextFileEdits.Result result) {
		return switch (result) {
			case CHANGED -> "changed";
			case CREATED -> "file created with this setting";
			case ADDED -> "setting added";
			case LEFT_ALONE -> "already set to something else, left alone";
			case NO_FILE -> "doesn't exist yet, the new default applies";
			case NOT_PRESENT -> "not saved yet, the new default applies";
		};
	}
}
