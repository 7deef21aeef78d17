/*
 * Represents one order line: a Photo, a print product id and a quantity, plus per-item edits such
 * as crop, colour matrix, brightness, contrast, saturation, dimensions and nested items. The
 * PrintProduct is looked up from PrintProductManager by productId and cached, and most is* queries
 * delegate to it. setEnhancedPhoto swaps in a new photo and keeps the previous one so
 * restoreOriginalPhoto can put it back. clone copies the photo, with crop parameters removed from
 * its version urls, and clones the nested items.
 */
package com.quarera.common.datamodel;

import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.COLOR_MATRIX;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PrintItem implements Serializable, Thumbable
{

	public static final String	CARD		= "card";
	public static final String	COLLAGE		= "collage";
	public static final String	STICKERS	= "stickers";

	private static final long serialVersionUID = 8003838125779937549L;

	private Integer brightness;

	private COLOR_MATRIX colorMatrix;

	private Integer contrast;

	private String coverColor;

	private float[] cropInfo;

	private String customUrl;

	/**
	 * Erreurs eventuelles pendant le processus de commande
	 */
	private String errors;

	private String finish;

	private Number height;

	/**
	 * If the photo was modified, we keep the original. Otherwise it is null.
	 */
	private Photo originalPhoto;

	private List<PrintItem> otherItems;

	/**
	 * Order id after the order was posted.
	 */
	private String postedOrderId;

	private PrintProduct printProduct;

	private String productId;

	private Integer saturation;

	private String type;

	private String url;

	private Number width;

	/**
	 * Stays -1 unless the product is unique per photo. In that case the constructor stamps the
	 * creation time in milliseconds, so otherwise identical items are not equal.
	 */
	private long creationTimeStamp = -1;

	private Photo photo;

	private APP app;

	private Number quantity;

	private String partnerId;

	PrintItem ()
	{
	}

	/**
	 * The product is resolved here, and cached, because the creation stamp depends on it. photoP
	 * must not be null, since its app is read.
	 */
	public PrintItem (Photo photoP, String productIdP, int quantityP)
	{
		this();
		photo = photoP;
		app = photoP.getApp();
		productId = productIdP;
		quantity = quantityP;
		PrintProduct product = getPrintProduct();
		if (product != null && product.isUniquePerPhoto())
		{
			creationTimeStamp = new Date().getTime();
		}
	}

	/**
	 * For each version whose url contains "x1=", this parses the query and, if x1 is a key,
	 * removes x1, y1, x2 and y2. It then rebuilds the url from the query-less base and the
	 * remaining parameters. Any exception is printed and that version keeps its url.
	 */
	private Photo clonePhoto ()
	{
		Photo result = getPhoto().clone();
		for (PhotoVersion pv : result.getVersionSet())
		{
			if (pv.getUrl().contains("x1="))
			{
				// strip the crop parameters from the version url
				try
				{
					URL url = new URL(pv.getUrl());
					String query = url.getQuery();
					Map<String, String> params = ToolString.getQueryMap(query);
					if (params.containsKey("x1"))
					{
						params.remove("x1");
						params.remove("y1");
						params.remove("x2");
						params.remove("y2");
						pv.setUrl(ToolString.toUrl(url.toString().replace("?" + query, ""), params));
					}
				}
				catch (Throwable th)
				{
					th.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Joins successive messages with a line of hash signs between them.
	 */
	public void addError (String pError)
	{
		if (errors == null)
		{
			errors = pError;
		}
		else
		{
			errors += "\n###################\n" + pError;
		}
	}

	/**
	 * Product id, quantity and creation stamp must all match. After that, equal photos or an equal
	 * non-null url make the items equal; otherwise the result falls back to identity.
	 */
	public boolean equals (Object obj)
	{
		if (obj instanceof PrintItem)
		{
			PrintItem other = (PrintItem) obj;
			if (! other.productId.equals(productId))
			{
				return false;
			}
			if (! other.quantity.equals(quantity))
			{
				return false;
			}
			if (other.creationTimeStamp != creationTimeStamp)
			{
				return false;
			}
			if (other.photo != null && this.photo != null && other.photo.equals(this.photo))
			{
				return true;
			}
			if (this.url != null && this.url.equals(other.url))
			{
				return true;
			}
		}
		return super.equals(obj);
	}

	public APP getApp ()
	{
		// An unset app is reported as LOCAL.
		return app == null ? APP.LOCAL : app;
	}

	public Integer getBrightness ()
	{
		return brightness;
	}

	public COLOR_MATRIX getColorMatrix ()
	{
		return colorMatrix;
	}

	public Integer getContrast ()
	{
		return contrast;
	}

	public float[] getCropInfo ()
	{
		return cropInfo;
	}

	@Override
	public String getDirectUrl (int width, int height)
	{
		return photo.getDirectUrl(width, height);
	}

	public String getFinish ()
	{
		return finish;
	}

	/**
	 * Returns the larger of the stored height and the photo's pixel height, so a stored 0 means
	 * the photo's own size. For example, stored 600 with a photo 1200 high gives 1200.
	 */
	public int getHeight ()
	{
		int photoHeight = PhotoManager.getPhotoSize(photo).y;
		if (height != null)
		{
			return Math.max(height.intValue(), photoHeight);
		}
		return Math.max(0, photoHeight);
	}

	@Override
	public String getId ()
	{
		return photo.getId();
	}

	public List<PrintItem> getOtherItems ()
	{
		return otherItems;
	}

	public Photo getPhoto ()
	{
		return photo;
	}

	public String getPostedOrderId ()
	{
		return postedOrderId;
	}

	public PrintProduct getPrintProduct ()
	{
		// A null lookup is not cached, so it is retried on the next call.
		if (printProduct == null)
		{
			printProduct = PrintProductManager.get(this.productId);
		}
		return printProduct;
	}

	public String getProductId ()
	{
		return productId;
	}

	public int getQuantity ()
	{
		// An unset quantity reads as 0.
		return quantity == null ? 0 : quantity.intValue();
	}

	public Integer getSaturation ()
	{
		return saturation;
	}

	@Override
	public String getThumbTitle ()
	{
		return photo.getThumbTitle();
	}

	public String getType ()
	{
		return type;
	}

	public String getUrl ()
	{
		return url;
	}

	public int getWidth ()
	{
		int photoWidth = PhotoManager.getPhotoSize(photo).x;
		if (width != null)
		{
			return Math.max(width.intValue(), photoWidth);
		}
		return Math.max(0, photoWidth);
	}

	public int hashCode ()
	{
		// Equal photos or equal urls each make items equal, so neither enters the hash; it comes
		// from the productId hash and the quantity, which equals always compares.
		int result = 0;
		if (productId != null)
		{
			result += productId.hashCode();
		}
		if (quantity != null)
		{
			result += quantity.intValue();
		}
		return result;
	}

	/**
	 * @return true if 5x5
	 */
	public boolean is5x5 ()
	{
		return getPrintProduct().is5x5();
	}

	/**
	 * @return true if 6x6
	 */
	public boolean is6x6 ()
	{
		return getPrintProduct().is6x6();
	}

	/**
	 * @return true if 6x8
	 */
	public boolean is6x8 ()
	{
		return getPrintProduct().is6x8();
	}

	/**
	 * @return true if 8x8
	 */
	public boolean is8x8 ()
	{
		return getPrintProduct().is8x8();
	}

	public boolean isBook ()
	{
		// Counts as a book only if the product is a book and at least one nested item exists.
		return getPrintProduct().isBook() && getOtherItems() != null && ! getOtherItems().isEmpty();
	}

	public boolean isCanvas ()
	{
		return getPrintProduct().isCanvas();
	}

	public boolean isCard ()
	{
		return getPrintProduct().isCard();
	}

	public boolean isFoldedCard ()
	{
		return getPrintProduct().isFoldedCard();
	}

	public boolean isMagnet ()
	{
		return getPrintProduct().isMagnet();
	}

	public boolean isMagnet4x6 ()
	{
		return getPrintProduct().isMagnet4x6();
	}

	public boolean isOriginal ()
	{
		// True until setEnhancedPhoto saves a previous photo.
		return originalPhoto == null;
	}

	public boolean isPoster ()
	{
		return getPrintProduct().isPoster();
	}

	public boolean isPoster_24x36 ()
	{
		return getPrintProduct().isPoster_24x36();
	}

	public boolean isPrint ()
	{
		return getPrintProduct().isPrint();
	}

	public boolean isPrintBook ()
	{
		return getPrintProduct().isPrintBook();
	}

	public boolean isWoodHanger ()
	{
		return getPrintProduct().isWoodHanger();
	}

	public void restoreOriginalPhoto ()
	{
		// Puts back the photo saved by setEnhancedPhoto and clears the saved one, so isOriginal
		// becomes true again.
		photo = originalPhoto;
		originalPhoto = null;
	}

	public void setBrightness (Integer brightnessP)
	{
		brightness = brightnessP;
	}

	public void setCard (boolean cardP)
	{
		// Card, collage and stickers share the type field, so the last of these setters called
		// decides it. Passing false stores an empty string, not null.
		type = cardP ? CARD : "";
	}

	public void setCollage (boolean collage)
	{
		type = collage ? COLLAGE : "";
	}

	public void setColorMatrix (COLOR_MATRIX colorMatrix)
	{
		this.colorMatrix = colorMatrix;
		if (otherItems != null)
		{
			for (PrintItem item : otherItems)
			{
				// Recurses, so every level of nested items gets the same matrix.
				item.setColorMatrix(colorMatrix);
			}
		}
	}

	public void setContrast (Integer contrastP)
	{
		contrast = contrastP;
	}

	public void setCropInfo (float[] cropInfoP)
	{
		this.cropInfo = cropInfoP;
	}

	public void setCropInfo (String productIdP, float product_min, float product_height, float product_width,
			float product_max)
	{
		// Packs the four values in the order min, height, width, max.
		setCropInfo(productIdP, new float[] { product_min, product_height, product_width, product_max });
	}

	public void setCropInfo (String productIdP, float[] cropInfoP)
	{
		productId = productIdP;
		cropInfo = cropInfoP;
	}

	public void setEnhancedPhoto (Photo photo)
	{
		// A second call saves the already enhanced photo as the original, so only one step can be
		// undone.
		originalPhoto = this.photo;
		this.photo = photo;
	}

	public void setFinish (String finish)
	{
		this.finish = finish;
	}

	public void setHeight (int heightP)
	{
		// 0, if same as imported image
		height = heightP;
	}

	public void setOtherItems (List<PrintItem> pOtherItems)
	{
		otherItems = pOtherItems;
	}

	public void setPhoto (Photo photoP)
	{
		photo = photoP;
	}

	public void setPostedOrderId (String pPostedOrderId)
	{
		postedOrderId = pPostedOrderId;
	}

	public void setPrintProduct (PrintProduct printProduct)
	{
		this.printProduct = printProduct;
	}

	public void setProductId (PrintProduct printProduct)
	{
		// Runs only when a crop exists and the product id actually changes. It compares min/max
		// aspect ratios: 4/6 against 8/12 are equal and the crop is kept, while 4/6 against 5/5
		// differ and the crop is dropped.
		if (cropInfo != null && productId != null && ! productId.equals(printProduct.getId()))
		{
			PrintProduct old = PrintProductManager.get(productId);
			float oldRatio = old.getMin() / old.getMax();
			float newRatio = printProduct.getMin() / printProduct.getMax();
			/*
			 * If ratio is changed, cropInfo is deleted.
			 */
			if (oldRatio != newRatio)
			{
				cropInfo = null;
			}
		}

		this.productId = printProduct.getId();
	}

	public void setProductId (String printProductId)
	{
		this.productId = printProductId;
	}

	public void setQuantity (int quantityP)
	{
		quantity = quantityP;
	}

	public void setSaturation (Integer saturationP)
	{
		saturation = saturationP;
	}

	public void setStickers (boolean stickers)
	{
		type = stickers ? STICKERS : "";
	}

	public void setType (String typeP)
	{
		type = typeP;
	}

	public void setUrl (String urlP)
	{
		url = urlP;
	}

	public void setWidth (int widthP)
	{
		// 0, if same as imported image
		width = widthP;
	}

	public String toString ()
	{
		return photo + " : " + quantity + " : " + productId + " : " + url;
	}

	@Override
	public void copy (Model pModel)
	{
	}

	@Override
	public PrintItem clone ()
	{
		// Built through the public constructor, so a product that is unique per photo gives the
		// clone its own creation stamp. quantity must not be null here. Type, finish, errors, the
		// posted order id and the saved original photo are not carried over.
		PrintItem pitem = new PrintItem(clonePhoto(), productId, quantity.intValue());

		pitem.setUrl(this.url);
		// Copies the values returned by the getters, so the clone stores at least the photo's
		// pixel size rather than 0.
		pitem.setWidth(this.getWidth());
		pitem.setHeight(this.getHeight());
		pitem.setCropInfo(cropInfo);

		pitem.setColorMatrix(colorMatrix);
		pitem.setBrightness(brightness);
		pitem.setContrast(contrast);
		pitem.setSaturation(saturation);

		if (otherItems != null)
		{
			List<PrintItem> pOtherItems = new ArrayList<PrintItem>();
			for (PrintItem otherItem : otherItems)
			{
				// Each nested item is cloned recursively, including the removal of its crop
				// parameters.
				pOtherItems.add(otherItem.clone());
			}
			pitem.setOtherItems(pOtherItems);
		}

		return pitem;
	}

	@Override
	public String getFullAppId ()
	{
		return null;
	}

	@Override
	public boolean isPersisted ()
	{
		return false;
	}

	@Override
	public void setId (String id)
	{
	}
}
