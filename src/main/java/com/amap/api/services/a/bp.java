/*
 * Stateless helper that encodes strings with a fixed charset, independent of the platform default.
 */
package com.amap.api.services.a;

import java.nio.charset.StandardCharsets;

public class bp {
   // The text's UTF-8 bytes
   public static byte[] a(String text) {
      return text.getBytes(StandardCharsets.UTF_8);
   }
}
