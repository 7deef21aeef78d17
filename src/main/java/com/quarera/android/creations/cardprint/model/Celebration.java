/*
 * Groups card templates under one occasion with its own color, id, name and sort index, filled by
 * Gson from the templates array.
 */
package com.quarera.android.creations.cardprint.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class Celebration implements Serializable {
    @SerializedName("color")
    private final String color;
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("index")
    private final int index;
    @SerializedName("templates")
    private final List<CardTemplate> templates;

    /**
     * Every reference argument is null-checked, so templates is never null from here, though it
     * may be empty.
     */
    public Celebration(String color, String id, String name, int index, List<CardTemplate> templates) {
        Intrinsics.checkNotNullParameter(color, "color");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(templates, "templates");
        this.color = color;
        this.id = id;
        this.name = name;
        this.index = index;
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // through getTemplates.
        this.templates = templates;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getId() {
        return this.id;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the stored list reference, so a caller can change the templates if the list type
     * allows it.
     */
    public final List<CardTemplate> getTemplates() {
        return this.templates;
    }
}
