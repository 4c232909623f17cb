/*
 * Lists the files attached to the current open-app configuration and opens a file's URL in an
 * external app when it is tapped. onCreate attaches an empty adapter and then calls loadFiles.
 * loadFiles fetches the list for the id held by OpenAppConfig, stores it in files and hands it to
 * showFiles, which rebuilds the adapter from that field.
 */
package it.cybenex.app.and.ui.open;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import it.app3.android.ut.adapter.DtoListAdapter;
import it.cybenex.app.and.model.open.OpenAppConfig;
import it.cybenex.app.and.model.open.OpenAppFile;
import it.cybenex.app.and.network.NetworkController;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.BaseActivity;
import it.cybenex.app.and.ui.dto.OpenAppFileDto;
import lib.android.app.ui.helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class OpenContentsActivity extends BaseActivity
{

    /**
     * Last list received from the server; starts empty so showFiles works even before any load.
     */
    protected List<OpenAppFile> files = new ArrayList<OpenAppFile>();
    protected DtoListAdapter<OpenAppFile, OpenAppFileDto> adapter;
    protected void loadFiles()
    {
        final Dialog progressDialog = DialogHelper.showProgress(this, getString(R.string.opencontents_loading));
        // Uses the stored configuration's id, so a configuration must already be held by
        // OpenAppConfig when this screen opens.
        NetworkController.get().getOpenAppFiles(OpenAppConfig.get(this).getConfig().getId(), new NetworkController.OnResultNetworkListener<List<OpenAppFile>>()
        {
            @Override
            public void onSuccess(List<OpenAppFile> openAppFiles)
            {
                progressDialog.dismiss();
                // The field is replaced rather than appended to, so a repeated load never
                // duplicates entries.
                files = openAppFiles;
                showFiles();
            }

            @Override
            public void onError()
            {
                progressDialog.dismiss();
                DialogHelper.showAlert(OpenContentsActivity.this, getString(R.string.opencontents_network_error), null);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_contents);

        setTitle(getString(R.string.opencontents_title));
        initToolbar();

        adapter = new DtoListAdapter<OpenAppFile, OpenAppFileDto>(this);
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(adapter);
        // The empty view stays visible until showFiles adds at least one item, and also when the
        // server returns an empty list.
        listview.setEmptyView(findViewById(R.id.no_contents_textview));

        // Refreshing the still-empty adapter draws the empty state while the request is running.
        adapter.refresh(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                OpenAppFileDto openAppFileDto = adapter.getItem(i);
                OpenAppFile file = openAppFileDto.getModel();
                String url = file.getFileUrl();
                // ACTION_VIEW lets the system pick an app for the URI's scheme, for example a
                // browser for an http URL.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        loadFiles();
    }

    protected void showFiles()
    {
        // Clearing first makes the adapter mirror files exactly, one OpenAppFileDto for each file.
        adapter.clearItems();
        for (OpenAppFile file : files)
        {
            adapter.addItem(new OpenAppFileDto(file));
        }
        adapter.refresh(this);
    }
}
