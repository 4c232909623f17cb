/*
 * Lists the notification messages of the current open-app configuration. onCreate sets up an empty
 * list and calls loadMessages, which fetches the messages for the id held by OpenAppConfig. The
 * result is stored in messages, and showMessages rebuilds the adapter from it. Tapping a row opens
 * OpenNotificationDetailsActivity with the whole message attached, so the details screen needs no
 * second request.
 */
package it.cybenex.app.and.ui.open;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import it.app3.android.ut.adapter.DtoListAdapter;
import it.cybenex.app.and.model.open.OpenAppConfig;
import it.cybenex.app.and.model.open.OpenAppMessage;
import it.cybenex.app.and.network.NetworkController;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.BaseActivity;
import it.cybenex.app.and.ui.dto.OpenAppMessageDto;
import lib.android.app.ui.helper.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class OpenNotificationsActivity extends BaseActivity
{

    /**
     * Starts empty so the adapter and showMessages have a list before the first response.
     */
    protected List<OpenAppMessage> messages = new ArrayList<OpenAppMessage>();
    protected DtoListAdapter<OpenAppMessage, OpenAppMessageDto> adapter;
    protected void loadMessages()
    {
        final Dialog progressDialog = DialogHelper.showProgress(this, getString(R.string.opennotifications_loading));
        // The configuration must already be stored, since its id selects whose notifications are
        // fetched.
        NetworkController.get().getOpenAppNotifications(OpenAppConfig.get(this).getConfig().getId(), new NetworkController.OnResultNetworkListener<List<OpenAppMessage>>()
        {
            @Override
            public void onSuccess(List<OpenAppMessage> openAppMessages)
            {
                progressDialog.dismiss();
                // Replaces the previous list instead of merging with it.
                messages = openAppMessages;
                showMessages();
            }

            @Override
            public void onError()
            {
                progressDialog.dismiss();
                DialogHelper.showAlert(OpenNotificationsActivity.this, getString(R.string.opennotifications_network_error), null);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_notifications);

        setTitle(getString(R.string.opennotifications_title));
        initToolbar();

        adapter = new DtoListAdapter<OpenAppMessage, OpenAppMessageDto>(this);
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(adapter);
        // The no-notifications text is shown whenever the adapter holds no items, both while
        // loading and for an empty response.
        listview.setEmptyView(findViewById(R.id.no_notifications_textview));

        adapter.refresh(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                OpenAppMessageDto messageDto = adapter.getItem(i);
                OpenAppMessage message = messageDto.getModel();
                Intent intent = new Intent(OpenNotificationsActivity.this, OpenNotificationDetailsActivity.class);
                // The key must match the one OpenNotificationDetailsActivity checks; the message
                // goes through the intent as a Serializable, the type that activity casts it to.
                intent.putExtra("extra_message", message);
                startActivity(intent);
            }
        });

        loadMessages();
    }

    protected void showMessages()
    {
        // Rebuilding from an empty adapter keeps one OpenAppMessageDto for each message, with no
        // leftovers from an earlier load.
        adapter.clearItems();
        for (OpenAppMessage message : messages)
        {
            adapter.addItem(new OpenAppMessageDto(message));
        }
        adapter.refresh(this);
    }
}
