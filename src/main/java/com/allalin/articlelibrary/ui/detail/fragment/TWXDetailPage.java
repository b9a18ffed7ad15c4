/*
 * Base fragment for one detail page. On attach it reads its project and collection from its
 * arguments and picks its content item from that collection. Its view is a centered RelativeLayout
 * whose contents are swapped between a progress spinner, the finished content and an error text.
 * Subclasses override those view hooks, and also the onLoad and onUnload calls that the pager
 * makes.
 */
package com.allalin.articlelibrary.ui.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.ui.detail.TWXDetailViewPager;

public abstract class TWXDetailPage extends Fragment {

    protected Context context;
    protected TWXProject project;
    protected TWXCollection collection;
    protected TWXContentItem contentItem;
    protected TWXDetailViewPager detailViewPager;
    protected RelativeLayout mainLayout;
    private String errorMessage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        project = getArguments().getParcelable("project");
        collection = getArguments().getParcelable("collection");
        // Items are matched by id: with duplicate ids the last match wins, and with no match
        // contentItem stays null.
        for (TWXContentItem item : collection.contentItems) {
            if (item.id.equals(getArguments().getString("contentItemId"))) contentItem = item;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast holds only when the fragment is hosted directly by a TWXDetailViewPager.
        detailViewPager = (TWXDetailViewPager) container;
        mainLayout = new RelativeLayout(context);
        mainLayout.setGravity(Gravity.CENTER);
        // In this base class the complete view clears the spinner at once; subclasses change what
        // each step shows by overriding it.
        onCreateLoadView();
        onCreateContentCompleteView();
        return mainLayout;
    }

    /** The pager's calls when this page becomes, or stops being, the current one. */
    public void onLoad() {
    }

    public void onUnload() {
    }

    protected void onCreateLoadView() {
        mainLayout.removeAllViews();
        mainLayout.addView(new ProgressBar(context));
    }

    protected void onCreateContentCompleteView() {
        mainLayout.removeAllViews();
    }

    protected void onCreateErrorView() {
        mainLayout.removeAllViews();
        TextView errorView = new TextView(context);
        errorView.setText(errorMessage);
        mainLayout.addView(errorView);
    }

    protected void onContentItemError(String message) {
        // Stored first because onCreateErrorView reads it.
        errorMessage = message;
        onCreateErrorView();
    }

    protected void onDetailPageShowNavigationTools() {
        getActivity().getActionBar().show();
    }

    protected String translate(int resourceId) {
        return context.getString(resourceId);
    }

    public boolean onBackPressed() {
        return false;
    }
}
