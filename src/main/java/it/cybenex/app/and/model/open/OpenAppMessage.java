package it.cybenex.app.and.model.open;

import java.io.Serializable;

/**
 * A notification of the open app; its content is an HTML document.
 */
public class OpenAppMessage implements Serializable {
    protected final long id;
    protected final String title;
    protected final String content;

    public OpenAppMessage(long id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
