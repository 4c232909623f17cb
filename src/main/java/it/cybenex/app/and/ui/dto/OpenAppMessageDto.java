package it.cybenex.app.and.ui.dto;

import it.cybenex.app.and.model.open.OpenAppMessage;

/**
 * A row of the notifications list; it shows the message's title.
 */
public class OpenAppMessageDto {
    protected final OpenAppMessage model;

    public OpenAppMessageDto(OpenAppMessage model) {
        this.model = model;
    }

    public OpenAppMessage getModel() {
        return model;
    }

    @Override
    public String toString() {
        return model.getTitle();
    }
}
