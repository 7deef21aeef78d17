/*
 * Six public static int arrays of fixed constants, with 3, 4, 8, 8, 10 and 5 entries, each listed
 * in ascending order. Only the references are final, so as with any Java array their elements can
 * still be written.
 */
package styleable;

public abstract class Styleables {
  public static final int[] idsGroupA = {16842904, 16842964, 16843883};

  public static final int[] idsGroupB = {2130903748, 2130903749, 2130903750, 2130903751};

  public static final int[] idsGroupC = {2130904106, 2130904274, 2130904275, 2130904276, 2130904277, 2130904278,
      2130904279, 2130904280};

  public static final int[] idsGroupD = {2130904327, 2130904328, 2130904329, 2130904330, 2130904331, 2130904332,
      2130904333, 2130904334};

  public static final int[] idsGroupE = {2130904578, 2130904579, 2130904580, 2130904581, 2130904584, 2130904585,
      2130904586, 2130904588, 2130904589, 2130904590};

  public static final int[] idsGroupF = {16842998, 16843173, 16843551, 2130904583, 2130904587};
}
