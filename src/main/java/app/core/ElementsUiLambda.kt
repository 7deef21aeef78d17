/*
 * Wraps five unrelated bodies behind one single-argument function, chosen by kind: drawing a
 * checkbox with an animated check mark, passing a new text input value to a text field's change
 * handler, placing box children, starting a map's content coroutine, and registering three screens
 * on a navigation graph. The six constructor values are stored untouched and passed by position,
 * together with the receiver given to invoke, into the chosen Variant. Each Variant casts them to
 * the types it expects, so the order in which a caller supplies them must match its kind.
 */
package app.core

import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.layout.placeInBox
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.util.lerp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.stripe.android.uicore.elements.TextFieldController
import com.stripe.android.uicore.elements.TextFieldUIKt
import compose.ComposableBlock
import input.TextInputValue
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lambdas.MapLaunchLambda
import map.MapListeners
import map.MapUpdater
import maps.delegate.MapView
import model.AppModel
import navhost.addScreen
import screens.MainRoute
import screens.MainScreenContent
import screens.NavScreenContent
import screens.SecondRoute
import screens.ThirdRoute
import state.AppState

// Several lambda bodies merged into one class; [kind] selects the one that runs.
class ElementsUiLambda(
    val field0: Any?,
    val field1: Any?,
    val field2: Any?,
    val field3: Any?,
    val field4: Any?,
    val field5: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Feeds the text field body (kind 1) and reorders its arguments on the way. Error and content
     * description go into field1 and field2, and onValueChange into field3, which is exactly where
     * variant 1 reads them back.
     */
    constructor(
        controller: TextFieldController,
        onValueChange: Function1<*, *>,
        error: State<*>,
        contentDescription: State<*>,
        valueState: MutableState<*>,
        lastValueState: MutableState<*>,
    ) : this(controller, error, contentDescription, onValueChange, valueState, lastValueState, 1)

    /**
     * The receiver depends on kind: a DrawScope, a TextInputValue, a Placeable.PlacementScope, a
     * MapView or a NavGraphBuilder. Most bodies return Unit, while kind 1 returns whatever
     * handleValueChange returns.
     */
    override fun invoke(scopeOrReceiver: Any?): Any? {
        return variant(kind)
            .paint(
                obj0 = field0,
                obj1 = field1,
                obj2 = field2,
                obj3 = field3,
                obj4 = field4,
                obj5 = field5,
                receiver = scopeOrReceiver,
            )
    }

    /**
     * One shared shape for every body, so all six stored values reach it untyped and each body
     * restores their types by casting.
     */
    fun interface Variant {
        fun paint(
            obj0: Any?,
            obj1: Any?,
            obj2: Any?,
            obj3: Any?,
            obj4: Any?,
            obj5: Any?,
            receiver: Any?,
        ): Any?
    }

    companion object {
        /**
         * Any kind other than 0 to 3 falls through to the navigation body, so an unexpected kind
         * is not rejected here and fails only when its casts do not match.
         */
        fun variant(kind: Int): Variant =
            when (kind) {
                0 -> Variant { obj0, obj1, obj2, obj3, obj4, obj5, receiver ->
                    val checkCache = obj0 as CheckDrawingCache
                    val boxColorState = obj1 as State<*>
                    val borderColorState = obj2 as State<*>
                    val checkColorState = obj3 as State<*>
                    val checkFractionState = obj4 as State<*>
                    val gravitationState = obj5 as State<*>
                    val drawScope = receiver as DrawScope

                    // Box: filled when box and border colors match, else fill plus stroked border.
                    val strokeWidth = floor(drawScope.run { StrokeWidth.toPx() })
                    // Colors are read from State inside the draw call, so a change to any of these
                    // states only takes effect on the next draw.
                    val boxColor = boxColorState.value as Color
                    val borderColor = borderColorState.value as Color
                    val radius = drawScope.run { RadiusSize.toPx() }
                    // A stroke is centred on its outline, so the border is inset by half the
                    // stroke and shrunk by one full stroke to keep its outer edge on the box edge.
                    // For example, a 20 px box with a 2 px stroke gives a border rect at (1,1) of
                    // size 18, whose ink spans 0 to 20.
                    val halfStrokeWidth = strokeWidth / 2.0f
                    val boxStroke = Stroke(width = strokeWidth)
                    // Only the width is read, so the box is drawn as a square of that width
                    // whatever the height of the draw area.
                    val boxSize = drawScope.size.width
                    if (boxColor == borderColor) {
                        drawScope.drawRoundRect(
                            color = boxColor,
                            size = Size(boxSize, boxSize),
                            cornerRadius = CornerRadius(radius, radius),
                            style = Fill,
                        )
                    } else {
                        // The fill is inset by a whole stroke width so it sits inside the border's
                        // inner edge: 20 − 2·2 gives a 16 px fill at (2,2). The inner radius is
                        // clamped at zero so that a stroke wider than the corner radius cannot
                        // produce a negative corner.
                        val innerSize = boxSize - 2 * strokeWidth
                        val innerRadius = max(0.0f, radius - strokeWidth)
                        drawScope.drawRoundRect(
                            color = boxColor,
                            topLeft = Offset(strokeWidth, strokeWidth),
                            size = Size(innerSize, innerSize),
                            cornerRadius = CornerRadius(innerRadius, innerRadius),
                            style = Fill,
                        )
                        val borderSize = boxSize - strokeWidth
                        // The border's corner radius is measured to the stroke's centre line,
                        // hence radius minus half the stroke.
                        val borderRadius = radius - halfStrokeWidth
                        drawScope.drawRoundRect(
                            color = borderColor,
                            topLeft = Offset(halfStrokeWidth, halfStrokeWidth),
                            size = Size(borderSize, borderSize),
                            cornerRadius = CornerRadius(borderRadius, borderRadius),
                            style = boxStroke,
                        )
                    }

                    // Check mark: the path is trimmed to the current check fraction.
                    val checkColor = checkColorState.value as Color
                    // The visible part of the check is pathLength × checkFraction. A fraction of 0
                    // draws an empty segment and 1 draws the whole mark.
                    val checkFraction = (checkFractionState.value as Number).toFloat()
                    val gravitation = (gravitationState.value as Number).toFloat()
                    val checkStroke = Stroke(width = strokeWidth, cap = StrokeCap.Square)
                    val width = drawScope.size.width
                    // Gravitation blends between two shapes. At 0 the points are (0.2,0.5),
                    // (0.4,0.7) and (0.8,0.3) times the width, which is a tick. At 1 every y
                    // becomes 0.5 and the middle x becomes 0.5, which flattens the mark into a
                    // horizontal line.
                    val crossX = lerp(0.4f, 0.5f, gravitation)
                    val crossY = lerp(0.7f, 0.5f, gravitation)
                    val leftY = lerp(0.5f, 0.5f, gravitation)
                    val rightY = lerp(0.3f, 0.5f, gravitation)
                    // The cached Path objects are reused on every frame. Resetting first stops
                    // this frame's lines from being appended to the previous frame's.
                    checkCache.checkPath.reset()
                    val checkPath = checkCache.checkPath
                    checkPath.moveTo(0.2f * width, leftY * width)
                    checkPath.lineTo(crossX * width, crossY * width)
                    checkPath.lineTo(0.8f * width, width * rightY)
                    val pathMeasure = checkCache.pathMeasure
                    // With forceClosed false, the measured length covers only the two drawn lines
                    // and no closing segment back to the start.
                    pathMeasure.setPath(checkPath, false)
                    val pathToDraw = checkCache.pathToDraw
                    // getSegment adds to its destination, so the destination must be cleared
                    // before each trim.
                    pathToDraw.reset()
                    pathMeasure.getSegment(0.0f, pathMeasure.length * checkFraction, pathToDraw)
                    drawScope.drawPath(checkCache.pathToDraw, checkColor, style = checkStroke)
                    Unit
                }
                1 -> Variant { obj0, obj1, obj2, obj3, obj4, obj5, receiver ->
                    val controller = obj0 as TextFieldController
                    val onValueChange = obj3 as Function1<*, *>
                    val error = obj1 as State<*>
                    val contentDescription = obj2 as State<*>
                    val valueState = obj4 as MutableState<*>
                    val lastValueState = obj5 as MutableState<*>

                    // The receiver is the incoming text value. All state objects are handed on
                    // unchanged, so any updates to valueState and lastValueState happen inside
                    // handleValueChange.
                    TextFieldUIKt.handleValueChange(
                        controller,
                        onValueChange,
                        error,
                        contentDescription,
                        valueState,
                        lastValueState,
                        receiver as TextInputValue,
                    )
                }
                2 -> Variant { obj0, obj1, obj2, obj3, obj4, obj5, receiver ->
                    val placeables = obj0 as Array<Placeable?>
                    val measurables = obj1 as List<*>
                    val measureScope = obj2 as MeasureScope
                    val boxWidth = obj3 as Ref.IntRef
                    val boxHeight = obj4 as Ref.IntRef
                    val measurePolicy = obj5 as BoxMeasurePolicy
                    val placementScope = receiver as Placeable.PlacementScope

                    // placeables and measurables are parallel by index. Every slot must be filled
                    // before placement runs, because each entry is cast to a non-null Placeable.
                    // Width and height are read from the IntRefs at placement time, so values
                    // written during measurement after this lambda was built are the ones used.
                    placeables.forEachIndexed { index, placeable ->
                        placementScope.placeInBox(
                            placeable as Placeable,
                            measurables[index] as Measurable,
                            measureScope.layoutDirection,
                            boxWidth.element,
                            boxHeight.element,
                            measurePolicy.alignment,
                        )
                    }
                    Unit
                }
                3 -> Variant { obj0, obj1, obj2, obj3, obj4, obj5, receiver ->
                    val scope = obj0 as CoroutineScope
                    val mapUpdater = obj1 as MapUpdater
                    val parentComposition = obj2 as CompositionContext
                    val mapListeners = obj3 as MapListeners
                    val jobState = obj4 as MutableState<Any?>
                    val contentState = obj5 as MutableState<*>
                    val mapView = receiver as MapView

                    // Start the map's content coroutine only once.
                    if ((jobState.value as Job?) == null) {
                        // The content value is read once, at launch, and handed over as a value,
                        // not as the state. A later change to contentState is not passed to this
                        // coroutine.
                        val content = contentState.value as Function2<*, *, *>
                        // UNDISPATCHED on Main makes the coroutine start running in the caller's
                        // frame up to its first suspension. The Job is stored only after launch
                        // returns.
                        jobState.value = scope.launch(
                            Dispatchers.Main,
                            CoroutineStart.UNDISPATCHED,
                            MapLaunchLambda(
                                mapView,
                                mapListeners,
                                parentComposition,
                                mapUpdater,
                                content,
                                null,
                                7,
                            ) as suspend CoroutineScope.() -> Unit,
                        )
                    }
                    Unit
                }
                else -> Variant { obj0, obj1, obj2, obj3, obj4, obj5, receiver ->
                    val appModel = obj0 as AppModel
                    val appState = obj1 as AppState
                    val navController = obj2 as NavHostController
                    val onPrimary = obj3 as Function0<*>
                    val onSecondary = obj4 as Function0<*>
                    val onTertiary = obj5 as Function0<*>
                    val navGraphBuilder = receiver as NavGraphBuilder

                    // The main screen gets the model, the app state, the controller and all three
                    // callbacks, while the other two screens share one content class and receive
                    // only the controller and a selector of 0 or 1.
                    val mainContent = MainScreenContent(
                        appModel,
                        appState,
                        navController,
                        onPrimary,
                        onSecondary,
                        onTertiary,
                    )
                    val mainLambda = ComposableBlock(mainContent, -142221665, true)
                    // Screens are registered in the order main, second, third, each under its
                    // route class.
                    navGraphBuilder.addScreen(MainRoute::class, mainLambda)
                    val secondContent = NavScreenContent(navController, 0)
                    val secondLambda = ComposableBlock(secondContent, -1257680490, true)
                    navGraphBuilder.addScreen(SecondRoute::class, secondLambda)
                    val thirdContent = NavScreenContent(navController, 1)
                    val thirdLambda = ComposableBlock(thirdContent, 1231783511, true)
                    navGraphBuilder.addScreen(ThirdRoute::class, thirdLambda)
                    Unit
                }
            }
    }
}
