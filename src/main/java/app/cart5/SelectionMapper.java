/*
 * Two coroutine lambdas share this class, chosen by kind. invoke creates a fresh instance with the
 * same kind, stores its two arguments in list and pair, and runs invokeSuspend on it immediately,
 * so the receiving instance's own fields stay as they were. Kind 0 turns a list of
 * PhotoDomainModel into ImageUiModels, marks the entry whose URI string equals the first element
 * of the selection pair, and returns the pair paired with the new list. Kind 1 takes such a pair
 * and a list of URIs, and returns copies of the pair's UI list with each item's selected flag set
 * by list membership.
 */
package app.cart5;

import android.net.Uri;

import kotlin.Pair;
import kotlin.Unit;

import app.photo.PhotoDomainModel;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.coroutines.Continuation;

import photos.ImageUiModel;

// ---------------------------------------------------------------------------
// Maps a photo selection to ImageUiModel lists with selection flags.
// ---------------------------------------------------------------------------

public final class SelectionMapper
       extends          kotlin.coroutines.jvm.internal.SuspendLambda
       implements                kotlin.jvm.functions.Function3<Object, Object, Object, Object>
{

    /**
     * The argument order differs by kind: kind 0 takes (list, pair) and kind 1 takes (pair, list).
     */
    public final int kind;   // 0 = PhotoDomainModel map,  1 = ImageUiModel map

    // Captured arguments of the current invocation
    public List           list;
    /**
     * Both fields are written by invoke on the fresh instance just before invokeSuspend reads
     * them; an instance whose fields were never set would read null here.
     */
    public Pair    pair;

    public SelectionMapper(int arity, Continuation completion, int kind) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object first, Object second, Object continuation) {
        switch (kind) {
            case 0: {
                List         photos    = (List) first;
                Pair selection = (Pair) second;
                Continuation cont    = (Continuation) continuation;
                // A new instance per call keeps overlapping invocations from overwriting each
                // other's captured arguments.
                SelectionMapper lambda0 = new SelectionMapper(3, cont, 0);
                lambda0.list   = photos;
                lambda0.pair   = selection;
                return lambda0.invokeSuspend(Unit.INSTANCE);
            }
            default: // 1
            {
                Pair selection     = (Pair) first;
                List         selectedUris  = (List) second;
                Continuation cont         = (Continuation) continuation;
                SelectionMapper lambda1 = new SelectionMapper(3, cont, 1);
                lambda1.pair = selection;
                lambda1.list = selectedUris;
                return lambda1.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (kind) {

            // ----------------------------------------------------------------
            // case 0: PhotoDomainModel list + selection pair -> pair of selection and UI list
            // ----------------------------------------------------------------
            case 0: {
                List photos    = this.list;
                Pair selection = this.pair;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when result holds a failure; Unit.INSTANCE from invoke passes through.
                kotlin.ResultKt.throwOnFailure(result);

                ArrayList mapped = new ArrayList();
                // Null entries are skipped and each non-null entry yields exactly one item, so the
                // output is photos without its nulls, in the same order.
                for (PhotoDomainModel domain : (Iterable<PhotoDomainModel>) photos) {
                    ImageUiModel ui = null;
                    if (domain != null) {
                        // The selected URI is the first element of the pair
                        Uri selectedUri = (selection == null) ? null : (Uri) selection.getFirst();
                        boolean isSelected = String.valueOf(selectedUri)
                                                    .equals(domain.getImageUriString());
                        // Build a unique key: timestamp + UUID
                        String key = System.currentTimeMillis() + "_" + UUID.randomUUID();
                        // Following the argument order of the copy call below, the three falses
                        // fill selected, added to cart and remove-selected, and isSelected fills
                        // the current-selected position.
                        ui = new ImageUiModel(
                            key,
                            domain.getImageUriString(),
                            domain.getDisplayName(),
                            domain.getSize(),
                            domain.getDisplayWidth(),
                            domain.getDisplayHeight(),
                            false,
                            false,
                            false,
                            isSelected,
                            domain.getLastModifiedDate());
                    }
                    if (ui != null) mapped.add(ui);
                }

                return new Pair(selection, mapped);
            }

            // ----------------------------------------------------------------
            // case 1: marks every ImageUiModel whose URI is in the selected list
            // ----------------------------------------------------------------
            default: // 1
            {
                Pair      pair         = this.pair;
                List selectedUris   = this.list;
                CoroutineSingletons suspended   = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);

                // pair.second is the full UI list
                Iterable uiList = (Iterable) pair.getSecond();

                // Presized to the collection's size, or to 10 when uiList is not a Collection.
                ArrayList togglePairs = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(uiList, 10));
                for (ImageUiModel item : (Iterable<ImageUiModel>) uiList) {
                    // Each list element is tested for equality against the item's URI string, so
                    // only String elements can match.
                    boolean isSelected = selectedUris.contains(item.getImageUriString());
                    // Only the selected flag changes; every other field is passed back as read.
                    ImageUiModel updated = item.copy(item.getId(), item.getImageUriString(), item.getDisplayName(), item.getSize(),
                        item.getWidth(), item.getHeight(), isSelected, item.isAddedToCart(), item.isRemoveSelected(),
                        item.isCurrentSelected(), item.getLastModifiedDate());
                    togglePairs.add(updated);
                }

                // Unlike kind 0, this returns a plain list of the same size and order as uiList,
                // not a pair.
                return togglePairs;
            }
        }
    }
}
