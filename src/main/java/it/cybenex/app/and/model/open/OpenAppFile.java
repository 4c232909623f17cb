package it.cybenex.app.and.model.open;

/**
 * A file of the open app: the name the list shows and where it is downloaded from.
 */
public class OpenAppFile {
    protected final String name;
    protected final String fileUrl;

    public OpenAppFile(String name, String fileUrl) {
        this.name = name;
        this.fileUrl = fileUrl;
    }

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
