// Stand-in for Fresco's DraweeController: only a type here; the stand-in controller is AbstractDraweeController.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
