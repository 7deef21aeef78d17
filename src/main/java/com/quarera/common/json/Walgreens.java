/*
 * Declares the decoder for one family of JSON responses and the read-only shapes those responses
 * take. The class binds the generic Decoder to its own AutoBean factory type and passes the
 * factory to Decoder's constructor. Store and Product expose every value as a String, and StoreDoc
 * is a hand-filled Store implementation.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBeanFactory;

/**
 * Decoder for the Walgreens store and product JSON responses.
 */
public class Walgreens extends Decoder<Walgreens.WalgreensJsonFactory> {

	public static enum ENV {
		DEVELOPMENT, PRODUCTION
	};

	/**
	 * Callers must supply a WalgreensJsonFactory, since the generic parameter of Decoder fixes the
	 * factory type.
	 */
	public Walgreens(WalgreensJsonFactory factory) {
		super(factory);
	}

	/**
	 * Declares no bean methods of its own, so only what AutoBeanFactory itself provides is
	 * reachable through it.
	 */
	public static interface WalgreensJsonFactory extends AutoBeanFactory {
	}

	/**
	 * Every getter returns a String, so any value that is not text has to be parsed by the caller.
	 */
	public static interface Store {
		String getStnm();

		String getStadd();

		String getSttyp();

		String getStct();

		String getStst();

		String getStzp();

		String getStph();

		String getStlat();

		String getStlng();

		String getStpt();

		String getStdist();

	}

	/**
	 * Mutable Store filled through setters; it keeps nine of the eleven Store values, and
	 * getStdist and getStpt have no backing field or setter.
	 */
	public static class StoreDoc implements Store {
		private String stnm;
		private String stadd;
		private String sttyp;
		private String stct;
		private String stst;
		private String stzp;
		private String stph;
		private String stlat;
		private String stlng;

		@Override
		public String getStnm() {
			return stnm;
		}

		@Override
		public String getStadd() {
			return stadd;
		}

		@Override
		public String getSttyp() {
			return sttyp;
		}

		@Override
		public String getStct() {
			return stct;
		}

		@Override
		public String getStst() {
			return stst;
		}

		@Override
		public String getStzp() {
			return stzp;
		}

		/**
		 * Always null, because there is nothing to store this value in.
		 */
		@Override
		public String getStdist() {
			return null;
		}

		@Override
		public String getStph() {
			return stph;
		}

		@Override
		public String getStlat() {
			return stlat;
		}

		@Override
		public String getStlng() {
			return stlng;
		}

		/**
		 * Always null for the same reason as getStdist.
		 */
		@Override
		public String getStpt() {
			return null;
		}

		public void setStnm(String stnm) {
			this.stnm = stnm;
		}

		public void setStadd(String stadd) {
			this.stadd = stadd;
		}

		public void setSttyp(String sttyp) {
			this.sttyp = sttyp;
		}

		public void setStct(String stct) {
			this.stct = stct;
		}

		public void setStst(String stst) {
			this.stst = stst;
		}

		public void setStzp(String stzp) {
			this.stzp = stzp;
		}

		public void setStph(String stph) {
			this.stph = stph;
		}

		public void setStlat(String stlat) {
			this.stlat = stlat;
		}

		public void setStlng(String stlng) {
			this.stlng = stlng;
		}

	}

	/**
	 * As with Store, getProdPrice, the size getters and the quantity getters all return Strings,
	 * and no class here implements this interface.
	 */
	public static interface Product {
		String getProdGroupId();

		String getProdId();

		String getTemplateUrl();

		String getMultiImgInd();

		String getProdPrice();

		String getOffsetHeight();

		String getOffsetWidth();

		String getResHeight();

		String getResWidth();

		String getDpi();

		String getProdDesc();

		String getProdSize();

		String getBoxQty();

		String getVendorQtyLimit();
	}

}
