// Stand-in for the device SDK's BindingException.
package com.calvotro.sdk.v1;

public class BindingException extends Exception {
  public BindingException(String message) {
    super(message);
  }
}
