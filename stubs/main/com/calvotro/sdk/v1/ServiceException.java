// Stand-in for the device SDK's ServiceException.
package com.calvotro.sdk.v1;

public class ServiceException extends Exception {
  public ServiceException(String message) {
    super(message);
  }
}
