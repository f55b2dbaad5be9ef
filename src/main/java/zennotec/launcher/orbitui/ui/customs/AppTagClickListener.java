package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.UserHandle;
import android.view.View;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.customs.PrefsHelper;

/**
 * Click handler shared by two adapters; mode picks the branch and fixes how adapter, holder and
 * extra must be cast.
 */
public final class AppTagClickListener implements View.OnClickListener {
    public final androidx.recyclerview.widget.RecyclerView.Adapter adapter;
    public final String packageName;
    public final String className;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;

    public final Object extra;
    public final int mode;

    public AppTagClickListener(zennotec.launcher.orbitui.ui.IconAdapter itemAdapter,
                               String packageName,
                               String className,
                               AppViewHolder appViewHolder,
                               zennotec.launcher.orbitui.ui.AppInfo appInfo) {
        // Mode 0 expects an IconAdapter holder pair and an AppInfo in extra; the casts in onClick
        // depend on this.
        this.mode = 0;
        this.adapter = itemAdapter;
        this.packageName = packageName;
        this.className = className;
        this.holder = appViewHolder;
        this.extra = appInfo;
    }

    public AppTagClickListener(AllIconsAdapter allIconsAdapter,
                               IconViewHolder iconViewHolder,
                               String packageName,
                               String className,
                               UserHandle userHandle) {
        // Mode 1 stores the UserHandle in extra, which is appended to the saved tag through its
        // string form.
        this.mode = 1;
        this.adapter = allIconsAdapter;
        this.holder = iconViewHolder;
        this.packageName = packageName;
        this.className = className;
        this.extra = userHandle;
    }

    @Override
    public void onClick(View clickedView) {
        // Any mode other than 0 falls into the default branch, so mode 1 is handled there.
        switch (this.mode) {
            case 0:
                // Obtenim el tag de l'app clicada
                String clickedTag = "TAG_APP" + "//" + this.packageName + "//" + this.className;

                // Carreguem la llista d'apps actual
                zennotec.launcher.orbitui.ui.IconAdapter adapterCast =
                        (zennotec.launcher.orbitui.ui.IconAdapter) adapter;
                // The adapter's extra field is cast to a Context; a different type there throws
                // here.
                Context context = (Context) adapterCast.extra;

                // Utilitzem PrefsHelper per accedir a les preferències
                PrefsHelper prefs = new PrefsHelper(context);
                // Each loop iteration acts on the first slot that matches or is empty and then
                // stops.
                ArrayList<String> apps = prefs.readList("home_apps_list");

                // Busquem si el tag exacte existeix
                for (int i = 0; i < apps.size(); i++) {
                    // The comparison accepts entries saved with or without a user suffix.
                    String currentTag = apps.get(i);

                    // Si trobem el tag exacte
                    if (currentTag.equalsIgnoreCase(clickedTag)
                            || currentTag.equalsIgnoreCase(clickedTag + "//"
                            + ((zennotec.launcher.orbitui.ui.AppInfo) extra).user)) {
                        // Substituïm pel valor buit
                        apps.set(i, "tag_empty@tag_empty");
                        // Canviem el color de fons a transparent
                        ((AppViewHolder) holder).container.setBackgroundColor(0); // 0 és transparent (Color.TRANSPARENT)
                        // Leaving after the first match means duplicate tags beyond the first are
                        // kept.
                        break; // Sortim del bucle un cop hem trobat i eliminat el tag
                    }
                    // Si trobem un lloc buit i no hem eliminat encara cap tag
                    else if (currentTag.equalsIgnoreCase("tag_empty@tag_empty")) {
                        // Obtenim l'usuari de l'AppInfo
                        zennotec.launcher.orbitui.ui.AppInfo appInfo = (zennotec.launcher.orbitui.ui.AppInfo) extra;

                        // Creem el nou tag amb el formàt inclou l'usuari
                        String newTag = "TAG_APP" + "//" + this.packageName + "//" + this.className + "//" + appInfo.user;

                        // Substituïm
                        apps.set(i, newTag);
                        // An empty slot before any matching tag gets the new tag, so an app
                        // already placed later in the list is not found on this pass.
                        break; // Sortim del bucle un cop hem trobat i substituït el tag buit
                    }
                }

                // Guardem la llista actualitzada
                prefs.writeList("home_apps_list", apps);

                // Runs even when nothing changed, for example when the list holds no match and no
                // empty slot.
                WidgetRefresher.refreshWidgets(context);
                break;
            default:
                // Cambiar color del fondo del layout actual
                androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder = (IconViewHolder) holder;
                // 0x30 alpha over white gives a faint highlight on the chosen icon.
                int color = Color.parseColor("#30ffffff");
                viewHolder.itemView.setBackgroundColor(color);

                // Construimos el tag con el formato: package//className//user
                String tag = packageName + "//" + className + "//" + extra;

                // Obtenemos la lista actual de apps del preferences wrapper
                zennotec.launcher.orbitui.ui.customs.AllIconsAdapter _adapter = (AllIconsAdapter) adapter;
                ArrayList<String> iconsList = _adapter.prefs.readList("home_apps_list");

                // Reemplazar el elemento en la posición actual (layoutMode)
                iconsList.set(_adapter.layoutMode, tag);

                // Guardar la lista actualizada en el preferences wrapper
                _adapter.prefs.writeList("home_apps_list", iconsList);

                // Ejecutar tarea pendiente después de un breve delay
                new Handler().postDelayed(new DispatchRunnable(6, this), 300);
                break;
        }
    }
}
