/*
 * Immutable value of one configuration: its id, primary colour string and logo image address. It
 * is built from server JSON or from stored preferences.
 */
package it.cybenex.app.and.model.open;

/**
 * An open app configuration as the server gives it.
 */
public class OpenAppConfiguration {
    protected final long id;
    protected final String primaryColor;
    protected final String logoImageUrl;

    public OpenAppConfiguration(long id, String primaryColor, String logoImageUrl) {
        this.id = id;
        this.primaryColor = primaryColor;
        this.logoImageUrl = logoImageUrl;
    }

    public long getId() {
        return id;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }
}
