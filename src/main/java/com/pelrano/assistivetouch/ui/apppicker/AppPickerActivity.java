/*
 * Lets the user pick a launchable app for one favorite slot of the floating menu. The slot index
 * arrives as the "AppItem" extra, and the activity finishes at once without it. While the picker
 * is open the floating touch is disabled. A tap stores "package:activity" under a per-slot key,
 * reloads the favorites, finishes the activity and shows the panel again; back also shows the
 * panel again.
 */
package com.pelrano.assistivetouch.ui.apppicker;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.data.AppPreferences;
import com.pelrano.assistivetouch.prefs.TouchMenuPrefs;
import com.pelrano.assistivetouch.ui.apppicker.adapter.AppAdapter;
import com.pelrano.assistivetouch.ui.base.BaseActivity;
import com.pelrano.assistivetouch.ui.base.BaseRecyclerAdapter;
import com.pelrano.assistivetouch.util.AppUtils;
import com.pelrano.assistivetouch.widget.FloatingTouchManager;

import java.util.List;

public class AppPickerActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private int appItemIndex;

    private PackageManager packageManager;

    private AppPreferences prefStore = AppPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apppicker);
        ButterKnife.bind(this);
        setupView();
    }

    @Override
    protected void setupView() {
        // -1 marks a missing extra, so a caller must pass a slot index; the floating touch is left
        // untouched when the activity finishes early.
        this.appItemIndex = getIntent().getIntExtra("AppItem", -1);
        if (appItemIndex == -1) {
            finish();
            return;
        }

        FloatingTouchManager.getInstance().disable();

        packageManager = getPackageManager();
        List<ResolveInfo> apps = AppUtils.queryLaunchableApps(packageManager);
        AppAdapter listPackagesAdapter = new AppAdapter(this, apps, packageManager);
        listPackagesAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(listPackagesAdapter);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, Object data, int position) {
        ResolveInfo appInfo = (ResolveInfo) data;
        // Example: package com.example.app with activity com.example.app.Main, picked for slot 2,
        // stores "com.example.app:com.example.app.Main" under the key "favor_item_data2".
        String favoriteItem = appInfo.activityInfo.packageName + ":" + appInfo.activityInfo.name;
        prefStore.putString("favor_item_data" + appItemIndex, favoriteItem);
        // The favorites are reloaded after the write so the menu picks up the new slot value
        // before the panel is shown.
        TouchMenuPrefs.getInstance().loadFavorItems();
        finish();
        FloatingTouchManager.getInstance().showPanel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FloatingTouchManager.getInstance().showPanel();
    }
}
