/*
 * On a long press, loads the saved category list, a JSON string array stored under "MAIN_CAT_LIST"
 * in the default preferences. It locates the current category's header, then this item's index
 * inside that category's block. It opens a popup with that index and a callback, and starts a drag
 * when the activity has a drag helper.
 */
package app.category.view;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.recyclerview.widget.ItemTouchHelper;
import app.launcher.tasks.CallbackRunnable;

public final class CategoryLongClickListener implements View.OnLongClickListener {
   public final CategoryAdapter2 adapter;
   public final AppEntry item;
   public final CategoryViewHolder2 holder;

   public CategoryLongClickListener(CategoryAdapter2 adapter, AppEntry item, CategoryViewHolder2 holder) {
      this.adapter = adapter;
      this.item = item;
      this.holder = holder;
   }

   @Override
   public final boolean onLongClick(View view) {
      CategoryAdapter2 adapter = this.adapter;
      CategoryFullViewActivity activity = adapter.activity;
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
      SharedPreferences.Editor ed = sp.edit();
      ArrayList<String> fav = new ArrayList<>();
      // A missing key yields the sentinel. matches is a regex test, but the sentinel is plain
      // letters, so it behaves like equality here.
      String favoritesString = sp.getString("MAIN_CAT_LIST", "NOPREFSAVED");

      if (favoritesString.matches("NOPREFSAVED")) {
         fav = new ArrayList<>();
      } else {
         try {
            JSONArray jarray = new JSONArray(favoritesString);
            for (int i = 0; i < jarray.length(); i++) fav.add(jarray.getString(i));
         } catch (JSONException e) {
            // Malformed JSON leaves an empty list, so catpos stays -1.
            fav = new ArrayList<>();
         }
      }

      int catpos = -1;

      if (activity.catTag != null) {
         // First tries an entry exactly equal to the category tag.
         catpos = fav.indexOf(activity.catTag);

         if (catpos == -1) {
            // Fallback: scan "CAT_NAME" headers and compare the text after the first "//", trimmed
            // and case-insensitive, with catName. For example, "CAT_NAME//Games " matches a
            // catName of "games".
            for (int i = 0; i < fav.size(); i++) {
               String s = fav.get(i);
               if (s != null && s.startsWith("CAT_NAME")) {
                  String catnameTemp1 = "//";
                  // Splitting with limit 2 keeps any later "//" inside the name. A header with no
                  // separator gives "" and never matches a non-blank catName.
                  String catnameTemp2 = s.split(catnameTemp1, 2).length > 1 ? s.split(catnameTemp1, 2)[1].trim() : "";
                  if (activity.catName.trim().equalsIgnoreCase(catnameTemp2)) {
                     catpos = i;
                     break;
                  }
               }
            }
         }

         // Find the item's position inside its category block, stopping at the next category header
         if (catpos != -1) {
            int pos = -1;
            for (int i = catpos + 1; i < fav.size(); i++) {
               String s = (String) fav.get(i);
               // Reaching the next header ends the block, so an item not found before it stays at
               // -1.
               if (s.startsWith("CAT_NAME")) {
                  pos = -1;
                  break;
               }
               if (s.equals(item.extra)) {
                  pos = i;
                  break;
               }
            }
            if (pos == -1) {
               // Second pass matches APP_PACK entries loosely by substring of the package name,
               // for entries whose stored string differs from item.extra.
               for (int i = catpos + 1; i < fav.size(); i++) {
                  String s = (String) fav.get(i);
                  if (s.startsWith("CAT_NAME")) {
                     break;
                  }
                  // The first APP_PACK entry whose text contains the package name wins.
                  if (s.startsWith("APP_PACK") && s.contains(item.packageName)) {
                     pos = i;
                     break;
                  }
               }
            }
            // From here catpos holds the item's index in the list, or -1 if nothing was found or
            // catTag is null. That value is what the callback and the popup receive.
            catpos = pos;
         }
      }

      CallbackRunnable callbacks = new CallbackRunnable(catpos, 5, adapter);
      CategoryFullViewActivity activity2 = adapter.activity;

      // The popup is anchored at the touch position stored on the activity.
      PopupHolder.show(
         activity2, view, catpos, activity2.posX, activity2.posY, item.packageName, item.className, item.userHandle, false, true, false, callbacks
      );

      ItemTouchHelper dlistener = activity.dragHelper;
      if (dlistener != null) dlistener.startDrag(holder);
      // Returning true consumes the long press, so no normal click fires afterward.
      return true;
   }
}
