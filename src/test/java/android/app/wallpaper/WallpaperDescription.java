// Not the app's: Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16,
// which the Android 15 (SDK 35) that the tests run on lacks. Its presence alone lets the shadow load.
package android.app.wallpaper;

public class WallpaperDescription {
}
