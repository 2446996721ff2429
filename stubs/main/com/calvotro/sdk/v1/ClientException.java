// Stand-in for the device SDK's ClientException.
package com.calvotro.sdk.v1;

public class ClientException extends Exception {
  public ClientException(String message) {
    super(message);
  }
}
