/*
 * Builds the home feed from the remote feed configuration, the catalog's poster and card lists and
 * the latest stored order, and publishes either that feed or one product's details through a
 * single state flow. Construction registers an observer on the remote config loading state. Each
 * notification parses the "feedConfigurations" JSON and launches buildUiState, which assembles
 * each section only when all of its required fields are present. The last built feed is kept in
 * uiState, so onResume, onBackPressed and loadProductFeed can restore or update it while the flow
 * shows a ProductDetails. The observer is removed again in onCleared.
 */
package app.home.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.quarera.core.model.product.TiersDomainModel
import com.quarera.core.model.remoteconfig.FeedConfigurationItem
import com.quarera.core.model.remoteconfig.Section
import com.quarera.pelredor.R
import preferences.AppPreferences
import app.deviceid.DeviceIdProvider
import app.catalog.domain.CatalogCategoryHomepageDomainModel
import app.catalog.domain.CatalogHomepageDomainModel
import app.dispatch3.CouponSection
import app.catalog.domain.CatalogDomainModel
import app.catalog.domain.CatalogShortSellerDomainModel
import app.firebase.RemoteConfigRefresher
import app.data.repository.DataRepository
import app.domain.OrderDetailsDomainModel
import catalog.CatalogRepository
import app.orderprogress.OrderProgressStatus
import app.orders3.OrderStatus
import app.products.findCatalogProduct
import app.products.findProduct
import app.providers.ProductsService
import keyvaluestorage.KeyValueStorage
import keyvaluestorage.get
import json.JsonParser
import com.quarera.core.model.product.ProductsDomainModel
import progress.ResultObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Locale

internal class HomeViewModel(
    remoteConfigService: RemoteConfigRefresher,
    private val sessionStore: AppPreferences?,
    private val productsService: ProductsService,
    deviceService: DeviceIdProvider,
    private val catalogRepository: CatalogRepository,
    private val orderRepository: DataRepository,
    private val keyValueStorage: KeyValueStorage,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {
    /**
     * Last built feed, kept apart from the flow so it survives while the flow holds a
     * ProductDetails; null until the first configuration notification has been handled.
     */
    var uiState: ProductsFeed? = null
    /**
     * Holds one screen state at a time: Loading at first, then a ProductsFeed or a ProductDetails.
     */
    val mutableListStateFlow = MutableStateFlow<FeedBase>(Loading)
    val uiStateReader: StateFlow<FeedBase> = mutableListStateFlow.asStateFlow()

    private val configLoadingState = remoteConfigService.loadingState

    /**
     * The observed value itself is ignored; only the notification matters, and the configuration
     * is read directly from the remote config instance.
     */
    private val configObserver =
            ResultObserver({ _: Unit? ->
                // A finished fetch: the feed configuration is the remote config's
                // "feedConfigurations" JSON (none when it is absent or empty).
                val item = remoteConfigService.firebaseInstance.all["feedConfigurations"]?.asString()
                    ?.takeIf { it.isNotEmpty() }?.let { JsonParser.fromJson(FeedConfigurationItem::class.java, it) }
                // Launched in viewModelScope, so a build still running is cancelled when the view
                // model is cleared.
                viewModelScope.launch {
                    buildUiState(item)
                }
            })

    init {
        // observeForever is not bound to any lifecycle owner, so the observer stays registered
        // until onCleared removes it.
        configLoadingState.observeForever(configObserver)
    }

    override fun onCleared() {
        configLoadingState.removeObserver(configObserver)
        super.onCleared()
    }

    /**
     * Runs the poster fetch, the card fetch and the order load one after another before any
     * section is built, so the feed appears only after all three finish.
     */
    private suspend fun buildUiState(item: FeedConfigurationItem?) {

        val postersItems = fetchFeedItems("posters")
        val cardsItems = fetchFeedItems("cards")
        val orderProgress = loadLatestOrder()

        // The welcome section needs subtitle, image URL, both text colors and background color; if
        // any one is null, the whole section is dropped, while title and withBorder are passed on
        // as they are.
        val welcomeSection = item?.findSection(WELCOME_SECTION_ID)?.let { section ->
            section.block.data.subtitle?.let { subtitle ->
                section.block.data.imageUrl?.let { imageUrl ->
                    section.block.data.titleTextColor?.let { titleTextColor ->
                        section.block.data.subtitleTextColor?.let { subtitleTextColor ->
                            section.block.data.backgroundColor?.let { backgroundColor ->
                                WelcomeSection(
                                    title = section.block.data.title,
                                    subtitle = subtitle,
                                    imageUrl = imageUrl,
                                    titleColor = titleTextColor,
                                    subtitleColor = subtitleTextColor,
                                    backgroundColor = backgroundColor,
                                    withBorder = section.block.data.withBorder,
                                )
                            }
                        }
                    }
                }
            }
        }
        // The cards section needs the fetched card categories, a button label, a product name and
        // a non-empty cells list. The cells are only checked, while the categories shown come from
        // the catalog; for example, cells = [] gives null even when categories were fetched.
        val cardFeedSection = if (cardsItems != null) {
            item?.findSection(CARDS_SECTION_ID)?.let { section ->
                section.block.data.btnLabel?.let { ctaText ->
                    section.block.data.productName?.let { productName ->
                        if (!section.block.data.cells.isNullOrEmpty()) {
                            CustomizableProductSection(
                                productName = productName,
                                title = section.block.data.title,
                                customizableProductCategories = cardsItems,
                                buttonLabel = ctaText,
                            )
                        } else null
                    }
                }
            }
        } else null
        // Same rules as the cards section, applied to the posters section and the fetched poster
        // categories.
        val posterFeedSection = if (postersItems != null) {
            item?.findSection(POSTERS_SECTION_ID)?.let { section ->
                section.block.data.btnLabel?.let { ctaText ->
                    section.block.data.productName?.let { productName ->
                        if (!section.block.data.cells.isNullOrEmpty()) {
                            CustomizableProductSection(
                                productName = productName,
                                title = section.block.data.title,
                                customizableProductCategories = postersItems,
                                buttonLabel = ctaText,
                            )
                        } else null
                    }
                }
            }
        } else null
        // Shown only when the section carries a coupon; its title, description and code are copied
        // into the section.
        val couponSection = item?.findSection(COUPON_SECTION_ID)?.let { section ->
            section.block.data.coupon?.let { coupon ->
                CouponSection(
                    sectionTitle = section.block.data.title,
                    couponTitle = coupon.title,
                    couponDescription = coupon.description,
                    couponCode = coupon.code,
                )
            }
        }
        // Each product section is null when its id is absent from the configuration or it lists no
        // items.
        val bestSellersSection = productSection(item, BEST_SELLERS_SECTION_ID)
        val wallArtSection = productSection(item, WALL_ART_SECTION_ID)
        val giftSection = productSection(item, GIFTS_SECTION_ID)

        // Assigned on every build, even when the configuration is null; in that case every
        // configuration-driven section is null and only the order progress can be set.
        uiState = ProductsFeed(
            orderProgress = orderProgress,
            welcomeSection = welcomeSection,
            cardsSection = cardFeedSection,
            postersSection = posterFeedSection,
            bestSellersSection = bestSellersSection,
            couponSection = couponSection,
            wallArtSection = wallArtSection,
            giftsSection = giftSection,
        )

        // An open product details screen is not replaced by the feed
        if (uiStateReader.value !is ProductDetails) {
            uiState?.let {
                mutableListStateFlow.value = it
            }
        }
    }

    /**
     * Takes the first section with a matching id, so a later section with the same id is ignored.
     */
    private fun FeedConfigurationItem.findSection(id: String): Section? =
            sectionsWithCards.firstOrNull { it.id == id }

    /**
     * Maps every configured feed item one to one into a Product, keeping the configured order.
     */
    private fun productSection(item: FeedConfigurationItem?, sectionId: String): ProductSection? {
        return item?.findSection(sectionId)?.let { section ->
            val items = section.block.data.items
            if (!items.isNullOrEmpty()) {
                ProductSection(
                    products = items.mapTo(ArrayList()) { feedProduct ->
                        Product(
                            id = feedProduct.id,
                            title = feedProduct.title,
                            previewUrl = feedProduct.previewURL,
                            fromPrice = feedProduct.startingPrice,
                            raldaVo = feedProduct.raldaVo,
                            raldaVoId = feedProduct.raldaVoId,
                        )
                    },
                    title = section.block.data.title
                )
            } else null
        }
    }

    /**
     * On every resume the latest order's progress is loaded again; the feed is published anew only
     * when its status changed, with every other section carried over.
     */
    fun onResume() {
        // Does nothing until a feed has been built, since the order progress is merged into the
        // saved feed.
        viewModelScope.launch {
            val detailsFeed = uiState ?: return@launch
            val orderStatusTracking = loadLatestOrder()
            // Statuses are compared by reference. Both sides come from OrderProgressStatus
            // entries, so an order that vanished (null) or moved to a different entry counts as a
            // change, while null to null does not.
            if (detailsFeed.orderProgress?.status !== orderStatusTracking?.status) {
                val updatedFeed = detailsFeed.copy(orderProgress = orderStatusTracking)
                uiState = updatedFeed
                // The saved feed is always updated, but it is published only when no product
                // details are on screen; onBackPressed shows it later.
                if (mutableListStateFlow.value !is ProductDetails) {
                    mutableListStateFlow.value = updatedFeed
                }
            }
        }
    }

    /** Back from a product's details: the saved feed is shown again (nothing while none is saved). */
    fun onBackPressed() {
        // Restores the feed saved in uiState, replacing whatever the flow holds, including
        // Loading.
        uiState?.let { mutableListStateFlow.value = it }
    }

    /**
     * Must be called while the flow holds a ProductsFeed, because the cast throws otherwise; it
     * saves that feed so onBackPressed can restore it.
     */
    suspend fun loadProductFeed(productId: String): String? {
        uiState = mutableListStateFlow.value as ProductsFeed
        // Takes only the first value the catalog-and-products source emits. When unwrapping gives
        // nothing, the function returns null and leaves the flow as it was.
        val (catalog, products) = productsService.catalogAndProducts.asFlow().first().unwrap()
            as Pair<CatalogDomainModel, ProductsDomainModel>? ?: return null
        catalog.findCatalogProduct(productId)?.let { product ->
            val uiProduct = ProductDetails(
                product.id,
                product.images.previewUrl,
                product.name,
                product.description,
                (product.productIds as List<String>).mapTo(ArrayList()) { id ->
                    val productSize = requireNotNull(products.findProduct(id))
                    // Every size id of the product must resolve to a product size, or
                    // requireNotNull throws and no details are published.
                    val label = productSize.label
                    val price = productSize.price
                    // The shown price is the first tier's unit price with two decimals in US
                    // format, for example 12.5 becomes "12.50"; the currency check below runs only
                    // after this formatting.
                    val formattedPrice = "%.2f".format(Locale.US, price.tiers.map(TiersDomainModel::unitPrice).first().toFloat())
                    if (price.currency != "USD") {
                        throw IllegalStateException("currency is not handled: ${price.currency}")
                    }
                    // Tier details exist only when a size has more than one price tier. Each tier
                    // becomes a triple of its starting quantity, "$" and its unit price with two
                    // decimals, for example (10, "$", "8.00").
                    SelectableProductSize(
                        id = id,
                        size = label.shortName,
                        price = formattedPrice,
                        hasRaldaVoTiers = (products.products.find { it.id == id }?.price?.tiers?.size ?: 0) > 1,
                        raldaVoTiers = if (price.tiers.size <= 1) null else RaldaVoTiers(
                            label.shortName,
                            label.name,
                            price.tiers.mapTo(ArrayList()) { tier ->
                                Triple(
                                    tier.from.toString(),
                                    when (price.currency) {
                                        "USD" -> "$"
                                        else -> throw IllegalStateException("currency is not handled: ${price.currency}")
                                    },
                                    "%.2f".format(Locale.US, tier.unitPrice),
                                )
                            },
                        )
                    )
                },
                (product.shortSellers as List<CatalogShortSellerDomainModel>).mapTo(ArrayList()) { seller ->
                    SortSeller(
                        icon = when (seller.id) {
                            // Seller ids 1 to 3 pick a specific icon; any other id falls back to a
                            // generic image icon.
                            1 -> R.drawable.ic_catalog_clock
                            2 -> R.drawable.ic_catalog_sparkles
                            3 -> R.drawable.ic_catalog_bulb
                            else -> R.drawable.ic_baseline_crop_original_24dp
                        },
                        text = seller.text,
                    )
                },
            )
            // Replaces the feed on screen with the details; the feed stays saved in uiState.
            mutableListStateFlow.value = uiProduct
        }

        // Looks the product up again and returns its first size id; this is null when the product
        // is missing or has no size ids, and in that case the flow is not changed.
        val productSizeId = catalog.findCatalogProduct(productId)?.productIds?.firstOrNull() as String? ?: return null
        return productSizeId
    }

    /**
     * The argument is used as the catalog list key ("posters" or "cards" in this class). Entries
     * that are not category homepages are dropped, and null is returned when the repository gives
     * no homepage.
     */
    suspend fun fetchFeedItems(productId: String) =
        (catalogRepository.getList(productId).unwrap() as CatalogHomepageDomainModel?)?.categoryHomepages
            ?.filterIsInstance<CatalogCategoryHomepageDomainModel>()?.map { categoryHomepage ->
            CustomizableProductCategory(
                categoryHomepage.id,
                categoryHomepage.name,
                categoryHomepage.previewUrl
            )
        }

    suspend fun loadLatestOrder(): OrderProgress? {
        // Without a stored latest order id, or with an empty one, no request is made and no
        // progress is shown.
        val orderId = keyValueStorage.get<String?>("latest_order_id_key", initialValue = null)
        if (orderId.isNullOrEmpty()) return null
        // Keeps the order only when its status matches an OrderProgressStatus entry. Previews are
        // taken from the first three items in reverse order, for example items a, b, c, d give c,
        // b, a.
        return (orderRepository.downloadFile(orderId).unwrap() as OrderDetailsDomainModel?)
            ?.takeIf { order ->
                OrderProgressStatus.entries.any { progress ->
                    progress.status == OrderStatus.findByName(order.status)
                }
            }
            ?.let { order ->
                OrderProgress(
                    orderId = order.id,
                    customerName = order.user.firstname,
                    estimatedPickupTime = order.estimatedPickupTime,
                    timeZone = order.store.timezone,
                    status = OrderProgressStatus.entries.first { progress ->
                        progress.status == OrderStatus.findByName(order.status)
                    }.status,
                    statuses = OrderProgressStatus.entries.map { it.status },
                    previewsUrl = order.items.take(3).reversed().mapTo(ArrayList()) { it.previewUrl },
                )
            }
    }

}

/**
 * Ids matched against each configured Section's id to pick the section behind each part of the
 * feed.
 */
const val BEST_SELLERS_SECTION_ID = "best_sellers_section"
const val WALL_ART_SECTION_ID = "wall_art_section"
const val GIFTS_SECTION_ID = "gifts_section"
const val WELCOME_SECTION_ID = "welcome_section"
const val CARDS_SECTION_ID = "cards_section"
const val POSTERS_SECTION_ID = "posters_section"
const val COUPON_SECTION_ID = "coupon_section"
