/*
 * Screen with no layout of its own that runs one of two requests picked by an int extra: lock the
 * screen through device admin, asking for admin rights first when needed, or point the user to the
 * accessibility settings through a custom dialog. Both paths end in finish, either directly, from
 * a dialog button or from the admin screen's result.
 */
package com.pelrano.assistivetouch.ui.dummy;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.pelrano.assistivetouch.MvpApp;
import com.pelrano.assistivetouch.R;
import com.pelrano.assistivetouch.receiver.AltiDeviceAdminReceiver;

public class DummyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, the lock path; a value other than 0 or 1 matches no case, so
        // nothing is shown and the activity is not finished here.
        int requestType = getIntent().getIntExtra("request_type_extra", 0);
        switch (requestType) {
            case 0: // show device management request
                lockOrRequestAdmin();
                break;
            case 1: // redirect to accessibility settings
                showAccessibilityDialog();
                break;
        }
    }

    private void lockOrRequestAdmin() {
        //check has device admin permission
        DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        final ComponentName adminComponent = new ComponentName(getApplicationContext(), AltiDeviceAdminReceiver.class);
        // lockNow is only allowed while this app's admin receiver is active, so that is checked
        // first.
        if (policyManager.isAdminActive(adminComponent)) {
            policyManager.lockNow();
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.need_permission)
                    .setMessage(R.string.device_management_explanation_dialog)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //make an intent
                            Intent adminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                            // The system admin screen is told which receiver to enable and shows
                            // the extra explanation text; its result comes back as request 100 to
                            // onActivityResult.
                            adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                            adminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.device_management_explanation));
                            startActivityForResult(adminIntent, 100);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    private void showAccessibilityDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background and shape show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.layout_accessibility_dialog);
        dialog.findViewById(R.id.rate_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.rate_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // The launch goes through the application context, which has no task of its own,
                // so NEW_TASK is required.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MvpApp.getContext().startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every result, granted or not and of any request code, only closes the screen; the screen is
     * not locked in this pass even when admin was just granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }
}
