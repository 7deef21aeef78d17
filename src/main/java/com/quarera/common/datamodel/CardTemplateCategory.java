/*
 * Groups card templates under an id, a display name and a color string, exposing each through a
 * getter.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;
import java.util.List;

public class CardTemplateCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    public String color;

    public String id;

    public String name;

    public List<CardTemplate> templates;

    /**
     * The templateType argument becomes the id; the template list is stored as given, not copied.
     */
    public CardTemplateCategory(String templateType, String name, String color, List<CardTemplate> templates) {
        super();
        this.color = color;
        this.id = templateType;
        this.name = name;
        this.templates = templates;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CardTemplate> getTemplates() {
        return templates;
    }

}
