package it.app3.android.ut.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Stand-in for the list adapter of the app3 utility library: a list of DTOs, a row each showing
 * the DTO's toString(). Changes show when refresh is called.
 *
 * @param <M> the model each DTO wraps
 * @param <D> the DTO type of the rows
 */
public class DtoListAdapter<M, D> extends ArrayAdapter<D> {
    public DtoListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        setNotifyOnChange(false);
    }

    public void clearItems() {
        clear();
    }

    public void addItem(D item) {
        add(item);
    }

    public void refresh(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
}
