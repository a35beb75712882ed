package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Set;

/**
 * Stand-in for Fabric Loader's FabricLoader, with only the members the mod calls. Whoever plays the
 * loader's part (the stand-in launch or a test) hands it the game dir and the loaded mods.
 */
public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private Path gameDir;
	private Set<String> loadedMods = Set.of();

	private FabricLoader() {}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public void setUp(Path gameDir, Set<String> loadedMods) {
		this.gameDir = gameDir;
		this.loadedMods = Set.copyOf(loadedMods);
	}

	public Path getGameDir() {
		return this.gameDir;
	}

	/**
	 * Unlike Fabric Loader, which creates this directory, this stub never does.
	 */
	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	public boolean isModLoaded(String id) {
		return this.loadedMods.contains(id);
	}
}
