/*
 * Entry screen that initialises the app's modules, then either goes straight on or shows a splash
 * while the first feed loads. Core, config, navigation, storage, image, session and feed modules
 * are each notified in turn. With no splash url configured, or on any error, it moves on at once.
 * Otherwise it loads the feed for the current history entry or first module and starts a daemon
 * wait thread bounded by "splash.max.ms". The ready message (what 10001) holds the splash until at
 * least "splash.min.ms" has passed since it appeared, then goToMain opens the login screen when
 * login is enabled, otherwise the main screen.
 */
package com.cyvotia.app356595.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.config.ModuleInfo;
import com.cyvotia.app356595.history.HistoryEntry;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.login.LoginActivity;
import com.cyvotia.app356595.session2.TrackerModule;
import com.cyvotia.app356595.util.Strings;

public class SplashActivity extends BaseActivity {
    /**
     * Set when the splash layout is shown, and used by handleMessage to work out how much of the
     * minimum time is left.
     */
    long startTime;
    /**
     * Reset in onCreate so a recreated instance starts with the ready message unhandled.
     */
    boolean readyMessageHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readyMessageHandled = false;

        try {
            // The modules are notified in this order before any config value is read below.
            AppContext.getInstance().getCoreModule().onActivityCreated(this);
            AppContext.getInstance().getConfigModule().onActivityCreated(this);
            AppContext.getInstance().getNavigationModule().onActivityCreated(this);
            AppContext.getInstance().getStorage().onActivityCreated(this);
            AppContext.getInstance().getImageModule().onActivityCreated(this);
            AppContext.getInstance().getSessionModule().onActivityCreated(this);
            AppContext.getInstance().getFeedModule().onActivityCreated(this);

            TrackerModule.getLogger().debug("Splash Activity Starting");

            getWindow().setWindowAnimations(0);

            // A blank or null splash url skips the splash layout, the feed request and the wait
            // thread.
            if (Strings.isBlankOrNull(AppContext.getInstance().getConfigModule().getAppConfig().getSplashUrl())) {
                goToMain();
                return;
            }

            setContentView(R.layout.splash_screen);

            startTime = System.currentTimeMillis();

            // Defaults to 5000 ms when the property is not set; the value is passed to the wait
            // thread with the callback.
            int max = AppContext.getInstance().getConfigModule().getProperties().getInt("splash.max.ms", 5000);
            final HistoryEntry loadEntry = AppContext.getInstance().getNavigationModule().getCurrentEntry();

            final String url;
            if (loadEntry != null) {
                url = loadEntry.url;
            } else {
                final ModuleInfo firstModule = AppContext.getInstance().getConfigModule().getAppConfig().getFirstModule();
                url = firstModule.getUrl();
            }

            SplashCallback callback = new SplashCallback(this);
            AppContext.getInstance().getFeedModule().getFeedService().loadFeed(url, callback);

            Thread waitThread = new SplashWaitThread(this, max, callback);
            // A daemon thread does not keep the process alive on its own.
            waitThread.setDaemon(true);
            waitThread.start();
        } catch (Exception e) {
            ErrorReporter.report(e);
            goToMain();
        }
    }

    final void goToMain() {
        TrackerModule.getLogger().debug("Splash screen going to main...");

        if (AppContext.getInstance().getConfigModule().getAppConfig().getLoginEnabled()) {
            String loginUrl = AppContext.getInstance().getConfigModule().getAppConfig().getLoginUrl();
            final Intent intent = new Intent(this, LoginActivity.class);
            // The login url is passed under this extra key, and the flag plus
            // overridePendingTransition(0, 0) remove both the opening and the closing animation.
            intent.putExtra("com.cyvotia.app356595.UiExtra.URL", loginUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // The splash is finished right after starting the next screen, so back does not return
            // to it.
            finish();
            overridePendingTransition(0, 0);
        } else {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10001) {
            try {
                readyMessageHandled = true;

                // The minimum defaults to 3000 ms; for example, a ready message 1200 ms after
                // startTime sleeps for the remaining 1800 ms, and one after 3500 ms does not
                // sleep.
                int min = AppContext.getInstance().getConfigModule().getProperties().getInt("splash.min.ms", 3000);
                long now = System.currentTimeMillis();

                if (now - startTime < min) {
                    try {
                        Thread.sleep(min - (now - startTime));
                    } catch (InterruptedException e) {
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            } finally {
                // In finally so the app moves on even when reading the property or sleeping fails.
                goToMain();
            }
        }
    }
}
