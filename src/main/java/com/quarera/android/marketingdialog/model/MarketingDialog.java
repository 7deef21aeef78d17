/*
 * Gson-mapped model of one marketing dialog: an id plus nested action, button, image, label, title
 * and view objects. Each one is read and written through plain getters and setters.
 */
package com.quarera.android.marketingdialog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization of an instance succeeds only if every nested
 * field type is also Serializable.
 */
public class MarketingDialog implements Serializable
{

    @SerializedName("action")
    @Expose
    private Action action;

    @SerializedName("button")
    @Expose
    private Button button;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image")
    @Expose
    private Image image;

    @SerializedName("label")
    @Expose
    private Label label;

    @SerializedName("title")
    @Expose
    private Title title;

    /**
     * View is not imported, so it resolves to a type in this package and not to android.view.View.
     */
    @SerializedName("view")
    @Expose
    private View view;

    public Action getAction()
    {
        return action;
    }

    public Button getButton()
    {
        return button;
    }

    public String getId()
    {
        return id;
    }

    public Image getImage()
    {
        return image;
    }

    public Label getLabel()
    {
        return label;
    }

    public Title getTitle()
    {
        return title;
    }

    public View getView()
    {
        return view;
    }

    /**
     * Setters do no validation, and any field may be null, since Gson leaves a field null when its
     * key is absent from the JSON.
     */
    public void setAction(Action action)
    {
        this.action = action;
    }

    public void setButton(Button button)
    {
        this.button = button;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setImage(Image image)
    {
        this.image = image;
    }

    public void setLabel(Label label)
    {
        this.label = label;
    }

    public void setTitle(Title title)
    {
        this.title = title;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
