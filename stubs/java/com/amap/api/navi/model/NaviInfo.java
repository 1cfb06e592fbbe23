// Stand-in for the AMap navi SDK's NaviInfo (navigation guidance info): only a parameter type of AMapNaviListener,
// never delivered since this stand-in only calculates walk routes.
package com.amap.api.navi.model;

public class NaviInfo {
}
