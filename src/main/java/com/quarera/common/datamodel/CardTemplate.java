/*
 * Describes a printable card template: its width and height, an id built from them, and a list of
 * pages, each holding an image url, a thumbnail url and optional crop boxes. The template's own
 * url and thumbnail are read from its first page, so page order matters.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CardTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Builds the id with %s, so 3.5f by 5.0f gives "3.5x5.0". Pages become an immutable
     * one-element list holding a page with no urls, so getUrl and getThumbUrl return null and the
     * list cannot be added to.
     */
    public CardTemplate(float width, float height) {
        super();
        this.height = height;
        this.width = width;
        this.id = String.format("%sx%s", width, height);
        pages = Collections.singletonList(new PageItem());
    }

    /**
     * Builds the id with %f, so the same 3.5f by 5.0f gives "3.500000x5.000000"; the caller's page
     * list is stored as given.
     */
    public CardTemplate(float width, float height, List<PageItem> pages) {
        super();
        this.height = height;
        this.width = width;
        this.id = String.format("%fx%f", width, height);
        this.pages = pages;
    }

    public Float height;

    public String id;

    public List<PageItem> pages;

    public Float width;

    public Float getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public List<PageItem> getPages() {
        return pages;
    }

    /**
     * An empty page list yields null instead of an index error; getUrl below follows the same
     * rule.
     */
    public String getThumbUrl() {
        return pages.isEmpty() ? null : pages.get(0).thumb_url;
    }

    public String getUrl() {
        return pages.isEmpty() ? null : pages.get(0).url;
    }

    public Float getWidth() {
        return width;
    }

    public static class CropItem implements Serializable {

        /**
         * Arguments come in the order x, y, height, width; the last two are stored as the relative
         * sizes that getHeight and getWidth return.
         */
        public CropItem(Float x, Float y, Float height, Float width) {
            super();
            this.x = x;
            this.y = y;
            this.relative_height = height;
            this.relative_width = width;
        }

        private static final long serialVersionUID = 1L;

        public Float relative_height;

        public Float relative_width;

        public Float x;

        public Float y;

        public Float getHeight() {
            return relative_height;
        }

        public Float getWidth() {
            return relative_width;
        }

        public Float getX() {
            return x;
        }

        public Float getY() {
            return y;
        }

    }

    public static class PageItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public List<CropItem> crops;

        public String thumb_url;

        public String url;

        public PageItem() {
            super();
        }

        public PageItem(String url, String thumb_url) {
            this(url, thumb_url, null);
        }

        public PageItem(String url, String thumb_url, List<CropItem> crops) {
            super();
            this.url = url;
            this.thumb_url = thumb_url;
            this.crops = crops;
        }
    }

}
