// Stand-in for the default of Stripe's LocalStripeImageLoader composition local (the module that
// holds it is not among the served Stripe 20.47.3 artifacts): with no image loader provided, the
// default fails, as the library's does.
package com.stripe.android.link.ui.image

fun defaultStripeImageLoader(): Nothing = error("No ImageLoader provided")
