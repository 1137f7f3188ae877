/*
 * Carries out a tap on one of the main screen's controls, chosen by the action number fixed at
 * construction. The host is cast to MainActivityBindingImpl, and its mActivity supplies the
 * activity. Most cases show a dialog the activity has already built. The others check runtime
 * permissions, start a save with an optional interstitial ad, toggle the zoom lock, confirm before
 * opening a YouTube video, or open the About screen. Every piece of state read or changed lives on
 * the activity.
 */
package app.ui.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.obrinex.draweasy.About;
import com.obrinex.draweasy.MainActivity;
import com.obrinex.draweasy.R;

import app.camera.listeners.NoOpDialogListener;
import app.camera.listeners.SecondaryAdCallback;
import app.camera.listeners.YouTubeOpenListener;
import app.ui.binding.MainActivityBinding;
import app.ui.binding.MainActivityBindingImpl;

import kotlin.jvm.internal.Intrinsics;

/** Handles clicks on the main screen's menu buttons; {@code action} tells which button was pressed. */
public final class MenuClickListener implements View.OnClickListener {
    /**
     * Selects the case in onClick: 1 image chooser, 2 color picker, 3 save, 4 camera permission, 5
     * line width, 6 more options, 7 grid size, 8 zoom lock, 9 tutorial video, 10 About, 11
     * feedback.
     */
    public final int action;
    /**
     * Must really be a MainActivityBindingImpl because onClick casts it; any other ActivityHost
     * throws ClassCastException on the first click.
     */
    public final ActivityHost host;

    /**
     * A marker interface with no methods; it only gives the host parameter a type.
     */
    public interface ActivityHost {
    }

    public MenuClickListener(ActivityHost host, int action) {
        this.host = host;
        this.action = action;
    }

    /**
     * Every case first reads binding.mActivity and does nothing when it is null. A missing dialog
     * or view field throws UninitializedPropertyAccessException. Action values outside 1
     * to 11 fall to default and are ignored.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ActivityHost activityHost = this.host;
        int action = this.action;
        MainActivityBinding binding = (MainActivityBindingImpl) activityHost;
        switch (action) {
            case 1: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    // Runs before any permission check, so it happens even on a tap that ends in a
                    // permission request and shows no dialog.
                    activity.prepareImagePicker();
                    // Below API 23 there are no runtime permissions, so the else branch shows the
                    // dialog at once and skips the toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without the permission the
                        // dialog is not shown. Request code 2425 identifies this request in the
                        // activity's permission result callback.
                        if (activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2425);
                            return;
                        }
                        // The toast appears only on API 23 and up with the permission already
                        // granted, just before the dialog opens.
                        Toast.makeText(activity, "Please enter the following information about your canvas/paper to proceed", Toast.LENGTH_LONG).show();
                        Dialog dialog = activity.imageChooserDialog;
                        if (dialog != null) {
                            dialog.show();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("imageChooserDialog");
                            // Never reached, because the Intrinsics call always throws; it lets
                            // the branch end without a return.
                            throw null;
                        }
                    } else {
                        Dialog dialog = activity.imageChooserDialog;
                        if (dialog != null) {
                            dialog.show();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("imageChooserDialog");
                            throw null;
                        }
                    }
                } else {
                    return;
                }
            }
            case 2: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    Dialog dialog = activity.colorPickerDialog;
                    if (dialog != null) {
                        dialog.show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("colorPickerDialog");
                        throw null;
                    }
                } else {
                    return;
                }
            }
            case 3: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    ImageView imageView = activity.imageView;
                    if (imageView != null) {
                        if (imageView.getDrawable() == null) {
                            // With no drawable there is nothing
                            // to save, so nothing else runs.
                            Toast.makeText(activity, "Please load image first", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(activity, "Please wait.", Toast.LENGTH_SHORT).show();
                        // Set to false before either path below, so any later reader of the field
                        // sees false for this save.
                        activity.shareAfterSave = false;
                        // Below API 23 the permission test short-circuits and saving starts at
                        // once. Otherwise, without the permission, write access is requested with
                        // code 789 and finallySave is not called here.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                            activity.finallySave();
                        } else {
                            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 789);
                        }
                        // Show the interstitial ad, if one is loaded, while saving.
                        InterstitialAd interstitialAd = activity.saveInterstitialAd;
                        // Runs whether saving started or a permission request is pending.
                        // SecondaryAdCallback is attached before show is called with the activity.
                        if (interstitialAd != null) {
                            // The callback is attached on every tap before show, so each showing
                            // gets a fresh SecondaryAdCallback.
                            interstitialAd.setFullScreenContentCallback(new SecondaryAdCallback(activity));
                            InterstitialAd loadedAd = activity.saveInterstitialAd;
                            if (loadedAd != null) {
                                loadedAd.show(activity);
                            }
                        }
                        return;
                    }
                    // Reached only when imageView is null, so it throws before any toast or save.
                    Intrinsics.throwUninitializedPropertyAccessException("imageView");
                    throw null;
                }
                return;
            }
            case 4: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    // Hands the whole job to checkCameraPermission; no dialog or field is checked
                    // here.
                    activity.checkCameraPermission();
                    return;
                }
                return;
            }
            case 5: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    Dialog dialog = activity.lineWidthDialog;
                    if (dialog != null) {
                        dialog.show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("lineWidthDialog");
                        throw null;
                    }
                } else {
                    return;
                }
            }
            case 6: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    Dialog dialog = activity.moreOptionsDialog;
                    if (dialog != null) {
                        dialog.show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("moreOptionsDialog");
                        throw null;
                    }
                } else {
                    return;
                }
            }
            case 7: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    Dialog dialog = activity.gridSizeDialog;
                    if (dialog != null) {
                        dialog.show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("gridSizeDialog");
                        throw null;
                    }
                } else {
                    return;
                }
            }
            case 8: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    // Toggle the zoom lock and update its icon and label.
                    boolean locked = activity.isScaleLocked;
                    // Worked case: unlocked (false) gives the locked icon and the unlock_zoom
                    // label, then isScaleLocked becomes true; a second tap reverses it. The label
                    // names the next action, not the current state.
                    if (!locked) {
                        ImageView lockView = activity.zoomLockImageView;
                        if (lockView != null) {
                            lockView.setImageResource(R.drawable.locked);
                            // The result is cast without a check; if no tv_zoom_lock view is
                            // found, setText throws NullPointerException after the icon has
                            // already changed.
                            TextView textView = (TextView) activity.findViewById(R.id.tv_zoom_lock);
                            String label = activity.getString(R.string.unlock_zoom);
                            textView.setText(label);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("zoomLockImageView");
                            throw null;
                        }
                    } else {
                        ImageView lockView = activity.zoomLockImageView;
                        if (lockView != null) {
                            lockView.setImageResource(R.drawable.unlocked);
                            TextView textView = (TextView) activity.findViewById(R.id.tv_zoom_lock);
                            String label = activity.getString(R.string.lock_zoom);
                            textView.setText(label);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("zoomLockImageView");
                            throw null;
                        }
                    }
                    // Flipped only after the views update. If zoomLockImageView is null, the throw
                    // leaves isScaleLocked unchanged.
                    activity.isScaleLocked = !locked;
                    return;
                }
                return;
            }
            case 9: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    // A new dialog is built on each tap; title and icon are set after create but
                    // before show.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("You will be leaving this app to open a YouTube video. Do you want to continue?");
                    // OK hands the activity to YouTubeOpenListener, while CANCEL uses the shared
                    // NoOpDialogListener.instance.
                    builder.setPositiveButton("OK", new YouTubeOpenListener(activity));
                    builder.setNegativeButton("CANCEL", NoOpDialogListener.instance);
                    AlertDialog tutorialDialog = builder.create();
                    tutorialDialog.setTitle("Confirmation");
                    tutorialDialog.setIcon(R.drawable.info);
                    tutorialDialog.show();
                    return;
                }
                return;
            }
            case 10: {
                // Only startActivity is needed, so a plain Activity type is enough; the explicit
                // Intent opens About inside this app.
                Activity activity = binding.mActivity;
                if (activity != null) {
                    activity.startActivity(new Intent(activity, About.class));
                    return;
                }
                return;
            }
            case 11: {
                MainActivity activity = binding.mActivity;
                if (activity != null) {
                    Dialog dialog = activity.feedbackDialog;
                    // Like cases 2, 5, 6 and 7, this only shows a dialog the activity already
                    // holds, and throws if that field is null.
                    if (dialog != null) {
                        dialog.show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("feedbackDialog");
                        throw null;
                    }
                } else {
                    return;
                }
            }
            default:
                return;
        }
    }
}
