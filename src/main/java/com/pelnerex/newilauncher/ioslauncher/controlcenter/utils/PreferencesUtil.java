/*
 * Persists a list of StrObject favorites as one Gson JSON array under FAVORITES in the private
 * file PREFS_NAME. Adding or removing loads the whole list with getFavorites, edits it in memory
 * and writes it all back through saveFavorites.
 */
package com.pelnerex.newilauncher.ioslauncher.controlcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelnerex.newilauncher.ioslauncher.controlcenter.libproject.StrObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferencesUtil {

    public static final String PREFS_NAME = "control_center_fm";
    public static final String FAVORITES = "product_favorite";

    public static final String IS_RATE_APP = "RATE_APP";

    public void saveFavorites(Context context, List<StrObject> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString(FAVORITES, jsonFavorites);
        // commit writes synchronously, blocking until the file is stored.
        editor.commit();
    }

    public void addFavorite(Context context, StrObject product) {
        ArrayList<StrObject> favorites = getFavorites(context);
        // getFavorites returns null until a list has been saved, so the first add starts an empty
        // list.
        if (favorites == null) favorites = new ArrayList<StrObject>();
        // There is no duplicate check, so adding the same package twice keeps both entries.
        favorites.add(product);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, StrObject product) {
        ArrayList<StrObject> favorites = getFavorites(context);
        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                // Removes every entry sharing the packageName. The i-- keeps the index on the item
                // that slid into the freed slot, so for [a, b, b] both b entries go.
                if (product.packageName.equals(favorites.get(i).packageName)) {
                    favorites.remove(i--);
                }
            }
            saveFavorites(context, favorites);
        }
    }

    public ArrayList<StrObject> getFavorites(Context context) {
        SharedPreferences settings = context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A key that was never saved gives null, while a saved empty list gives an empty
        // ArrayList.
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            StrObject[] favoriteItems = gson.fromJson(jsonFavorites,
                    StrObject[].class);
            ArrayList<StrObject> favorites = new ArrayList<StrObject>(
                    Arrays.asList(favoriteItems));
            return favorites;
        } else
            return null;
    }
}
