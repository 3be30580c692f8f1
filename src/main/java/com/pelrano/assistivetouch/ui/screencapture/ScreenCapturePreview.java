/*
 * Shows a saved screenshot from the path in the "image_path" extra, with an ad strip and toolbar
 * buttons to go back, share or delete the file. Views and click handlers are wired by ButterKnife
 * in onCreate before setupView reads the path, so imagePath is set before any button handler can
 * run.
 */
package com.pelrano.assistivetouch.ui.screencapture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.ui.base.BaseActivity;
import com.pelrano.assistivetouch.util.AppUtils;

import java.io.File;

public class ScreenCapturePreview extends BaseActivity {

    @BindView(R.id.layout_ad_container)
    ViewGroup mAdContainerLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.imagepreview)
    ImageView imagePreview;

    String imagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screencapture_preview);
        ButterKnife.bind(this);
        setupView();
    }

    @Override
    protected void setupView() {
        setSupportActionBar(mToolbar);
        AppUtils.setBackClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imagePath = getIntent().getStringExtra("image_path");
        // Glide loads the file off the main thread and scales it into the preview.
        Glide.with(this)
                .load(new File(imagePath))
                .into(imagePreview);

        setupAds();

    }

    private void setupAds() {
        loadAd(mAdContainerLayout, "YOUR_FACEBOOK_PLACEMENT_ID", "YOUR_ADMOB_AD_UNIT_ID", 2);
    }

    @OnClick(R.id.toolbar_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.toolbar_share)
    void onShareClick() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(Intent.EXTRA_TITLE, "");
        // The authority must match the FileProvider declared for packageName + ".provider", and
        // the file must lie under a path that provider shares, or getUriForFile throws.
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath)));
        // Read access to that content URI is granted to the app the user picks.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Share Image"));
    }

    @OnClick(R.id.toolbar_delete)
    void onDeleteClick() {
        // The screen closes whether or not the delete succeeds.
        new File(imagePath).delete();
        finish();
    }
}
