/*
 * Immutable snapshot of upload progress held in three ints, with value equality over all three.
 */
package app.order;

import hashing.HashCombiner;

public final class ProgressUpload {
    public final int remainingPercentage;
    public final int totalNumber;
    public final int uploadedNumber;

    /**
     * Argument order is total, uploaded, remaining, which differs from field order; there are no
     * range checks, so any int is accepted.
     */
    public ProgressUpload(int totalNumber, int uploadedNumber, int remainingPercentage) {
        this.totalNumber = totalNumber;
        this.uploadedNumber = uploadedNumber;
        this.remainingPercentage = remainingPercentage;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressUpload)) {
            return false;
        }
        ProgressUpload progressUpload = (ProgressUpload) other;
        return this.totalNumber == progressUpload.totalNumber && this.uploadedNumber == progressUpload.uploadedNumber && this.remainingPercentage == progressUpload.remainingPercentage;
    }

    @Override
    public final int hashCode() {
        // Uses exactly the fields equals compares, so equal objects hash alike. For example,
        // totalNumber 10 passes 310 to combineInt, and remainingPercentage is then added to its
        // result.
        return Integer.hashCode(this.remainingPercentage) + HashCombiner.combineInt(this.uploadedNumber, Integer.hashCode(this.totalNumber) * 31, 31);
    }

    @Override
    public final String toString() {
        return "ProgressUpload(totalNumber=" + this.totalNumber + ", uploadedNumber=" + this.uploadedNumber + ", remainingPercentage=" + this.remainingPercentage + ")";
    }
}
