/*
 * Binds the main screen layout. mapBindings collects the layout's views into a 39-slot array, and
 * the constructor casts the slots into fields, clears their tags and creates one MenuClickListener
 * per numbered slot, each with this binding as its host. A dirty-flag word drives executeBindings,
 * which attaches those listeners to the eleven LinearLayouts whenever bit 1 is set. Setting the
 * activity only sets bit 0 and requests a rebind, so it triggers no view work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obrinex.draweasy.FineLineImageView;
import com.obrinex.draweasy.MainActivity;
import com.obrinex.draweasy.R;
import com.google.android.gms.ads.AdView;

import app.ui.menu.MenuClickListener;

public class MainActivityBindingImpl extends MainActivityBinding implements MenuClickListener.ActivityHost {

    /**
     * Maps view resource ids to array slots 12 to 38. Slot 0 (the root) and slots 1 to 11 (the
     * LinearLayouts) have no id entry here but are still filled in the array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 12);
        sViewsWithIds.put(R.id.scrollView, 13);
        sViewsWithIds.put(R.id.iv_add_image, 14);
        sViewsWithIds.put(R.id.tv_new_photo, 15);
        sViewsWithIds.put(R.id.iv_grid_color, 16);
        sViewsWithIds.put(R.id.tv2, 17);
        sViewsWithIds.put(R.id.iv_save, 18);
        sViewsWithIds.put(R.id.tv3, 19);
        sViewsWithIds.put(R.id.iv_compare, 20);
        sViewsWithIds.put(R.id.tv4, 21);
        sViewsWithIds.put(R.id.grid_thickness, 22);
        sViewsWithIds.put(R.id.tv5, 23);
        sViewsWithIds.put(R.id.iv_advanced, 24);
        sViewsWithIds.put(R.id.tv6, 25);
        sViewsWithIds.put(R.id.grid_size, 26);
        sViewsWithIds.put(R.id.tv7, 27);
        sViewsWithIds.put(R.id.iv_zoomlock, 28);
        sViewsWithIds.put(R.id.tv_zoom_lock, 29);
        sViewsWithIds.put(R.id.iv_help, 30);
        sViewsWithIds.put(R.id.tv9, 31);
        sViewsWithIds.put(R.id.iv_about, 32);
        sViewsWithIds.put(R.id.tv10, 33);
        sViewsWithIds.put(R.id.iv_feedback, 34);
        sViewsWithIds.put(R.id.tv11, 35);
        sViewsWithIds.put(R.id.adView, 36);
        sViewsWithIds.put(R.id.tv_help1, 37);
        sViewsWithIds.put(R.id.tv_help2, 38);
    }
    // views
    public final LinearLayout mboundView1;
    public final LinearLayout mboundView10;
    public final LinearLayout mboundView11;
    public final LinearLayout mboundView2;
    public final LinearLayout mboundView3;
    public final LinearLayout mboundView4;
    public final LinearLayout mboundView5;
    public final LinearLayout mboundView6;
    public final LinearLayout mboundView7;
    public final LinearLayout mboundView8;
    public final LinearLayout mboundView9;
    // listeners
    public final android.view.View.OnClickListener mCallback11;
    public final android.view.View.OnClickListener mCallback8;
    public final android.view.View.OnClickListener mCallback6;
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback10;
    public final android.view.View.OnClickListener mCallback9;
    public final android.view.View.OnClickListener mCallback7;
    public final android.view.View.OnClickListener mCallback5;
    public final android.view.View.OnClickListener mCallback3;
    public final android.view.View.OnClickListener mCallback1;
    // dirty flag: bit 0 = activity set, bit 1 = click listeners still to attach
    public long mDirtyFlags = -1L;

    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Java allows no statements before this(), so the view array is built in a static helper
        // whose result feeds the private constructor.
        this(bindingComponent, root, collectViews(bindingComponent, root));
    }

    // fills an array with the layout's views, indexed as in sViewsWithIds
    private static Object[] collectViews(DataBindingComponent bindingComponent, View root) {
        // 39 is one past the highest slot, 38.
        return mapBindings(bindingComponent, root, 39, null, sViewsWithIds);
    }

    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (AdView) bindings[36]
            , (ImageView) bindings[26]
            , (ImageView) bindings[22]
            , (FineLineImageView) bindings[12]
            , (ImageView) bindings[32]
            , (ImageView) bindings[14]
            , (ImageView) bindings[24]
            , (ImageView) bindings[20]
            , (ImageView) bindings[34]
            , (ImageView) bindings[16]
            , (ImageView) bindings[30]
            , (ImageView) bindings[18]
            , (ImageView) bindings[28]
            , (HorizontalScrollView) bindings[13]
            , (TextView) bindings[33]
            , (TextView) bindings[35]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[21]
            , (TextView) bindings[23]
            , (TextView) bindings[25]
            , (TextView) bindings[27]
            , (TextView) bindings[31]
            , (TextView) bindings[37]
            , (TextView) bindings[38]
            , (TextView) bindings[15]
            , (TextView) bindings[29]
            );
        // Tags are cleared on the root and each LinearLayout after the array is read. The binding
        // itself is then stored on root under the R.id.dataBinding key, not as the plain tag.
        this.rootLayout.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback11 = new MenuClickListener(this, 11);
        mCallback8 = new MenuClickListener(this, 8);
        mCallback6 = new MenuClickListener(this, 6);
        mCallback4 = new MenuClickListener(this, 4);
        mCallback2 = new MenuClickListener(this, 2);
        mCallback10 = new MenuClickListener(this, 10);
        mCallback9 = new MenuClickListener(this, 9);
        mCallback7 = new MenuClickListener(this, 7);
        mCallback5 = new MenuClickListener(this, 5);
        mCallback3 = new MenuClickListener(this, 3);
        mCallback1 = new MenuClickListener(this, 1);
        synchronized(this) {
            // Replaces the initial all-ones value with bit 1 alone, so the first pass attaches the
            // listeners. Bit 0 stays clear because no activity is set yet.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A bit set by another thread after the
        // copy then survives for the next pass instead of being lost.
        long  mDirtyFlags = 0;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only bit 1 leads to work. After setActivity alone the flags are 0x1, and this pass just
        // clears them.
        if ((mDirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView10.setOnClickListener(mCallback10);
            this.mboundView11.setOnClickListener(mCallback11);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
            this.mboundView7.setOnClickListener(mCallback7);
            this.mboundView8.setOnClickListener(mCallback8);
            this.mboundView9.setOnClickListener(mCallback9);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including a bit 0 left only by setActivity.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bit 0 is dropped. Bit 1 makes the next pass
            // re-attach every listener, and each setOnClickListener call replaces the view's
            // current listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares one variable, the activity.
        if (variable instanceof MainActivity) {
            // The variable id is not checked. Any MainActivity instance is accepted, and any other
            // object returns false.
            setActivity((MainActivity) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    public void setActivity(MainActivity Activity) {
        // The field is written before the dirty bit is set and the rebind requested.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        synchronized(this) {
        }
        requestRebind();
    }
}
