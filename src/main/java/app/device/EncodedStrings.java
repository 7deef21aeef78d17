/*
 * Turns a singleton key object into text by mapping it to a fixed position in a shared byte table,
 * passing that entry through a codec and building a String with a set charset. Each concrete
 * subclass exposes one static INSTANCE, and decode() compares the receiver against those instances
 * in turn to pick an index from 0 to 159. The codec comes from the static field table, which is
 * built once when the class initializes and unwrapped again on every call. ByteTable.entries must
 * hold at least 160 entries, in the same order as the index chain below.
 */
package app.device;

import java.nio.charset.Charset;
import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

/**
 * Abstract, so only subclasses act as keys; each shown subclass adds nothing but a static
 * INSTANCE, and decode is final, so no subclass can change the lookup.
 */
public abstract class EncodedStrings {
    /**
     * Shared by every subclass; its getValue() result is cast to ByteCodecContract on each decode
     * call, so it must yield a codec of that type.
     */
    public static final bu.p_2 table;

    static {
        // Runs once, during class initialization, before any subclass INSTANCE can be decoded;
        // whatever cz.c_2.t returns for CodecProvider.FACTORY is stored unchanged.
        table = cz.c_2.t(CodecProvider.FACTORY);
    }

    // Each key instance selects one entry of the byte table; that entry is decoded and read as text.
    public final String decode() {
        // The cast throws ClassCastException if getValue() returns some other type; it is repeated
        // on each call, and no codec is kept in a field of this class.
        ByteCodecContract codec = (ByteCodecContract) table.getValue();
        // The static list is read on every call rather than held here; it is a raw ArrayList, so
        // its entries are cast to byte arrays further down.
        ArrayList entries = ByteTable.entries;
        // Set by exactly one branch below; the tests run top to bottom with equals, so
        // KeyGammaA.INSTANCE costs one comparison and KClassReference.INSTANCE costs 160.
        int index;

        // The branches set indices 0 through 159 in order with no gaps, and each StringKeyN branch
        // sets index N; adding a key means adding a branch and a table entry at the matching
        // position.
        if (this.equals(KeyGammaA.INSTANCE)) {
            // Example: KeyGammaA.INSTANCE matches the first test and reads entries.get(0) with no
            // further comparisons.
            index = 0;
        } else if (this.equals(StringKey1.INSTANCE)) {
            index = 1;
        } else if (this.equals(UnusedStringKey.INSTANCE)) {
            // UnusedStringKey.INSTANCE fails the two tests above it and reads entries.get(2), the
            // same as any other key.
            index = 2;
        } else if (this.equals(SysKeyY.INSTANCE)) {
            index = 3;
        } else if (this.equals(StringKey4.INSTANCE)) {
            index = 4;
        } else if (this.equals(GovernorKeyE.INSTANCE)) {
            index = 5;
        } else if (this.equals(StringKey6.INSTANCE)) {
            index = 6;
        } else if (this.equals(NoneStrategyF.INSTANCE)) {
            index = 7;
        } else if (this.equals(SysKeyO.INSTANCE)) {
            index = 8;
        } else if (this.equals(StringKey9.INSTANCE)) {
            index = 9;
        } else if (this.equals(SysKeyG.INSTANCE)) {
            index = 10;
        } else if (this.equals(StringKey11.INSTANCE)) {
            index = 11;
        } else if (this.equals(CpuInfoKeyC.INSTANCE)) {
            index = 12;
        } else if (this.equals(KeyAlphaB.INSTANCE)) {
            index = 13;
        } else if (this.equals(StringKey14.INSTANCE)) {
            index = 14;
        } else if (this.equals(ThermalKeyC.INSTANCE)) {
            index = 15;
        } else if (this.equals(KeyBetaC.INSTANCE)) {
            index = 16;
        } else if (this.equals(StringKey17.INSTANCE)) {
            index = 17;
        } else if (this.equals(KeyAlphaG.INSTANCE)) {
            index = 18;
        } else if (this.equals(StringKey19.INSTANCE)) {
            index = 19;
        } else if (this.equals(StringKey20.INSTANCE)) {
            index = 20;
        } else if (this.equals(SysKeyV.INSTANCE)) {
            index = 21;
        } else if (this.equals(StringKey22.INSTANCE)) {
            index = 22;
        } else if (this.equals(SysKeyD.INSTANCE)) {
            index = 23;
        } else if (this.equals(StringKey24.INSTANCE)) {
            index = 24;
        } else if (this.equals(StringKey25.INSTANCE)) {
            index = 25;
        } else if (this.equals(KeyBetaB.INSTANCE)) {
            index = 26;
        } else if (this.equals(SysKeyU.INSTANCE)) {
            index = 27;
        } else if (this.equals(StringKey28.INSTANCE)) {
            index = 28;
        } else if (this.equals(StringKey29.INSTANCE)) {
            index = 29;
        } else if (this.equals(KeyAlphaD.INSTANCE)) {
            index = 30;
        } else if (this.equals(StringKey31.INSTANCE)) {
            index = 31;
        } else if (this.equals(SysKeyJ.INSTANCE)) {
            index = 32;
        } else if (this.equals(StringKey33.INSTANCE)) {
            index = 33;
        } else if (this.equals(StringKey34.INSTANCE)) {
            index = 34;
        } else if (this.equals(SysKeyQ.INSTANCE)) {
            index = 35;
        } else if (this.equals(StringKey36.INSTANCE)) {
            index = 36;
        } else if (this.equals(NoneStrategyE.INSTANCE)) {
            index = 37;
        } else if (this.equals(KeyBetaG.INSTANCE)) {
            index = 38;
        } else if (this.equals(StringKey39.INSTANCE)) {
            index = 39;
        } else if (this.equals(SysKeyL.INSTANCE)) {
            index = 40;
        } else if (this.equals(StringKey41.INSTANCE)) {
            index = 41;
        } else if (this.equals(KeyDeltaG.INSTANCE)) {
            index = 42;
        } else if (this.equals(StringKey43.INSTANCE)) {
            index = 43;
        } else if (this.equals(StringKey44.INSTANCE)) {
            index = 44;
        } else if (this.equals(SysKeyC.INSTANCE)) {
            index = 45;
        } else if (this.equals(KeyDeltaC.INSTANCE)) {
            index = 46;
        } else if (this.equals(KeyAlphaC.INSTANCE)) {
            index = 47;
        } else if (this.equals(StringKey48.INSTANCE)) {
            index = 48;
        } else if (this.equals(KeyBetaE.INSTANCE)) {
            index = 49;
        } else if (this.equals(CpuInfoKeyE.INSTANCE)) {
            index = 50;
        } else if (this.equals(SysKeyR.INSTANCE)) {
            index = 51;
        } else if (this.equals(KeyAlphaA.INSTANCE)) {
            index = 52;
        } else if (this.equals(StringKey53.INSTANCE)) {
            index = 53;
        } else if (this.equals(GovernorKeyB.INSTANCE)) {
            index = 54;
        } else if (this.equals(SysKeyI.INSTANCE)) {
            index = 55;
        } else if (this.equals(StringKey56.INSTANCE)) {
            index = 56;
        } else if (this.equals(KeyBetaD.INSTANCE)) {
            index = 57;
        } else if (this.equals(StringKey58.INSTANCE)) {
            index = 58;
        } else if (this.equals(NoneStrategyB.INSTANCE)) {
            index = 59;
        } else if (this.equals(KeyGammaF.INSTANCE)) {
            index = 60;
        } else if (this.equals(StringKey61.INSTANCE)) {
            index = 61;
        } else if (this.equals(NoneStrategyD.INSTANCE)) {
            index = 62;
        } else if (this.equals(KeyAlphaF.INSTANCE)) {
            index = 63;
        } else if (this.equals(SysKeyZ.INSTANCE)) {
            index = 64;
        } else if (this.equals(StringKey65.INSTANCE)) {
            index = 65;
        } else if (this.equals(SysKeyA.INSTANCE)) {
            index = 66;
        } else if (this.equals(SysKeyB.INSTANCE)) {
            index = 67;
        } else if (this.equals(KeyGammaE.INSTANCE)) {
            index = 68;
        } else if (this.equals(KeyAlphaE.INSTANCE)) {
            index = 69;
        } else if (this.equals(KeyGammaG.INSTANCE)) {
            index = 70;
        } else if (this.equals(KeyAlphaH.INSTANCE)) {
            index = 71;
        } else if (this.equals(StringKey72.INSTANCE)) {
            index = 72;
        } else if (this.equals(StringKey73.INSTANCE)) {
            index = 73;
        } else if (this.equals(CpuInfoKeyB.INSTANCE)) {
            index = 74;
        } else if (this.equals(KeyGammaB.INSTANCE)) {
            index = 75;
        } else if (this.equals(StringKey76.INSTANCE)) {
            index = 76;
        } else if (this.equals(StringKey77.INSTANCE)) {
            index = 77;
        } else if (this.equals(ThermalKeyE.INSTANCE)) {
            index = 78;
        } else if (this.equals(StringKey79.INSTANCE)) {
            index = 79;
        } else if (this.equals(GovernorKeyD.INSTANCE)) {
            index = 80;
        } else if (this.equals(StringKey81.INSTANCE)) {
            index = 81;
        } else if (this.equals(KeyBetaH.INSTANCE)) {
            index = 82;
        } else if (this.equals(ThermalKeyB.INSTANCE)) {
            index = 83;
        } else if (this.equals(SysKeyP.INSTANCE)) {
            index = 84;
        } else if (this.equals(StringKey85.INSTANCE)) {
            index = 85;
        } else if (this.equals(StringKey86.INSTANCE)) {
            index = 86;
        } else if (this.equals(StringKey87.INSTANCE)) {
            index = 87;
        } else if (this.equals(StringKey88.INSTANCE)) {
            index = 88;
        } else if (this.equals(NoneStrategyC.INSTANCE)) {
            index = 89;
        } else if (this.equals(StringKey90.INSTANCE)) {
            index = 90;
        } else if (this.equals(KeyBetaF.INSTANCE)) {
            index = 91;
        } else if (this.equals(KeyDeltaE.INSTANCE)) {
            index = 92;
        } else if (this.equals(StringKey93.INSTANCE)) {
            index = 93;
        } else if (this.equals(MemInfoKeyA.INSTANCE)) {
            index = 94;
        } else if (this.equals(StringKey95.INSTANCE)) {
            index = 95;
        } else if (this.equals(SysKeyW.INSTANCE)) {
            index = 96;
        } else if (this.equals(SysKeyK.INSTANCE)) {
            index = 97;
        } else if (this.equals(StringKey98.INSTANCE)) {
            index = 98;
        } else if (this.equals(StringKey99.INSTANCE)) {
            index = 99;
        } else if (this.equals(StringKey100.INSTANCE)) {
            index = 100;
        } else if (this.equals(SysKeyE.INSTANCE)) {
            index = 101;
        } else if (this.equals(KeyDeltaH.INSTANCE)) {
            index = 102;
        } else if (this.equals(SysKeyN.INSTANCE)) {
            index = 103;
        } else if (this.equals(MemInfoKeyC.INSTANCE)) {
            index = 104;
        } else if (this.equals(StringKey105.INSTANCE)) {
            index = 105;
        } else if (this.equals(SysKeyF.INSTANCE)) {
            index = 106;
        } else if (this.equals(StringKey107.INSTANCE)) {
            index = 107;
        } else if (this.equals(CpuInfoKeyA.INSTANCE)) {
            index = 108;
        } else if (this.equals(KeyDeltaI.INSTANCE)) {
            index = 109;
        } else if (this.equals(StringKey110.INSTANCE)) {
            // Example: StringKey110.INSTANCE fails the 110 earlier tests, lands here, and
            // entries.get(110) is the entry that gets decoded.
            index = 110;
        } else if (this.equals(KeyDeltaA.INSTANCE)) {
            index = 111;
        } else if (this.equals(StringKey112.INSTANCE)) {
            index = 112;
        } else if (this.equals(SysKeyM.INSTANCE)) {
            index = 113;
        } else if (this.equals(StringKey114.INSTANCE)) {
            index = 114;
        } else if (this.equals(MemInfoKeyB.INSTANCE)) {
            index = 115;
        } else if (this.equals(StringKey116.INSTANCE)) {
            index = 116;
        } else if (this.equals(StringKey117.INSTANCE)) {
            index = 117;
        } else if (this.equals(MemInfoKeyE.INSTANCE)) {
            index = 118;
        } else if (this.equals(KeyDeltaF.INSTANCE)) {
            index = 119;
        } else if (this.equals(KeyDeltaJ.INSTANCE)) {
            index = 120;
        } else if (this.equals(SysKeyS.INSTANCE)) {
            index = 121;
        } else if (this.equals(StringKey122.INSTANCE)) {
            index = 122;
        } else if (this.equals(StringKey123.INSTANCE)) {
            index = 123;
        } else if (this.equals(StringKey124.INSTANCE)) {
            index = 124;
        } else if (this.equals(GovernorKeyC.INSTANCE)) {
            index = 125;
        } else if (this.equals(KeyGammaC.INSTANCE)) {
            index = 126;
        } else if (this.equals(StringKey127.INSTANCE)) {
            index = 127;
        } else if (this.equals(StringKey128.INSTANCE)) {
            index = 128;
        } else if (this.equals(SysKeyX.INSTANCE)) {
            index = 129;
        } else if (this.equals(StringKey130.INSTANCE)) {
            index = 130;
        } else if (this.equals(KeyGammaH.INSTANCE)) {
            index = 131;
        } else if (this.equals(GovernorKeyA.INSTANCE)) {
            index = 132;
        } else if (this.equals(StringKey133.INSTANCE)) {
            index = 133;
        } else if (this.equals(SysKeyT.INSTANCE)) {
            index = 134;
        } else if (this.equals(StringKey135.INSTANCE)) {
            index = 135;
        } else if (this.equals(NoneStrategyA.INSTANCE)) {
            index = 136;
        } else if (this.equals(KeyDeltaD.INSTANCE)) {
            index = 137;
        } else if (this.equals(StringKey138.INSTANCE)) {
            index = 138;
        } else if (this.equals(ThermalKeyD.INSTANCE)) {
            index = 139;
        } else if (this.equals(StringKey140.INSTANCE)) {
            index = 140;
        } else if (this.equals(CpuInfoKeyD.INSTANCE)) {
            index = 141;
        } else if (this.equals(KeyGammaD.INSTANCE)) {
            index = 142;
        } else if (this.equals(StringKey143.INSTANCE)) {
            index = 143;
        } else if (this.equals(StringKey144.INSTANCE)) {
            index = 144;
        } else if (this.equals(StringKey145.INSTANCE)) {
            index = 145;
        } else if (this.equals(StringKey146.INSTANCE)) {
            index = 146;
        } else if (this.equals(KeyDeltaB.INSTANCE)) {
            index = 147;
        } else if (this.equals(StringKey148.INSTANCE)) {
            index = 148;
        } else if (this.equals(StringKey149.INSTANCE)) {
            index = 149;
        } else if (this.equals(StringKey150.INSTANCE)) {
            index = 150;
        } else if (this.equals(StringKey151.INSTANCE)) {
            index = 151;
        } else if (this.equals(MemInfoKeyD.INSTANCE)) {
            index = 152;
        } else if (this.equals(StringKey153.INSTANCE)) {
            index = 153;
        } else if (this.equals(SysKeyH.INSTANCE)) {
            index = 154;
        } else if (this.equals(StringKey155.INSTANCE)) {
            index = 155;
        } else if (this.equals(StringKey156.INSTANCE)) {
            index = 156;
        } else if (this.equals(StringKey157.INSTANCE)) {
            index = 157;
        } else if (this.equals(KeyBetaA.INSTANCE)) {
            index = 158;
        } else if (this.equals(KClassReference.INSTANCE)) {
            // KClassReference takes index 159, the highest position this method reads from the
            // table.
            index = 159;
        } else {
            // Reached by any other EncodedStrings subclass, and by a second object of a key class,
            // because no shown key overrides equals, so only the shared INSTANCE matches; the
            // table is never read in that case.
            throw new NoWhenBranchMatchedException();
        }

        // get throws IndexOutOfBoundsException if the list holds fewer than index + 1 entries, and
        // the cast fails if the stored entry is not a byte array.
        byte[] raw = (byte[]) entries.get(index);
        // The codec turns the stored bytes into the bytes of the text; nothing is cached, so each
        // call on the same key repeats this work.
        byte[] decoded = codec.decode(raw);
        // The decoded bytes are read with the Charset held in hx.a_2.a, so the codec's output must
        // be encoded in that charset for the text to come out right.
        Charset charset = hx.a_2.a;
        // A new String is built on every call, and calls with the same key give equal text as long
        // as the table and codec stay unchanged.
        return new String(decoded, charset);
    }
}
