package app.camera.listeners;

import com.obrinex.draweasy.MainActivity;

/**
 * Ignores the initialization status. One shared instance serves all callers.
 */
public final class AdsInitListener implements e.c.b.b.a.v.c_2 {

    @Override
    public final void a(e.c.b.b.a.v.b_2 status) {
        int i = MainActivity.zeroFlag;
    }

    public static final AdsInitListener instance = new AdsInitListener();
}
