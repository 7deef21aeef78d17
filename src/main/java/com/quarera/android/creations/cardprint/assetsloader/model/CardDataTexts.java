package com.quarera.android.creations.cardprint.assetsloader.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardDataTexts {
	/**
	 * x, y, width and height are Double, so fractional JSON values are kept as given.
	 */
	@SerializedName("x")
	@Expose
	private Double x;
	@SerializedName("y")
	@Expose
	private Double y;
	/**
	 * rotation and size are Integer. A fractional JSON value such as 12.5 makes Gson fail instead
	 * of rounding.
	 */
	@SerializedName("rotation")
	@Expose
	private Integer rotation;
	@SerializedName("width")
	@Expose
	private Double width;
	@SerializedName("height")
	@Expose
	private Double height;
	@SerializedName("font")
	@Expose
	private String font;
	@SerializedName("defaultText")
	@Expose
	private String defaultText;
	@SerializedName("color")
	@Expose
	private String color;
	@SerializedName("size")
	@Expose
	private Integer size;
	/**
	 * These flags are null when their key is absent. Unboxing a null in a condition throws
	 * NullPointerException, so test them with Boolean.TRUE.equals.
	 */
	@SerializedName("bold")
	@Expose
	private Boolean bold;
	@SerializedName("underlined")
	@Expose
	private Boolean underlined;
	@SerializedName("italic")
	@Expose
	private Boolean italic;
	@SerializedName("shadow")
	@Expose
	private Boolean shadow;
	@SerializedName("alignment")
	@Expose
	private String alignment;
	/**
	 * Null when absent. Unboxing it without a check throws.
	 */
	@SerializedName("maxLines")
	@Expose
	private Integer maxLines;
	/**
	 * 
	 * @return
	 *     The x
	 */
	public Double getX() {
		return x;
	}
	/**
	 * 
	 * @param x
	 *     The x
	 */
	public void setX(Double x) {
		this.x = x;
	}

	/**
	 * 
	 * @return
	 *     The y
	 */
	public Double getY() {
		return y;
	}
	/**
	 * 
	 * @param y
	 *     The y
	 */
	public void setY(Double y) {
		this.y = y;
	}

	/**
	 * 
	 * @return
	 *     The rotation
	 */
	public Integer getRotation() {
		return rotation;
	}
	/**
	 * 
	 * @param rotation
	 *     The rotation
	 */
	public void setRotation(Integer rotation) {
		this.rotation = rotation;
	}
	/**
	 * 
	 * @return
	 *     The width
	 */
	public Double getWidth() {
		return width;
	}
	/**
	 * 
	 * @param width
	 *     The width
	 */
	public void setWidth(Double width) {
		this.width = width;
	}
	/**
	 * 
	 * @return
	 *     The height
	 */
	public Double getHeight() {
		return height;
	}
	/**
	 * 
	 * @param height
	 *     The height
	 */
	public void setHeight(Double height) {
		this.height = height;
	}
	/**
	 * 
	 * @return
	 *     The font
	 */
	public String getFont() {
		return font;
	}
	/**
	 * 
	 * @param font
	 *     The font
	 */
	public void setFont(String font) {
		this.font = font;
	}
	/**
	 * 
	 * @return
	 *     The defaultText
	 */
	public String getDefaultText() {
		return defaultText;
	}
	/**
	 * 
	 * @param defaultText
	 *     The defaultText
	 */
	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}

	/**
	 * 
	 * @return
	 *     The color
	 */
	public String getColor() {
		return color;
	}
	/**
	 * 
	 * @param color
	 *     The color
	 */
	public void setColor(String color) {
		this.color = color;
	}
	/**
	 * 
	 * @return
	 *     The size
	 */
	public Integer getSize() {
		return size;
	}
	/**
	 * 
	 * @param size
	 *     The size
	 */
	public void setSize(Integer size) {
		this.size = size;
	}
	/**
	 * 
	 * @return
	 *     The bold
	 */
	public Boolean getBold() {
		return bold;
	}
	/**
	 * 
	 * @param bold
	 *     The bold
	 */
	public void setBold(Boolean bold) {
		this.bold = bold;
	}
	/**
	 * 
	 * @return
	 *     The underlined
	 */
	public Boolean getUnderlined() {
		return underlined;
	}
	/**
	 * 
	 * @param underlined
	 *     The underlined
	 */
	public void setUnderlined(Boolean underlined) {
		this.underlined = underlined;
	}
	/**
	 * 
	 * @return
	 *     The italic
	 */
	public Boolean getItalic() {
		return italic;
	}
	/**
	 * 
	 * @param italic
	 *     The italic
	 */
	public void setItalic(Boolean italic) {
		this.italic = italic;
	}
	/**
	 * 
	 * @return
	 *     The shadow
	 */
	public Boolean getShadow() {
		return shadow;
	}
	/**
	 * 
	 * @param shadow
	 *     The shadow
	 */
	public void setShadow(Boolean shadow) {
		this.shadow = shadow;
	}
	/**
	 * 
	 * @return
	 *     The alignment
	 */
	public String getAlignment() {
		return alignment;
	}
	/**
	 * 
	 * @param alignment
	 *     The alignment
	 */
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	/**
	 * 
	 * @return
	 *     The maxLines
	 */
	public Integer getMaxLines() {
		return maxLines;
	}
	/**
	 * 
	 * @param maxLines
	 *     The maxLines
	 */
	public void setMaxLines(Integer maxLines) {
		this.maxLines = maxLines;
	}
}
