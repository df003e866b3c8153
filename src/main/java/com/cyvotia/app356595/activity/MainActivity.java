/*
 * Runs the main screen. It applies the header style, wires a sliding section drawer with a refresh
 * image, creates an ad view when ads are enabled, and attaches click listeners to the album grid
 * and feed list. It then opens either the navigation module's current history entry or the first
 * configured module. Every lifecycle callback is forwarded to AppContext and the session module
 * inside try/catch, so a failure is reported and the super call still runs. Handler message 10099
 * sets the drawer title; all other messages go to the message module. refresh reloads the current
 * feed into the grid or the list.
 */
package com.cyvotia.app356595.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.config.AppConfig;
import com.cyvotia.app356595.config.ModuleInfo;
import com.cyvotia.app356595.feed.FeedManager;
import com.cyvotia.app356595.feed.callback.FeedLoadCallback;
import com.cyvotia.app356595.feed.click.EntryClickListener;
import com.cyvotia.app356595.gallery.click.AlbumItemClickListener;
import com.cyvotia.app356595.history.HistoryEntry;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.phonegap.AdInserter;
import com.cyvotia.app356595.section.SectionClickHandler;
import com.cyvotia.app356595.section.SectionListHelper;
import com.cyvotia.app356595.session2.ViewFlipperComponent;
import com.cyvotia.app356595.ui.CustomImageView;
import com.cyvotia.app356595.util.DialogUtils;
import com.cyvotia.app356595.util.NetworkUtils;
import com.cyvotia.app356595.util.Strings;

public class MainActivity extends BaseActivity {
    /**
     * Package-visible and null when ads are disabled or after onDestroy.
     */
    View adView;
    private TextView titleView;

    // Fills rect with the view's visible screen area, widened by 4 px on each side.
    static void updateRefreshHitRect(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {


            setContentView(R.layout.main);

            AppContext.getInstance().onActivityCreated(this);
            AppContext.getInstance().getSessionModule().onActivityCreated(this);

            final AppConfig config = AppContext.getInstance().getConfigModule().getAppConfig();

            config.getHeaderStyle().applyTo(this, config.getAppName());

            LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);

            View title = findViewById(R.id.slider_text);
            final CustomImageView refresh = (CustomImageView) findViewById(R.id.slider_refresh);
            SlidingDrawer slider = (SlidingDrawer) com.cyvotia.app356595.activity.MainActivity.this.findViewById(R.id.slider);

            // One Rect instance is shared by the three drawer listeners and the slider touch
            // listener, so a hit area written by one is read by the others.
            final Rect refreshHitRect = new Rect();

            refresh.setOnLayoutListener(new DrawerImageListener(this, refresh, refreshHitRect));

            slider.setOnTouchListener(new SliderTouchListener(this, refreshHitRect));

            slider.setOnDrawerOpenListener(new DrawerImageListener(this, refresh, refreshHitRect));

            slider.setOnDrawerCloseListener(new DrawerImageListener(this, refresh, refreshHitRect));

            titleView = (TextView) title;

            // adView stays null when ads are off; refresh and onDestroy
            // check for null.
            if (AppContext.getInstance().getAdModule().isAdsEnabled()) {
                adView = AppContext.getInstance().getAdModule().createAdView(this);
                // The inserter gets both the ad view and the ad_marker layout, so the loaded ad is
                // placed there rather than added here.
                final AdInserter adLayoutCallback = new AdInserter(adView, adMarker);
                AppContext.getInstance().getAdModule().loadAd(adView, adLayoutCallback);
            }

            GridView albumView = (GridView) findViewById(R.id.albumview);
            albumView.setOnItemClickListener(new AlbumItemClickListener(this));

            ListView feedView = (ListView) findViewById(R.id.feedview);
            feedView.setOnItemClickListener(new EntryClickListener(this));

            SectionListHelper.setupSectionList(this, new SectionClickHandler(this, adView));

            // The progress indicator is shown before a route is opened; refresh does the same
            // before each reload.
            showLoading();

            final HistoryEntry loadEntry = AppContext.getInstance().getNavigationModule().getCurrentEntry();
            // A stored history entry is reopened as it is, while the first-module path resets app
            // state and maps the module type to a flipper view id first.
            if (loadEntry != null) {
                AppContext.getInstance().getNavigationModule().openRoute(this, loadEntry);
            } else {
                final ModuleInfo firstModule = AppContext.getInstance().getConfigModule().getAppConfig().getFirstModule();

                AppContext.getInstance().resetState();
                final int viewId = ViewFlipperComponent.resolveViewId(firstModule.getType());
                AppContext.getInstance().getNavigationModule().openRoute(this, firstModule.getUrl(), firstModule.getName(), viewId);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Only a non-blank "text" value replaces the title; a blank or missing one leaves the
        // current title.
        if (msg.what == 10099) {
            final Bundle data = msg.getData();
            final String text = data.getString("text");
            if (!Strings.isBlank(text)) {
                titleView.setText(text);
            }
        } else {
            AppContext.getInstance().getMessageModule().dispatchMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Shutdown is notified in reverse order of creation: session module first, then
            // AppContext.
            AppContext.getInstance().getSessionModule().onActivityDestroyed(this);
            AppContext.getInstance().onActivityDestroyed(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // The ad view is detached from its parent, if it was loaded, then dropped.
        if (adView != null) {
            // The ad view is removed from its parent before any WebView destroy, and the field is
            // cleared so later refresh calls skip reloading the ad.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            AppContext.getInstance().onActivityPaused(this);
            AppContext.getInstance().getSessionModule().onActivityPaused(this);

        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            AppContext.getInstance().onActivityResumed(this);
            AppContext.getInstance().getSessionModule().onActivityResumed(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // As in the other lifecycle methods, the notifications run before the super call and their
        // exceptions are reported, not rethrown.
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            AppContext.getInstance().onActivityStarted(this);
            AppContext.getInstance().getSessionModule().onActivityStarted(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            AppContext.getInstance().onActivityStopped(this);
            AppContext.getInstance().getSessionModule().onActivityStopped(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);

        // Closing an open drawer does not consume the back press; the pending-route check still
        // runs afterwards.
        if (slider != null && slider.isOpened()) {
            slider.animateClose();
        }

        // Default back handling runs only when the navigation module has no pending route to open.
        if (!AppContext.getInstance().getNavigationModule().openPendingRoute(this))
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Whatever animations a caller asks for, transitions from this activity always use none.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.mnu_refresh:
                refresh();
                handled = true;
                break;

            case R.id.mnu_sections:
                SlidingDrawer sections = (SlidingDrawer) findViewById(R.id.slider);
                if (sections != null) {
                    sections.animateOpen();
                }
                handled = true;
                break;
        }
        // Unknown item ids return false so the framework keeps looking for another handler.
        return handled;
    }

    final void refresh() {
        // With no connection an error dialog is shown and neither feed nor ad is reloaded.
        if (NetworkUtils.isConnected(this)) {
            FeedLoadCallback callback = null;
            showLoading();

            final String name;
            final String url;
            // The url and title come from the current history entry when there is one, otherwise
            // from the first configured module.
            if (AppContext.getInstance().getNavigationModule().getCurrentEntry() != null) {
                final HistoryEntry entry = AppContext.getInstance().getNavigationModule().getCurrentEntry();
                url = entry.url;
                name = entry.title;
            } else {
                final ModuleInfo firstModule = AppContext.getInstance().getConfigModule().getAppConfig().getFirstModule();
                url = firstModule.getUrl();
                name = firstModule.getName();
            }

            // The module is looked up by url, and its type picks the target: "album" loads into
            // the album grid with code 10003, anything else into the feed list with code 10001;
            // both use 10007 and false.
            final ModuleInfo moduleInfo = (ModuleInfo) AppContext.getInstance().getConfigModule().getAppConfig().getModules().get(url);
            if (moduleInfo.getType().equals("album")) {
                callback = new FeedLoadCallback(this, url, name, R.id.albumview, 10003, 10007, false);
            } else {
                callback = new FeedLoadCallback(this, url, name, R.id.feedview, 10001, 10007, false);
            }

            FeedManager.getInstance().fetchFeed(this, url, callback);
            // The ad is reloaded only when an ad view exists, and with no layout callback, since
            // it is already in place.
            if (adView != null) {
                AppContext.getInstance().getAdModule().loadAd(adView, null);
            }
        } else {
            DialogUtils.showError(this, "No Internet Connection");
        }
    }

    private final void showLoading() {
        View refresh = findViewById(R.id.slider_refresh);
        View progress = findViewById(R.id.slider_progress);
        progress.setVisibility(View.VISIBLE);
        // GONE removes the refresh image from layout so the progress indicator takes its place.
        refresh.setVisibility(View.GONE);
    }
}
