/*
 * Holds all the home feed sections in one value. Each section is nullable so it can be absent, and
 * as a data class the feed gets value equality and copy.
 */
package app.home.components

import app.dispatch3.CouponSection

data class ProductsFeed(val orderProgress: OrderProgress?,
                        val welcomeSection: WelcomeSection?,
                        val cardsSection: CustomizableProductSection?,
                        val postersSection: CustomizableProductSection?,
                        val bestSellersSection: ProductSection?,
                        val couponSection: CouponSection?,
                        val wallArtSection: ProductSection?,
                        val giftsSection: ProductSection?) : FeedBase()
