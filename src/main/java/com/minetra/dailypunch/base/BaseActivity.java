/*
 * Lets activities fetch views by id through a map created on first use, so repeated lookups of one
 * id skip findViewById.
 */
package com.minetra.dailypunch.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.HashMap;

/**
 * 公共 Activity：按 id 缓存查到的 View
 */
public abstract class BaseActivity extends AppCompatActivity {
    private HashMap<Integer, View> viewCache;

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result is stored too but still reads as a miss, so an id absent from the layout
        // is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Call this after switching to a new layout; otherwise Views from the old layout are still
     * returned.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
