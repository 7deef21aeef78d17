/*
 * Immutable pair of ints, one for encryption and one for decryption, with two shared presets and a
 * text form that lists both.
 */
package app.crypto;

public final class CipherMode {

    public static final CipherMode MODE_3_4;
    public static final CipherMode MODE_1_2;
    public final int forEncryption;
    public final int forDecryption;

    static {
        // The presets hold (3, 4) and (1, 2); the constructor stays public and checks no values.
        MODE_3_4 = new CipherMode(3, 4);
        MODE_1_2 = new CipherMode(1, 2);
    }

    public CipherMode(int forEncryption, int forDecryption) {
        this.forEncryption = forEncryption;
        this.forDecryption = forDecryption;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CipherMode [forEncryption=");
        builder.append(this.forEncryption);
        builder.append(", forDecryption=");
        builder.append(this.forDecryption);
        builder.append(']');
        return builder.toString();
    }
}
