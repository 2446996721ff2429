// Stand-in for the device SDK's shared Jackson mapper.
package com.calvotro.sdk;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class Json {

  /** Fields the server sends that a model does not declare are skipped. */
  public static final ObjectMapper mapper =
      new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  private Json() {
  }
}
