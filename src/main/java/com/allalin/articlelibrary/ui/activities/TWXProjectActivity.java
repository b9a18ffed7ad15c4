/*
 * Opens a project and shows its collection in the detail pager, one page per content item, under
 * an overlaid action bar. The project id comes from the launching intent and falls back to the
 * application id. When the intent carries a notification link, the activity also opens that link
 * in a viewer.
 */
package com.allalin.articlelibrary.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.detail.TWXDetailViewPager;

import org.json.JSONObject;

public class TWXProjectActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_project);
        String projectId = getIntent().getStringExtra("project-id");
        try {
            TWXProject project = TWXProject.load(this, projectId != null ? projectId : TWXReaderSettings.applicationId());
            ((TWXDetailViewPager) findViewById(R.id.detail_view_pager)).setCollection(getSupportFragmentManager(), project, project.collection, new TWXCollectionStyle(new JSONObject()));
        } catch (Exception e) {
            // A missing or unreadable project asset is only logged, so the pager gets no pages and
            // the link handling below still runs.
            TWXLogger.error(e);
        }
        String link = getIntent().getStringExtra("notification-link");
        if (link != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
