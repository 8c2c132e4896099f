package com.amap.api.services.a;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.Map;

/**
 * Defaults are 20000 ms (20 s) for both connect and read; a(int) and b(int) overwrite them.
 */
public abstract class di {
   // connect and read timeouts in milliseconds
   int f = 20000;
   int g = 20000;
   Proxy h = null;

   // When a body is present the parameters go into the query string, otherwise the plain URL is used
   String m() {
      byte[] body = this.h();
      // A null body and a zero-length body are treated alike, as no body.
      if(body != null && body.length != 0) {
         Map<String, String> params = this.d();
         // With a body but no parameter map, the bare URL is returned and nothing is appended.
         if(params == null) {
            return this.i();
         } else {
            String paramsText = dg.a(params);
            StringBuffer url = new StringBuffer();
            url.append(this.i()).append("?").append(paramsText);
            return url.toString();
         }
      } else {
         return this.i();
      }
   }

   protected String n() {
      return "";
   }

   protected boolean o() {
      // True only when n() returns non-empty text; with the default "" it is always false.
      return !TextUtils.isEmpty(this.n());
   }

   public boolean p() {
      return false;
   }

   // Falls back to the encoded parameters when no explicit body is given
   byte[] q() {
      byte[] body = this.h();
      // An explicit non-empty body always wins, and the parameters are not added to it.
      if(body == null || body.length == 0) {
         String paramsText = dg.a(this.d());
         // When the parameters encode to empty text, the original null or empty body is returned
         // unchanged.
         if(!TextUtils.isEmpty(paramsText)) {
            body = bp.a(paramsText);
         }
      }

      return body;
   }

   public abstract Map<String, String> d();

   public abstract Map<String, String> e();

   public abstract String i();

   public final void a(int connectTimeout) {
      this.f = connectTimeout;
   }

   public final void b(int readTimeout) {
      this.g = readTimeout;
   }

   public byte[] h() {
      return null;
   }

   public final void a(Proxy proxy) {
      this.h = proxy;
   }
}
