/*
 * Keeps optional saturation, brightness and contrast levels and turns them into an Android
 * ColorMatrix for images. Each level is divided by its default, so a level equal to its default
 * changes nothing, and a null level is skipped by using an identity matrix. Both the instance
 * method and the static helper apply saturation first, then brightness, then contrast. The static
 * filter builder first applies the print item's own matrix, when it has one, and then the item's
 * three levels.
 */
package com.quarera.common.tool;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.quarera.common.datamodel.PrintItem;

public class ImageSettings {
	
	private Integer sat;
	/**
	 * Divisor for the saturation level; a level of 10 leaves colors unchanged.
	 */
	public static final int defaultSat = 10;
	
	private Integer brightness;
	/**
	 * Divisor for the brightness level; a level of 15 adds no offset.
	 */
	public static final int defaultBrightness = 15;
	
	private Integer contrast;
	/**
	 * Divisor for the contrast level; a level of 10 gives the identity scale.
	 */
	public static final int defaultContrast = 10;
	

	public ImageSettings(Integer sat, Integer brightness, Integer contrast){
		this.sat = sat;
		this.brightness = brightness;
		this.contrast = contrast;
	}
	
	/**
	 * All levels null, so every step is identity and so is the resulting matrix.
	 */
	public ImageSettings(){
		sat = null;
		brightness = null;
		contrast = null;
	}
	
	//create a ColorMatrix from the given settings
	private static ColorMatrix getSettingsMatrix(Integer brightness, Integer sat, Integer contrast){
		ColorMatrix cm = new ColorMatrix();
		// postConcat applies each new matrix after the ones already in cm, giving saturation, then
		// brightness, then contrast.
		cm.postConcat(getSatMatrix(sat));
		cm.postConcat(getBrightnessMatrix(brightness));
		cm.postConcat(getContrastMatrix(contrast));
		return cm;
	}

	//create a ColorMatrix from ImageSettings 
	public ColorMatrix getSettingsMatrix(){
		ColorMatrix cm = new ColorMatrix();
		cm.postConcat(getSatMatrix(sat));
		cm.postConcat(getBrightnessMatrix(brightness));
		cm.postConcat(getContrastMatrix(contrast));
		return cm;
	}
	
	private static ColorMatrix getSatMatrix(Integer sat){
		if(sat == null)
			return new ColorMatrix();
			
		// Example: sat 10 gives 1.0, which is unchanged; 0 gives 0.0, which is grayscale; 20 gives
		// 2.0, which doubles saturation.
		float sat2 = ((float)sat/((float)defaultSat));
		ColorMatrix satMatrix = new ColorMatrix();
		satMatrix.setSaturation(sat2);
		return satMatrix;
	}
	
	private static ColorMatrix getBrightnessMatrix(Integer brightness){
		if(brightness == null)
			return new ColorMatrix();
		
		float bright = ((float)brightness/((float)defaultBrightness));
		// Example: brightness 15 gives offset 0; 30 gives (2 - 1) * 100 = 100 added to each color
		// channel; 0 gives -100.
		float  bright2 = (bright-1)*100;
		// The fifth column adds the offset to red, green and blue only; the alpha row stays
		// identity.
		float[] brightMat = { 1, 0, 0, 0, bright2,
				 			  0, 1, 0, 0, bright2,
				 			  0, 0, 1, 0, bright2,
				 			  0, 0, 0, 1,      0,
				 			  0, 0, 0, 0,      1 };
		ColorMatrix brightnessMatrix = new ColorMatrix(brightMat);
		return brightnessMatrix;
	}
	
	private static ColorMatrix getContrastMatrix(Integer contrast){
		if(contrast==null)
			return new ColorMatrix();
		
		// Example: contrast 10 gives scale 1 and offset 0, which is identity. Contrast 30 gives 2
		// and -127.5. Contrast 0 gives 0.5 and 63.75.
		float cont = ((float)contrast/(float)defaultContrast + 1) / 2;
		float cont2 = (1-cont)*255/2;
		// Each color channel is scaled around 127.5, which stays fixed because cont * 127.5 +
		// cont2 = 127.5; alpha is untouched.
		float[] contArray = { cont, 0, 0, 0, cont2,
				 			   0, cont, 0, 0, cont2,
				 			   0, 0, cont, 0, cont2,
				 			   0, 0, 0,    1,      0,
				 			   0, 0, 0,    0,      1 };
		ColorMatrix contrastMatrix = new ColorMatrix(contArray);
		return contrastMatrix;
	}

	public Integer getSat() {
		return sat;
	}

	public void setSat(Integer sat) {
		this.sat = sat;
	}

	public Integer getBrightness() {
		return brightness;
	}

	public void setBrightness(Integer brightness) {
		this.brightness = brightness;
	}

	public Integer getContrast() {
		return contrast;
	}

	public void setContrast(Integer contrast) {
		this.contrast = contrast;
	}

	/**
	 * The item must not be null. Its levels are passed brightness first, which matches the order
	 * of the static helper's parameters.
	 */
	public static ColorMatrixColorFilter getColorMatrixColorFilter(PrintItem pi) {
		ColorMatrix cm;
		// With no stored matrix, the result starts from identity, so only the item's three levels
		// apply.
		if ( pi.getColorMatrix() != null ) {
			cm = new ColorMatrix(pi.getColorMatrix().getMatrixTab());
		} else{
			cm = new ColorMatrix();
		}
		cm.postConcat(getSettingsMatrix(pi.getBrightness(),
				pi.getSaturation(), pi.getContrast()));
		
		return new ColorMatrixColorFilter(cm);
	}
}
