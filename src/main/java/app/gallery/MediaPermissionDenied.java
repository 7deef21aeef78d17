/*
 * Immutable gallery state with two flags: one for showing the media explanation dialog and one for
 * showing the add-limited-photos button. Equality, hashing and the text form all use both flags,
 * and the int-mask constructor derives them from bits.
 */
package app.gallery;

public final class MediaPermissionDenied extends GalleryStateBase {
    public final boolean showAddLimitedPhotosButton;
    public final boolean showMediaExplanationDialog;

    public MediaPermissionDenied(boolean showMediaExplanationDialog, boolean showAddLimitedPhotosButton) {
        this.showMediaExplanationDialog = showMediaExplanationDialog;
        this.showAddLimitedPhotosButton = showAddLimitedPhotosButton;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaPermissionDenied)) {
            return false;
        }
        MediaPermissionDenied mediaPermissionDenied = (MediaPermissionDenied) obj;
        return this.showMediaExplanationDialog == mediaPermissionDenied.showMediaExplanationDialog && this.showAddLimitedPhotosButton == mediaPermissionDenied.showAddLimitedPhotosButton;
    }

    public final int hashCode() {
        // Computes 31 * hash(dialog flag) + hash(button flag), covering the same two fields that
        // equals compares.
        return Boolean.hashCode(this.showAddLimitedPhotosButton) + (Boolean.hashCode(this.showMediaExplanationDialog) * 31);
    }

    public final String toString() {
        return "MediaPermissionDenied(showMediaExplanationDialog=" + this.showMediaExplanationDialog + ", showAddLimitedPhotosButton=" + this.showAddLimitedPhotosButton + ")";
    }

    // A set bit in the mask turns the matching flag off.
    public MediaPermissionDenied(int mask) {
        // Bit 0 controls the dialog flag and bit 1 the button flag. Mask 1 gives (false, true),
        // mask 0 leaves both true, and mask 3 turns both off.
        this((mask & 1) == 0, (mask & 2) == 0);
    }
}
