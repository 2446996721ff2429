/*
 * Defines CloverConfig keys as enums grouped by kind of value. Each getResourceName passes its
 * kind's resource type (string, integer, bool or raw) and the constant's name to the shared
 * resourceName formatter.
 */
package com.calvotro.config;

import java.util.Locale;

/**
 * A CloverConfig key. Each kind of value is an enum whose constants name a resource, for example
 * "pkg:string/com_calvotro_config_default_base_domain", which CloverConfig resolves through the
 * target cascade.
 */
public interface C {

  String getResourceName(String pkg, String target);

  /** The name of a config resource; getDefaultString looks its keys up under the same form. */
  static String resourceName(String pkg, String type, String target, String key) {
    // E.g. pkg "app", type "raw", target "default" and key "ca" give
    // "app:raw/com_calvotro_config_default_ca"; Locale.US keeps the formatting the same on every
    // device.
    return String.format(Locale.US, "%s:%s/com_calvotro_config_%s_%s", pkg, type, target, key);
  }

  enum string implements C {
    base_domain;

    @Override
    public String getResourceName(String pkg, String target) {
      return resourceName(pkg, "string", target, name());
    }
  }

  enum integer implements C {
    ;

    @Override
    public String getResourceName(String pkg, String target) {
      return resourceName(pkg, "integer", target, name());
    }
  }

  enum bool implements C {
    ;

    @Override
    public String getResourceName(String pkg, String target) {
      return resourceName(pkg, "bool", target, name());
    }
  }

  /** A format string whose %s takes the host. */
  enum uri implements C {
    internal;

    @Override
    public String getResourceName(String pkg, String target) {
      // Stored as a string resource, so a uri key differs from a string key only in its enum.
      return resourceName(pkg, "string", target, name());
    }
  }

  /** An X.509 certificate in a raw resource, trusted for the server. */
  enum cert implements C {
    /**
     * SecurityModule loads every constant of this enum into its trust store, using name() as the
     * alias.
     */
    ca;

    @Override
    public String getResourceName(String pkg, String target) {
      return resourceName(pkg, "raw", target, name());
    }
  }

  enum pgp implements C {
    ;

    @Override
    public String getResourceName(String pkg, String target) {
      return resourceName(pkg, "raw", target, name());
    }
  }
}
