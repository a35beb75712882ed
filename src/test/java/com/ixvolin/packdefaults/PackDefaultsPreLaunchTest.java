package com.ixvolin.packdefaults;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackDefaultsPreLaunchTest {
	@TempDir
	Path gameDir;

	/**
	 * setUp replaces the singleton loader's state on each call, so every launch sees only the mods
	 * passed here, and an empty list means no mod is loaded.
	 */
	private void launch(String... mods) {
		FabricLoader.getInstance().setUp(this.gameDir, Set.of(mods));
		new PackDefaultsPreLaunch().onPreLaunch();
	}

	private String read(String file) throws IOException {
		return Files.readString(this.gameDir.resolve(file));
	}

	@Test
	void movesAutoFishKeyOffV() throws IOException {
		// Only the value on the autofish line should change; the version and jump lines and the
		// final newline must come back exactly as written.
		Files.writeString(this.gameDir.resolve("options.txt"), "version:3465\nkey_key.autofish.open_gui:key.keyboard.v\nkey_key.jump:key.keyboard.space\n");
		this.launch("autofish");
		assertEquals("version:3465\nkey_key.autofish.open_gui:key.keyboard.grave.accent\nkey_key.jump:key.keyboard.space\n", this.read("options.txt"));
	}

	@Test
	void createsHealthbarsTomlWithGuiRenderingOff() throws IOException {
		this.launch("healthbars");
		// No config dir or TOML exists beforehand, so the file is created; it ends with the
		// platform line separator, not a fixed \n.
		assertEquals("gui_rendering = false" + System.lineSeparator(), this.read("config/healthbars-client.toml"));
	}

	@Test
	void makesEachRecordedChangeOnce() throws IOException {
		Path options = this.gameDir.resolve("options.txt");
		Path record = this.gameDir.resolve("config/zanpros_pack_defaults.properties");
		Files.writeString(options, "key_key.autofish.open_gui:key.keyboard.v\n");
		this.launch("autofish", "healthbars");
		// Lines starting with # are dropped so that only key=value entries are compared, and they
		// are compared as a set so their order does not matter.
		assertEquals(Set.of("autofish_open_gui_key=true", "healthbars_gui_rendering_off=true"),
				Set.copyOf(Files.readAllLines(record).stream().filter(line -> !line.startsWith("#")).toList()));

		// options.txt is put back to v, but the record now marks both changes as made, so the
		// second launch must leave it as it is.
		Files.writeString(options, "key_key.autofish.open_gui:key.keyboard.v\n");
		this.launch("autofish", "healthbars");
		assertEquals("key_key.autofish.open_gui:key.keyboard.v\n", this.read("options.txt"));

		// The record now lists only the healthbars change, so the autofish move counts as not yet
		// made and runs again.
		Files.writeString(record, "healthbars_gui_rendering_off=true\n");
		this.launch("autofish", "healthbars");
		assertEquals("key_key.autofish.open_gui:key.keyboard.grave.accent\n", this.read("options.txt"));
	}

	@Test
	void writesNothingWhenNoModIsLoaded() throws IOException {
		Files.writeString(this.gameDir.resolve("options.txt"), "key_key.autofish.open_gui:key.keyboard.v\n");
		this.launch();
		assertEquals("key_key.autofish.open_gui:key.keyboard.v\n", this.read("options.txt"));
		// With no mod loaded, even the record is not written, because the config dir is never
		// created.
		assertFalse(Files.exists(this.gameDir.resolve("config")));
	}
}
