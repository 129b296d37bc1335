/*
 * Callback interface that receives log output as a level, a tag, a module number and an untyped
 * object.
 */
package com.example.xpt_p2p;

public interface XptIotLogCallback {
      public void logCallback(int level, String tag, int module, Object xpt_obj);
}
