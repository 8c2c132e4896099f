/*
 * Robolectric tests of di through a subclass whose parameters, body and host are plain fields.
 * They check how m builds the URL, how q picks the body, and the connection settings.
 */
package com.amap.api.services.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DiTest {
   static class Request extends di {
      Map<String, String> params;
      byte[] body;
      String host = "";

      public Map<String, String> d() {
         return params;
      }

      public Map<String, String> e() {
         return null;
      }

      public String i() {
         return "https://h/p";
      }

      public byte[] h() {
         return body;
      }

      protected String n() {
         return host;
      }
   }

   /**
    * Arguments come as key, value pairs; none leaves params null, and a LinkedHashMap keeps the
    * pairs in order so the expected strings are stable.
    */
   private static Request request(byte[] body, String... keyValues) {
      Request request = new Request();
      request.body = body;
      if(keyValues.length > 0) {
         request.params = new LinkedHashMap<>();
         for(int k = 0; k < keyValues.length; k += 2) {
            request.params.put(keyValues[k], keyValues[k + 1]);
         }
      }
      return request;
   }

   @Test
   public void urlCarriesEncodedParametersOnlyWithABody() {
      byte[] body = {1};
      // Expects the encoded pairs after ?, so a b&c becomes a+b%26c, and expects the bare URL when
      // there are no parameters or the body is null or empty.
      assertEquals("https://h/p?q=a+b%26c&city=%E5%8C%97", request(body, "q", "a b&c", "city", "北").m());
      assertEquals("https://h/p", request(body).m());
      assertEquals("https://h/p", request(null, "q", "x").m());
      assertEquals("https://h/p", request(new byte[0], "q", "x").m());
   }

   @Test
   public void bodyIsExplicitElseEncodedParametersElseOriginal() {
      byte[] body = {7};
      // Expects an explicit body back as the same array, otherwise the UTF-8 bytes of the encoded
      // parameters, otherwise null.
      assertSame(body, request(body, "q", "x").q());
      assertArrayEquals("q=%E5%8C%97&n=1".getBytes(StandardCharsets.UTF_8), request(null, "q", "北", "n", "1").q());
      assertNull(request(null).q());
      Request empty = request(new byte[0]);
      empty.params = new HashMap<>();
      // An empty map with an empty body is expected to give a zero-length array, not null.
      assertEquals(0, empty.q().length);
   }

   @Test
   public void connectionSettings() {
      Request request = request(null);
      // Expects 20000 for both fields before any setter, then the values passed to a(int), b(int)
      // and a(Proxy).
      assertEquals(20000, request.f);
      assertEquals(20000, request.g);
      request.a(1500);
      request.b(2500);
      Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("localhost", 8080));
      request.a(proxy);
      assertEquals(1500, request.f);
      assertEquals(2500, request.g);
      assertSame(proxy, request.h);
      // o is expected to be false for an empty host and true once the host is set.
      assertFalse(request.o());
      request.host = "h";
      assertTrue(request.o());
      assertFalse(request.p());
   }
}
