/*
 * Plays one movie content item inside an ExoPlayer-backed TWXMoviePlayer view on a detail page.
 * When the base page asks for its complete view, the player is built once and placed below the
 * action bar. A background job then validates the item and resolves its URL, and the result goes
 * to the player or to the error view on the main thread. Lifecycle and page callbacks pause,
 * resume or rewind playback. Switching to the load or error view releases the ExoPlayer and clears
 * moviePlayer so that the next complete view builds a new one.
 */
package com.allalin.articlelibrary.ui.detail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.TWXDeviceKit;
import com.allalin.articlelibrary.kits.TWXPixelKit;
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService;
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer;

import needle.Needle;

public final class TWXDetailPageMovie extends TWXDetailPage {

    /**
     * Non-null from onCreateContentCompleteView until the next load or error view; every player
     * call in this class is guarded on it.
     */
    private TWXMoviePlayer moviePlayer;
    private String contentUrl;
    /**
     * Released whenever moviePlayer is cleared, and again in onDestroy if a player still exists.
     */
    private SimpleExoPlayer exoPlayer;

    /**
     * The values are stored in the argument bundle so they survive the framework recreating the
     * fragment.
     */
    public static TWXDetailPageMovie newInstance(int sectionNumber, TWXProject project, TWXCollection collection, TWXCollectionStyle style, String contentItemId) {

        TWXDetailPageMovie fragment = new TWXDetailPageMovie();

        Bundle args = new Bundle();
        args.putParcelable("project", project);
        args.putParcelable("collection", collection);
        args.putParcelable("style", style);
        args.putString("contentItemId", contentItemId);
        args.putInt("position", sectionNumber);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (moviePlayer != null) moviePlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (moviePlayer != null) moviePlayer.resume();
    }

    /**
     * Resumes playback, records a view of this item with index 0 in analytics, and shows the
     * navigation tools if the page is visible.
     */
    @Override
    public void onLoad(){
        super.onLoad();
        if (moviePlayer != null) moviePlayer.resume();
        TWXAnalyticsService.getInstance(context).trackContentItemIdView(project, collection, this.contentItem, 0);
        changeToCorrectNavigation();
    }

    @Override
    public void onUnload() {
        super.onUnload();
        if (moviePlayer != null) {
            moviePlayer.pause();
            // Rewinding to the start means the movie plays from the beginning when the page is
            // loaded again.
            moviePlayer.goTo(0L);
        }
    }


    private void changeToCorrectNavigation() {
        // Only the page the pager reports as visible switches on the navigation tools, so pages
        // built off-screen leave them alone.
        if (detailViewPager.isFragmentVisible(this)) {
            onDetailPageShowNavigationTools();
        }
    }

    @Override
    protected void onCreateContentCompleteView() {

        // The player is built once per content view, and only while attached to an activity, which
        // the ExoPlayer builder below requires.
        if ((moviePlayer == null) && (getActivity() != null)) {

            super.onCreateContentCompleteView();

            moviePlayer = new TWXMoviePlayer(context);

            changeToCorrectNavigation();

            // Playback exceptions go to the page's error handling with the message of their cause.
            moviePlayer.setExceptionListener(e -> onContentItemError(e.getCause().getMessage()));

            moviePlayer.setTopBarMode(2);

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            // The adaptive track selector picks among video tracks using the bandwidth meter's
            // estimates.
            exoPlayer = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

            moviePlayer.setPlayer(exoPlayer);

            // The player layout's fullscreen control is hidden.
            moviePlayer.findViewById(R.id.exo_fullscreen).setVisibility(View.GONE);

            moviePlayer.setBackgroundColor(Color.BLACK);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The top margin equals the action bar height, so the video fills the space below the
            // bar.
            TWXPixelKit.setScaledMargins(params, 0, TWXDeviceKit.getActionBarHeight(context), 0, 0, context);

            // add movie player to view
            mainLayout.addView(moviePlayer, params);

            // Loading starts after the player is in the layout, so the main-thread callback can
            // hand the URL to an attached view.
            startLoading();
        }
    }

    @Override
    protected void onCreateLoadView() {
        if (moviePlayer != null) {
            // Releasing frees the decoder, and clearing moviePlayer lets
            // onCreateContentCompleteView build a fresh player later.
            exoPlayer.release();
            moviePlayer = null;
        }
        super.onCreateLoadView();
    }

    @Override
    protected void onCreateErrorView() {
        if (moviePlayer != null) {
            exoPlayer.release();
            moviePlayer = null;
        }
        super.onCreateErrorView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (moviePlayer != null) {
            exoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the back press is not consumed by this page.
        return false;
    }

    private void startLoading() {
        // Validation and file checks run on a background thread, and only the outcome is applied
        // on the main thread.
        Needle.onBackgroundThread().execute(() -> {
            String contentError = contentItem.validationErrors(context);
            contentUrl = contentItem.getContentUrlString();
            // Packaged or downloaded items play from their local path instead of the remote URL.
            if (contentItem.isPackaged() || contentItem.isDownloaded(context)) {
                contentUrl = contentItem.localURL(context);
            }
            if (contentUrl != null) {
                if (!(contentUrl.startsWith("http") || contentUrl.startsWith("https"))) {
                    contentUrl = "file://" + contentUrl;
                }
            }
            Needle.onMainThread().execute(()-> {
                // A validation error is reported before a missing URL is checked.
                if(contentError == null){
                    if(contentUrl != null) {
                        moviePlayer.loadUrl(contentUrl, false, 0);
                    }else{
                        onContentItemError(translate(R.string.error_failed_to_get_content_url));
                    }
                }else{
                    onContentItemError(contentError);
                }
            });
        });
        TWXPixelKit.setScaledMargins(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT), 0, TWXDeviceKit.getActionBarHeight(context), 0, 0, context);
    }
}
