/*
 * Immutable color made of four int channels, compared, hashed and printed channel by channel.
 */
package app.domain;

public final class ColorDomainModel {

    /**
     * No range check is made, so any int is accepted for each channel.
     */
    public ColorDomainModel(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorDomainModel)) {
            return false;
        }
        ColorDomainModel colorDomainModel = (ColorDomainModel) obj;
        if (this.red != colorDomainModel.red) {
            return false;
        }
        if (this.green != colorDomainModel.green) {
            return false;
        }
        if (this.blue != colorDomainModel.blue) {
            return false;
        }
        if (this.alpha != colorDomainModel.alpha) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running sum by 31 and adds the next channel. For r=1, g=2, b=3,
        // a=4 this gives 31, then 1023, then 31806, and finally 31810. Large channels make the sum
        // wrap around, and equal colors still get equal hashes.
        int c = Integer.hashCode(this.red) * 31;
        c = (Integer.hashCode(this.green) + c) * 31;
        c = (Integer.hashCode(this.blue) + c) * 31;
        return Integer.hashCode(this.alpha) + c;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ColorDomainModel(r=");
        sb.append(this.red);
        sb.append(", g=");
        sb.append(this.green);
        sb.append(", b=");
        sb.append(this.blue);
        sb.append(", a=");
        sb.append(this.alpha);
        sb.append(")");
        return sb.toString();
    }

    public final int alpha;
    public final int blue;
    public final int green;
    public final int red;
}
