package net.fabricmc.loader.api.entrypoint;

/** Stand-in for Fabric Loader's preLaunch entrypoint type. */
public interface PreLaunchEntrypoint {
	void onPreLaunch();
}
