/*
 * Entry screen that makes sure an open-app configuration is in place before going further. If
 * OpenAppConfig already reports a loaded configuration, onCreate forwards straight to
 * MainActivity. Otherwise it reads the configuration id from OpenAppProConfig and
 * loadConfiguration fetches that configuration over the network. On success the configuration is
 * stored, launched, and its primary colour applied. Camera permission is requested through
 * PermissionHelper, and a refusal leads back into the same request.
 */
package it.cybenex.app.and.ui.open;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import it.cybenex.app.and.ThemeHelper;
import it.cybenex.app.and.helper.OpenAppLauncher;
import it.cybenex.app.and.helper.PermissionHelper;
import it.cybenex.app.and.helper.PermissionItem;
import it.cybenex.app.and.model.open.OpenAppConfig;
import it.cybenex.app.and.model.open.OpenAppConfiguration;
import it.cybenex.app.and.model.open.OpenAppProConfig;
import it.cybenex.app.and.network.NetworkController;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.BaseActivity;
import it.cybenex.app.and.ui.MainActivity;
import it.cybenex.app.and.ui.widget.ControlButton;
import lib.android.app.ui.helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class OpenActivity extends BaseActivity
{
    /**
     * Shows a progress dialog while NetworkController fetches the configuration, and dismisses it
     * first in both callbacks so it never outlives the request.
     */
    protected void loadConfiguration(final long configId)
    {
        final Dialog progressDialog = DialogHelper.showProgress(this, getString(R.string.open_loading));
        NetworkController.get().getOpenAppConfiguration(configId, new NetworkController.OnResultNetworkListener<OpenAppConfiguration>() {
            @Override
            public void onSuccess(OpenAppConfiguration openAppConfiguration)
            {
                progressDialog.dismiss();
                try
                {
                    // Stored through the same OpenAppConfig that onCreate asks isConfigLoaded,
                    // before anything is launched from it.
                    OpenAppConfig.get(OpenActivity.this).setConfig(OpenActivity.this, openAppConfiguration);
                    new OpenAppLauncher().launch(OpenActivity.this, openAppConfiguration.getId(), null);
                    ControlButton.reset();
                    ThemeHelper.applyPrimaryColor(OpenActivity.this, openAppConfiguration.getPrimaryColor());
                }
                catch (Exception e)
                {
                    DialogHelper.showAlert(OpenActivity.this, getString(R.string.open_network_error), null);
                }
            }

            @Override
            public void onError()
            {
                progressDialog.dismiss();
                DialogHelper.showAlert(OpenActivity.this, getString(R.string.open_network_error), null);
            }
        });
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);

        // Both views start hidden; this screen shows only the progress dialog or alerts while it
        // decides where to go.
        final ViewGroup contentFrame = findViewById(R.id.content_frame);
        findViewById(R.id.msg_textview).setVisibility(View.GONE);
        contentFrame.setVisibility(View.GONE);

        if (OpenAppConfig.get(this).isConfigLoaded())
        {
            // finish removes this screen from the back stack, so pressing back from MainActivity
            // does not return here.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        else
        {
            long configId = OpenAppProConfig.get(this).getConfigId();
            loadConfiguration(configId);
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for PermissionHelper's request code are handled here; the superclass still
        // receives every result.
        if (requestCode == PermissionHelper.REQUEST_CODE)
        {
            // A single denial among the results is enough to show the alert.
            if (!PermissionHelper.isAllGranted(grantResults))
            {
                DialogHelper.showAlert(this, getString(R.string.main_permissions_error), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Confirming the alert asks again, so the user keeps being prompted until
                        // the camera is granted.
                        OpenActivity.this.checkCameraPermission();
                    }
                });
            }
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Returns true only when the camera permission is already held. On false the request has just
     * been started, and the answer arrives later in onRequestPermissionsResult, so callers must
     * not proceed on false.
     */
    protected boolean checkCameraPermission()
    {
        boolean result = true;

        List<PermissionItem> permissions = new ArrayList<PermissionItem>();
        permissions.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.main_permission_camera)));
        if (!PermissionHelper.hasPermissions(this, permissions))
        {
            result = false;
            PermissionHelper.requestPermissions(this, permissions);
        }

        return result;
    }
}
