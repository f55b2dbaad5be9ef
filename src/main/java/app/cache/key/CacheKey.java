package app.cache.key;

import java.util.Arrays;

import i3.m_2;
import k3.b_2;
import m3.y_2;

public final class CacheKey {
   public final m_2 model;
   public final b_2 signature;
   public final String identifier;
   public final int hash;

   public CacheKey(m_2 m, b_2 s, String i) {
      this.model = m;
      this.signature = s;
      this.identifier = i;
      // The hash is computed once; the fields are final, so it stays valid while they don't change
      // inside.
      this.hash = Arrays.hashCode(new Object[]{m, s, i});
   }

   @Override
   public final boolean equals(Object o) {
      if (o == null) return false;
      if (o == this) return true;
      if (!(o instanceof CacheKey)) return false;
      CacheKey key = (CacheKey) o;
      // Equality uses all three fields, same as the hash, so equal keys always hash the same.
      return (y_2.m(this.model, key.model)
         && y_2.m(this.signature, key.signature)
         && y_2.m(this.identifier, key.identifier));
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }
}
