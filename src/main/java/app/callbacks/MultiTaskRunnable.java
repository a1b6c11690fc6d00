package app.callbacks;

import G1.Z_2;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.remote.DriverListFragment;
import app.remote.LoginStatusReceiver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import i.M_2;

import java.util.ArrayList;

import p.x0_2;

import pl.solnolix.px272.definitions.Driver;
import pl.solnolix.px272.definitions.DriversSingleton;

/**
 * kind picks the branch and target must be the type that branch casts to; a mismatched pair throws
 * ClassCastException, and any kind above 17 falls through to default.
 */
public final class MultiTaskRunnable implements Runnable {

    // variables
    public final int kind;

    public final Object target;

    // constructors
    public MultiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // methods
    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                ZoneElementsFragment fragment = (ZoneElementsFragment)target;
                DriversSingleton.getCommunication(fragment.g().getApplicationContext()).readStatuses();
                break;
            }

            case 1: {
                G1.o_2 holder = (G1.o_2)target;

                ValueAnimator mFadeAnimator = holder.z;
                int mState = holder.A;

                // Only state 1, whose running animation is cancelled first, or state 2 may start
                // the fade; any other state leaves the animator untouched.
                if(mState == 1) {
                    mFadeAnimator.cancel();
                } else if(mState != 2) {
                    return;
                }

                holder.A = 3;
                // Starting from the current animated value avoids a jump; the fade ends at 0 over
                // 500 ms.
                mFadeAnimator.setFloatValues(
                        (float)mFadeAnimator.getAnimatedValue(), 0.0f);
                mFadeAnimator.setDuration(500);
                mFadeAnimator.start();

                break;
            }

            case 2: {
                G1.B_2 as = (G1.B_2)target;

                // Returning here, before the repost below, ends the loop while c is null.
                if (as.c == null) {
                    return;
                }
                boolean scrolled = false;
                long currentTimeMs = System.currentTimeMillis();
                // B holds when this scroll run began, with Long.MIN_VALUE meaning none, so the
                // first scrolling frame passes deltaT 0.
                long deltaT = as.B == Long.MIN_VALUE ? 0
                        : currentTimeMs - as.B;
                Z_2 lm = as.r.getLayoutManager();
                int dx = 0, dy = 0;
                if (as.A == null) {
                    as.A = new Rect();
                }
                RecyclerView owner = lm.b;
                // A is zeroed when lm has no RecyclerView, so only padding limits the edges.
                if (owner == null) {
                    as.A.set(0, 0, 0, 0);
                } else {
                    as.A.set(owner.N(as.c.e));
                }
                if (lm.d()) {
                    int curX = (int) (as.j + as.h);

                    // Example: j=10 and h=-30 give curX=-20; with A.left 0 and left padding 8,
                    // leftDiff is -28, so dx starts at -28 before as.m.c scales it.
                    final int leftDiff = curX - as.A.left - as.r.getPaddingLeft();
                    if (as.h < 0 && leftDiff < 0) {
                        dx = leftDiff;
                    } else if (as.h > 0) {
                        final int rightDiff = curX + as.c.e.getWidth() + as.A.right
                                - (as.r.getWidth() - as.r.getPaddingRight());
                        if (rightDiff > 0) {
                            dx = rightDiff;
                        }
                    }
                }
                if (lm.e()) {
                    int curY = (int) (as.k + as.i);

                    final int topDiff = curY - as.A.top - as.r.getPaddingTop();
                    if (as.i < 0 && topDiff < 0) {
                        dy = topDiff;
                    } else if (as.i > 0) {
                        final int bottomDiff = curY + as.c.e.getHeight() + as.A.bottom
                                - (as.r.getHeight() - as.r.getPaddingBottom());
                        if (bottomDiff > 0) {
                            dy = bottomDiff;
                        }
                    }
                }
                if (dx != 0) {
                    dx = as.m.c(
                            as.r, as.c.e.getWidth(), dx, deltaT);
                }
                if (dy != 0) {
                    dy = as.m.c(
                            as.r, as.c.e.getHeight(), dy, deltaT);
                }
                if (dx != 0 || dy != 0) {
                    if (as.B == Long.MIN_VALUE) {
                        as.B = currentTimeMs;
                    }
                    as.r.scrollBy(dx, dy);
                    if (as.c != null) {
                        as.n(as.c);
                    }
                    scrolled = true;
                }
                // Reposting only after a real scroll keeps the loop alive; otherwise B resets so
                // the next run starts again at deltaT 0.
                if (scrolled) {
                    as.r.removeCallbacks(as.s);
                    l1.D_2.m(as.r, this);
                } else {
                    as.B = Long.MIN_VALUE;
                }

                break;
            }

            case 3: {
                ((StaggeredGridLayoutManager)target).E0();
                break;
            }

            case 4: {
                ViewPager vp = (ViewPager)target;

                vp.setScrollState(ViewPager.SCROLL_STATE_IDLE);
                vp.p();

                break;
            }

            case 5: {
                U1.e_2 sur = (U1.e_2)target;

                // c is cleared first, before either follow-up call.
                sur.c = false;
                BottomSheetBehavior sheet = (BottomSheetBehavior) sur.e;
                t1.d_2 dragHelper = sheet.M;
                // While the drag helper's f() returns true, sur.a repeats with the same b;
                // otherwise D is called only if the sheet is still settling.
                if(dragHelper != null &&
                        dragHelper.f()) {
                    sur.a(sur.b);
                } else if(sheet.L == BottomSheetBehavior.STATE_SETTLING) {
                    sheet.D(sur.b);
                }

                break;
            }

            case 6: {
                // Only the two exact messages checked below are swallowed; every other exception
                // from f propagates.
                try {
                    c.l_2.f((c.l_2)target);
                } catch(IllegalStateException e){
                    if(!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        // If the action isn't what we expect
                        throw e;
                    }
                } catch(NullPointerException e){
                    if(!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        // If the action isn't what we expect
                        throw e;
                    }
                }

                break;
            }

            case 7: {
                M_2 actionBar = (M_2)target;
                Window.Callback callback = actionBar.j;
                Menu menu = actionBar.g0();
                o.m_2 menuBuilder;
                if (menu instanceof o.m_2) {
                    menuBuilder = (o.m_2) menu;
                } else {
                    menuBuilder = null;
                }
                if (menuBuilder != null) {
                    menuBuilder.w();
                }
                // w() before the rebuild is paired with v() in finally, so v() runs even if a
                // callback throws.
                try {
                    menu.clear();
                    // If either callback returns false the menu is cleared again, leaving it empty
                    // rather than half built.
                    if (!callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                            || !callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.v();
                    }
                }

                break;
            }
            case 8: {
                k.e_2 drawable = ((k.e_2)target);

                drawable.a(true);
                drawable.invalidateSelf();

                break;
            }
            case 9: {
                x0_2 atv = (x0_2) target;

                atv.p_3 = null;
                atv.drawableStateChanged();

                break;
            }
            case 10: {
                ((Toolbar)target).v();

                break;
            }
            case 11: {
                p1.g_2 osh = (p1.g_2)target;
                x0_2 view = osh.g;
                p1.a_2 scroller = osh.e;

                // Returning while s is false ends the loop, since the repost below is skipped.
                if(!osh.s) return;

                // On the first run after q is set the scroller clock restarts; g of -1 means no
                // stop time yet, and f, the previous frame time, equals the start.
                if(osh.q) {
                    osh.q = false;
                    scroller.e = AnimationUtils.currentAnimationTimeMillis();
                    scroller.g = -1L;
                    scroller.f = scroller.e;
                    scroller.h = 0.5f;
                }

                // && binds tighter than ||, so the loop stops when g is set and g+i has passed, or
                // whenever osh.e() is false, even while g is still -1.
                if(scroller.g > 0L &&
                   AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i ||
                   !osh.e()) {
                    osh.s = false;
                    return;
                }

                // A single ACTION_CANCEL reaches the view the first time after r is set, and the
                // event is recycled once delivered.
                if(osh.r) {
                    osh.r = false;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL,
                            0.0f, 0.0f, 0);
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                // f is set by the restart block above, so this only trips if the loop runs before
                // that restart.
                if (scroller.f == 0L) {
                    throw new RuntimeException(
                            "Cannot compute scroll delta before " + "calling start()");
                }
                long now = AnimationUtils.currentAnimationTimeMillis();
                float t = scroller.a(now);
                long elapsedTime = now - scroller.f;
                scroller.f = now;
                // The factor t*4 - 4t² is 0 at t=0 and t=1 and peaks at 1.0 for t=0.5; e.g. 16 ms
                // elapsed, t=0.5 and d=2 give delta 32, with the product truncated toward zero.
                int delta = (int) (elapsedTime * (t * 4.0f + -4.0f * t * t) * scroller.d);

                p1.h_2.b(osh.u, delta);
                l1.D_2.m(view, this);

                break;
            }

            case 12: {
                TextInputLayout layout = (TextInputLayout)target;

                final View DUMMY_TARGET = layout.g.k;

                DUMMY_TARGET.performClick();
                DUMMY_TARGET.jumpDrawablesToCurrentState();

                break;
            }

            case 13: {
                ((t1.d_2)target).n(0);

                break;
            }

            case 14: {
                DriverListFragment host = ((LoginStatusReceiver)target).host;

                // Nothing runs while composeView is null, auto-login included.
                if (host.composeView != null) {
                    host.refreshList();

                    // Auto-login: match driver by serial number
                    if (host.autoLogin || host.sessionLost) {
                        if (host.savedUser != null) {
                            boolean isDriverOnList = false;
                            ArrayList<?> drivers = host.drivers;
                            int size = drivers.size();
                            // There is no break, so if several drivers share the saved serial the
                            // last one becomes current.
                            for (int index = 0; index < size; index++) {
                                Driver driver = (Driver) drivers.get(index);
                                //checks if saved serial is same as serial from driver
                                if (driver.getSerialNumber() == host.savedDriverSerial) {
                                    DriversSingleton.getInstance().setCurrentDriver(driver);
                                    isDriverOnList = true;
                                }
                            }
                            // With no match the current driver is unchanged, so isLogged reflects
                            // whichever driver was current before.
                            boolean isLogged = DriversSingleton.getCurrentDriver() != null && DriversSingleton.getCurrentDriver().isLogged();
                            Log.d("AUTOLOGIN_DEBUG", "attempt: isDriverOnList=" + isDriverOnList +
                                    " isLogged=" + isLogged + " savedDriverSerial=" + host.savedDriverSerial + " driversFound=" + host.drivers.size());

                            if (isDriverOnList && !isLogged) {
                                DriversSingleton.getCommunication(host.g().getApplicationContext())
                                        .login(host.savedUser, host.savedPasswordMd5, true, false);
                            }
                        }
                    }
                }

                break;
            }

            case 15: {
                v0.r_2 dtv = (v0.r_2) target;

                // Dropping other pending posts of this runnable first keeps at most one queued
                // re-send.
                dtv.removeCallbacks(this);

                MotionEvent lastEvent = dtv.n0;
                if (lastEvent != null) {
                    boolean isMouse =
                            lastEvent.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;

                    final int action = lastEvent.getActionMasked();
                    boolean resend;
                    // A gesture that already ended is not repeated: UP for touch, UP or HOVER_EXIT
                    // for a mouse.
                    if (isMouse) {
                        resend = action != MotionEvent.ACTION_HOVER_EXIT && action != MotionEvent.ACTION_UP;
                    } else {
                        resend = action != MotionEvent.ACTION_UP;
                    }
                    if (resend) {
                        // Hover enter and move replay as HOVER_MOVE; everything else, including a
                        // non-mouse HOVER_EXIT, replays as MOVE.
                        int eventAction = action != MotionEvent.ACTION_HOVER_MOVE && action != MotionEvent.ACTION_HOVER_ENTER
                                ? MotionEvent.ACTION_MOVE
                                : MotionEvent.ACTION_HOVER_MOVE;
                        dtv.G(lastEvent, eventAction, dtv.o0, false);
                    }
                }

                break;
            }
            case 16:  {
                y1.k_2 bdf = (y1.k_2)target;

                bdf.c0.onDismiss(bdf.k0);

                break;
            }

            case 17: {
                y1.p_2 bf = (y1.p_2) target;

                if(bf.N != null) bf.f();

                break;
            }

            default: {
                ((y1.D_2) target).y(true);

                break;
            }
        }
    }
}
