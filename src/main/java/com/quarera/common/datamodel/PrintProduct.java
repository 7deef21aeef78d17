/*
 * Describes a catalog entry for a printable product: an id, a size label, the min and max side
 * lengths, a partner, two prices and a start/end date window. The product family comes from the id
 * prefix through getType, and the is* checks compare either that family or the id against
 * ProductId constants. Display strings are derived from size, with the cached display form
 * transient so it is rebuilt after deserialization. Equality and hashing use the id when one is
 * set.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;
import java.util.Date;

public class PrintProduct implements Serializable {

    private static final long serialVersionUID = 4967708135105265843L;
    
    private String id;
    private Long key;
    private String size;
    private transient String displaySize;
    /**
     * Shorter and longer sides of the product, in the units that isResolutionTooLow multiplies by
     * 100 pixels; PrintItem compares their ratio when the product changes.
     */
    private float max, min;
    private String partner;
    private Date dateEnd;
    private double price, priceB;
    private Date dateStart;

    public PrintProduct() {
    }

    public PrintProduct(String id, String size) {
        this.id = id;
        this.size = size;
    }
    
    /**
     * Products with equal ids are equal; a null id falls back to identity.
     */
    public boolean equals (Object obj) {
        if (obj instanceof PrintProduct) {
            PrintProduct product = (PrintProduct) obj;
            if (id!=null) return id.equals(product.id);
        }
        return super.equals(obj);
    }
    
    /**
     * The wallet id is checked first, then the family. Cards always show 5x7 whatever their size,
     * and families not listed, such as magnets or books, return the plain display size. For
     * example, print size "4x6" gives "Print 4×6".
     */
    public String getCartDisplaySize()
    {
    	String str = getDisplaySize();
    	if (ProductId.PRINT_2X3.getId().equals(getId()))
    	{
    		str = "Wallet | 4 Print Set";
    	}
    	else if (isPrint())
    	{
    		str = "Print "+str;
    	}
    	else if (isPoster())
    	{
    		str = "Poster "+str;
    	}
    	else if (isCanvas())
    	{
    		str = "Canvas "+str;
    	}
    	else if (isCard())
    	{
    		str = "Card 5x7";
    	}
    	return str;
    }

    public Date getDateEnd() {return dateEnd;}
    
    public Date getDateStart() {return dateStart;}

    // display size uses the multiplication sign instead of "x"
    public String getDisplaySize () {
        // replaceAll treats "x" as a pattern and replaces every lowercase x, so "4x6" becomes
        // "4×6".
        if (displaySize==null) displaySize = size.replaceAll("x","\u00d7"); 
        return displaySize;
    }

    public String getId() {return id;}
    
    public float getMax() {return max;}
    
    public float getMin() {return min;}
    public String getPartner() {return partner;}
    
    public double getPrice (){return price;}
    
    public double getPriceB (){return priceB;}
    
    public String getSize (){return size;}

	/**
	 * The first matching prefix wins, and ids with no matching prefix give null. Only seven of the
	 * eleven kinds come from a prefix here.
	 */
	public TYPE getType()
	{
		TYPE type = null;
		if (id.startsWith("print_")) {
		    type = TYPE.print;
		} else if (id.startsWith("card_")) {
		    type = TYPE.card;
		} else if (id.startsWith("magnet_")) {
		    type = TYPE.magnet;
		} else if (id.startsWith("book_")) {
		    type = TYPE.book;
		} else if (id.startsWith("canvas_")) {
		    type = TYPE.canvas;
		} else if (id.startsWith("poster_")) {
		    type = TYPE.poster;
		} else if (id.startsWith("wood_hanger_")) {
            type = TYPE.woodhanger;
        }
		return type;
	}
	
    public int hashCode () {
        if (id!=null) return id.hashCode();
        return super.hashCode();
    }

    /**
     * The size checks below also accept the collage and stickers variants of the same size, each
     * matched by exact id.
     */
    public boolean is5x5 () {return (ProductId.PRINT_5X5.getId().equals(id));}
    
    public boolean is6x6 () {return(ProductId.PRINT_6X6.getId().equals(id) || ProductId.PRINT_6X6_COLLAGE.getId().equals(id) || ProductId.PRINT_6X6_STICKERS.getId().equals(id));}
    
    public boolean is6x8 () {return (ProductId.PRINT_6X8.getId().equals(id) || ProductId.PRINT_6X8_COLLAGE.getId().equals(id) || ProductId.PRINT_6X8_STICKERS.getId().equals(id));}
    
    public boolean is8x8 (){return (ProductId.PRINT_8X8.getId().equals(id) || ProductId.PRINT_8X8_COLLAGE.getId().equals(id) || ProductId.PRINT_8X8_STICKERS.getId().equals(id));}

    public boolean isBook () {return getType() == TYPE.book;}

	public boolean isCanvas() {return getType() == TYPE.canvas;}
    
    public boolean isCard () {return getType() == TYPE.card;}
    
	public boolean isFoldedCard() {return getType() == TYPE.foldedcard;}

    public boolean isMagnet() {return getType() == TYPE.magnet;}

    public boolean isMagnet4x6 (){return (ProductId.MAGNET_4X6.getId().equals(id) || ProductId.MAGNET_4X6_COLLAGE.getId().equals(id) || ProductId.MAGNET_4X6_STICKERS.getId().equals(id));}
    
    boolean isMagnetPlancha() {return getType() == TYPE.magnetplancha;}

    public boolean isPoster () {return getType() == TYPE.poster;}

	public boolean isPoster_24x36() {return (ProductId.POSTER_24X36.getId().equals(id) || ProductId.POSTER_24X36_COLLAGE.getId().equals(id) || ProductId.POSTER_24X36_STICKERS.getId().equals(id));}

	public boolean isPrint() {return getType() == TYPE.print;}

	/**
	 * Matches two specific book ids, unlike isBook, which accepts any "book_" prefix.
	 */
	public boolean isPrintBook() {return (ProductId.BOOK_4X4.getId().equals(id) || ProductId.BOOK_4X6.getId().equals(id));}

	public boolean isPrintPlancha() {return getType() == TYPE.printplancha;}

	/**
     * Tells if the image is too low resolution to be printed the given size (pWidth and pHeight are in pixels)
     */
    public boolean isResolutionTooLow (int pWidth, int pHeight) {
    	// the product needs at least 100 pixels per unit of its min and max sides
    	return getMax()*100 > Math.max(pWidth, pHeight) || getMin()*100 > Math.min(pWidth, pHeight);
    	
    }

	/**
	 * Only the two print-book ids count, and this is what makes PrintItem stamp a creation time.
	 */
	public boolean isUniquePerPhoto()
	{
		return isPrintBook();
	}

	public boolean isWoodHanger()
	{
		return getType() == TYPE.woodhanger;
	}

    public void setDateEnd (Date dateEndP) {dateEnd = dateEndP;}
    
    public void setDateStart (Date dateStartP) {dateStart = dateStartP;}
    
    public void setId (String idP) {id = idP;}
    
    public void setPartner (String partnerP) {partner = partnerP;}
    
    public String toString () {
        return id+" - "+size+" : $"+price;
    }

    /**
     * Product families; each helper predicate tests identity with one constant.
     */
    public static enum TYPE {
        print, 
        card, 
        magnet, 
        book, 
        printplancha, 
        magnetplancha, 
        accordion, 
        canvas, 
        poster, 
        foldedcard,
        woodhanger;

        public boolean isAccordion() {return (this == accordion);}

        public boolean isBook() {return (this == book);}

        public boolean isCanvas() {return (this == canvas);}
        
        public boolean isCard() {return (this == card);}

		public boolean isFoldedCard() {return (this == foldedcard);}

        public boolean isMagnet() {return (this == magnet);}
        
        public boolean isMagnetPlancha() {return (this == magnetplancha);}

        public boolean isPoster() {return (this == poster);}

        public boolean isPrint() {return (this == print);}
        
        public boolean isPrintPlancha() {return (this == printplancha);}
        
        public boolean isWoodHanger(){return (this == woodhanger);}
    }
}
