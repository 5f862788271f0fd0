// Stand-in for the Baidu map SDK's OverlayOptions: the base of marker, text and polyline options.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
