/*
 * Holds one context and serves three roles from it: reading the set of packages whose badges are
 * turned off, creating SQLite open helpers whose database lives in the no-backup directory, and
 * acting as a Glide model loader factory for drawable resource ids. getInstance creates the shared
 * instance on first use with double-checked locking on the volatile field. Later callers get that
 * instance whatever context they pass, and it holds the application context of the first caller.
 */
package app.badge;

import app.badge.FolderBadgeCounter;


import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import zennotec.launcher.orbitui.ui.MainActivity;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.bumptech.glide.load.model.DirectResourceLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;


import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class BadgeRepository implements SupportSQLiteOpenHelper.Factory, ModelLoaderFactory {

    public final Context context;

    public static volatile BadgeRepository instance;

    public BadgeRepository(Context context) {

        this.context = context.getApplicationContext();

    }

    /**
     * Keeps the context as given, unlike the other constructor, so an Activity passed here stays
     * referenced by this object.
     */
    public BadgeRepository(Context context, boolean flag) {

        this.context = context;

    }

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

    public final HashSet getDisabledPackages() {

        SharedPreferences prefs = MainActivity.getSharedPreferences(context);

        Set stringSet = prefs.getStringSet("badge_disabled_packages", Collections.emptySet());

        // The set returned by SharedPreferences must not be modified, so a copy is returned that
        // callers may change. A missing key yields an empty set.
        return new HashSet(stringSet);
    }

    public Class getDataType() {
        return Drawable.class;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration builder) {

        SupportSQLiteOpenHelper.Callback callback = builder.callback;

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

        // The incoming configuration is rebuilt with this factory's context, its name and its
        // callback, with the no-backup flag set to true. That is why a name is required: an empty
        // or null name throws above.
        SupportSQLiteOpenHelper.Configuration newBuilder = new SupportSQLiteOpenHelper.Configuration(ctx, name, callback, true, false);

        Context appCtx = (Context) newBuilder.context;

        SupportSQLiteOpenHelper.Callback finalCallback = newBuilder.callback;

        String finalName = (String) newBuilder.name;

        boolean useNoBackupDirectory = newBuilder.useNoBackupDirectory;

        // Data loss on corruption recovery is not allowed, as the last argument is false.
        return new FrameworkSQLiteOpenHelper(appCtx, finalName, finalCallback, useNoBackupDirectory, false);

    }

    public Object loadResource(int resourceId, Resources.Theme theme, Resources resources) {

        Context ctx = this.context;

        // The same context is passed as both context arguments.
        return FolderBadgeCounter.loadDrawable(ctx, ctx, resourceId, theme);

    }

    public void releaseResource(Object resource) {

        Drawable drawable = (Drawable) resource;

    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory config) {

        Context ctx = this.context;

        // Loads drawable resource ids of this context's package and of other packages' ids.
        ModelLoader fetcher = DirectResourceLoader.drawableFactory(ctx).build(config);

        return fetcher;

    }

    /**
     * Nothing is held between builds, so nothing is released.
     */
    @Override
    public void teardown() {
    }
}
