/*
 * Immutable latitude and longitude pair with value equality.
 */
package app.domain;

public final class OrderDetailsStoreCoordinatesDomainModel {
  public final double latitude;
  
  public final double longitude;
  
  public OrderDetailsStoreCoordinatesDomainModel(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true; 
    if (!(o instanceof OrderDetailsStoreCoordinatesDomainModel))
      return false; 
    // Latitude is compared first, and longitude only if it matches. Double.compare makes NaN equal
    // to NaN and 0.0 unequal to -0.0.
    return (Double.compare(this.latitude, ((OrderDetailsStoreCoordinatesDomainModel)o).latitude) == 0) ? ((Double.compare(this.longitude, ((OrderDetailsStoreCoordinatesDomainModel)o).longitude) == 0)) : false;
  }
  
  @Override
  public int hashCode() {
    // Latitude's hash is weighted by 31 and longitude's is added, so swapping the two values
    // usually changes the hash. With both at 0.0 the result is 0.
    return Double.valueOf(this.longitude).hashCode() + Double.valueOf(this.latitude).hashCode() * 31;
  }
  
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("OrderDetailsStoreCoordinatesDomainModel(latitude=");
    stringBuilder.append(this.latitude);
    stringBuilder.append(", longitude=");
    stringBuilder.append(this.longitude);
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
}
