/*
 * Caches one icon pack at a time for the whole process: its Resources and the
 * component-to-drawable names from its appfilter.xml. loadIconPack fills the cache, trying an xml
 * resource named appfilter first and then an appfilter.xml asset, and empties it on each failure
 * path. getIconDrawable loads on demand and maps a component to a drawable through loadDrawable,
 * and reset empties the cache. The methods here touch the static fields only under lock, and
 * loaded is set together with iconPackPackage only after parsing finishes, so loaded plus a
 * matching package name means the cache belongs to that pack.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class IconPackManager {
    /**
     * Shared monitor; EditIconActivity also synchronizes on it when it reads the cache.
     */
    public static final Object lock = new Object();
    /**
     * True only after a complete load, and only together with iconPackPackage being set.
     */
    public static boolean loaded = false;
    public static String iconPackPackage = null;
    // Component to drawable name mappings from the loaded icon pack's appfilter.xml
    public static final java.util.concurrent.ConcurrentHashMap<String, String> componentDrawables = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Resources of the cached pack, or null when nothing is loaded.
     */
    public static Resources iconPackResources = null;

    /**
     * The next lookup for any pack reloads and reparses it.
     */
    public static void reset() {
        synchronized (lock) {
            loaded = false;
            iconPackPackage = null;
            iconPackResources = null;
            componentDrawables.clear();
        }
    }

    /**
     * Loads the icon drawable from the given icon pack.
     */
    public static Drawable getIconDrawable(Context context, String iconPackPkg, String srcPackage, String srcClass, Drawable defaultIcon) {
        // defaultIcon may be null; handle safely below
        // handle special cases first (e.g., default icon)
        if (iconPackPkg == null || iconPackPkg.isEmpty() || iconPackPkg.equals("default_app")) {
            // The "default_app" name match is exact and case-sensitive.
            return defaultIcon;
        }

        // If icon pack isn't installed, avoid parsing appfilter and return defaultIcon.
        try {
            // With a null context the install check is skipped and loadIconPack does nothing, so
            // only an already cached copy of this pack can be used.
            if (context != null) {
                context.getPackageManager().getPackageInfo(iconPackPkg, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("IconPackManager", "Icon pack not installed, using default icon: " + iconPackPkg);
            return defaultIcon;
        }

        synchronized (lock) {
            // Load icon pack if needed
            if (!loaded || !iconPackPkg.equals(iconPackPackage)) {
                loadIconPack(context, iconPackPkg);
            }

            // If loading failed or not applicable, return default icon
            if (!iconPackPkg.equals(iconPackPackage) || iconPackResources == null) {
                // Reached when the load failed or did not happen, since the cached package is then
                // null or another pack.
                return defaultIcon;
            }

            // Built in the same ComponentInfo{package/class} form as the component attributes
            // stored from appfilter.xml, e.g. ComponentInfo{com.example/com.example.Main}.
            String componentKey = "ComponentInfo{" + srcPackage + "/" + srcClass + "}";
            String drawableName = componentDrawables.get(componentKey);

            if (drawableName != null) {
                Drawable mapped = loadDrawable(drawableName, iconPackPkg);
                // Only mapped names are tried here; there is no fallback to a name derived from
                // the component.
                if (mapped != null) return mapped;
            }

            // Also returned when the component has no mapping in this pack.
            return defaultIcon;
        }
    }

    /**
     * Loads the icon pack resources and appfilter.xml mappings
     */
    public static void loadIconPack(Context context, String iconPackPkg) {
        // Returns with the cache unchanged for a null context or an empty or null package.
        if (context == null || iconPackPkg == null || iconPackPkg.isEmpty()) {
            return;
        }

        synchronized (lock) {
            // The same pack is already cached, so it is not parsed again.
            if (loaded && iconPackPkg.equals(iconPackPackage)) {
                return;
            }

            // If the icon pack isn't actually installed, don't attempt loading resources at all.
            try {
                // An uninstalled pack empties the cache so no earlier pack stays marked as
                // current.
                context.getPackageManager().getPackageInfo(iconPackPkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("IconPackManager", "Icon pack not installed: " + iconPackPkg);
                loaded = false;
                iconPackPackage = null;
                iconPackResources = null;
                componentDrawables.clear();
                return;
            }

            // Cleared before loading so a failure partway never leaves the previous pack's data
            // tagged as current.
            iconPackResources = null;
            componentDrawables.clear();
            loaded = false;
            iconPackPackage = null;

            try {
                XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
                xppf.setNamespaceAware(true);
                XmlPullParser xpp = xppf.newPullParser();

                // Get resources of icon pack
                iconPackResources = context.getPackageManager().getResourcesForApplication(iconPackPkg);

                // Get appfilter.xml from icon pack
                XmlPullParser appFilter = null;
                // A positive id means the pack ships appfilter as a compiled xml resource; 0 means
                // it doesn't, and the assets are tried instead.
                int appFilterId = iconPackResources.getIdentifier("appfilter", "xml", iconPackPkg);

                if (appFilterId > 0) {
                    appFilter = iconPackResources.getXml(appFilterId);
                } else {
                    // Try to open appfilter.xml from assets
                    try {
                        // Resources are fetched again for the asset path and the asset is read as
                        // UTF-8.
                        iconPackResources = context.getPackageManager().getResourcesForApplication(iconPackPkg);
                        InputStream is = iconPackResources
                                .getAssets()
                                .open("appfilter.xml");
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        appFilter = factory.newPullParser();
                        appFilter.setInput(is, "utf-8");
                    } catch (IOException e) {
                        Log.d("IconPackManager", "No appfilter.xml file found in assets");
                        // Returns with loaded false and iconPackPackage null, so callers treat the
                        // pack as not loaded.
                        iconPackResources = null;
                        return;
                    }
                }

                // Parse appfilter.xml to build component to drawable mapping
                if (appFilter != null) {
                    int eventType = appFilter.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        // Only item tags carrying both a component and a drawable attribute become
                        // mappings; other tags are passed over.
                        if (eventType == XmlPullParser.START_TAG && appFilter.getName().equals("item")) {
                            String componentName = null;
                            String drawableName = null;

                            for (int i = 0; i < appFilter.getAttributeCount(); i++) {
                                if (appFilter.getAttributeName(i).equals("component")) {
                                    componentName = appFilter.getAttributeValue(i);
                                } else if (appFilter.getAttributeName(i).equals("drawable")) {
                                    drawableName = appFilter.getAttributeValue(i);
                                }
                            }

                            if (componentName != null && drawableName != null) {
                                // putIfAbsent keeps the first drawable listed for a component;
                                // later items for the same component are ignored.
                                componentDrawables.putIfAbsent(componentName, drawableName);
                            }
                        }
                        eventType = appFilter.next();
                    }
                }

                // The pack is marked current only here, after the whole file has been read.
                if (iconPackResources != null) {
                    loaded = true;
                    iconPackPackage = iconPackPkg;
                }

            } catch (PackageManager.NameNotFoundException e) {
                // Each failure path resets every field the same way, leaving an empty, unloaded
                // cache.
                Log.e("IconPackManager", "Cannot load icon pack: " + iconPackPkg, e);
                // Reset state
                loaded = false;
                iconPackPackage = null;
                iconPackResources = null;
                componentDrawables.clear();
            } catch (XmlPullParserException e) {
                Log.e("IconPackManager", "Cannot parse icon pack appfilter.xml: " + iconPackPkg, e);
                loaded = false;
                iconPackPackage = null;
                iconPackResources = null;
                componentDrawables.clear();
            } catch (IOException e) {
                Log.e("IconPackManager", "IO error loading icon pack: " + iconPackPkg, e);
                loaded = false;
                iconPackPackage = null;
                iconPackResources = null;
                componentDrawables.clear();
            } catch (Exception e) {
                Log.e("IconPackManager", "Unexpected error loading icon pack: " + iconPackPkg, e);
                loaded = false;
                iconPackPackage = null;
                iconPackResources = null;
                componentDrawables.clear();
            }
        }
    }

    /**
     * Loads a drawable from resources using the resource name.
     */
    public static Drawable loadDrawable(String drawableName, String iconPackPkg) {
        synchronized (lock) {
            // Returns null unless the requested pack is the one currently cached.
            if (iconPackResources == null || !iconPackPkg.equals(iconPackPackage)) {
                return null;
            }

            try {
                // getIdentifier returns 0 for an unknown name, which falls through to the null at
                // the end.
                int resId = iconPackResources.getIdentifier(drawableName, "drawable", iconPackPkg);
                if (resId > 0) {
                    try {
                        // Loaded with the single-argument getDrawable, so no theme is applied.
                        return iconPackResources.getDrawable(resId);
                    } catch (Resources.NotFoundException e) {
                        Log.d("IconPackManager", "Drawable not found: " + drawableName + " in " + iconPackPkg);
                        return null;
                    }
                }
            } catch (Exception e) {
                Log.e("IconPackManager", "Error loading drawable: " + drawableName, e);
                return null;
            }

            return null;
        }
    }
}
