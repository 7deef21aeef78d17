/*
 * One Function0 type covers five sheet actions on a MiniGalleryBottomSheetFragment, picked by
 * kind. Kind 0 posts a BackgroundTask of kind 2 to the sheet view. Kinds 1 and 3 only call
 * updateSheet. Kind 2 and any other value first set selectionChanged, with expandedChanged true
 * for kind 2 and false otherwise, and then call updateSheet.
 */
package app.cart5;

import android.view.View;

import app.tasks2.BackgroundTask;

import kotlin.Unit;

// ---------------------------------------------------------------------------
// Sheet actions of MiniGalleryBottomSheetFragment, selected by kind.
// ---------------------------------------------------------------------------

public final class SheetActionLambda
       implements kotlin.jvm.functions.Function0
{

    public final int   kind;
    public final MiniGalleryBottomSheetFragment owner;

    public SheetActionLambda(MiniGalleryBottomSheetFragment owner, int kind) {
        this.kind  = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        MiniGalleryBottomSheetFragment fragment = owner;

        switch (kind) {

            case 0: {
                View sheet = fragment.sheetLayout;
                // When the sheet view or its behavior is null, nothing is posted and the action is
                // dropped, not queued.
                if (sheet != null && fragment.sheetBehavior != null) {
                    sheet.post(new BackgroundTask(fragment, 2));
                }
                break;
            }

            case 1: {
                fragment.updateSheet();
                break;
            }

            case 2: {
                // Both flags are written before updateSheet is called.
                fragment.selectionChanged = true;
                fragment.expandedChanged  = true;
                fragment.updateSheet();
                break;
            }

            case 3: {
                fragment.updateSheet();
                break;
            }

            // Any kind outside 0 to 3 ends up here.
            default:
            {
                fragment.selectionChanged    = true;
                fragment.expandedChanged     = false;
                fragment.updateSheet();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
