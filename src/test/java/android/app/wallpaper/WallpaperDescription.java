/*
 * Test-only placeholder for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names
 * in its method signatures. The SDK 35 runtime lacks it, so WallpaperManager could not even be
 * loaded (robolectric issue 11520); nothing uses this class.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
