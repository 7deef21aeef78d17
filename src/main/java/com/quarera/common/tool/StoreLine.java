/*
 * Parses one semicolon-separated store record and builds a PrintStore from it. Columns 0 to 10
 * hold the id, position, address, city, zip code, state, phone, type, time zone and photo flag.
 * Columns 11 to 24 hold an opening and a closing time for each day from Sunday to Saturday.
 * Columns 25 to 30, when present, hold key=value product support flags. The constructor fills all
 * fields, and buildPrintStore then copies them into a new store and names it from the type.
 */
package com.quarera.common.tool;

import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.datamodel.StoreHours;

import java.util.HashMap;
import java.util.Map;

public class StoreLine{
	
	/**
	 * Column count of a record with hours but no product flags; any longer record must reach index
	 * 30.
	 */
	public static final int SIZE_WITH_HOURS_ONLY = 25;
	public Map<String, StoreHours> hours = new HashMap<>();
	public String lat;
	public String lon;
	public String address;
	public String city;
	public String zipcode;
	public String state;
	public String phoneNumber;
	public Boolean photoStore;
	public String timeZone;
	public String type;
	public Boolean supportBook;
	public Boolean supportCanvas;
	public Boolean supportFoldedCard;
	public Boolean supportMagnet;
	public Boolean supportPoster;
	public Boolean supportPrint;
	String id;
	
	public StoreLine(String csvLine){
		
		// String.split drops trailing empty fields, so a record whose last columns are empty comes
		// out shorter, and reading a missing index throws.
		String[] split = csvLine.split(";");
		this.id = split[0];
		this.lat = split[1];
		this.lon = split[2];
		this.address = split[3];
		// The city is trimmed and uppercased, e.g. " Boston" becomes BOSTON.
		this.city = split[4].trim().toUpperCase();
		this.zipcode = split[5];
		this.state = split[6];
		this.phoneNumber = split[7];
		this.type = split[8];
		this.timeZone = split[9];
		// Boolean.valueOf gives true only for the text true, in any case; any other text gives
		// false.
		this.photoStore = Boolean.valueOf(split[10]);

		initStoreHours(split);
		
		// product support columns follow the store hours columns
		if(split.length > SIZE_WITH_HOURS_ONLY)
			readProductSupports(split);
	}

	private Boolean extractProductSupport(String split) {
		// Reads the text after the first equals sign, e.g. book=true gives true; a column with no
		// equals sign throws ArrayIndexOutOfBoundsException.
		return Boolean.valueOf(split.split("=")[1]);
	}

	private String getName() {
		// Any type other than WAG or CVS, null included, is named Duane Reade.
		if("WAG".equals(type))
			return "Walgreens";
		
		if("CVS".equals(type))
			return "CVS";
		
		return "Duane Reade";
	}

	private void initStoreHours(String[] split) {
		// Each day uses the next pair of columns; e.g. Monday reads 13 as opening and 14 as
		// closing.
		this.hours.put(StoreHours.SUNDAY, new StoreHours(StoreHours.SUNDAY, split[11], split[12]));
		this.hours.put(StoreHours.MONDAY, new StoreHours(StoreHours.MONDAY, split[13], split[14]));
		this.hours.put(StoreHours.TUESDAY, new StoreHours(StoreHours.TUESDAY, split[15], split[16]));
		this.hours.put(StoreHours.WEDNESDAY, new StoreHours(StoreHours.WEDNESDAY, split[17], split[18]));
		this.hours.put(StoreHours.THURSDAY, new StoreHours(StoreHours.THURSDAY, split[19], split[20]));
		this.hours.put(StoreHours.FRIDAY, new StoreHours(StoreHours.FRIDAY, split[21], split[22]));
		this.hours.put(StoreHours.SATURDAY, new StoreHours(StoreHours.SATURDAY, split[23], split[24]));
	}

	public PrintStore buildPrintStore() {
		// lat and lon must parse as decimal numbers, or parseDouble throws NumberFormatException.
		PrintStore pr = new PrintStore(this.getId(), Double.parseDouble(lat), Double.parseDouble(lon));
		pr.setTimeZone(timeZone);
		pr.setAddress(address);
		pr.setCity(city);
		pr.setZipCode("" + zipcode);
		pr.setPhone(phoneNumber);
		pr.setStoreHours(this.hours);
		pr.setState(state);
		pr.setPhotoStore(Boolean.valueOf(photoStore));
		pr.setType(type);
		pr.setName(getName());
		pr.resetStatus();
		return pr;
	}

	public String getId() {
		return id;
	}

	private void readProductSupports(String[] split) {
		// Process product supports, each column is a key=value pair
		supportBook = extractProductSupport(split[25]);
		// The columns run book, magnet, print, canvas, poster, folded card, an order that differs
		// from the order of the fields.
		supportMagnet = extractProductSupport(split[26]);
		supportPrint = extractProductSupport(split[27]);
		supportCanvas = extractProductSupport(split[28]);
		supportPoster = extractProductSupport(split[29]);
		supportFoldedCard = extractProductSupport(split[30]);
	}

}
