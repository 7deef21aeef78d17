/*
 * Immutable value of thirteen primitive fields, with equality and hashing over every one. equals
 * compares the fields in declaration order and returns false at the first difference. hashCode
 * folds the same fields, in the same order, through HashCombiner with multiplier 31. toString
 * always returns an empty string.
 */
package app.device;

import hashing.HashCombiner;

public final class ProbeSnapshot {
    public final boolean flagA;
    public final long longB;
    public final int intC;
    public final int intD;
    public final boolean flagE;
    public final long longF;
    public final int intG;
    public final int intH;
    public final boolean flagI;
    public final boolean flagJ;
    public final long longK;
    public final int intL;
    public final boolean flagM;

    public ProbeSnapshot(boolean flagA, long longB, int intC, int intD, boolean flagE, long longF, int intG, int intH, boolean flagI, boolean flagJ, long longK, int intL, boolean flagM) {
        this.flagA = flagA;
        this.longB = longB;
        this.intC = intC;
        this.intD = intD;
        this.flagE = flagE;
        this.longF = longF;
        this.intG = intG;
        this.intH = intH;
        this.flagI = flagI;
        this.flagJ = flagJ;
        this.longK = longK;
        this.intL = intL;
        this.flagM = flagM;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity shortcut skips the thirteen field checks when an object is compared with
        // itself.
        if (this == other) {
            return true;
        } else if (!(other instanceof ProbeSnapshot)) {
            return false;
        } else {
            ProbeSnapshot snapshot = (ProbeSnapshot) other;
            // Adding or removing a field means changing both equals and hashCode, or equal
            // snapshots could hash differently.
            if (this.flagA != snapshot.flagA) {
                return false;
            } else if (this.longB != snapshot.longB) {
                return false;
            } else if (this.intC != snapshot.intC) {
                return false;
            } else if (this.intD != snapshot.intD) {
                return false;
            } else if (this.flagE != snapshot.flagE) {
                return false;
            } else if (this.longF != snapshot.longF) {
                return false;
            } else if (this.intG != snapshot.intG) {
                return false;
            } else if (this.intH != snapshot.intH) {
                return false;
            } else if (this.flagI != snapshot.flagI) {
                return false;
            } else if (this.flagJ != snapshot.flagJ) {
                return false;
            } else if (this.longK != snapshot.longK) {
                return false;
            } else if (this.intL != snapshot.intL) {
                return false;
            } else {
                return this.flagM == snapshot.flagM;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so flagA true seeds the chain
        // with 1231 * 31 = 38161.
        int hashB = HashCombiner.combineLong(Boolean.hashCode(this.flagA) * 31, 31, this.longB);
        int hashC = HashCombiner.combineInt(this.intC, hashB, 31);
        int hashF = HashCombiner.combineLong(
                HashCombiner.combineBoolean(HashCombiner.combineInt(this.intD, hashC, 31), 31, this.flagE),
                31, this.longF);
        int hashG = HashCombiner.combineInt(this.intG, hashF, 31);
        int hashK = HashCombiner.combineLong(
                HashCombiner.combineBoolean(
                        HashCombiner.combineBoolean(HashCombiner.combineInt(this.intH, hashG, 31), 31, this.flagI),
                        31, this.flagJ),
                31, this.longK);
        int hashL = HashCombiner.combineInt(this.intL, hashK, 31);
        // flagM is added without a final multiply, so with hashL at 0 the result would be 1231 for
        // true or 1237 for false.
        return Boolean.hashCode(this.flagM) + hashL;
    }

    @Override
    public final String toString() {
        // Returns an empty string, so logging a snapshot shows none of its values.
        return "";
    }
}
