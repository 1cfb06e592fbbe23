// Stand-in for the AMap search SDK's PoiItemDetail: only a parameter type of
// OnPoiSearchListener.onPoiItemDetailSearched, never delivered.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
