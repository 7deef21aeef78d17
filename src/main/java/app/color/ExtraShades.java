/*
 * Holds the two SchemaMigration steps 8→9 and 9→10, with third values 3 and 4.
 */
package app.color;

public abstract class ExtraShades {

  public static final SchemaMigration shade8 = new SchemaMigration(8, 9, 3);
  public static final SchemaMigration shade9 = new SchemaMigration(9, 10, 4);
}
