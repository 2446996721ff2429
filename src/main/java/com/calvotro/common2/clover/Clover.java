/*
 * Immutable holder of one Merchant; the constructor is package-private, so only code in its
 * package, such as CloverConnector, creates it.
 */
package com.calvotro.common2.clover;

import com.calvotro.sdk.v1.merchant.Merchant;

/**
 * The device's services for one account, as a connected CloverConnector hands them out.
 */
public class Clover {
  private final Merchant merchant;

  Clover(Merchant merchant) {
    this.merchant = merchant;
  }

  public Merchant getMerchant() {
    return merchant;
  }
}
