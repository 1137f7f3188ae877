/*
 * Declares the main screen binding and its public view fields. The constructor receives every view
 * the layout binds, passes the binding component, root and local field count to ViewDataBinding,
 * and keeps only seven views as fields. setActivity is left to the implementation, which stores
 * the activity in mActivity and schedules a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.obrinex.draweasy.FineLineImageView;
import com.obrinex.draweasy.MainActivity;
import com.google.android.gms.ads.AdView;

/**
 * View data binding for the main screen layout.
 */
abstract public class MainActivityBinding extends ViewDataBinding {

    /**
     * The argument order must match the order in which MainActivityBindingImpl casts its view
     * array. The label TextViews and most icon views are received but not stored, so they are only
     * reachable through the layout itself.
     */
    public MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, AdView adView, ImageView gridSize, ImageView gridThickness,
            FineLineImageView imageView, ImageView ivAbout, ImageView ivAddImage, ImageView ivAdvanced,
            ImageView ivCompare, ImageView ivFeedback, ImageView ivGridColor, ImageView ivHelp,
            ImageView ivSave, ImageView zoomLockButton, HorizontalScrollView scrollView, TextView tv10,
            TextView tv11, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6,
            TextView tv7, TextView tv9, TextView newPhotoLabel, TextView zoomLockLabel, TextView tvNewPhoto,
            TextView tvZoomLock) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.adView = adView;
        this.imageView = imageView;
        this.zoomLockButton = zoomLockButton;
        this.scrollView = scrollView;
        this.newPhotoLabel = newPhotoLabel;
        this.zoomLockLabel = zoomLockLabel;
    }
    public final ConstraintLayout rootLayout;
    public final AdView adView;
    public final FineLineImageView imageView;
    public final ImageView zoomLockButton;
    public final HorizontalScrollView scrollView;
    public final TextView newPhotoLabel;
    public final TextView zoomLockLabel;
    /**
     * Layout variable. It stays null until setActivity is called.
     */
    public MainActivity mActivity;

    public abstract void setActivity(MainActivity activity);

}
