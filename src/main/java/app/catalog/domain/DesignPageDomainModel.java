/*
 * Wraps a list of layers and hands equals, hashCode and toString to it, so equality means the same
 * layers in the same order.
 */
package app.catalog.domain;

import java.util.ArrayList;

public final class DesignPageDomainModel {
  public final ArrayList layers;

  public DesignPageDomainModel(ArrayList layers) {
    // The list is stored without copying, so later edits to it change this model's hash.
    this.layers = layers;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof DesignPageDomainModel) {
        DesignPageDomainModel other = (DesignPageDomainModel) obj;
        return this.layers.equals(other.layers);
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    return this.layers.hashCode();
  }

  @Override
  public final String toString() {
    return "DesignPageDomainModel(layers=" + this.layers + ")";
  }
}
