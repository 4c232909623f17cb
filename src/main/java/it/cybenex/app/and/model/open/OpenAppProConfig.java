package it.cybenex.app.and.model.open;

import android.content.Context;

import it.cybenex.app.and.silvelox.R;

/**
 * What this build opens: the configuration id set in the open_config_id resource.
 */
public class OpenAppProConfig {
    protected final long configId;

    protected OpenAppProConfig(long configId) {
        this.configId = configId;
    }

    public static OpenAppProConfig get(Context context) {
        return new OpenAppProConfig(context.getResources().getInteger(R.integer.open_config_id));
    }

    public long getConfigId() {
        return configId;
    }
}
