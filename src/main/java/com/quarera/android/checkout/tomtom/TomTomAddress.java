/*
 * Holds the parts of one address returned by the TomTom search and builds the two display lines
 * shown for it in the autocomplete list. Every field is set once in the constructor, and any of
 * them may be null; each getter returns its field as stored. getPrimaryText and getSecondaryText
 * each join the non-null parts they use. They then set in bold each comma-separated piece of the
 * query that occurs in the joined text, matching without regard to case. A null query yields plain
 * text with no spans.
 */
package com.quarera.android.checkout.tomtom;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

final public class TomTomAddress {
    private final String streetNumber;
    private final String streetName;
    private final String municipalitySubdivision;
    private final String municipality;
    private final String countrySecondarySubdivision;
    private final String countryTertiarySubdivision;
    private final String countrySubdivision;
    private final String postalCode;
    private final String extendedPostalCode;
    private final String countryCode;
    private final String country;
    private final String countryCodeISO3;
    private final String freeformAddress;
    private final String localName;
    private final String countrySubdivisionName;

    public TomTomAddress(String streetNumber, String streetName, String municipalitySubdivision, String municipality, String countrySecondarySubdivision, String countryTertiarySubdivision, String countrySubdivision, String postalCode, String extendedPostalCode, String countryCode, String country, String countryCodeISO3, String freeformAddress, String localName, String countrySubdivisionName) {
        this.streetNumber = streetNumber;
        this.streetName = streetName;
        this.municipalitySubdivision = municipalitySubdivision;
        this.municipality = municipality;
        this.countrySecondarySubdivision = countrySecondarySubdivision;
        this.countryTertiarySubdivision = countryTertiarySubdivision;
        this.countrySubdivision = countrySubdivision;
        this.postalCode = postalCode;
        this.extendedPostalCode = extendedPostalCode;
        this.countryCode = countryCode;
        this.country = country;
        this.countryCodeISO3 = countryCodeISO3;
        this.freeformAddress = freeformAddress;
        this.localName = localName;
        this.countrySubdivisionName = countrySubdivisionName;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getCountryCodeISO3() {
        return this.countryCodeISO3;
    }

    public final String getCountrySecondarySubdivision() {
        return this.countrySecondarySubdivision;
    }

    public final String getCountrySubdivision() {
        return this.countrySubdivision;
    }

    public final String getCountrySubdivisionName() {
        return this.countrySubdivisionName;
    }

    public final String getCountryTertiarySubdivision() {
        return this.countryTertiarySubdivision;
    }

    public final String getExtendedPostalCode() {
        return this.extendedPostalCode;
    }

    public final String getFreeformAddress() {
        return this.freeformAddress;
    }

    public final String getLocalName() {
        return this.localName;
    }

    public final String getMunicipality() {
        return this.municipality;
    }

    public final String getMunicipalitySubdivision() {
        return this.municipalitySubdivision;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    // Street number and name, with the parts of the query found in it set in bold.
    public final CharSequence getPrimaryText(String query) {
        List<String> queryParts;
        List<String> splitQuery;
        // The query is split on every comma, and the pieces are not trimmed, so a leading space is
        // part of what must match. For example, "12 Main St, Springfield" splits into "12 Main St"
        // and " Springfield".
        if (query == null || (splitQuery = StringsKt.split(query, new String[]{","}, false, 0)) == null) {
            queryParts = new ArrayList<>();
        } else {
            queryParts = splitQuery;
        }
        // Null parts are dropped before joining with a single space, so a missing number leaves
        // just the street name, and if both are missing the text is empty. A limit of -1 means no
        // truncation, so "..." is never appended. For example, "12" and "Main St" become "12 Main
        // St".
        String text = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{this.streetNumber, this.streetName}), " ", "", "", -1, "...", null);
        SpannableString spannableString = new SpannableString(text);
        for (String part : queryParts) {
            // Only the first match of each piece is set in bold, so a second occurrence stays
            // plain. Pieces that overlap each get their own span. For example, with query "main"
            // and text "12 Main St", the match is at 3 and the span covers 3 to 7, "Main".
            int start = StringsKt.indexOf(text, part, 0, true);
            if (start >= 0) {
                // The span is exclusive at both ends, so the bold does not spread to text inserted
                // at its edges. The span ends at start plus the part's length, so it covers
                // exactly that part.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, part.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    // Municipality, subdivision and country, with the parts of the query found in it set in bold.
    public final CharSequence getSecondaryText(String query) {
        List<String> queryParts;
        List<String> splitQuery;
        if (query == null || (splitQuery = StringsKt.split(query, new String[]{","}, false, 0)) == null) {
            queryParts = new ArrayList<>();
        } else {
            queryParts = splitQuery;
        }
        // Uses the subdivision name, not the subdivision code field, and joins with a comma and a
        // space. For example, "Springfield", null and "United States" become "Springfield, United
        // States".
        String text = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{this.municipality, this.countrySubdivisionName, this.country}), ", ", "", "", -1, "...", null);
        SpannableString spannableString = new SpannableString(text);
        for (String part : queryParts) {
            // The matching is the same as in getPrimaryText. A piece kept as " Springfield", with
            // its leading space, only matches where a space precedes that word in the joined text.
            int start = StringsKt.indexOf(text, part, 0, true);
            if (start >= 0) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, part.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public final String getStreetName() {
        return this.streetName;
    }

    public final String getStreetNumber() {
        return this.streetNumber;
    }
}
