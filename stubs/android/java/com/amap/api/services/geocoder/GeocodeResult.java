// Stand-in for AMap's GeocodeResult: a type only.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
