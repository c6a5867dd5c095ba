/*
 * Serves the of interface through one of two delegates: a primary rf built by initPrimary and a
 * secondary lf built in run, chosen by currentMode. The constructor reads feature flags, then runs
 * run either on the lf0.a executor or inline. run fills a delegate and opens initLatch, which the
 * string-producing methods wait on. Motion and size events that arrive before any delegate exists
 * are queued and replayed, in arrival order, ahead of the next delegate call.
 */
package ads.settings;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.cf0;
import com.google.android.gms.internal.ads.lf;
import com.google.android.gms.internal.ads.lf0;
import com.google.android.gms.internal.ads.of;
import com.google.android.gms.internal.ads.qe0;
import com.google.android.gms.internal.ads.rf;
import com.google.android.gms.internal.ads.ty2;
import com.google.android.gms.internal.ads.xe0;
import com.google.android.gms.internal.ads.xw2;
import com.google.android.gms.internal.ads.yq;
import com.google.android.gms.internal.ads.zx2;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import client.ClientServices;
import client.FlagConfig;

public final class AdSignalsCollector implements Runnable, of {

    private final boolean preferSecure;
    private final Context context;
    private Context appContext;
    private cf0 config;
    private final cf0 originalConfig;
    private final xw2 signalFactory;
    /**
     * When set and ready is false, currentMode reports 1 even if mode is 2.
     */
    private final boolean enabledByFlag;
    private final boolean enabledBackup;
    protected boolean ready;

    /**
     * 1 selects primaryDelegate and 2 selects secondaryDelegate; run may lower it from 2 to 1.
     */
    private int mode;
    /**
     * Opened once, in run's finally block, so waiting callers are released even when
     * initialization throws.
     */
    final CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Holds Object arrays: one element for a MotionEvent, or three Integers for a d call.
     */
    private final List pendingEvents;
    private final AtomicReference primaryDelegate;
    private final AtomicReference secondaryDelegate;
    private final Executor executor;

    public AdSignalsCollector(final Context context, final cf0 config) {
        this.pendingEvents = new Vector();
        primaryDelegate = new AtomicReference();
        secondaryDelegate = new AtomicReference();
        this.appContext = context;
        this.context = context;
        this.config = config;
        this.originalConfig = config;
        this.executor = Executors.newCachedThreadPool();
        this.preferSecure = (Boolean) FlagConfig.instance().get(yq.a2);
        this.signalFactory = xw2.a(context, this.executor, preferSecure);
        this.enabledByFlag = (Boolean) FlagConfig.instance().get(yq.W1);
        this.enabledBackup = (Boolean) FlagConfig.instance().get(yq.b2);
        if ((Boolean) FlagConfig.instance().get(yq.Z1)) {
            this.mode = 2;
        } else {
            this.mode = 1;
        }

        // With flag a3 off, the signal source is set up here on the caller's thread; otherwise run
        // does it.
        if (!(Boolean) FlagConfig.instance().get(yq.a3)) {
            this.ready = initSignalSource();
        }

        // Flag T2 or qe0.y() sends run to the lf0.a executor. Otherwise run executes inline, and
        // the latch is already open when the constructor returns.
        if ((Boolean) FlagConfig.instance().get(yq.T2)) {
            lf0.a.execute(this);
            return;
        } else {
            ClientServices.clientUtils();
            if (qe0.y()) {
                lf0.a.execute(this);
                return;
            }

            this.run();
            return;
        }
    }

    private final of currentDelegate() {
        // Uses currentMode rather than mode, so in mode 2 the primary delegate is used while a
        // flag-enabled source is not ready.
        if (this.currentMode() == 2) {
            return (of) this.secondaryDelegate.get();
        }
        return (of) this.primaryDelegate.get();
    }

    // Replays events that arrived before a delegate was available.
    private final void flushPendingEvents() {
        of delegate = this.currentDelegate();
        if (!this.pendingEvents.isEmpty() && delegate != null) {
            Iterator iterator = this.pendingEvents.iterator();

            while (iterator.hasNext()) {
                Object[] eventArgs = (Object[]) iterator.next();
                // The array length tells the event kind apart; arrays of any other length are
                // dropped without a call.
                if (eventArgs.length == 1) {
                    delegate.f((MotionEvent) eventArgs[0]);
                } else if (eventArgs.length == 3) {
                    delegate.d((Integer) eventArgs[0], (Integer) eventArgs[1], (Integer) eventArgs[2]);
                }
            }

            // Clearing after the replay keeps an event from reaching the delegate twice.
            this.pendingEvents.clear();
        }
    }

    @Override
    public final String c(final android.content.Context context) {
        of delegate;
        // Blocks until run has finished; an interrupt yields an empty string.
        if (!this.awaitInit()) {
            return "";
        } else {
            delegate = this.currentDelegate();
            if (delegate == null) {
                return "";
            } else {
                // Queued events go first, so the delegate sees them before it builds its string.
                this.flushPendingEvents();
                return delegate.c(appContextOf(context));
            }
        }
    }

    @Override
    public final String g(final android.content.Context context, final View view, final Activity activity) {
        // Only with flag d9 does this wait for initialization. Without it, a call made before run
        // finishes may find no delegate and return an empty string.
        if ((Boolean) FlagConfig.instance().get(yq.d9)) {
            if (!this.awaitInit()) {
                return "";
            } else {
                of delegate = this.currentDelegate();

                if ((Boolean) FlagConfig.instance().get(yq.e9)) {
                    AdServices.adUtils().trackView(view, 2, null);
                }

                return delegate != null ? delegate.g(context, view, activity) : "";
            }
        } else {
            of delegate = this.currentDelegate();
            if ((Boolean) FlagConfig.instance().get(yq.e9)) {
                AdServices.adUtils().trackView(view, 2, null);
            }

            return delegate != null ? delegate.g(context, view, activity) : "";
        }
    }

    @Override
    public final String e(final android.content.Context context, final String text, final View view, final Activity activity) {
        of delegate;
        if (!this.awaitInit()) {
            return "";
        } else {
            delegate = this.currentDelegate();
            // The view is tracked with code 4 even when no delegate exists and the result is
            // empty.
            if ((Boolean) FlagConfig.instance().get(yq.e9)) {
                AdServices.adUtils().trackView(view, 4, null);
            }

            if (delegate == null) {
                return "";
            } else {
                this.flushPendingEvents();
                return delegate.e(appContextOf(context), text, view, activity);
            }
        }
    }

    @Override
    public final String h(final android.content.Context context, final String text, final View view) {
        return this.e(context, text, view, null);
    }

    @Override
    public final void a(final View view) {
        // Does not wait for initialization; the view is dropped if no delegate exists yet.
        of delegate = this.currentDelegate();
        if (delegate != null) {
            delegate.a(view);
        }

    }

    @Override
    public final void f(final MotionEvent event) {
        of delegate = this.currentDelegate();
        if (delegate != null) {
            // Flushing first keeps earlier queued events ahead of this one.
            this.flushPendingEvents();
            delegate.f(event);
        } else {
            this.pendingEvents.add(new Object[]{event});
        }

    }

    @Override
    public final void d(final int width, final int height, final int rootWidth) {
        of delegate = this.currentDelegate();
        if (delegate != null) {
            this.flushPendingEvents();
            delegate.d(width, height, rootWidth);
        } else {
            this.pendingEvents.add(new Object[]{Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(rootWidth)});
        }

    }

    @Override
    public final void b(final StackTraceElement[] elements) {
        if (this.awaitInit()) {
            of delegate = this.currentDelegate();
            if (delegate != null) {
                delegate.b(elements);
            }

        }
    }

    protected final int currentMode() {
        // Example: enabledByFlag true, ready false and mode 2 give 1; with ready true, the result
        // is 2.
        return this.enabledByFlag && !this.ready ? 1 : this.mode;
    }

    /**
     * Wraps this collector in a SignalForwarder so the source's timing reports reach
     * signalFactory. The result of d((byte) 1) becomes ready. Reads appContext, so it only works
     * before run clears it.
     */
    protected final boolean initSignalSource() {
        final SignalForwarder forwarder = new SignalForwarder(this);
        final int mode = zx2.b(this.appContext, this.signalFactory);
        boolean enabled = (Boolean) FlagConfig.instance().get(yq.X1);
        final ty2 mixer = new ty2(this.appContext, mode, forwarder, enabled);
        return mixer.d((byte) 1);
    }

    public final boolean awaitInit() {

        try {
            // An interrupted wait logs and returns false, and callers then return empty results or
            // skip the delegate.
            this.initLatch.await();
            return true;
        } catch (InterruptedException e) {
            xe0.h("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    @Override
    public final void run() {
        boolean configFlag = false;

        try {
            if ((Boolean) FlagConfig.instance().get(yq.a3)) {
                this.ready = this.initSignalSource();
            }

            // configFlag is true only when the config's q is set and flag S0 is off; both delegate
            // builders receive it.
            boolean shouldDisable = this.config.q;

            if (!(Boolean) FlagConfig.instance().get(yq.S0) && shouldDisable) {
                configFlag = true;
            }

            // currentMode can be 1 while mode is 2 if the source is not ready. In that case the
            // primary serves now, and an lf is still built in the background.
            if (this.currentMode() == 1) {
                this.initPrimary(configFlag);
                if (this.mode == 2) {
                    final boolean asyncFlag = configFlag;
                    // The task reads originalConfig and context because config and appContext are
                    // nulled in the finally block. A NullPointerException is reported with code
                    // 2027 and the elapsed milliseconds.
                    this.executor.execute(() -> {
                        final long startTime = System.currentTimeMillis();

                        try {
                            final lf newJavaSignals = lf.i(this.originalConfig.n, appContextOf(this.context), asyncFlag, this.preferSecure);
                            newJavaSignals.p();
                        } catch (NullPointerException e) {
                            this.signalFactory.c(2027, System.currentTimeMillis() - startTime, e);
                        }

                    });
                }
            } else {
                final long startTime = System.currentTimeMillis();

                try {
                    final lf newJavaSignals = lf.i(this.config.n, appContextOf(this.appContext), configFlag, this.preferSecure);
                    this.secondaryDelegate.set(newJavaSignals);
                    // Fall back to the primary source when the secondary one is not usable.
                    if (this.enabledBackup && !newJavaSignals.r()) {
                        // mode drops to 1 before initPrimary because rf.y receives the current
                        // mode.
                        this.mode = 1;
                        this.initPrimary(configFlag);
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while building lf also falls back to mode 1 and the
                    // primary, then reports code 2031 with the elapsed milliseconds.
                    this.mode = 1;
                    this.initPrimary(configFlag);
                    this.signalFactory.c(2031, System.currentTimeMillis() - startTime, e);
                }

            }
        } finally {
            // After this point config and appContext are null, so anything needing them, including
            // a second run, must come before it.
            this.initLatch.countDown();
            this.appContext = null;
            this.config = null;
        }

    }

    private final void initPrimary(boolean fromActivity) {
        final rf newNativeSignals = rf.y(this.config.n, appContextOf(this.appContext), fromActivity, this.mode);
        this.primaryDelegate.set(newNativeSignals);
    }

    /**
     * Falls back to the given context when getApplicationContext returns null.
     */
    private static final android.content.Context appContextOf(android.content.Context context) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext == null ? context : applicationContext;
    }

    /**
     * Static accessor through which SignalForwarder reaches the private signalFactory.
     */
    static xw2 getSignalFactory(AdSignalsCollector collector) {
        return collector.signalFactory;
    }
}
