/*
 * Resolves a data-bound view to its binding object. getDataBinder builds the main screen's binding
 * only when both the layout id and the root view's tag match, and getLayoutId maps that same tag
 * back to the layout id. Every other request yields null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.obrinex.draweasy.R;

import app.ui.binding.MainActivityBindingImpl;

/**
 * Maps the app's data-bound layouts to their bindings; DataBindingUtil looks it up by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String MAIN_TAG = "layout/activity_main_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_main && MAIN_TAG.equals(view.getTag())) {
            return new MainActivityBindingImpl(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return MAIN_TAG.equals(tag) ? R.layout.activity_main : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
