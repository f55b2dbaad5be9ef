/*
 * Immutable key that combines an Api, its options and a string identifier. The hash is computed
 * once when the key is built, and equality compares all three fields, treating nulls as equal to
 * each other.
 */
package app.cache.key;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class CacheKey {
   public final Api model;
   public final Api.ApiOptions signature;
   public final String identifier;
   public final int hash;

   public CacheKey(Api m, Api.ApiOptions s, String i) {
      this.model = m;
      this.signature = s;
      this.identifier = i;
      // Arrays.hashCode takes each element's hashCode, with null counting as 0. Because the fields
      // are final, the cached value stays consistent with equals for as long as the three objects
      // do not change their own hashes.
      this.hash = Arrays.hashCode(new Object[]{m, s, i});
   }

   @Override
   public final boolean equals(Object o) {
      if (o == null) return false;
      if (o == this) return true;
      if (!(o instanceof CacheKey)) return false;
      CacheKey key = (CacheKey) o;
      return (Objects.equal(this.model, key.model)
         && Objects.equal(this.signature, key.signature)
         && Objects.equal(this.identifier, key.identifier));
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }
}
