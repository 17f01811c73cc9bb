/*
 * Carries out one of 29 numbered actions, or a default one, chosen by the kind fixed at
 * construction and applied to a single target object. These cover UI, media, ads, database and
 * connection work. Each branch of run casts target to the type it needs, so kind and target must
 * match or a ClassCastException follows. Several branches post this same instance again (through a
 * Handler or postOnAnimation) and so repeat until a condition ends them. Any kind outside 0 to 28
 * falls to the default branch, which treats target as an AdLoadCallback.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.cylatia.newtvapp.AgendaActivity;
import com.cylatia.newtvapp.ExoPlayerActivity;
import com.cylatia.newtvapp.PlayerActivity;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayDeque;

import kotlin.jvm.internal.Intrinsics;

public final class RunnableTask implements Runnable {
    /**
     * Receiver of the action; its required type depends on kind.
     */
    public final Object target;
    public final int kind;

    /**
     * Shortcut for kind 24, so run will destroy the holder's WebView.
     */
    public RunnableTask(WebViewHolder holder) {
        this.kind = 24;
        this.target = holder.webView;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Blocks on the reference queue until the thread is interrupted, so this kind needs a
            // thread of its own.
            case 0 -> {
                ReferenceCleaner cleaner = (ReferenceCleaner) target;
                while (true) {
                    try {
                        // remove() waits until a tracked reference is enqueued, and each one is
                        // then passed to cleanUp.
                        cleaner.cleanUp((TrackedReference) ((ReferenceQueue<?>) cleaner.queue).remove());
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and ends the loop.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 1 -> {
                long currentTimeMillis = System.currentTimeMillis();
                AgendaActivity agendaActivity = (AgendaActivity) target;
                // Milliseconds left until the activity's absolute cooldown end time.
                long remaining = agendaActivity.cooldownEndTime - currentTimeMillis;
                if (remaining > 0) {
                    // Integer division truncates, so 2500 ms left shows 2 seconds and anything
                    // under 1000 ms shows 0.
                    long seconds = remaining / 1000;
                    TextView textView = agendaActivity.cooldownTimerText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cooldownTimerText");
                        throw null;
                    }
                    textView.setText("Límite Alcanzado. Inténtalo de nuevo en " + seconds + " segundos.");
                    // Runs this task again a second later, so the message counts down until the
                    // cooldown has passed.
                    agendaActivity.handler.postDelayed(this, 1000L);
                    return;
                }

                View view = agendaActivity.cooldownContainer;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cooldownContainer");
                    throw null;
                }
                // 8 is View.GONE, so the cooldown notice leaves the layout once time is up, and a
                // toast then says queries are allowed again.
                view.setVisibility(8);
                Toast.makeText(agendaActivity, "Ya puedes consultar de nuevo.", Toast.LENGTH_LONG).show();
            }
            case 2 -> {
                ListAutoScroller autoScroller = (ListAutoScroller) target;
                PopupListView targetView = autoScroller.targetView;
                RampScroller scroller = autoScroller.scroller;
                // Does nothing once animating is false; the task then stops posting itself.
                if (autoScroller.animating) {
                    // A pending reset restarts the ramp from now and clears any stop time. It also
                    // sets deltaTime so the first frame measures elapsed time from this moment.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.stopTime = -1L;
                        scroller.deltaTime = startTime;
                        scroller.stopValue = 0.5F;
                    }
                    // Stops when a requested stop has finished its ramp-down period, or when
                    // shouldAnimate returns false.
                    if (scroller.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration
                            || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        // Sends ACTION_CANCEL (action 3) to the target view once each time
                        // needsCancel is set, then clears the flag.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means start never recorded a reference time, so no
                        // elapsed interval can be measured.
                        if (scroller.deltaTime != 0L) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = scroller.getValueAt(now);
                            long elapsed = now - scroller.deltaTime;
                            scroller.deltaTime = now;
                            // 4v - 4v² is 1 at ramp value v = 0.5 and 0 at v = 0 or 1. For
                            // example, 16 ms elapsed, v = 0.5 and deltaY 2 scroll by 32, and the
                            // int cast drops any fraction.
                            int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.deltaY);
                            autoScroller.listView.scrollListBy(delta);
                            // Posting on the next animation frame keeps the scroll going until one
                            // of the stop conditions above is met.
                            targetView.postOnAnimation(this);
                        } else {
                            MultiAction.fail("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
            }
            case 3 -> {
                StateSettler settler = (StateSettler) target;
                // Cleared first so a new settle request can be posted while this one runs.
                settler.posted = false;
                BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior<?>) settler.behavior;
                ViewDragHelper dragHelper = settler.dragHelper;
                // When nothing is left to settle, a sheet still in state 2 (settling) is moved to
                // the target state; otherwise settling continues through settleTo.
                if (dragHelper == null || !dragHelper.continueSettling(true)) {
                    if (bottomSheetBehavior.getState() == 2) {
                        bottomSheetBehavior.setState(settler.targetState);
                    }
                } else {
                    settler.settleTo(settler.targetState);
                }
            }
            case 4 -> {
                BaseDialogFragment dialogFragment = (BaseDialogFragment) target;
                dialogFragment.dismissListener.onDismiss(dialogFragment.dialog);
            }
            case 5 -> {
                DrawerPeekTask peekTask = (DrawerPeekTask) target;
                DrawerLayout drawerLayout = peekTask.drawerLayout;
                int allowedInsetRight = peekTask.dragger.getEdgeSize();
                int expandedDrawerGravity = peekTask.gravity;
                // Gravity 3 is left and 5 is right. The drawer on the peek side is looked up, and
                // it is null if absent.
                View rightDrawer = (expandedDrawerGravity == 3) ? peekTask.findDrawer(3) : peekTask.findDrawer(5);
                // Target left edge that leaves only the edge-size strip on screen. With gravity 3,
                // a 300 px drawer and a 20 px edge give -280; otherwise a 1080 px wide layout
                // gives 1060.
                int rightDrawerPosition = (expandedDrawerGravity == 3) ? ((rightDrawer != null) ? -rightDrawer.getWidth() : 0) + allowedInsetRight : drawerLayout.getWidth() - allowedInsetRight;
                // Acts only when the drawer shows less than the peek amount and is unlocked.
                if (rightDrawer != null && ((expandedDrawerGravity == 3 && rightDrawer.getLeft() < rightDrawerPosition) || (expandedDrawerGravity != 3 && rightDrawer.getLeft() > rightDrawerPosition)) && drawerLayout.getDrawerLockMode(rightDrawer) == 0) {
                    DrawerParams params = (DrawerParams) rightDrawer.getLayoutParams();
                    peekTask.dragger.smoothSlideViewTo(rightDrawer, rightDrawerPosition, rightDrawer.getTop());
                    params.isPeeking = true;
                    drawerLayout.invalidate();
                    // The drawer on the opposite side is closed with animation, so both drawers
                    // are not open at once.
                    View e = peekTask.findDrawer((expandedDrawerGravity == 3) ? 5 : 3);
                    if (e != null) {
                        drawerLayout.closeDrawer(e, true);
                    }
                    // Cancels touches in every child once, tracked by childrenCanceledTouch, so no
                    // child keeps handling the gesture that started the peek.
                    if (!peekTask.childrenCanceledTouch) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent);
                        }
                        cancelEvent.recycle();
                        peekTask.childrenCanceledTouch = true;
                    }
                }
            }
            case 6 -> {
                PopupListView popupListView = (PopupListView) target;
                // The stored pending runnable is cleared before refreshing, so the view can
                // schedule a new one.
                popupListView.pendingStateRunnable = null;
                popupListView.drawableStateChanged();
            }
            case 7 -> {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) target;
                // Flips on every run. When it becomes true, both ad containers fade in and get a
                // medium rectangle and an adaptive banner; when it becomes false, they fade out.
                exoPlayerActivity.playerStarted = !exoPlayerActivity.playerStarted;
                if (exoPlayerActivity.playerStarted) {
                    FrameLayout mediumRectangle = exoPlayerActivity.mediumRectangleContainer;
                    if (mediumRectangle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediumRectangleContainer");
                        throw null;
                    }
                    ExoPlayerActivity.fadeIn(exoPlayerActivity, mediumRectangle);
                    FrameLayout adaptiveBanner = exoPlayerActivity.adaptiveBannerContainer;
                    if (adaptiveBanner == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adaptiveBannerContainer");
                        throw null;
                    }
                    ExoPlayerActivity.fadeIn(exoPlayerActivity, adaptiveBanner);
                    // Each container and the global ad manager are checked again right before use,
                    // and an unset one raises the uninitialized-property exception named after it.
                    AdProvider rectangleAdManager = AppGlobals.adManager;
                    if (rectangleAdManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adManager");
                        throw null;
                    }
                    FrameLayout mediumRectangleTarget = exoPlayerActivity.mediumRectangleContainer;
                    if (mediumRectangleTarget == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediumRectangleContainer");
                        throw null;
                    }
                    rectangleAdManager.loadBanner(mediumRectangleTarget, BannerType.MEDIUM_RECTANGLE);
                    AdProvider bannerAdManager = AppGlobals.adManager;
                    if (bannerAdManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adManager");
                        throw null;
                    }
                    FrameLayout adaptiveBannerTarget = exoPlayerActivity.adaptiveBannerContainer;
                    if (adaptiveBannerTarget == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adaptiveBannerContainer");
                        throw null;
                    }
                    bannerAdManager.loadBanner(adaptiveBannerTarget, BannerType.ADAPTIVE);
                } else {
                    FrameLayout mediumRectangle = exoPlayerActivity.mediumRectangleContainer;
                    if (mediumRectangle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediumRectangleContainer");
                        throw null;
                    }
                    ExoPlayerActivity.fadeOut(exoPlayerActivity, mediumRectangle);
                    FrameLayout adaptiveBanner = exoPlayerActivity.adaptiveBannerContainer;
                    if (adaptiveBanner == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adaptiveBannerContainer");
                        throw null;
                    }
                    ExoPlayerActivity.fadeOut(exoPlayerActivity, adaptiveBanner);
                }
                // Posted again every 300000 ms, so the ads alternate between shown and hidden
                // every five minutes while the handler keeps the task.
                exoPlayerActivity.handler.postDelayed(this, 300000L);
            }
            case 8 -> {
                ScrollbarFader fader = (ScrollbarFader) target;
                ValueAnimator valueAnimator = fader.fadeAnimator;
                int state = fader.animationState;
                // State 1 cancels the running animation first, state 2 fades out directly, and any
                // other state returns without change.
                if (state == 1) {
                    valueAnimator.cancel();
                } else if (state != 2) {
                    return;
                }
                fader.animationState = 3;
                // Fades from the current animated value to 0 over 500 ms; the state is set to 3
                // before the animator starts.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0F);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
            }
            case 9 -> {
                FragmentBase fragment = (FragmentBase) target;
                if (fragment.animationInfo != null) {
                    fragment.ensureAnimationInfo();
                }
            }
            case 10 -> ((TransactionManager) target).executePendingTransactions(true);
            case 11 -> {
                Object pending;
                // pendingData is swapped for NOT_SET under dataLock, so each posted value is taken
                // once and a later post sees nothing pending. setValue then runs outside the lock.
                synchronized (((ObservableValue) target).dataLock) {
                    pending = ((ObservableValue) target).pendingData;
                    ((ObservableValue) target).pendingData = ObservableValue.NOT_SET;
                }
                ((ObservableValue) target).setValue(pending);
            }
            case 12 -> ((PendingAction) target).execute();
            case 13 -> {
                PlayerActivity playerActivity = (PlayerActivity) target;
                // Same alternating ad cycle as kind 7, driven by pendingReload on a
                // PlayerActivity.
                playerActivity.pendingReload = !playerActivity.pendingReload;
                if (playerActivity.pendingReload) {
                    FrameLayout mediumRectangle = playerActivity.mediumRectangleContainer;
                    if (mediumRectangle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediumRectangleContainer");
                        throw null;
                    }
                    PlayerActivity.fadeIn(playerActivity, mediumRectangle);
                    FrameLayout adaptiveBanner = playerActivity.adaptiveBannerContainer;
                    if (adaptiveBanner == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adaptiveBannerContainer");
                        throw null;
                    }
                    PlayerActivity.fadeIn(playerActivity, adaptiveBanner);
                    AdProvider rectangleAdManager = AppGlobals.adManager;
                    if (rectangleAdManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adManager");
                        throw null;
                    }
                    FrameLayout mediumRectangleTarget = playerActivity.mediumRectangleContainer;
                    if (mediumRectangleTarget == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediumRectangleContainer");
                        throw null;
                    }
                    rectangleAdManager.loadBanner(mediumRectangleTarget, BannerType.MEDIUM_RECTANGLE);
                    AdProvider bannerAdManager = AppGlobals.adManager;
                    if (bannerAdManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adManager");
                        throw null;
                    }
                    FrameLayout adaptiveBannerTarget = playerActivity.adaptiveBannerContainer;
                    if (adaptiveBannerTarget == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adaptiveBannerContainer");
                        throw null;
                    }
                    bannerAdManager.loadBanner(adaptiveBannerTarget, BannerType.ADAPTIVE);
                } else {
                    FrameLayout mediumRectangle = playerActivity.mediumRectangleContainer;
                    if (mediumRectangle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediumRectangleContainer");
                        throw null;
                    }
                    PlayerActivity.fadeOut(playerActivity, mediumRectangle);
                    FrameLayout adaptiveBanner = playerActivity.adaptiveBannerContainer;
                    if (adaptiveBanner == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adaptiveBannerContainer");
                        throw null;
                    }
                    PlayerActivity.fadeOut(playerActivity, adaptiveBanner);
                }
                // Posted again every five minutes, as in kind 7.
                playerActivity.handler.postDelayed(this, 300000L);
            }
            case 14 -> {
                CallbackEntry entry = (CallbackEntry) target;
                // Removes this entry from the collection that owns it.
                entry.owner.remove(entry);
            }
            case 15 -> ((CompletionSink) target).complete(null);
            case 16 -> ((CompletionTarget) target).complete(null);
            case 17 -> {
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) target;
                // Shows the keyboard only while the field has focus.
                if (searchAutoComplete.hasFocus()) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                }
            }
            case 18 -> ((StaggeredGridLayoutManager) target).invalidateSpanAssignments();
            case 19 -> {
                View editText = ((TextInputLayout) target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                // Clicks the end icon, then jumpDrawablesToCurrentState snaps its drawables to the
                // new state without animating.
                editText.performClick();
                editText.jumpDrawablesToCurrentState();
            }
            case 20 -> ((Toolbar) target).showOverflowMenu();
            case 21 -> {
                ToolbarMenuHost menuHost = (ToolbarMenuHost) target;
                Window.Callback windowCallback = menuHost.windowCallback;
                Menu menu = menuHost.getMenu();
                // Menus that are not a MenuBuilder are rebuilt without pausing update dispatch.
                MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // If either callback returns false, the partly built menu is cleared and left
                    // empty. The finally block resumes dispatch even if a callback throws.
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
                    }
                }
            }
            case 22 -> {
                ServiceClient client = ((ConnectionHandler) target).client;
                TaskDispatcher dispatcher = (TaskDispatcher) client.dispatcher;
                // Queues a connect task on the client's dispatcher. It starts at once only when no
                // task is current; otherwise it waits in the queue.
                QueuedTask task = new ConnectTask(client);
                task.dispatcher = dispatcher;
                ((ArrayDeque) dispatcher.queue).add(task);
                if ((QueuedTask) dispatcher.current == null) {
                    dispatcher.startNext();
                }
            }
            case 23 -> ((ViewDragHelper) target).abort();
            case 24 -> ((WebView) target).destroy();
            case 25 -> ((ClientConnection) target).process();
            case 26 -> {
                RemoteClient remoteClient = ((ClientConnection) ((SignOutTask) target).connection).client;
                // The disconnect reason begins with the client's runtime class name.
                remoteClient.disconnect(remoteClient.getClass().getName().concat(" disconnecting because it was signed out."));
            }
            // Reports a failed connection with status code 4 and no resolution or message.
            case 27 -> ((ConnectionListener) target).callback.onConnectionFailed(new ConnectionResult(4, null, null));
            case 28 -> {
                EventStore eventStore = (EventStore) target;
                try {
                    SQLiteDatabase db = eventStore.getDatabase();
                    ContentValues contentValues = new ContentValues();
                    // A null where clause updates every row of raw_events, setting elapsed_time to
                    // 0.
                    contentValues.put("elapsed_time", Long.valueOf(0L));
                    db.update("raw_events", contentValues, null, null);
                } catch (SQLiteException e) {
                    // A database failure is logged through the service's error log and not
                    // rethrown.
                    ServiceLogger logger = ((ServiceContext) eventStore.service).logger;
                    ServiceContext.checkInitialized(logger);
                    logger.errorLog.log(e, "Failed to remove elapsed times from raw events table");
                }
            }
            default -> {
                // Every kind not matched above lands here; with a null listener, no one is
                // notified.
                AdListenerProxy listener = ((AdLoadCallback) target).owner.listener;
                if (listener != null) {
                    try {
                        // keeps the RemoteException handler acceptable to the compiler
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // Reports code 1 as the load failure, and a RemoteException from the
                        // listener is logged as a warning.
                        listener.notifyAdFailedToLoad(1);
                    } catch (RemoteException e) {
                        AdLogger.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
            }
        }
    }

    /**
     * kind selects the branch of run, and target must be the type that branch casts to.
     */
    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
