package app.badge;

import folders.FolderBadgeCounter;

import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.RawResourceLoader;
import loaders.ResourceLoader;
import loaders.ResourceOpener;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import zennotec.launcher.orbitui.ui.MainActivity;

import com.google.android.gms.internal.measurement.M1_2;

import database.DatabaseConfig;
import database.DatabaseHelper;
import database.OpenHelperFactory;

import platform.PlatformDatabaseHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Application-wide holder of a Context, serving as a database helper factory, a drawable loader
 * factory and a resource opener.
 */
public final class BadgeRepository implements OpenHelperFactory, LoaderFactory, ResourceOpener {

    public final Context context;

    public static volatile BadgeRepository instance;

    /**
     * Keeps the application context so the singleton cannot hold an activity alive.
     */
    public BadgeRepository(Context context) {

        this.context = context.getApplicationContext();

    }

    /**
     * Stores the context as given, without switching to the application context.
     */
    public BadgeRepository(Context context, boolean flag) {

        this.context = context;

    }

    /**
     * Double-checked lazy singleton; instance is volatile so other threads see a fully built
     * object. The context passed by later calls is ignored.
     */
    public static BadgeRepository getInstance(Context context) {

        if (instance == null) {

            synchronized (BadgeRepository.class) {

                if (instance == null) {

                    instance = new BadgeRepository(context);

                }

            }

        }

        return instance;
    }

    /**
     * Returns a new mutable copy, because a set returned by SharedPreferences must not be
     * modified.
     */
    public final HashSet getDisabledPackages() {

        SharedPreferences prefs = MainActivity.getSharedPreferences(context);

        Set stringSet = prefs.getStringSet("badge_disabled_packages", Collections.emptySet());

        return new HashSet(stringSet);
    }

    @Override
    public Class getDataType() {
        return Drawable.class;
    }

    /**
     * Requires a callback, a context and a non-empty name, and always builds the helper with the
     * no-backup-directory flag set to true.
     */
    @Override
    public DatabaseHelper createConfiguration(DatabaseConfig builder) {

        M1_2 callback = (M1_2) builder.callback;

        if (callback == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }

        Context ctx = this.context;

        if (ctx == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }

        String name = (String) builder.name;

        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }

        DatabaseConfig newBuilder = new DatabaseConfig(ctx, name, callback, true);

        Context appCtx = (Context) newBuilder.context;

        M1_2 finalCallback = (M1_2) newBuilder.callback;

        String finalName = (String) newBuilder.name;

        boolean useNoBackupDirectory = newBuilder.useNoBackupDirectory;

        return new PlatformDatabaseHelper(appCtx, finalName, finalCallback, useNoBackupDirectory);

    }

    @Override
    public Object loadResource(int resourceId, Resources.Theme theme, Resources resources) {

        Context ctx = this.context;

        return FolderBadgeCounter.loadDrawable(ctx, ctx, resourceId, theme);

    }

    @Override
    public void releaseResource(Object resource) {

        Drawable drawable = (Drawable) resource;

    }

    @Override
    public ResourceLoader createFetcher(LoaderRegistry config) {

        Context ctx = this.context;

        RawResourceLoader fetcher = new RawResourceLoader(ctx, this);

        return fetcher;

    }
}
