/*
 * Packs four captured values and a classId so that a composable chosen by classId can be invoked
 * later with a Composer. Every case except 16 casts the four Object fields back to the types its
 * target expects and forwards them with normalized changed flags. Case 16 does its own work: it
 * reads the current back-stack entry, looks for a screen title entry whose route matches, renders
 * a help screen with remembered callbacks, and tells the caller through a Function1 whether a
 * title was found.
 */
package app.screens;

import app.actions.ViewModelAction;
import app.albums.AlbumsScreenKt;
import app.albums.AlbumsViewModel;
import app.backstack.BackStackState;
import app.callbacks.ActionCallback;
import app.callbacks.ComposableBlock;
import app.callbacks.ComposableFunction2;
import app.checkout.recap.CheckoutScreensKt;
import app.checkout.recap.OrderRecapViewModel;
import app.checkout.ui2.StoreSelectionComposables;
import app.checkout4.CheckoutCustomerInfoViewModel;
import app.checkout5.TopBarScreenTitle;
import app.common.AnalyticsPair;
import app.common.SheetCallbacks;
import app.common.Unit;
import app.compose.ComposableLambda;
import app.data.DataSource;
import app.designer.ProductDetailsSuccess;
import app.domain.OrderHistoryItemDomainModel;
import app.errors.ErrorDetails;
import app.flow2.ObservedStateViewModel;
import app.frame.CropCalculator;
import app.gallery.PhotoGalleryViewModel;
import app.home.components.DispatchAction;
import app.install.AttributionReporter;
import app.navigation.ItemDescriptor;
import app.navigation.ItemList;
import app.navigation.NavigationEntry;
import app.orders2.OrderHistoryScreenKt;
import app.orders3.OrderDetailsViewModel;
import app.orders3.OrdersFlowKt;
import app.permission.UiSupport;
import app.permissions.PermissionManager;
import app.photos.PhotosEventHandler;
import app.pricing.PriceCalculator;
import app.results.Results;
import app.slider.SliderComposables;
import app.state.OrderViewModel;
import app.style.TextStyleConfig;
import app.textsize.TextSizeState;
import app.titles.ScreenTitleEntry;
import app.ui.catalog.CatalogComposables;
import app.ui.compose.TextSizeSheetKt;
import checkout3.CheckoutItems;
import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.z3_2;
import compose.lazy.LazyListUtils;
import compose.lazy.ListItemScope;
import compose.lazy.ListItemState;
import compose.modifier.ComposeModifier;
import compose.runtime.Composer;
import compose.runtime.ComposerConstants;
import compose.runtime.ComposerImpl;
import compose.runtime.ComposerKt;
import compose.runtime.EmptyComposeSlot;
import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import maps.delegate.ResourceLookup;
import welranix.navigation.NavigationRoute;

public final class LambdaAdapter implements ComposableFunction2 {
   // Selects which composable this instance renders.
   public final int classId;
   /**
    * The four captured values are typed Object because their meaning depends on classId. For
    * example, $subject is a modifier in case 0, a ProductDetailsSuccess in case 4 and an ItemList
    * in case 16.
    */
   public final Object $subject;
   public final Object $thankYouState;
   public final Object $argument;
   public final Object $handler;

   /**
    * The constructors differ only in which parameter lands in which field and, for some, a fixed
    * classId. Callers that pass classId must pair it with values of the types that case casts to,
    * or invoke throws ClassCastException.
    */
   public LambdaAdapter(Object subject, Object thankYouState, Object argument, SheetCallbacks handler, int i, int classId) {
      this.classId = classId;
      this.$subject = subject;
      this.$thankYouState = thankYouState;
      this.$argument = argument;
      this.$handler = handler;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int classId = this.classId;
      Unit unit = Unit.INSTANCE;
      Object handler = this.$handler;
      Object argument = this.$argument;
      Object thankYouState = this.$thankYouState;
      Object subject = this.$subject;
      // Most cases pass ComposerKt.normalizeChanged(1). Cases 9 and 11 pass other fixed values,
      // and case 16 reads changedArg directly.
      switch (classId) {
         case 0:
            a4_2.j((ComposeModifier)subject, (String)thankYouState, (AnalyticsPair)argument, (Function1)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 1:
            StoreSelectionComposables.ErrorState((ComposeModifier)subject, (ErrorDetails)argument, (String)thankYouState, (String)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 2:
            OrderHistoryScreenKt.OrderDetailsSection((ComposeModifier)subject, (OrderHistoryItemDomainModel)thankYouState, (Function1)handler, (Function1)argument, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 3:
            CropCalculator.showCropScreen((String)thankYouState, (AttributionReporter)subject, (OrderViewModel)argument, (ComposableBlock)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 4:
            CatalogComposables.ProductDetailsScreen((ProductDetailsSuccess)subject, (Function1)handler, (ActionCallback)thankYouState, (ActionCallback)argument, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 5:
            PriceCalculator.render((ItemList)subject, (AttributionReporter)thankYouState, (PermissionManager)argument, (ActionCallback)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 6:
            // Here thankYouState is passed first and subject second, unlike most cases.
            LazyListUtils.showList((ActionCallback)thankYouState, (ComposeModifier)subject, (ListItemState)argument, (ListItemScope)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 7:
            ResourceLookup.showGallery((PermissionManager)subject, (AttributionReporter)thankYouState, (PhotoGalleryViewModel)argument, (Function1)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 8:
            a4_2.b((String)thankYouState, (AttributionReporter)subject, (ObservedStateViewModel)argument, (Function1)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 9:
            ((SliderComposables)argument).drawIndicator((String)thankYouState, (ComposeModifier)subject, (TextStyleConfig)handler, (Composer)composerArg, ComposerKt.normalizeChanged(3073));
            return unit;
         case 10:
            AlbumsScreenKt.albumsScreen((ComposeModifier)subject, (AttributionReporter)thankYouState, (AlbumsViewModel)argument, (Function1)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 11:
            UiSupport.GalleryScreen((ComposeModifier)subject, (PhotosEventHandler)thankYouState, (ComposableLambda)argument, (Function1)handler, (Composer)composerArg, ComposerKt.normalizeChanged(385));
            return unit;
         case 12:
            z3_2.a((String)thankYouState, (String)subject, (NavigationRoute)argument, (Function1)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 13:
            Results.showResults((CheckoutCustomerInfoViewModel)subject, (CheckoutItems)thankYouState, (ActionCallback)argument, (ActionCallback)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 14:
            TextSizeSheetKt.TextSizeSheet((TextSizeState)subject, (Function1)handler, (ActionCallback)thankYouState, (ActionCallback)argument, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 15:
            CheckoutScreensKt.CheckoutScreen((CheckoutCustomerInfoViewModel)subject, (OrderRecapViewModel)thankYouState, (Function1)handler, (ActionCallback)argument, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
         case 16: {
            ItemList itemList = (ItemList)subject;
            Function1 onTitleMissing = (Function1)handler;
            ActionCallback onBack = (ActionCallback)thankYouState;
            OrderDetailsViewModel viewModel = (OrderDetailsViewModel)argument;
            Composer composer = (Composer)composerArg;
            int changed = (Integer)changedArg;
            // Case 16 handles skipping itself. When the low two bits of changed equal 2, shouldRun
            // is false. If shouldExecute then returns false, the group is skipped through
            // skipToGroupEnd.
            boolean shouldRun = (changed & 3) != 2;
            int forceFlag = changed & 1;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            if (composerImpl.shouldExecute(forceFlag, shouldRun)) {
               // Reads the current back-stack entry as state. A null entry leaves destination
               // null.
               NavigationEntry entry = (NavigationEntry)BackStackState.collectCurrentEntry(itemList, composerImpl).getValue();
               Unit shown = null;
               ItemDescriptor destination;
               if (entry != null) {
                  destination = entry.descriptor;
               } else {
                  destination = null;
               }

               // Finds the title entry whose route matches the current destination.
               Iterator iterator = ScreenTitleEntry.entries.iterator();
               Object candidate;
               // Walks the title entries in order. With a null destination no entry can match, so
               // the loop runs to the end and candidate becomes null. Otherwise it stops at the
               // first entry for which z3_2.t returns true for the destination and that entry's
               // route.
               while (true) {
                  if (!iterator.hasNext()) {
                     candidate = null;
                     break;
                  }
                  candidate = iterator.next();
                  ScreenTitleEntry titleEntry = (ScreenTitleEntry)candidate;
                  if (destination == null) {
                     continue;
                  }
                  int marker = ItemDescriptor.marker;
                  if (z3_2.t(destination, titleEntry.route)) {
                     break;
                  }
               }

               ScreenTitleEntry match = (ScreenTitleEntry)candidate;
               // With no match, an empty replace group is opened and closed at once. shown stays
               // null, so onTitleMissing receives TRUE below.
               if (match == null) {
                  composerImpl.startReplaceGroup(-985349149);
                  composerImpl.end(false);
               } else {
                  // The two branches use different group keys so their contents stay in separate
                  // groups across recompositions.
                  composerImpl.startReplaceGroup(-985349148);
                  // A match reports FALSE to onTitleMissing before the help screen is rendered
                  // with the entry's title and data source.
                  onTitleMissing.invoke(Boolean.FALSE);
                  TopBarScreenTitle title = match.title;
                  DataSource dataSource = match.dataSource;
                  // The back action is rebuilt only when the itemList instance or onBack has
                  // changed, or when nothing has been remembered yet. The non-short-circuit OR
                  // makes sure both change checks run.
                  boolean navigationChanged = composerImpl.changedInstance(itemList) | composerImpl.changed(onBack);
                  Object backAction = composerImpl.rememberedValue();
                  EmptyComposeSlot empty = ComposerConstants.EMPTY;
                  if (navigationChanged || backAction == empty) {
                     backAction = new DispatchAction(6, itemList, onBack);
                     composerImpl.updateRememberedValue(backAction);
                  }
                  ActionCallback onNavigate = (ActionCallback)backAction;
                  // The view-model action is remembered the same way, keyed only on the view model
                  // instance. It must stay after the back action, because remembered values are
                  // matched by their position within the group.
                  boolean viewModelChanged = composerImpl.changedInstance(viewModel);
                  Object viewModelAction = composerImpl.rememberedValue();
                  if (viewModelChanged || viewModelAction == empty) {
                     viewModelAction = new ViewModelAction(viewModel, 5);
                     composerImpl.updateRememberedValue(viewModelAction);
                  }
                  OrdersFlowKt.HelpScreen(title, dataSource, onNavigate, (ActionCallback)viewModelAction, composerImpl, 0);
                  composerImpl.end(false);
                  shown = unit;
               }

               // shown is set only on the match path, so TRUE is sent only when no title entry
               // matched.
               if (shown == null) {
                  onTitleMissing.invoke(Boolean.TRUE);
               }
               return unit;
            }
            // When skipped, nothing is re-rendered and onTitleMissing is not invoked.
            composerImpl.skipToGroupEnd();
            return unit;
         }
         // Any classId outside 0 to 16, negative ones included, renders HelpScreen with subject as
         // the title and thankYouState as the data source.
         default:
            OrdersFlowKt.HelpScreen((TopBarScreenTitle)subject, (DataSource)thankYouState, (ActionCallback)argument, (ActionCallback)handler, (Composer)composerArg, ComposerKt.normalizeChanged(1));
            return unit;
      }
   }

   /**
    * Takes thankYouState before subject and otherwise matches the first constructor, with all four
    * values untyped.
    */
   public LambdaAdapter(Object thankYouState, Object subject, Object argument, Object handler, int i, int classId) {
      this.classId = classId;
      this.$thankYouState = thankYouState;
      this.$subject = subject;
      this.$argument = argument;
      this.$handler = handler;
   }

   /**
    * Accepts the handler as a Function1 and the argument as SheetCallbacks, in that order.
    */
   public LambdaAdapter(Object subject, Object thankYouState, Function1 handler, SheetCallbacks argument, int i, int classId) {
      this.classId = classId;
      this.$subject = subject;
      this.$thankYouState = thankYouState;
      this.$handler = handler;
      this.$argument = argument;
   }

   /**
    * Fits the shape used by cases such as 4 and 14, where handler is a Function1 and the two other
    * slots are ActionCallbacks.
    */
   public LambdaAdapter(Object subject, Function1 handler, ActionCallback thankYouState, ActionCallback argument, int i, int classId) {
      this.classId = classId;
      this.$subject = subject;
      this.$handler = handler;
      this.$thankYouState = thankYouState;
      this.$argument = argument;
   }

   /**
    * Fixes classId 9, where argument is the SliderComposables instance whose drawIndicator is
    * called.
    */
   public LambdaAdapter(SliderComposables argument, String thankYouState, ComposeModifier subject, TextStyleConfig handler, int i) {
      this.classId = 9;
      this.$argument = argument;
      this.$thankYouState = thankYouState;
      this.$subject = subject;
      this.$handler = handler;
   }

   /**
    * Fixes classId 1, the StoreSelectionComposables.ErrorState path.
    */
   public LambdaAdapter(ComposeModifier subject, ErrorDetails argument, String thankYouState, String handler, int i) {
      this.classId = 1;
      this.$subject = subject;
      this.$argument = argument;
      this.$thankYouState = thankYouState;
      this.$handler = handler;
   }

   /**
    * Fixes classId 16, the path that renders a help screen from the back stack.
    */
   public LambdaAdapter(ItemList subject, Function1 handler, ActionCallback thankYouState, OrderDetailsViewModel argument) {
      this.classId = 16;
      this.$subject = subject;
      this.$handler = handler;
      this.$thankYouState = thankYouState;
      this.$argument = argument;
   }
}
