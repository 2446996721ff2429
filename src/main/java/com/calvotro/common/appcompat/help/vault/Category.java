/*
 * Vault model for the category content type, storing only its permalink field.
 */
package com.calvotro.common.appcompat.help.vault;

import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

@ContentType("category")
public class Category extends Resource {
  @Field String permalink;
}
