// Stand-in for the device SDK's merchant model.
package com.calvotro.sdk.v1.merchant;

public class Merchant {
  private final String id;

  public Merchant(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
