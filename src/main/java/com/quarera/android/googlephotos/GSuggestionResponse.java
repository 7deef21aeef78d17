/*
 * Carries one page of suggestions and the token that requests the next page. getSuggestions hands
 * back the stored list itself, so changes made through it show in this response.
 */
package com.quarera.android.googlephotos;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class GSuggestionResponse {
	private final ArrayList<GSuggestion> suggestions;
	private final String nextPageToken;

	/**
	 * nextPageToken is stored as given, without the null check that suggestions gets.
	 */
	public GSuggestionResponse(ArrayList<GSuggestion> suggestions, String nextPageToken) {
		Intrinsics.checkNotNullParameter(suggestions, "suggestions");
		this.suggestions = suggestions;
		this.nextPageToken = nextPageToken;
	}

	public final String getNextPageToken() {
	    return nextPageToken;
	}

	public final ArrayList<GSuggestion> getSuggestions() {
	    return suggestions;
	}


}
