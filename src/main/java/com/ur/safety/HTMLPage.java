package com.ur.safety;

/**
 * One page of the safety summary: a title and its HTML content (without the html element).
 */
public class HTMLPage {
    private final String pageTitle;
    private final String content;

    /**
     * Both values are kept as given; the class has no setters.
     */
    public HTMLPage(String pageTitle, String content) {
        this.pageTitle = pageTitle;
        this.content = content;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getContent() {
        return content;
    }
}
