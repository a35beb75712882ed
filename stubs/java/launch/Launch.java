package launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Fabric Loader's launch, doing the loader's part and no more: reads fabric.mod.json, applies its
 * mixin configs with the real Mixin, calls its preLaunch entrypoints, then constructs the game's keybinds.
 *
 * <p>Arguments: the game dir, the ids of the loaded mods, then the keybinds as name=defaultKey.
 */
public final class Launch {
	private Launch() {}

	public static void main(String[] args) throws Exception {
		Set<String> mods = new LinkedHashSet<>();
		Set<String> keybinds = new LinkedHashSet<>();

		for (int i = 1; i < args.length; i++) {
			(args[i].contains("=") ? keybinds : mods).add(args[i]);
		}

		FabricLoader.getInstance().setUp(Path.of(args[0]), mods);
		JsonObject modJson;

		// getResourceAsStream reads only the first fabric.mod.json on the class path, while Fabric
		// Loader reads one per mod.
		try (InputStream in = Launch.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
			modJson = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}

		System.setProperty("mixin.service", StandInMixinService.class.getName());
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

		for (JsonElement config : modJson.getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}

		// The phase change is not public; the real loader makes it the same way.
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

		ClassLoader game = new GameClassLoader(Launch.class.getClassLoader());

		// Entrypoints written as objects instead of strings fail here; Fabric Loader accepts both.
		for (JsonElement entrypoint : modJson.getAsJsonObject("entrypoints").getAsJsonArray("preLaunch")) {
			Object instance = game.loadClass(entrypoint.getAsString()).getConstructor().newInstance();
			instance.getClass().getMethod("onPreLaunch").invoke(instance);
		}

		Class<?> keyMapping = game.loadClass("net.minecraft.client.KeyMapping");

		for (String keybind : keybinds) {
			String[] nameAndKey = keybind.split("=", 2);
			Object mapping = keyMapping.getConstructor(String.class, String.class).newInstance(nameAndKey[0], nameAndKey[1]);
			System.out.println(nameAndKey[0] + " default " + keyMapping.getMethod("getDefaultKey").invoke(mapping)
					+ " current " + keyMapping.getMethod("getKey").invoke(mapping));
		}
	}

	static byte[] classBytes(String name) throws ClassNotFoundException {
		try (InputStream in = Launch.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new ClassNotFoundException(name);
			}

			return in.readAllBytes();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	/** Defines the game's and the mod's classes itself, passing them through Mixin, and hands the rest on. */
	private static final class GameClassLoader extends ClassLoader {
		GameClassLoader(ClassLoader parent) {
			super(parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (!name.startsWith("net.minecraft.") && !name.startsWith("com.mojang.") && !name.startsWith("com.ixvolin.")) {
				return super.loadClass(name, resolve);
			}

			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);

				if (loaded == null) {
					byte[] bytes = StandInMixinService.transformer.transformClassBytes(name, name, classBytes(name));
					loaded = defineClass(name, bytes, 0, bytes.length);
				}

				return loaded;
			}
		}
	}
}
