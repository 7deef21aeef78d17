/*
 * Retrofit endpoint that POSTs an ImpactData body to the PageLoad path and returns a Call for an
 * ImpactResponse.
 */
package com.quarera.android.impact;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ImpactApi {
    @POST("PageLoad")
    Call<ImpactResponse> sendImpactData(@Body ImpactData impactData);
}
