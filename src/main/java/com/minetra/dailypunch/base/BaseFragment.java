/*
 * Declares a per-id view cache for fragments; each subclass supplies the lookup and must empty it
 * when its view goes away.
 */
package com.minetra.dailypunch.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 公共 Fragment：子类按 id 缓存 getView() 下的 View，视图销毁时清空
 */
public abstract class BaseFragment extends Fragment {

    public abstract View findCachedView(int id);

    public abstract void clearViewCache();
}
