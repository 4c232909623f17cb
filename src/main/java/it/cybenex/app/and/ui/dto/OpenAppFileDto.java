package it.cybenex.app.and.ui.dto;

import it.cybenex.app.and.model.open.OpenAppFile;

/**
 * A row of the contents list; it shows the file's name.
 */
public class OpenAppFileDto {
    protected final OpenAppFile model;

    public OpenAppFileDto(OpenAppFile model) {
        this.model = model;
    }

    public OpenAppFile getModel() {
        return model;
    }

    @Override
    public String toString() {
        return model.getName();
    }
}
