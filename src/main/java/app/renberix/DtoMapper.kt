/*
 * Turns objects read from remote data sources into the app's domain models. The conversion is
 * picked by the integer tag fixed at construction and run by invoke. As a Function1<Any?, Any?>,
 * an instance can be passed wherever a (Any?) -> Any? function is expected, and the caller casts
 * the result back to the type its tag yields. Each conversion reads its input from the top down,
 * copies every nested list element by element into a new ArrayList in the original order, and
 * hands the values to domain constructors. The tag is the only stored state and invoke keeps
 * everything else in locals, so one instance can serve any number of calls.
 */
package app.renberix


import com.quarera.core.model.upload.UploadInfoDomainModel
import com.quarera.services.remoteDatasource.catalog.CatalogCategoryDto
import com.quarera.services.remoteDatasource.catalog.CatalogCategoryHomepageDto
import com.quarera.services.remoteDatasource.catalog.CatalogCategoryProductPageSummaryDto
import com.quarera.services.remoteDatasource.catalog.CatalogCategorySummaryDto
import com.quarera.services.remoteDatasource.catalog.CatalogDto
import com.quarera.services.remoteDatasource.catalog.CatalogHomepageDto
import com.quarera.services.remoteDatasource.catalog.CatalogSectionDto
import com.quarera.services.remoteDatasource.catalog.DesignPageDto
import com.quarera.services.remoteDatasource.catalog.PageLayerDto
import com.quarera.services.remoteDatasource.catalog.WelraNixDto
import com.quarera.services.remoteDatasource.catalog.ProductPageCatalogTagDto
import com.quarera.services.remoteDatasource.catalog.ProductPageDto
import com.quarera.services.remoteDatasource.catalog.ProductPageMediaDto
import com.quarera.services.remoteDatasource.catalog.ProductPageProductDetailImageDto
import com.quarera.services.remoteDatasource.catalog.ProductPageProductDto
import com.quarera.services.remoteDatasource.catalog.ProductPageProductsWithFormatDto
import com.quarera.services.remoteDatasource.catalog.ProductPageSimulationDto
import com.quarera.services.remoteDatasource.catalog.ProductPageTierDto
import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.coupons.dto.CouponRecoveryInputDto
import com.quarera.services.remoteDatasource.coupons.dto.CouponsRecoveryInputDto
import com.quarera.services.remoteDatasource.editorcapabilities.EditorCapabilitiesDto
import com.quarera.services.remoteDatasource.surveys.SurveyDto
import com.quarera.services.remoteDatasource.surveys.SurveysDto
import com.quarera.services.remoteDatasource.uploadinfo.UploadInfoDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailSuggestionDto



import okhttp3.ResponseBody

import text.TextCodec


import app.survey.SurveyDomainModel
import app.survey.SurveysDomainModel

import app.checkout6.UserInfoEmailSuggestionDomainModel

import app.catalog.domain.CatalogCategoryHomepageDomainModel
import app.catalog.domain.CatalogHomepageDomainModel
import app.catalog.domain.CatalogV2CategoryDomainModel
import app.catalog.domain.CatalogV2CategoryProductPageSummaryDomainModel
import app.catalog.domain.CatalogV2CategorySummaryDomainModel
import app.catalog.domain.CatalogV2DomainModel
import app.catalog.domain.CatalogV2SectionDomainModel
import app.catalog.domain.DesignPageDomainModel
import app.catalog.domain.Layer
import app.catalog.domain.PageAssetLayerDomainModel
import app.catalog.domain.PageImageLayerDomainModel
import app.catalog.domain.PageLayerFontColorDomainModel
import app.catalog.domain.PageLayerFontDomainModel
import app.catalog.domain.PageLayerPositionDomainModel
import app.catalog.domain.PageLayerStyleDomainModel
import app.catalog.domain.PageTextLayerDomainModel
import app.catalog.domain.WelraNixDomainModel
import app.catalog.domain.ProductPageAugmentedRealityDomainModel
import app.catalog.domain.ProductPageBorderDomainModel
import app.catalog.domain.ProductPageBordersDomainModel
import app.catalog.domain.ProductPageCatalogTagDomainModel
import app.catalog.domain.ProductPageDomainModel
import app.catalog.domain.ProductPageDpiDomainModel
import app.catalog.domain.ProductPageMediaDomainModel
import app.catalog.domain.ProductPageMediaProductSizeDomainModel
import app.catalog.domain.ProductPageModelDomainModel
import app.catalog.domain.ProductPagePreviewOverlaysDomainModel
import app.catalog.domain.ProductPagePriceDomainModel
import app.catalog.domain.ProductPageProductDetailImageDomainModel
import app.catalog.domain.ProductPageProductDomainModel
import app.catalog.domain.ProductPageProductLabelsDomainModel
import app.catalog.domain.ProductPageProductsWithFormatDomainModel
import app.catalog.domain.ProductPageSimulationDomainModel
import app.catalog.domain.ProductPageSizeDomainModel
import app.catalog.domain.ProductPageSpecsDomainModel
import app.catalog.domain.ProductPageTierDomainModel
import app.catalog.domain.ProductPageVariantInfoDomainModel

import app.editor.model.EditorCapabilities
import app.editor.model.FontFamily
import app.editor.model.ImageFilterDomainModel
import app.editor.model.ItalicRange
import app.editor.model.SpecsDomainModel
import app.editor.model.StyleDomainModel
import app.editor.model.TextColor
import app.editor.model.WeightRange
import app.editor.model.WidthRange

import coupons.CouponRecoveryInput
import coupons.CouponsRecoveryInput
import coupons.ErrorModel

/**
 * Maps one input to one output, with the behaviour fixed by tag when the instance is built. Each
 * tag expects one input type. Tags 0, 8 and 11, and any tag outside 0..28, give Unit. Tags 1 and
 * 12 check for a String. Tags 3, 4, 6, 9, 26 and 28 return the input untouched. Tags 14, 16, 18,
 * 20 and 22 check for an ErrorDto. Tag 2 gives surveys, 5 upload info, 7 an email suggestion and
 * 10 normalized text. Tag 13 gives a catalog, 15 a category, 17 a catalog homepage, 19 a product
 * design and 21 a product page. Tag 23 gives coupon recovery input, 24 an error model and 25 the
 * byte stream of a response body. An input of the wrong type for the tag fails at the first cast,
 * so each caller must pair its tag with the matching input type.
 */
class DtoMapper(val tag: Int) : Function1<Any?, Any?> {

    /**
     * Only tag is forwarded to the primary constructor, so every branch of invoke behaves the same
     * whichever constructor created the instance. Two mappers built with the same tag produce the
     * same kind of result from the same input, and nothing passed as o changes which conversion
     * runs.
     */
    constructor(o: Any?, tag: Int) : this(tag)

    /**
     * The branch depends only on tag, never on p. Tags are tested in ascending order, one nesting
     * level per value, so a call makes up to 29 comparisons before reaching its case. A new tag
     * needs its own level above the innermost fallback; a value that no level tests lands in the
     * Unit branch and maps every input to Unit.
     */
    override fun invoke(p: Any?): Any? {
        // Every level holds two branches: tag != N descends one level deeper, and else holds the
        // case for tag N. The case for a tag therefore sits in the else of its own level, which
        // appears only after the whole deeper block has closed. Reading downwards, the cases show
        // up from tag 28 back to tag 0. For example, a mapper with tag 13 passes the levels for 0
        // through 12, takes the else at level 13 and converts a CatalogDto, never touching the
        // deeper levels.
        return when {
            // Tag 0 is the outermost else. p must be null or Unit, and the result is always Unit
            // whatever was passed.
            tag != 0 -> {

                when {
                    // When tag is 1, the else of this level casts p to String? and returns it. A
                    // String or null comes back as the same value, and any other type fails the
                    // cast with ClassCastException. No text is changed on this path. Tag 10 is the
                    // one that runs its input through TextCodec.normalize, and it also refuses
                    // null.
                    tag != 1 -> {

                        when {
                            // A tag of 2 reaches the surveys conversion in this level's else, far
                            // below. That conversion needs a non-null SurveysDto, so a null input
                            // fails the cast before any survey is read.
                            tag != 2 -> {

                                when {
                                    // When tag is 3, the else returns p with no cast at all. Any
                                    // value, including null, is accepted, and the caller receives
                                    // the very same reference it passed in, not a copy or a
                                    // converted object. A wrong-typed input is therefore never
                                    // caught here; it can only fail later, at the caller's own
                                    // cast.
                                    tag != 3 -> {

                                        when {
                                            // Tag 4 behaves exactly like tag 3. There is no check
                                            // on the input type and the identical object is
                                            // returned, so exchanging one of these two tags for
                                            // the other changes nothing a caller can observe.
                                            tag != 4 -> {

                                                when {
                                                    // With tag 5, control stops at this level and the
                                                    // upload-info conversion in its else runs. It needs
                                                    // a non-null UploadInfoDto and produces a new
                                                    // UploadInfoDomainModel rather than handing p back.
                                                    tag != 5 -> {

                                                        when {
                                                            // Tag 6 ends in a plain else that returns p uncast,
                                                            // so null and values of any type go straight back to
                                                            // the caller, and this level can never throw.
                                                            tag != 6 -> {

                                                                when {
                                                                    // A tag of 7 selects the email-suggestion conversion
                                                                    // in this level's else. The input must be a non-null
                                                                    // UserInfoEmailSuggestionDto, or the cast fails
                                                                    // before any field is read.
                                                                    tag != 7 -> {

                                                                        when {
                                                                            // Tag 8 is the else branch of this level and returns
                                                                            // Unit, accepting only null or Unit as input.
                                                                            tag != 8 -> {

                                                                                when {
                                                                                    // Tag 9's else is another untyped pass-through: p is
                                                                                    // returned as given. Unlike tags 1 and 12, it does
                                                                                    // not even require a String, so a wrong-typed value
                                                                                    // fails only wherever the caller later casts the
                                                                                    // result.
                                                                                    tag != 9 -> {

                                                                                        when {
                                                                                            // For tag 10, the else casts p to the non-null
                                                                                            // String type, so null fails here instead of passing
                                                                                            // through. The result is whatever
                                                                                            // TextCodec.normalize returns for that String. Tags
                                                                                            // 1 and 12 return a String untouched instead.
                                                                                            tag != 10 -> {

                                                                                                when {
                                                                                                    // Tag 11 is the else branch of this level and
                                                                                                    // returns Unit under the same null-or-Unit rule as
                                                                                                    // tags 0 and 8.
                                                                                                    tag != 11 -> {

                                                                                                        when {
                                                                                                            // Tag 12 follows the same rule as tag 1: p is cast
                                                                                                            // to String? and returned as is. Null and any String
                                                                                                            // pass, and every other type fails the cast.
                                                                                                            tag != 12 -> {

                                                                                                                when {
                                                                                                                    // A tag of 13 selects the catalog conversion. It
                                                                                                                    // needs a non-null CatalogDto and builds a
                                                                                                                    // CatalogV2DomainModel from the catalog's sections
                                                                                                                    // and category summaries.
                                                                                                                    tag != 13 -> {

                                                                                                                        when {
                                                                                                                            // Tag 14's else casts p to ErrorDto? and returns it.
                                                                                                                            // Null or an ErrorDto comes back as the same object
                                                                                                                            // and is not turned into an ErrorModel as tag 24
                                                                                                                            // does; any other type fails the cast. The even tags
                                                                                                                            // 14 to 22 all behave this way, each one following
                                                                                                                            // one of the conversions at 13, 15, 17, 19 and 21.
                                                                                                                            tag != 14 -> {

                                                                                                                                when {
                                                                                                                                    // With tag 15 the category conversion runs. It needs
                                                                                                                                    // a non-null CatalogCategoryDto, copies the category
                                                                                                                                    // fields and rebuilds the category's product page
                                                                                                                                    // summaries.
                                                                                                                                    tag != 15 -> {

                                                                                                                                        when {
                                                                                                                                            // Tag 16 ends in the ErrorDto? pass-through. The
                                                                                                                                            // same ErrorDto instance, or null, is returned, and
                                                                                                                                            // its code and message are not copied anywhere.
                                                                                                                                            tag != 16 -> {

                                                                                                                                                when {
                                                                                                                                                    // Tag 17 picks the catalog homepage conversion. It
                                                                                                                                                    // requires a non-null CatalogHomepageDto and
                                                                                                                                                    // rebuilds the homepage's list of category entries.
                                                                                                                                                    tag != 17 -> {

                                                                                                                                                        when {
                                                                                                                                                            // Tag 18 is again the ErrorDto? pass-through. A
                                                                                                                                                            // value of another type, such as a
                                                                                                                                                            // CatalogHomepageDto sent with this tag instead of
                                                                                                                                                            // 17, fails the cast rather than being converted.
                                                                                                                                                            tag != 18 -> {

                                                                                                                                                                when {
                                                                                                                                                                    // Tag 19 selects the design conversion for a
                                                                                                                                                                    // WelraNixDto. It is the only branch here that
                                                                                                                                                                    // inspects string values inside its input. Besides
                                                                                                                                                                    // cast failures, it can throw
                                                                                                                                                                    // IllegalArgumentException for missing layer fields
                                                                                                                                                                    // or an unknown layer type.
                                                                                                                                                                    tag != 19 -> {

                                                                                                                                                                        when {
                                                                                                                                                                            tag != 20 -> {

                                                                                                                                                                                when {
                                                                                                                                                                                    // With tag 21 the product page conversion runs. It
                                                                                                                                                                                    // is the deepest of the conversions, descending
                                                                                                                                                                                    // through media, products grouped by format, prices,
                                                                                                                                                                                    // specs and catalog tags, and it needs a non-null
                                                                                                                                                                                    // ProductPageDto.
                                                                                                                                                                                    tag != 21 -> {

                                                                                                                                                                                        when {
                                                                                                                                                                                            tag != 22 -> {

                                                                                                                                                                                                when {
                                                                                                                                                                                                    // Tag 23 selects the coupon recovery conversion,
                                                                                                                                                                                                    // whose input must be a non-null
                                                                                                                                                                                                    // CouponsRecoveryInputDto. Null fails the cast there
                                                                                                                                                                                                    // rather than giving an empty result.
                                                                                                                                                                                                    tag != 23 -> {

                                                                                                                                                                                                        when {
                                                                                                                                                                                                            // Tag 24 is the only tag whose else converts an
                                                                                                                                                                                                            // ErrorDto into an ErrorModel. The neighbouring
                                                                                                                                                                                                            // error tags return the ErrorDto itself, so a caller
                                                                                                                                                                                                            // expecting ErrorModel must use exactly 24.
                                                                                                                                                                                                            tag != 24 -> {

                                                                                                                                                                                                                when {
                                                                                                                                                                                                                    // Tag 25's else calls source() on a non-null okhttp3
                                                                                                                                                                                                                    // ResponseBody and returns an InputStream over that
                                                                                                                                                                                                                    // source. The stream reads straight from the body's
                                                                                                                                                                                                                    // source, not from bytes copied here. The response
                                                                                                                                                                                                                    // content is consumed as the caller reads, and the
                                                                                                                                                                                                                    // body has to stay open until the caller has
                                                                                                                                                                                                                    // finished reading.
                                                                                                                                                                                                                    tag != 25 -> {

                                                                                                                                                                                                                        when {
                                                                                                                                                                                                                            // Tag 26's else returns p as it came, with no type
                                                                                                                                                                                                                            // check. This level therefore never fails, whatever
                                                                                                                                                                                                                            // the input.
                                                                                                                                                                                                                            tag != 26 -> {

                                                                                                                                                                                                                                when {
                                                                                                                                                                                                                                    // Tag 27 selects the editor capabilities conversion
                                                                                                                                                                                                                                    // below. It is the only branch that builds font,
                                                                                                                                                                                                                                    // image filter and text color models, and it
                                                                                                                                                                                                                                    // requires a non-null EditorCapabilitiesDto.
                                                                                                                                                                                                                                    tag != 27 -> {

                                                                                                                                                                                                                                        when {
                                                                                                                                                                                                                                            // Only a tag of exactly 28 takes this level's else
                                                                                                                                                                                                                                            // and gets p back untouched. Every value that fails
                                                                                                                                                                                                                                            // this last test as well falls into the Unit branch.
                                                                                                                                                                                                                                            tag != 28 -> {
                                                                                                                                                                                                                                                // Reached by every tag that no level above matched,
                                                                                                                                                                                                                                                // meaning negative values and values above 28. The
                                                                                                                                                                                                                                                // cast accepts null or Unit and fails on anything
                                                                                                                                                                                                                                                // else. The result is always the Unit object, never
                                                                                                                                                                                                                                                // p.
                                                                                                                                                                                                                                                p as Unit?
                                                                                                                                                                                                                                                Unit
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                            else -> p
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                    else -> {

                                                                                                                                                                                                                                        // Tag 27 builds EditorCapabilities from three
                                                                                                                                                                                                                                        // independent lists, each converted in its own loop:
                                                                                                                                                                                                                                        // image filters first, then text colors, then font
                                                                                                                                                                                                                                        // families. The finished lists are handed to the
                                                                                                                                                                                                                                        // constructor in a different order, font families
                                                                                                                                                                                                                                        // first, so each list's position in that call must
                                                                                                                                                                                                                                        // be kept as written.
                                                                                                                                                                                                                                        val dto = p as EditorCapabilitiesDto

                                                                                                                                                                                                                                        val imageFilters = dto.imageFilters
                                                                                                                                                                                                                                        // Presizes the list. When imageFilters is a
                                                                                                                                                                                                                                        // Collection its size is used, so four filters give
                                                                                                                                                                                                                                        // a list that starts with room for four and never
                                                                                                                                                                                                                                        // grows. Any other Iterable starts at capacity 10
                                                                                                                                                                                                                                        // and grows as needed. An empty source gives an
                                                                                                                                                                                                                                        // empty list, never null. The same sizing recurs for
                                                                                                                                                                                                                                        // every list this mapper builds.
                                                                                                                                                                                                                                        val imageFilterModels = ArrayList<ImageFilterDomainModel>((if (imageFilters is Collection<*>) imageFilters.size else 10))

                                                                                                                                                                                                                                        for (item in imageFilters) {
                                                                                                                                                                                                                                            // Each element is cast on its own. An element of any
                                                                                                                                                                                                                                            // other type stops the whole mapping with
                                                                                                                                                                                                                                            // ClassCastException, and the lists built so far are
                                                                                                                                                                                                                                            // lost, because they live only in locals of this
                                                                                                                                                                                                                                            // call.
                                                                                                                                                                                                                                            val imageFilterDto = item as EditorCapabilitiesDto.ImageFilterDto

                                                                                                                                                                                                                                            val id = imageFilterDto.id
                                                                                                                                                                                                                                            val name = imageFilterDto.name
                                                                                                                                                                                                                                            val matrix = imageFilterDto.matrix
                                                                                                                                                                                                                                            val enabled = imageFilterDto.enabled
                                                                                                                                                                                                                                            // The matrix entries are converted one by one with
                                                                                                                                                                                                                                            // toFloat, giving a new list of the same length and
                                                                                                                                                                                                                                            // order. If the entries are Doubles, extra precision
                                                                                                                                                                                                                                            // is rounded away, and values beyond Float's range
                                                                                                                                                                                                                                            // become infinities. id, name and enabled are passed
                                                                                                                                                                                                                                            // through unchanged.
                                                                                                                                                                                                                                            val imageFilter = ImageFilterDomainModel(id, name, matrix.map { it.toFloat() }, enabled)
                                                                                                                                                                                                                                            imageFilterModels.add(imageFilter)
                                                                                                                                                                                                                                        }

                                                                                                                                                                                                                                        val textColors = dto.textColors
                                                                                                                                                                                                                                        val textColorModels = ArrayList<TextColor>((if (textColors is Collection<*>) textColors.size else 10))

                                                                                                                                                                                                                                        for (item in textColors) {
                                                                                                                                                                                                                                            // Every text color element must be a TextColorDto.
                                                                                                                                                                                                                                            // Colors keep their source order, so the position of
                                                                                                                                                                                                                                            // a color in the result equals its position in
                                                                                                                                                                                                                                            // dto.textColors.
                                                                                                                                                                                                                                            val textColorDto = item as EditorCapabilitiesDto.TextColorDto

                                                                                                                                                                                                                                            val red = textColorDto.r
                                                                                                                                                                                                                                            val green = textColorDto.g
                                                                                                                                                                                                                                            val blue = textColorDto.b
                                                                                                                                                                                                                                            val alpha = textColorDto.a
                                                                                                                                                                                                                                            // TextColor receives the channels as alpha, blue,
                                                                                                                                                                                                                                            // green, red, the reverse of the r, g, b, a order
                                                                                                                                                                                                                                            // read above. For example, r=255, g=128, b=0, a=1 is
                                                                                                                                                                                                                                            // passed as TextColor(1, 0, 128, 255). The text
                                                                                                                                                                                                                                            // layer colors in the design conversion use
                                                                                                                                                                                                                                            // PageLayerFontColorDomainModel with red first
                                                                                                                                                                                                                                            // instead.
                                                                                                                                                                                                                                            val textColor = TextColor(alpha, blue, green, red)
                                                                                                                                                                                                                                            textColorModels.add(textColor)
                                                                                                                                                                                                                                        }

                                                                                                                                                                                                                                        val fontFamilies = dto.fontFamilies
                                                                                                                                                                                                                                        val fontFamilyModels = ArrayList<FontFamily>((if (fontFamilies is Collection<*>) fontFamilies.size else 10))

                                                                                                                                                                                                                                        // Families are converted one at a time, and each
                                                                                                                                                                                                                                        // family's styles are converted inside its own
                                                                                                                                                                                                                                        // iteration. Styles therefore stay attached to the
                                                                                                                                                                                                                                        // family they came from. Two families with three and
                                                                                                                                                                                                                                        // one styles give two FontFamily objects holding
                                                                                                                                                                                                                                        // three and one StyleDomainModel, in source order.
                                                                                                                                                                                                                                        for (item in fontFamilies) {
                                                                                                                                                                                                                                            val fontFamilyDto = item as EditorCapabilitiesDto.FontFamilyDto

                                                                                                                                                                                                                                            val familyName = fontFamilyDto.name
                                                                                                                                                                                                                                            val styles = fontFamilyDto.styles
                                                                                                                                                                                                                                            // A fresh list is created for every family. Reusing
                                                                                                                                                                                                                                            // one list across iterations would pile every
                                                                                                                                                                                                                                            // family's styles into each FontFamily.
                                                                                                                                                                                                                                            val styleModels = ArrayList<StyleDomainModel>((if (styles is Collection<*>) styles.size else 10))

                                                                                                                                                                                                                                            for (item in styles) {
                                                                                                                                                                                                                                                val styleDto = item as EditorCapabilitiesDto.FontFamilyDto.StyleDto

                                                                                                                                                                                                                                                val styleName = styleDto.name
                                                                                                                                                                                                                                                val specs = styleDto.specs

                                                                                                                                                                                                                                                // The three flags are copied as given. Every style
                                                                                                                                                                                                                                                // must still carry italic, weight and width ranges,
                                                                                                                                                                                                                                                // because the ranges below are read without null
                                                                                                                                                                                                                                                // checks whatever isVariable says.
                                                                                                                                                                                                                                                val bold = specs.isBold
                                                                                                                                                                                                                                                val italic = specs.isItalic
                                                                                                                                                                                                                                                val variable = specs.isVariable

                                                                                                                                                                                                                                                val italicRange = specs.italicRange
                                                                                                                                                                                                                                                val defaultValue = italicRange.default
                                                                                                                                                                                                                                                val maxValue = italicRange.max
                                                                                                                                                                                                                                                val minValue = italicRange.min
                                                                                                                                                                                                                                                val step = italicRange.step
                                                                                                                                                                                                                                                // ItalicRange takes default, max, min, step, with
                                                                                                                                                                                                                                                // max placed before min. WeightRange and WidthRange
                                                                                                                                                                                                                                                // below use the same argument order, so all three
                                                                                                                                                                                                                                                // ranges are built the same way.
                                                                                                                                                                                                                                                val italicRangeModel = ItalicRange(defaultValue, maxValue, minValue, step)

                                                                                                                                                                                                                                                val weightRange = specs.weightRange
                                                                                                                                                                                                                                                val weightDefault = weightRange.default
                                                                                                                                                                                                                                                val weightMax = weightRange.max
                                                                                                                                                                                                                                                val weightMin = weightRange.min
                                                                                                                                                                                                                                                val weightStep = weightRange.step
                                                                                                                                                                                                                                                // Same default, max, min, step order as the italic
                                                                                                                                                                                                                                                // range, read from the style's weightRange.
                                                                                                                                                                                                                                                val weightRangeModel = WeightRange(weightDefault, weightMax, weightMin, weightStep)

                                                                                                                                                                                                                                                val widthRange = specs.widthRange
                                                                                                                                                                                                                                                val widthDefault = widthRange.default
                                                                                                                                                                                                                                                val widthMax = widthRange.max
                                                                                                                                                                                                                                                val widthMin = widthRange.min
                                                                                                                                                                                                                                                val widthStep = widthRange.step
                                                                                                                                                                                                                                                // Completes the third range, again with default
                                                                                                                                                                                                                                                // first and min after max.
                                                                                                                                                                                                                                                val widthRangeModel = WidthRange(widthDefault, widthMax, widthMin, widthStep)
                                                                                                                                                                                                                                                // SpecsDomainModel takes the flags first and then
                                                                                                                                                                                                                                                // the italic, weight and width ranges, in that
                                                                                                                                                                                                                                                // order.
                                                                                                                                                                                                                                                val capabilitiesSpecs = SpecsDomainModel(bold, italic, variable, italicRangeModel, weightRangeModel, widthRangeModel)

                                                                                                                                                                                                                                                val url = styleDto.url
                                                                                                                                                                                                                                                // The style's url is read only after its specs are
                                                                                                                                                                                                                                                // built, but it still belongs to the same style,
                                                                                                                                                                                                                                                // because all three values come from the same
                                                                                                                                                                                                                                                // styleDto in one iteration.
                                                                                                                                                                                                                                                val style = StyleDomainModel(styleName, capabilitiesSpecs, url)
                                                                                                                                                                                                                                                styleModels.add(style)
                                                                                                                                                                                                                                            }

                                                                                                                                                                                                                                            // FontFamily takes the list of styles before the
                                                                                                                                                                                                                                            // family name, although the name was read first in
                                                                                                                                                                                                                                            // this iteration.
                                                                                                                                                                                                                                            val fontFamily = FontFamily(styleModels, familyName)
                                                                                                                                                                                                                                            fontFamilyModels.add(fontFamily)
                                                                                                                                                                                                                                        }

                                                                                                                                                                                                                                        // EditorCapabilities takes font families, image
                                                                                                                                                                                                                                        // filters and text colors, in that order, which is
                                                                                                                                                                                                                                        // not the order the loops produced them in.
                                                                                                                                                                                                                                        val capabilities = EditorCapabilities(fontFamilyModels, imageFilterModels, textColorModels)
                                                                                                                                                                                                                                        capabilities
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                            else -> p
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    else -> (p as ResponseBody).source().inputStream()
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                            else -> {

                                                                                                                                                                                                                // Unlike the ErrorDto? pass-through tags, tag 24
                                                                                                                                                                                                                // requires a non-null ErrorDto. A null input fails
                                                                                                                                                                                                                // this cast instead of yielding null.
                                                                                                                                                                                                                val dto = p as ErrorDto

                                                                                                                                                                                                                val code = dto.code
                                                                                                                                                                                                                val message = dto.message

                                                                                                                                                                                                                // code and message go into a new ErrorModel in the
                                                                                                                                                                                                                // same order. The ErrorDto is only read and is not
                                                                                                                                                                                                                // returned.
                                                                                                                                                                                                                val model = ErrorModel(code, message)

                                                                                                                                                                                                                model
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                    else -> {

                                                                                                                                                                                                        // Tag 23: each coupon's code and description become
                                                                                                                                                                                                        // a CouponRecoveryInput, in the order of
                                                                                                                                                                                                        // dto.coupons. The wrapper is always built, so an
                                                                                                                                                                                                        // empty coupons list yields a CouponsRecoveryInput
                                                                                                                                                                                                        // holding an empty list rather than null.
                                                                                                                                                                                                        val dto = p as CouponsRecoveryInputDto

                                                                                                                                                                                                        val coupons = dto.coupons
                                                                                                                                                                                                        val couponInputs = ArrayList<CouponRecoveryInput>((if (coupons is Collection<*>) coupons.size else 10))

                                                                                                                                                                                                        for (item in coupons) {
                                                                                                                                                                                                            // Every coupon element must be a
                                                                                                                                                                                                            // CouponRecoveryInputDto. One element of another
                                                                                                                                                                                                            // type aborts the whole mapping, and no coupons are
                                                                                                                                                                                                            // returned.
                                                                                                                                                                                                            val couponDto = item as CouponRecoveryInputDto

                                                                                                                                                                                                            val couponCode = couponDto.code
                                                                                                                                                                                                            val description = couponDto.description
                                                                                                                                                                                                            val couponRecoveryInput = CouponRecoveryInput(couponCode, description)
                                                                                                                                                                                                            couponInputs.add(couponRecoveryInput)
                                                                                                                                                                                                        }

                                                                                                                                                                                                        // The list handed over is the one filled in the
                                                                                                                                                                                                        // loop, so its size equals the number of source
                                                                                                                                                                                                        // coupons. Three coupons give three entries, with
                                                                                                                                                                                                        // duplicates kept as they are.
                                                                                                                                                                                                        val couponsRecoveryInput = CouponsRecoveryInput(couponInputs)
                                                                                                                                                                                                        couponsRecoveryInput
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                            else -> p as ErrorDto?
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                    else -> {

                                                                                                                                                                                        // Tag 21 builds a ProductPageDomainModel in three
                                                                                                                                                                                        // passes over the input: media entries, then
                                                                                                                                                                                        // products grouped by format, then catalog tags. The
                                                                                                                                                                                        // page's own fields are read first and held in
                                                                                                                                                                                        // locals until the final constructor call at the end
                                                                                                                                                                                        // of this branch.
                                                                                                                                                                                        val dto = p as ProductPageDto

                                                                                                                                                                                        val id = dto.id
                                                                                                                                                                                        val name = dto.name
                                                                                                                                                                                        val description = dto.description
                                                                                                                                                                                        // id, name, description and licenseLegalLines are
                                                                                                                                                                                        // handed to the domain model exactly as read, with
                                                                                                                                                                                        // no conversion or defaulting.
                                                                                                                                                                                        val licenseLegalLines = dto.licenseLegalLines

                                                                                                                                                                                        val media = dto.media
                                                                                                                                                                                        val mediaModels = ArrayList<ProductPageMediaDomainModel>((if (media is Collection<*>) media.size else 10))

                                                                                                                                                                                        // Each media entry holds two nested lists,
                                                                                                                                                                                        // simulations and detail images, plus a required
                                                                                                                                                                                        // product size. All are converted inside this
                                                                                                                                                                                        // iteration, so they stay tied to the entry they
                                                                                                                                                                                        // came from.
                                                                                                                                                                                        for (item in media) {
                                                                                                                                                                                            val productPageMediaDto = item as ProductPageMediaDto

                                                                                                                                                                                            val format = productPageMediaDto.format
                                                                                                                                                                                            val designId = productPageMediaDto.designId

                                                                                                                                                                                            val simulations = productPageMediaDto.simulations
                                                                                                                                                                                            // A new simulation list is made for every media
                                                                                                                                                                                            // entry. Entries never share simulations, even when
                                                                                                                                                                                            // two entries have the same format or design id.
                                                                                                                                                                                            val simulationModels = ArrayList<ProductPageSimulationDomainModel>((if (simulations is Collection<*>) simulations.size else 10))

                                                                                                                                                                                            for (item in simulations) {
                                                                                                                                                                                                val simulationDto = item as ProductPageSimulationDto

                                                                                                                                                                                                val url = simulationDto.url
                                                                                                                                                                                                val width = simulationDto.width
                                                                                                                                                                                                val position = simulationDto.position
                                                                                                                                                                                                // url, width and position are copied as read. The
                                                                                                                                                                                                // list is not sorted by position; simulations keep
                                                                                                                                                                                                // the order in which the server listed them.
                                                                                                                                                                                                val productPageSimulation = ProductPageSimulationDomainModel(url, width, position)
                                                                                                                                                                                                simulationModels.add(productPageSimulation)
                                                                                                                                                                                            }

                                                                                                                                                                                            // The radio icons are passed on as read, with no
                                                                                                                                                                                            // conversion and no null handling of their own.
                                                                                                                                                                                            val productFormatRadioIcons = productPageMediaDto.productFormatRadioIcons

                                                                                                                                                                                            val productSize = productPageMediaDto.productSize

                                                                                                                                                                                            val min = productSize.min
                                                                                                                                                                                            val max = productSize.max
                                                                                                                                                                                            // productSize is read without a null check, so every
                                                                                                                                                                                            // media entry must carry one. Its min and max go
                                                                                                                                                                                            // into the size model in that order.
                                                                                                                                                                                            val productPageMediaProductSize = ProductPageMediaProductSizeDomainModel(min, max)

                                                                                                                                                                                            val productDetailsImages = productPageMediaDto.productDetailsImages
                                                                                                                                                                                            val detailImageModels = ArrayList<ProductPageProductDetailImageDomainModel>((if (productDetailsImages is Collection<*>) productDetailsImages.size else 10))

                                                                                                                                                                                            for (item in productDetailsImages) {
                                                                                                                                                                                                // Every detail image element must be a
                                                                                                                                                                                                // ProductPageProductDetailImageDto, or the cast
                                                                                                                                                                                                // aborts the mapping.
                                                                                                                                                                                                val productDetailsImageDto = item as ProductPageProductDetailImageDto

                                                                                                                                                                                                val imageUrl = productDetailsImageDto.url
                                                                                                                                                                                                val imagePosition = productDetailsImageDto.position
                                                                                                                                                                                                // Like the simulations, detail images keep their
                                                                                                                                                                                                // source order. position is copied and is not used
                                                                                                                                                                                                // to reorder the list.
                                                                                                                                                                                                val productPageProductDetailImage = ProductPageProductDetailImageDomainModel(imageUrl, imagePosition)
                                                                                                                                                                                                detailImageModels.add(productPageProductDetailImage)
                                                                                                                                                                                            }

                                                                                                                                                                                            // ProductPageMediaDomainModel takes the product size before the
                                                                                                                                                                                            // simulations, not in the order the parts were read
                                                                                                                                                                                            // above.
                                                                                                                                                                                            val productPageMedia = ProductPageMediaDomainModel(format, designId, productPageMediaProductSize, simulationModels, productFormatRadioIcons, detailImageModels)
                                                                                                                                                                                            mediaModels.add(productPageMedia)
                                                                                                                                                                                        }

                                                                                                                                                                                        val productsWithFormat = dto.productsWithFormat
                                                                                                                                                                                        val productsWithFormatModels = ArrayList<ProductPageProductsWithFormatDomainModel>((if (productsWithFormat is Collection<*>) productsWithFormat.size else 10))

                                                                                                                                                                                        // Products are grouped under their format. Each
                                                                                                                                                                                        // group holds its own product list, converted inside
                                                                                                                                                                                        // this iteration, so a product stays in the group it
                                                                                                                                                                                        // came from.
                                                                                                                                                                                        for (item in productsWithFormat) {
                                                                                                                                                                                            val productsWithFormatDto = item as ProductPageProductsWithFormatDto

                                                                                                                                                                                            val productsFormat = productsWithFormatDto.format

                                                                                                                                                                                            val products = productsWithFormatDto.products
                                                                                                                                                                                            // A new product list is made for every format group,
                                                                                                                                                                                            // so group sizes match the source. For example,
                                                                                                                                                                                            // groups of 2 and 5 products give models holding 2
                                                                                                                                                                                            // and 5.
                                                                                                                                                                                            val productModels = ArrayList<ProductPageProductDomainModel>((if (products is Collection<*>) products.size else 10))

                                                                                                                                                                                            for (item in products) {
                                                                                                                                                                                                val productDto = item as ProductPageProductDto

                                                                                                                                                                                                // The product id is kept in a local until the
                                                                                                                                                                                                // product model is assembled after labels, price and
                                                                                                                                                                                                // specs.
                                                                                                                                                                                                val productId = productDto.id

                                                                                                                                                                                                val labels = productDto.labels

                                                                                                                                                                                                val productName = labels.name
                                                                                                                                                                                                val shortName = labels.shortName
                                                                                                                                                                                                val size = labels.size
                                                                                                                                                                                                // labels is read without a null check, so every
                                                                                                                                                                                                // product needs one. Name, short name and size go
                                                                                                                                                                                                // into the labels model in that order.
                                                                                                                                                                                                val productPageProductLabels = ProductPageProductLabelsDomainModel(productName, shortName, size)

                                                                                                                                                                                                val price = productDto.price

                                                                                                                                                                                                val currency = price.currency

                                                                                                                                                                                                val tiers = price.tiers
                                                                                                                                                                                                // Tiers are converted in source order. Nothing here
                                                                                                                                                                                                // sorts them, merges them or checks that their from
                                                                                                                                                                                                // and to values are ordered.
                                                                                                                                                                                                val tierModels = ArrayList<ProductPageTierDomainModel>((if (tiers is Collection<*>) tiers.size else 10))

                                                                                                                                                                                                for (item in tiers) {
                                                                                                                                                                                                    val productPageTierDto = item as ProductPageTierDto

                                                                                                                                                                                                    val from = productPageTierDto.from
                                                                                                                                                                                                    val to = productPageTierDto.to
                                                                                                                                                                                                    val unitPrice = productPageTierDto.unitPrice
                                                                                                                                                                                                    // from, to and unitPrice are copied as read into one
                                                                                                                                                                                                    // tier model per source tier. Two tiers in give two
                                                                                                                                                                                                    // tiers out, unchanged.
                                                                                                                                                                                                    val productPageTier = ProductPageTierDomainModel(from, to, unitPrice)
                                                                                                                                                                                                    tierModels.add(productPageTier)
                                                                                                                                                                                                }

                                                                                                                                                                                                // ProductPagePriceDomainModel takes the tier list
                                                                                                                                                                                                // before the currency, although the currency was
                                                                                                                                                                                                // read first.
                                                                                                                                                                                                val productPagePrice = ProductPagePriceDomainModel(tierModels, currency)

                                                                                                                                                                                                val specs = productDto.specs

                                                                                                                                                                                                // specs and its size are read without null checks,
                                                                                                                                                                                                // so every product must carry both.
                                                                                                                                                                                                val specSize = specs.size

                                                                                                                                                                                                val minSize = specSize.min
                                                                                                                                                                                                val maxSize = specSize.max
                                                                                                                                                                                                val productPageSize = ProductPageSizeDomainModel(minSize, maxSize)

                                                                                                                                                                                                // borders is optional. When it is null the product
                                                                                                                                                                                                // gets null borders. When it is present, inner and
                                                                                                                                                                                                // outer are each resolved on their own below.
                                                                                                                                                                                                val borders = specs.borders

                                                                                                                                                                                                val totalBorders: ProductPageBordersDomainModel?

                                                                                                                                                                                                if (borders != null) {
                                                                                                                                                                                                    val innerDto = borders.inner

                                                                                                                                                                                                    // A missing inner border becomes four zeros instead
                                                                                                                                                                                                    // of null. For example, borders with no inner and an
                                                                                                                                                                                                    // outer of minStart 1, minEnd 2, maxStart 3, maxEnd
                                                                                                                                                                                                    // 4 give an inner of (0, 0, 0, 0) and an outer of
                                                                                                                                                                                                    // (1, 2, 3, 4).
                                                                                                                                                                                                    val minStart = if (innerDto != null) innerDto.minStart else 0.0F
                                                                                                                                                                                                    val minEnd = if (innerDto != null) innerDto.minEnd else 0.0F
                                                                                                                                                                                                    val maxStart = if (innerDto != null) innerDto.maxStart else 0.0F
                                                                                                                                                                                                    val maxEnd = if (innerDto != null) innerDto.maxEnd else 0.0F

                                                                                                                                                                                                    val inner = ProductPageBorderDomainModel(minStart, minEnd, maxStart, maxEnd)

                                                                                                                                                                                                    val outerDto = borders.outer

                                                                                                                                                                                                    // The outer border is defaulted independently of the
                                                                                                                                                                                                    // inner one. An absent outer gives 0.0F on all four
                                                                                                                                                                                                    // sides even when the inner is present.
                                                                                                                                                                                                    val outerMinStart = if (outerDto != null) outerDto.minStart else 0.0F
                                                                                                                                                                                                    val outerMinEnd = if (outerDto != null) outerDto.minEnd else 0.0F
                                                                                                                                                                                                    val outerMaxStart = if (outerDto != null) outerDto.maxStart else 0.0F
                                                                                                                                                                                                    val outerMaxEnd = if (outerDto != null) outerDto.maxEnd else 0.0F

                                                                                                                                                                                                    val outer = ProductPageBorderDomainModel(outerMinStart, outerMinEnd, outerMaxStart, outerMaxEnd)

                                                                                                                                                                                                    // Both border models are always non-null here. Only
                                                                                                                                                                                                    // a null borders object leads to the null in the
                                                                                                                                                                                                    // else branch.
                                                                                                                                                                                                    totalBorders = ProductPageBordersDomainModel(inner, outer)
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    totalBorders = null
                                                                                                                                                                                                }

                                                                                                                                                                                                // dpi is required for every product, being read
                                                                                                                                                                                                // without a null check. minDpi and maxDpi go into
                                                                                                                                                                                                // the dpi model in that order.
                                                                                                                                                                                                val dpi = specs.dpi

                                                                                                                                                                                                val minDpi = dpi.minDpi
                                                                                                                                                                                                val maxDpi = dpi.maxDpi
                                                                                                                                                                                                val productPageDpi = ProductPageDpiDomainModel(minDpi, maxDpi)

                                                                                                                                                                                                // The repeat flags are copied as read and not
                                                                                                                                                                                                // derived from the size or border values.
                                                                                                                                                                                                val repeatHorizontal = specs.repeatHorizontal
                                                                                                                                                                                                val repeatVertical = specs.repeatVertical

                                                                                                                                                                                                // supportedOrientations is passed on as read, with
                                                                                                                                                                                                // no conversion.
                                                                                                                                                                                                val supportedOrientations = specs.supportedOrientations

                                                                                                                                                                                                // previewOverlays is optional: null stays null. When
                                                                                                                                                                                                // present, landscape and portrait are copied as read
                                                                                                                                                                                                // into the overlay model.
                                                                                                                                                                                                val previewOverlays = specs.previewOverlays
                                                                                                                                                                                                val productPagePreviewOverlays: ProductPagePreviewOverlaysDomainModel?

                                                                                                                                                                                                if (previewOverlays != null) {
                                                                                                                                                                                                    val landscape = previewOverlays.landscape
                                                                                                                                                                                                    val portrait = previewOverlays.portrait
                                                                                                                                                                                                    productPagePreviewOverlays = ProductPagePreviewOverlaysDomainModel(landscape, portrait)
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    productPagePreviewOverlays = null
                                                                                                                                                                                                }

                                                                                                                                                                                                // There are two optional levels here. No
                                                                                                                                                                                                // augmentedReality gives a null model. An
                                                                                                                                                                                                // augmentedReality without a model gives an AR model
                                                                                                                                                                                                // that keeps enabled and holds a null model.
                                                                                                                                                                                                val augmentedReality = specs.augmentedReality
                                                                                                                                                                                                val productPageAugmentedReality: ProductPageAugmentedRealityDomainModel?

                                                                                                                                                                                                if (augmentedReality != null) {
                                                                                                                                                                                                    val arEnabled = augmentedReality.enabled

                                                                                                                                                                                                    // The 3D model is optional even when augmented
                                                                                                                                                                                                    // reality is present. Its url and name are copied
                                                                                                                                                                                                    // only when it exists.
                                                                                                                                                                                                    val model = augmentedReality.model
                                                                                                                                                                                                    val productPageModel: ProductPageModelDomainModel?

                                                                                                                                                                                                    if (model != null) {
                                                                                                                                                                                                        val modelUrl = model.url
                                                                                                                                                                                                        val modelName = model.name
                                                                                                                                                                                                        productPageModel = ProductPageModelDomainModel(modelUrl, modelName)
                                                                                                                                                                                                    } else {
                                                                                                                                                                                                        productPageModel = null
                                                                                                                                                                                                    }

                                                                                                                                                                                                    // The AR model is built whenever augmentedReality
                                                                                                                                                                                                    // exists, whether enabled is true or false.
                                                                                                                                                                                                    productPageAugmentedReality = ProductPageAugmentedRealityDomainModel(arEnabled, productPageModel)
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    productPageAugmentedReality = null
                                                                                                                                                                                                }

                                                                                                                                                                                                // editMode, pageCount and bleedSize are passed on as
                                                                                                                                                                                                // read, with no defaults.
                                                                                                                                                                                                val editMode = specs.editMode
                                                                                                                                                                                                val pageCount = specs.pageCount
                                                                                                                                                                                                val bleedSize = specs.bleedSize

                                                                                                                                                                                                // variantInfo is optional: a null source gives a
                                                                                                                                                                                                // null variant. A present one copies id, type,
                                                                                                                                                                                                // bundle and border in that order.
                                                                                                                                                                                                val variantInfo = specs.variantInfo
                                                                                                                                                                                                val productPageVariantInfo: ProductPageVariantInfoDomainModel?

                                                                                                                                                                                                if (variantInfo != null) {
                                                                                                                                                                                                    val variantId = variantInfo.id
                                                                                                                                                                                                    val type = variantInfo.type
                                                                                                                                                                                                    val bundle = variantInfo.bundle
                                                                                                                                                                                                    val variantBorder = variantInfo.border
                                                                                                                                                                                                    productPageVariantInfo = ProductPageVariantInfoDomainModel(variantId, type, bundle, variantBorder)
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    productPageVariantInfo = null
                                                                                                                                                                                                }

                                                                                                                                                                                                // ProductPageSpecsDomainModel takes twelve values in
                                                                                                                                                                                                // this fixed order. The optional ones (borders,
                                                                                                                                                                                                // preview overlays, augmented reality, variant info)
                                                                                                                                                                                                // may each be null independently.
                                                                                                                                                                                                val productPageSpecs = ProductPageSpecsDomainModel(productPageSize, totalBorders, productPageDpi, repeatHorizontal, repeatVertical, supportedOrientations, productPagePreviewOverlays, productPageAugmentedReality, editMode, pageCount, bleedSize, productPageVariantInfo)

                                                                                                                                                                                                // relatedSquareProductId is read after the specs and
                                                                                                                                                                                                // passed as the last constructor argument,
                                                                                                                                                                                                // unchanged.
                                                                                                                                                                                                val relatedSquareProductId = productDto.relatedSquareProductId

                                                                                                                                                                                                // The product model joins the id, labels, price and
                                                                                                                                                                                                // specs built in this iteration, together with the
                                                                                                                                                                                                // related square product id.
                                                                                                                                                                                                val productModel = ProductPageProductDomainModel(productId, productPageProductLabels, productPagePrice, productPageSpecs, relatedSquareProductId)
                                                                                                                                                                                                productModels.add(productModel)
                                                                                                                                                                                            }

                                                                                                                                                                                            // ProductPageProductsWithFormatDomainModel takes the
                                                                                                                                                                                            // product list before the format, although the
                                                                                                                                                                                            // format was read first.
                                                                                                                                                                                            val productsWithFormatModel = ProductPageProductsWithFormatDomainModel(productModels, productsFormat)
                                                                                                                                                                                            productsWithFormatModels.add(productsWithFormatModel)
                                                                                                                                                                                        }

                                                                                                                                                                                        // Catalog tags are converted last, in source order.
                                                                                                                                                                                        // An empty tag list gives an empty list, not null.
                                                                                                                                                                                        val tags = dto.tags
                                                                                                                                                                                        val tagModels = ArrayList<ProductPageCatalogTagDomainModel>((if (tags is Collection<*>) tags.size else 10))

                                                                                                                                                                                        for (item in tags) {
                                                                                                                                                                                            val productPageCatalogTagDto = item as ProductPageCatalogTagDto

                                                                                                                                                                                            val tagId = productPageCatalogTagDto.id
                                                                                                                                                                                            val label = productPageCatalogTagDto.label
                                                                                                                                                                                            val tagType = productPageCatalogTagDto.type
                                                                                                                                                                                            val group = productPageCatalogTagDto.group
                                                                                                                                                                                            // id, label, type and group are copied as read.
                                                                                                                                                                                            // Duplicate tags are kept as separate entries.
                                                                                                                                                                                            val catalogTag = ProductPageCatalogTagDomainModel(tagId, label, tagType, group)
                                                                                                                                                                                            tagModels.add(catalogTag)
                                                                                                                                                                                        }

                                                                                                                                                                                        // The page model receives the media, grouped
                                                                                                                                                                                        // products and tags after all three passes have
                                                                                                                                                                                        // finished, so an exception in any pass means no
                                                                                                                                                                                        // page is returned.
                                                                                                                                                                                        val productPageDomainModel = ProductPageDomainModel(id, name, description, licenseLegalLines, mediaModels, productsWithFormatModels, tagModels)

                                                                                                                                                                                        productPageDomainModel
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                            else -> p as ErrorDto?
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                    else -> {

                                                                                                                                                                        // Tag 19 converts a design: id, height and width are
                                                                                                                                                                        // copied, and each page's layers are turned into
                                                                                                                                                                        // typed Layer models chosen by the layer's type
                                                                                                                                                                        // string. Any missing required field or unknown type
                                                                                                                                                                        // aborts the whole design.
                                                                                                                                                                        val dto = p as WelraNixDto

                                                                                                                                                                        val productDesignId = dto.id
                                                                                                                                                                        val height = dto.height
                                                                                                                                                                        val width = dto.width

                                                                                                                                                                        val pages = dto.pages
                                                                                                                                                                        val pageModels = ArrayList<DesignPageDomainModel>((if (pages is Collection<*>) pages.size else 10))

                                                                                                                                                                        for (item in pages) {
                                                                                                                                                                            // Each page gets its own list of layers, and the
                                                                                                                                                                            // pages keep their source order in the result.
                                                                                                                                                                            val pageDto = item as DesignPageDto

                                                                                                                                                                            val layers = pageDto.layers
                                                                                                                                                                            val layerModels = ArrayList<Layer>((if (layers is Collection<*>) layers.size else 10))

                                                                                                                                                                            // layerIndex is the zero-based position of the layer
                                                                                                                                                                            // within its own page, and every layer type receives
                                                                                                                                                                            // it. It restarts at 0 for each page, so the value
                                                                                                                                                                            // is unique only within a page. For example, a page
                                                                                                                                                                            // with image, text and asset layers gives them 0, 1
                                                                                                                                                                            // and 2, and the next page starts again at 0.
                                                                                                                                                                            var layerIndex = 0
                                                                                                                                                                            for (layerDto in layers) {
                                                                                                                                                                                // This test can only be true after layerIndex has
                                                                                                                                                                                // wrapped past Int.MAX_VALUE to a negative number,
                                                                                                                                                                                // which takes more than 2147483647 layers on one
                                                                                                                                                                                // page. The loop then stops with ArithmeticException
                                                                                                                                                                                // instead of handing out negative indices.
                                                                                                                                                                                if (layerIndex < 0) throw ArithmeticException("Index overflow has happened.")

                                                                                                                                                                                // Each layer element must be a PageLayerDto, or the
                                                                                                                                                                                // cast aborts the whole design.
                                                                                                                                                                                val pageLayerDto = layerDto as PageLayerDto

                                                                                                                                                                                val layerType = pageLayerDto.type
                                                                                                                                                                                val rotation = pageLayerDto.rotation
                                                                                                                                                                                // position is read for every layer type before the
                                                                                                                                                                                // type is examined, so even a layer that later fails
                                                                                                                                                                                // as unknown must carry a position.
                                                                                                                                                                                val positionDto = pageLayerDto.position

                                                                                                                                                                                val layer: Layer

                                                                                                                                                                                // The comparisons are exact, case-sensitive string
                                                                                                                                                                                // matches, so a type such as "Image" does not match
                                                                                                                                                                                // and reaches the final else.
                                                                                                                                                                                if (layerType == "image") {
                                                                                                                                                                                    // An image layer must carry a url. Without one, the
                                                                                                                                                                                    // whole design mapping stops with
                                                                                                                                                                                    // IllegalArgumentException.
                                                                                                                                                                                    val layerImageUrl = pageLayerDto.url ?: throw IllegalArgumentException("Required value was null.")

                                                                                                                                                                                    val x = positionDto.x
                                                                                                                                                                                    val y = positionDto.y
                                                                                                                                                                                    val layerWidth = positionDto.width
                                                                                                                                                                                    val layerHeight = positionDto.height
                                                                                                                                                                                    val locked = positionDto.locked
                                                                                                                                                                                    // The image layer gets its url, its index within the
                                                                                                                                                                                    // page, its position and its rotation, in that
                                                                                                                                                                                    // order.
                                                                                                                                                                                    val imageLayerDomainModel = PageImageLayerDomainModel(layerImageUrl, layerIndex, PageLayerPositionDomainModel(x, y, layerWidth, layerHeight, locked), rotation)
                                                                                                                                                                                    layer = imageLayerDomainModel
                                                                                                                                                                                } else if (layerType == "asset") {
                                                                                                                                                                                    val x = positionDto.x
                                                                                                                                                                                    val y = positionDto.y
                                                                                                                                                                                    val layerWidth = positionDto.width
                                                                                                                                                                                    val layerHeight = positionDto.height
                                                                                                                                                                                    val locked = positionDto.locked
                                                                                                                                                                                    // An asset layer carries only its index, position
                                                                                                                                                                                    // and rotation. No url or text is read for it.
                                                                                                                                                                                    val assetLayerDomainModel = PageAssetLayerDomainModel(layerIndex, PageLayerPositionDomainModel(x, y, layerWidth, layerHeight, locked), rotation)
                                                                                                                                                                                    layer = assetLayerDomainModel
                                                                                                                                                                                } else if (layerType == "text") {
                                                                                                                                                                                    val x = positionDto.x
                                                                                                                                                                                    val y = positionDto.y
                                                                                                                                                                                    val layerWidth = positionDto.width
                                                                                                                                                                                    val layerHeight = positionDto.height
                                                                                                                                                                                    val locked = positionDto.locked
                                                                                                                                                                                    val layerPosition = PageLayerPositionDomainModel(x, y, layerWidth, layerHeight, locked)

                                                                                                                                                                                    val layerLabel = pageLayerDto.label.toString()
                                                                                                                                                                                    val text = pageLayerDto.text

                                                                                                                                                                                    val font = pageLayerDto.font
                                                                                                                                                                                    // If font is null, an exception is thrown. Once it
                                                                                                                                                                                    // is non-null, font can be used as non-null for the
                                                                                                                                                                                    // reads below.
                                                                                                                                                                                    font ?: throw IllegalArgumentException("Required value was null.")

                                                                                                                                                                                    val fontName = font.name
                                                                                                                                                                                    val fontUrl = font.url
                                                                                                                                                                                    val fontSize = font.size

                                                                                                                                                                                    val color = font.color

                                                                                                                                                                                    val red = color.r
                                                                                                                                                                                    val green = color.g
                                                                                                                                                                                    val blue = color.b
                                                                                                                                                                                    val alpha = color.a
                                                                                                                                                                                    // This model takes red, green, blue, alpha in that
                                                                                                                                                                                    // order. For example, r=255, g=128, b=0, a=1 gives
                                                                                                                                                                                    // (255, 128, 0, 1). That differs from TextColor in
                                                                                                                                                                                    // the editor capabilities branch, which takes alpha
                                                                                                                                                                                    // first.
                                                                                                                                                                                    val pageLayerFontColorDomainModel = PageLayerFontColorDomainModel(red, green, blue, alpha)

                                                                                                                                                                                    // The font model combines name, url and size with
                                                                                                                                                                                    // the color model built just above.
                                                                                                                                                                                    val pageLayerFontDomainModel = PageLayerFontDomainModel(fontName, fontUrl, fontSize, pageLayerFontColorDomainModel)

                                                                                                                                                                                    val lineHeight = pageLayerDto.lineHeight
                                                                                                                                                                                    // A missing line height ends the mapping with
                                                                                                                                                                                    // IllegalArgumentException rather than defaulting to
                                                                                                                                                                                    // any value.
                                                                                                                                                                                    lineHeight ?: throw IllegalArgumentException("Required value was null.")

                                                                                                                                                                                    // The line height is converted to Float whatever
                                                                                                                                                                                    // numeric type the input uses, before it is stored
                                                                                                                                                                                    // in the text layer.
                                                                                                                                                                                    val textLineHeight = lineHeight.toFloat()

                                                                                                                                                                                    val style = pageLayerDto.style
                                                                                                                                                                                    // style is the third required part of a text layer.
                                                                                                                                                                                    // A null style stops the mapping with the same
                                                                                                                                                                                    // exception as a missing font or line height.
                                                                                                                                                                                    style ?: throw IllegalArgumentException("Required value was null.")

                                                                                                                                                                                    val alignment = style.alignment
                                                                                                                                                                                    val textTransform = style.textTransform
                                                                                                                                                                                    val pageLayerStyleDomainModel = PageLayerStyleDomainModel(alignment, textTransform)

                                                                                                                                                                                    // PageTextLayerDomainModel takes the text before the
                                                                                                                                                                                    // label, then the line height, font and style, and
                                                                                                                                                                                    // finally the index, position and rotation shared
                                                                                                                                                                                    // with the other layer types.
                                                                                                                                                                                    val textLayerDomainModel = PageTextLayerDomainModel(text, layerLabel, textLineHeight, pageLayerFontDomainModel, pageLayerStyleDomainModel, layerIndex, layerPosition, rotation)
                                                                                                                                                                                    layer = textLayerDomainModel
                                                                                                                                                                                } else {
                                                                                                                                                                                    // The message names the offending type. The
                                                                                                                                                                                    // exception leaves invoke, so the pages already
                                                                                                                                                                                    // converted for this design are discarded.
                                                                                                                                                                                    throw IllegalArgumentException("Unknown layer type: " + pageLayerDto.type)
                                                                                                                                                                                }

                                                                                                                                                                                layerModels.add(layer)
                                                                                                                                                                                // The counter moves only after the layer has been
                                                                                                                                                                                // added, so each layer's index equals its position
                                                                                                                                                                                // in layerModels.
                                                                                                                                                                                layerIndex = layerIndex.inc()
                                                                                                                                                                            }

                                                                                                                                                                            // The page model holds its layers in source order,
                                                                                                                                                                            // which is also index order.
                                                                                                                                                                            val designPageDomainModel = DesignPageDomainModel(layerModels)
                                                                                                                                                                            pageModels.add(designPageDomainModel)
                                                                                                                                                                        }

                                                                                                                                                                        // WelraNixDomainModel takes id, height, width and
                                                                                                                                                                        // the page list, in that order.
                                                                                                                                                                        val welraNixDomainModel = WelraNixDomainModel(productDesignId, height, width, pageModels)
                                                                                                                                                                        welraNixDomainModel
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                            else -> p as ErrorDto?
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                    else -> {

                                                                                                                                                        // Tag 17 converts a catalog homepage: the homepage
                                                                                                                                                        // id and one model per category homepage, kept in
                                                                                                                                                        // source order. Ranks are copied and not used for
                                                                                                                                                        // sorting.
                                                                                                                                                        val dto = p as CatalogHomepageDto

                                                                                                                                                        val homepageId = dto.id

                                                                                                                                                        val categoryHomepages = dto.categoryHomepages
                                                                                                                                                        val categoryHomepageModels = ArrayList<CatalogCategoryHomepageDomainModel>((if (categoryHomepages is Collection<*>) categoryHomepages.size else 10))

                                                                                                                                                        for (item in categoryHomepages) {
                                                                                                                                                            val categoryHomepageDto = item as CatalogCategoryHomepageDto

                                                                                                                                                            val categoryId = categoryHomepageDto.id
                                                                                                                                                            val categoryName = categoryHomepageDto.name
                                                                                                                                                            val previewUrl = categoryHomepageDto.previewUrl
                                                                                                                                                            val iconUrl = categoryHomepageDto.iconUrl
                                                                                                                                                            // rank is carried over as read. Two categories with
                                                                                                                                                            // the same rank both stay, in the order they
                                                                                                                                                            // arrived.
                                                                                                                                                            val rank = categoryHomepageDto.rank
                                                                                                                                                            // CatalogCategoryHomepageDomainModel takes the preview and icon
                                                                                                                                                            // urls before the name, and rank last.
                                                                                                                                                            val categoryHomepage = CatalogCategoryHomepageDomainModel(categoryId, previewUrl, iconUrl, categoryName, rank)
                                                                                                                                                            categoryHomepageModels.add(categoryHomepage)
                                                                                                                                                        }

                                                                                                                                                        // CatalogHomepageDomainModel takes the category list
                                                                                                                                                        // before the homepage id, although the id was read
                                                                                                                                                        // first.
                                                                                                                                                        val catalogHomepageDomainModel = CatalogHomepageDomainModel(categoryHomepageModels, homepageId)
                                                                                                                                                        catalogHomepageDomainModel
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                            else -> p as ErrorDto?
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                    else -> {

                                                                                                                                        // Tag 15 converts one category. Its fields are
                                                                                                                                        // copied, and its product page summaries are rebuilt
                                                                                                                                        // in source order.
                                                                                                                                        val dto = p as CatalogCategoryDto

                                                                                                                                        val categoryId = dto.id
                                                                                                                                        val categoryName = dto.name
                                                                                                                                        val categoryDescription = dto.description
                                                                                                                                        val categoryRank = dto.rank
                                                                                                                                        val categoryPreviewUrl = dto.previewUrl
                                                                                                                                        // section is passed on as read, with no lookup or
                                                                                                                                        // conversion.
                                                                                                                                        val section = dto.section

                                                                                                                                        val productPages = dto.productPages
                                                                                                                                        val productPageModels = ArrayList<CatalogV2CategoryProductPageSummaryDomainModel>((if (productPages is Collection<*>) productPages.size else 10))

                                                                                                                                        for (item in productPages) {
                                                                                                                                            val productPageDto = item as CatalogCategoryProductPageSummaryDto

                                                                                                                                            val pageId = productPageDto.id
                                                                                                                                            val pageName = productPageDto.name
                                                                                                                                            val pagePreviewUrl = productPageDto.previewUrl
                                                                                                                                            val pageRank = productPageDto.rank
                                                                                                                                            // Each summary keeps id, name, previewUrl and rank
                                                                                                                                            // in that order. The list is not sorted by rank.
                                                                                                                                            val productPage = CatalogV2CategoryProductPageSummaryDomainModel(pageId, pageName, pagePreviewUrl, pageRank)
                                                                                                                                            productPageModels.add(productPage)
                                                                                                                                        }

                                                                                                                                        // The category model takes section as its sixth
                                                                                                                                        // argument, just before the product page list.
                                                                                                                                        val category = CatalogV2CategoryDomainModel(categoryId, categoryName, categoryDescription, categoryRank, categoryPreviewUrl, section, productPageModels)
                                                                                                                                        category
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                            else -> p as ErrorDto?
                                                                                                                        }
                                                                                                                    }
                                                                                                                    else -> {

                                                                                                                        // Tag 13 converts a catalog: id and name are copied,
                                                                                                                        // then sections and category summaries are rebuilt
                                                                                                                        // in two separate loops, each keeping source order.
                                                                                                                        val dto = p as CatalogDto

                                                                                                                        val catalogId = dto.id
                                                                                                                        val catalogName = dto.name

                                                                                                                        val sections = dto.sections
                                                                                                                        val sectionModels = ArrayList<CatalogV2SectionDomainModel>((if (sections is Collection<*>) sections.size else 10))

                                                                                                                        for (item in sections) {
                                                                                                                            val sectionDto = item as CatalogSectionDto

                                                                                                                            val sectionId = sectionDto.id
                                                                                                                            val sectionName = sectionDto.name
                                                                                                                            val sectionRank = sectionDto.rank
                                                                                                                            // Each section model keeps id, name and rank.
                                                                                                                            // Sections are not sorted or deduplicated.
                                                                                                                            val sectionModel = CatalogV2SectionDomainModel(sectionId, sectionName, sectionRank)
                                                                                                                            sectionModels.add(sectionModel)
                                                                                                                        }

                                                                                                                        val categories = dto.categories
                                                                                                                        val categoryModels = ArrayList<CatalogV2CategorySummaryDomainModel>((if (categories is Collection<*>) categories.size else 10))

                                                                                                                        for (item in categories) {
                                                                                                                            val categoryDto = item as CatalogCategorySummaryDto

                                                                                                                            val categoryId = categoryDto.id
                                                                                                                            val categorySection = categoryDto.section
                                                                                                                            val categoryName = categoryDto.name
                                                                                                                            val categoryPreviewUrl = categoryDto.previewUrl
                                                                                                                            val categoryRank = categoryDto.rank
                                                                                                                            // CatalogV2CategorySummaryDomainModel takes section
                                                                                                                            // second, right after the id, whereas the full
                                                                                                                            // category model at tag 15 takes it sixth.
                                                                                                                            val categoryModel = CatalogV2CategorySummaryDomainModel(categoryId, categorySection, categoryName, categoryPreviewUrl, categoryRank)
                                                                                                                            categoryModels.add(categoryModel)
                                                                                                                        }

                                                                                                                        // The catalog model takes id, name, sections and
                                                                                                                        // categories, so an empty input list shows up as an
                                                                                                                        // empty list in the model.
                                                                                                                        val catalogDomainModel = CatalogV2DomainModel(catalogId, catalogName, sectionModels, categoryModels)
                                                                                                                        catalogDomainModel
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                            else -> p as String?
                                                                                                        }
                                                                                                    }
                                                                                                    else -> {
                                                                                                        p as Unit?
                                                                                                        Unit
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            else -> TextCodec.normalize(p as String)
                                                                                        }
                                                                                    }
                                                                                    else -> p
                                                                                }
                                                                            }
                                                                            else -> {
                                                                                p as Unit?
                                                                                Unit
                                                                            }
                                                                        }
                                                                    }
                                                                    else -> {

                                                                        // Tag 7 needs a non-null UserInfoEmailSuggestionDto.
                                                                        // Its two fields are copied without any check that
                                                                        // relates suggestion to isValid.
                                                                        val dto = p as UserInfoEmailSuggestionDto

                                                                        val valid = dto.isValid
                                                                        val suggestion = dto.suggestion
                                                                        // The domain model takes the validity flag first and
                                                                        // the suggestion second.
                                                                        val userInfoEmailSuggestionDomainModel = UserInfoEmailSuggestionDomainModel(valid, suggestion)

                                                                        userInfoEmailSuggestionDomainModel
                                                                    }
                                                                }
                                                            }
                                                            else -> p
                                                        }
                                                    }
                                                    else -> {

                                                        // Tag 5 needs a non-null UploadInfoDto and copies
                                                        // its two fields into a new model.
                                                        val dto = p as UploadInfoDto

                                                        val uploadableUrl = dto.uploadableUrl
                                                        val storageKey = dto.storageKey
                                                        // UploadInfoDomainModel takes the uploadable url
                                                        // first and the storage key second.
                                                        val uploadInfoDomainModel = UploadInfoDomainModel(uploadableUrl, storageKey)

                                                        uploadInfoDomainModel
                                                    }
                                                }
                                            }
                                            else -> p
                                        }
                                    }
                                    else -> p
                                }
                            }
                            else -> {

                                // Tag 2 rebuilds the survey list: each survey keeps its id and
                                // html, and the surveys stay in source order.
                                val dto = p as SurveysDto

                                val surveys = dto.surveys
                                val surveyModels = ArrayList<SurveyDomainModel>((if (surveys is Collection<*>) surveys.size else 10))

                                for (item in surveys) {
                                    val surveyDto = item as SurveyDto

                                    val surveyId = surveyDto.id
                                    val html = surveyDto.html
                                    // Surveys are copied one for one. Duplicate ids are not
                                    // merged, so three source surveys always give three models.
                                    val survey = SurveyDomainModel(surveyId, html)
                                    surveyModels.add(survey)
                                }

                                // The wrapper is always built, so an empty survey list gives a
                                // SurveysDomainModel holding an empty list rather than null.
                                val surveysDomainModel = SurveysDomainModel(surveyModels)
                                surveysDomainModel
                            }
                        }
                    }
                    else -> p as String?
                }
            }
            else -> {
                p as Unit?
                Unit
            }
        }
    }
}
