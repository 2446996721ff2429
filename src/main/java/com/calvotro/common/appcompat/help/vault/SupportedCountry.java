/*
 * Vault model for supportedCountry entries, linking each country to Language entries; previewMode
 * is boxed, so it can be null.
 */
package com.calvotro.common.appcompat.help.vault;

import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

import java.util.List;

@ContentType("supportedCountry")
public class SupportedCountry extends Resource {
  @Field String country;
  @Field List<Language> languages;
  @Field Boolean previewMode;
}
