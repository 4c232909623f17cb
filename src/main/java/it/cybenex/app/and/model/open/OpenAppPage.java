package it.cybenex.app.and.model.open;

/**
 * The page of the open app: a title and an HTML document.
 */
public class OpenAppPage {
    protected final String title;
    protected final String content;

    public OpenAppPage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
