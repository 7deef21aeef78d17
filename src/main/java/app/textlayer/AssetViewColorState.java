/*
 * Immutable color of four int channels r, g, b, a with field-by-field equality; the constructor
 * stores them as given, with no range check.
 */
package app.textlayer;

public final class AssetViewColorState {
    public final int r;
    public final int g;
    public final int b;
    public final int a;

    public AssetViewColorState(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssetViewColorState)) {
            return false;
        }
        AssetViewColorState assetViewColorState = (AssetViewColorState) obj;
        return this.r == assetViewColorState.r && this.g == assetViewColorState.g && this.b == assetViewColorState.b && this.a == assetViewColorState.a;
    }

    public int hashCode() {
        // Channel hashes fold in r, g, b, a order with multiplier 31, so (1, 2, 3, 4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return (((((Integer.hashCode(this.r) * 31) + Integer.hashCode(this.g)) * 31) + Integer.hashCode(this.b)) * 31) + Integer.hashCode(this.a);
    }

    public String toString() {
        return "AssetViewColorState(r=" + this.r + ", g=" + this.g + ", b=" + this.b + ", a=" + this.a + ')';
    }
}
