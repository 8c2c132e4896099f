/*
 * Stateless helper that turns a map of request parameters into one encoded string.
 */
package com.amap.api.services.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class dg {
   // The parameters as URL query text, k=v pairs joined by &, keys and values URL-encoded in UTF-8
   public static String a(Map<String, String> params) {
      StringBuilder text = new StringBuilder();
      // A null map gives an empty string, the same result as an empty map.
      if(params == null) {
         return "";
      }
      try {
         // Pairs follow the map's iteration order, so a LinkedHashMap keeps insertion order; for
         // example {q=a b&c, city=北} gives q=a+b%26c&city=%E5%8C%97.
         for(Map.Entry<String, String> entry : params.entrySet()) {
            if(text.length() > 0) {
               text.append("&");
            }
            text.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
         }
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
      return text.toString();
   }
}
