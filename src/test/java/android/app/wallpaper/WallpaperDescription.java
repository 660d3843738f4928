// Stands in for android.app.wallpaper.WallpaperDescription (Android 16), which the SDK 35 android-all
// jar lacks but Robolectric's ShadowWallpaperManager names in its method signatures; without it
// WallpaperManager cannot load in tests. Nothing uses it.
package android.app.wallpaper;

/**
 * Has no members. Only the class name needs to load.
 */
public final class WallpaperDescription {
}
