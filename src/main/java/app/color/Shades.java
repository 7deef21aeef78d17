/*
 * Declares the migration objects for version steps 1→2 through 32→33; with ExtraShades each step
 * from 1 to 33 appears exactly once. Steps 1→4 and 10→33 are CacheMigration, while 5→8 here and
 * 8→10 in ExtraShades are SchemaMigration. The third constructor value counts up by one down the
 * declaration order, not by the step numbers.
 */
package app.color;

import app.database.migration.CacheMigration;

public abstract class Shades {
  public static final CacheMigration shade10 = new CacheMigration(10, 11, 3);
  public static final CacheMigration shade11 = new CacheMigration(11, 12, 4);
  public static final CacheMigration shade12 = new CacheMigration(12, 13, 5);
  public static final CacheMigration shade13 = new CacheMigration(13, 14, 6);
  public static final CacheMigration shade14 = new CacheMigration(14, 15, 7);
  public static final CacheMigration shade15 = new CacheMigration(15, 16, 8);
  public static final CacheMigration shade16 = new CacheMigration(16, 17, 9);
  public static final CacheMigration shade17 = new CacheMigration(17, 18, 10);
  public static final CacheMigration shade18 = new CacheMigration(18, 19, 11);
  public static final CacheMigration shade19 = new CacheMigration(19, 20, 12);
  /**
   * Declared after shade19, so the step 1→2 gets third value 13 while the later step 10→11 gets 3;
   * reordering these fields does not change the values, which are written out by hand.
   */
  public static final CacheMigration shade1 = new CacheMigration(1, 2, 13);
  public static final CacheMigration shade20 = new CacheMigration(20, 21, 14);
  public static final CacheMigration shade21 = new CacheMigration(21, 22, 15);
  public static final CacheMigration shade22 = new CacheMigration(22, 23, 16);
  public static final CacheMigration shade23 = new CacheMigration(23, 24, 17);
  public static final CacheMigration shade24 = new CacheMigration(24, 25, 18);
  public static final CacheMigration shade25 = new CacheMigration(25, 26, 19);
  public static final CacheMigration shade26 = new CacheMigration(26, 27, 20);
  public static final CacheMigration shade27 = new CacheMigration(27, 28, 21);
  public static final CacheMigration shade28 = new CacheMigration(28, 29, 22);
  public static final CacheMigration shade29 = new CacheMigration(29, 30, 23);
  public static final CacheMigration shade2 = new CacheMigration(2, 3, 24);
  public static final CacheMigration shade30 = new CacheMigration(30, 31, 25);
  public static final CacheMigration shade31 = new CacheMigration(31, 32, 26);
  public static final CacheMigration shade32 = new CacheMigration(32, 33, 27);
  public static final CacheMigration shade3 = new CacheMigration(3, 4, 28);
  public static final CacheMigration shade4 = new CacheMigration(4, 5, 29);
  /**
   * The SchemaMigration values run in their own sequence: 0, 1 and 2 here, then 3 and 4 in
   * ExtraShades.
   */
  public static final SchemaMigration shade5 = new SchemaMigration(5, 6, 0);
  public static final SchemaMigration shade6 = new SchemaMigration(6, 7, 1);
  public static final SchemaMigration shade7 = new SchemaMigration(7, 8, 2);
}
