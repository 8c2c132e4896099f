/*
 * Runnable demo that prints m and q for a search request with a fixed parameter map. It runs first
 * with a JSON body and then without one, and finally prints the timeout settings.
 */
package com.amap.api.services.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The caller's part: a search request subclassing di. Run: mvn -q test -Dtest=SearchRequestExample
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRequestExample {
   static class SearchRequest extends di {
      byte[] body;

      public Map<String, String> d() {
         // Insertion order keeps keywords before city in the printed query.
         Map<String, String> params = new LinkedHashMap<>();
         params.put("keywords", "北京 大学");
         params.put("city", "010");
         return params;
      }

      public Map<String, String> e() {
         return new HashMap<>();
      }

      public String i() {
         return "https://example.test/v3/place/text";
      }

      public byte[] h() {
         return body;
      }
   }

   @Test
   public void run() {
      SearchRequest request = new SearchRequest();
      // With a body, the DiTest cases expect m to carry the query and q to return this JSON.
      request.body = "{\"page\":1}".getBytes(StandardCharsets.UTF_8);
      System.out.println("with a body:    m() = " + request.m());
      System.out.println("                q() = " + new String(request.q(), StandardCharsets.UTF_8));
      // Without a body, the same cases expect m to be the bare URL and q to hold the encoded
      // parameters.
      request.body = null;
      System.out.println("without a body: m() = " + request.m());
      System.out.println("                q() = " + new String(request.q(), StandardCharsets.UTF_8));
      request.a(5000);
      request.b(8000);
      System.out.println("timeouts: connect " + request.f + " ms, read " + request.g + " ms; o() = " + request.o() + ", p() = " + request.p());
   }
}
