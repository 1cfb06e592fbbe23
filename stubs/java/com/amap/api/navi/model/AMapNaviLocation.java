// Stand-in for the AMap navi SDK's AMapNaviLocation (navigation location): only a parameter type of AMapNaviListener,
// never delivered since this stand-in only calculates walk routes.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
